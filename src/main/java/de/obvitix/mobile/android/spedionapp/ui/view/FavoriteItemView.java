/*
 * A list row that splits touches into two zones. Touches right of the favourite icon, less a
 * padding, report a favourite click for the row's position to FavoriteListAdapter; all other
 * touches go to normal LinearLayout handling. bindViewInit must supply the adapter and position
 * before touches arrive.
 */
package de.obvitix.mobile.android.spedionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.adapter.FavoriteListAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class FavoriteItemView extends LinearLayout {
	/**
	 * Padding in dp to the left of the icon, so taps just beside it still count.
	 */
	private static final float STAR_PAD = 10.0f;

	private boolean mCachedViewPositions;
	private int mFavIconLeft;
	private FavoriteListAdapter mAdapter;
	private boolean mDownEvent;
	private int mPosition;

	protected int favIconId = R.id.iv_messagelist_fav_icon;
	

	public FavoriteItemView(Context context) {
		super(context);
	}

	public FavoriteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xValue = (int) event.getX();

		// The boundary is computed on the first touch after binding, once layout has placed the
		// icon. For example, 10 dp at density 2.0 gives (int)(20.5) = 20 px.
		if (!mCachedViewPositions) {
			final float scale = getContext().getResources().getDisplayMetrics().density;
			int starPadPx = (int) (STAR_PAD * scale + 0.5);
			View starView = findViewById(favIconId);
			mFavIconLeft = starView.getLeft() - starPadPx;
			LogEx.v("View - StarLeft:" +  mFavIconLeft);
			mCachedViewPositions = true;
		}

		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownEvent = true;
			// Returning true for a down in the zone keeps the rest of the gesture coming to this
			// view.
			if (xValue > mFavIconLeft) {
				handled = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDownEvent) {
				if (xValue > mFavIconLeft) {
					handled = true;
					LogEx.v("View - Favourit Click at Pos : " + mPosition);
					mAdapter.notifyOnFavoriteClickListeners(mPosition);
				}
			}
			break;
		}

		if (handled) {
			LogEx.v("View - Favourit Clicked");
			postInvalidate();
		} else {
			LogEx.v("View - Rest is Clicked");
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	
	public void bindViewInit(FavoriteListAdapter adapter, int position) {
		mAdapter = adapter;
		// Clearing the flag makes the next touch recompute the icon boundary for the newly bound
		// row.
		mCachedViewPositions = false;
		mPosition = position;
	}


}
