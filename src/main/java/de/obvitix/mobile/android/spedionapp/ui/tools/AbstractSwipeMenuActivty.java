/*
 * Builds a swipeable dashboard from the menu buttons supplied by a subclass, split into pages of
 * up to six. Each page is inflated asynchronously, and the pages are attached only after the last
 * inflation finishes, in their original order. The page control is then connected and a saved page
 * index is restored. The current page is written to the saved state so it can be restored after
 * the activity is recreated. Dialog creation is offered to AppUpdateDialoge first.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.ConstraintLayoutSwipePage;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.PageControl;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.SwipeView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractSwipeMenuActivty extends AbstractDataServiceClient {
	
	/**
	 * Bundle key for the page index, written in onSaveInstanceState and read in
	 * loadCurrentPageFromIntent.
	 */
	private static final String SAVE_CURRENT_PAGE = "SAVE_CUR_PAGE";
	private PageControl mPageControl;
	protected ExtendedDashboardModulsManager extendedDashboardModulsManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_extended_dashboard_activity_new);
		
		mPageControl = findViewById(R.id.page_control);
		mPageControl.setIndicatorSize(18);
		final SwipeView mSwipeView = findViewById(R.id.swipe_view);
		if(DeviceInfoHelper.isAndroidVersionGreater11_0()) {
			mSwipeView.setOverScrollMode(SwipeView.OVER_SCROLL_NEVER);
		}
		extendedDashboardModulsManager = new ExtendedDashboardModulsManager(this);
		inflatePagesWithAsyncInflater(mSwipeView, savedInstanceState);
		
	}
	
	private void inflatePagesWithAsyncInflater(final SwipeView mSwipeView, final Bundle savedInstanceState) {
		AsyncLayoutInflater inflater = new AsyncLayoutInflater(this);
		// Each list returned by split(6) becomes one page; for example, three lists queue three
		// inflations.
		List<MenuButtonValuesList> buttonPages = getMenuButtons().split(6);
		// Results are stored by index because inflations can finish in any order, and the pages
		// must be added in button order.
		final ConstraintLayoutSwipePage[] pages = new ConstraintLayoutSwipePage[buttonPages.size()];
		final AtomicInteger finishCounter = new AtomicInteger(0);

		for (int i = 0; i < buttonPages.size(); i++) {
			final MenuButtonValuesList mbPage = buttonPages.get(i);
			final int finalI = i;
			inflater.inflate(R.layout.layout_extended_dashboard_page, mSwipeView, new AsyncLayoutInflater.OnInflateFinishedListener() {
				@Override
				public void onInflateFinished(View view, int resid, ViewGroup parent) {
					ConstraintLayoutSwipePage page = (ConstraintLayoutSwipePage) view;
					page.setValues(mbPage);
					pages[finalI] = page;

					// Only the callback that brings the counter to the page count adds the pages;
					// the AtomicInteger makes each increment counted exactly once. With an empty
					// list no callback runs, so no pages are added and the page control is not
					// set.
					if(finishCounter.incrementAndGet() == buttonPages.size()) {
						for (ConstraintLayoutSwipePage page1 : pages) {
							mSwipeView.addView(page1);
						}
						mSwipeView.setPageControl(mPageControl);
						loadCurrentPageFromIntent(savedInstanceState, mSwipeView);
					}
				}
			});
		}
	}
	
	protected abstract MenuButtonValuesList getMenuButtons();
	
	private void loadCurrentPageFromIntent(final Bundle savedInstanceState, final SwipeView mSwipeView) {
		// Scrolls only when the activity is recreated with a saved index; a fresh start stays on
		// the default page.
		if(savedInstanceState != null && savedInstanceState.containsKey(SAVE_CURRENT_PAGE)) {
			mSwipeView.scrollToPage(savedInstanceState.getInt(SAVE_CURRENT_PAGE, 0));
		}
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The update dialog takes priority; a null result falls back to the superclass.
		final Dialog updateDialog = AppUpdateDialoge.getInstance(this, null).onCreateDialog(id);
		if(updateDialog!=null) {
			return updateDialog;
		}
		return super.onCreateDialog(id);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Relies on mPageControl having been assigned in onCreate.
		outState.putInt(SAVE_CURRENT_PAGE, mPageControl.getCurrentPage());
	}
	
	
	@Override
	public List<DataType> getDataTypes() {
		return null;
	}
	
	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
	
	@Override
	public void onDataServiceConnected() {
		//may be overwritten
	}

}
