/*
 * A list header with count text and search, filter and group filter buttons whose active flags
 * live in a HeaderViewState. init must run first: it sets the state object that the setters write
 * to and redraws the buttons and the search field from it. Each active setter stores its flag and
 * swaps in the green icon, so getState returns the same object with current values, ready to be
 * saved and passed into init again.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderCountInfo;

public class HeaderViewWithSearchAndFilter extends HeaderView {
	/**
	 * Kept only so getOrderCountInfo can hand it back; the header itself displays just the count
	 * text.
	 */
	OrderCountInfo orderCountInfo;

	public HeaderViewWithSearchAndFilter(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HeaderViewWithSearchAndFilter(Context context) {
		super(context);
	}

	protected TextView getCountTextView() {
		return (TextView) findViewById(R.id.list_header_count);
	}

	protected ImageButton getFilterButton() {
		return (ImageButton) findViewById(R.id.button_filter);
	}

	protected ImageButton getGroupFilterButton() {
		return (ImageButton) findViewById(R.id.button_groupfilter);
	}

	public ImageButton getSearchButton() {
		return (ImageButton) findViewById(R.id.button_search);
	}

	public ImageView getSearchDoneImageView() {
		return (ImageView) findViewById(R.id.iv_search_done);
	}

	public EditText getSearchEditText() {
		return (EditText) findViewById(R.id.et_search);
	}

	private HeaderViewState state;

	/**
	 * The given state is kept, not copied, so later button changes show up in the caller's object;
	 * null starts from a fresh state with every flag off and an empty search text.
	 */
	public void init(HeaderViewState state) {
		this.state = state;
		if (this.state == null) {
			this.state = new HeaderViewState();
		}

		setFilterButtonActive(this.state.isFilterActive);
		setSearchButtonActive(this.state.isSearchActive);
		// Showing the search field also copies lastSearchExpression into it and marks search
		// active again.
		setSearchTextVisible(this.state.isSearchActive);
		setGroupFilterButtonActive(this.state.isGroupFilterActive);
	}

	public void setCount(OrderCountInfo orderCountInfo, String countText) {
		this.orderCountInfo = orderCountInfo;

		// Null count text hides the count view; any other text shows it.
		if (countText != null) {
			getCountTextView().setVisibility(View.VISIBLE);
			getCountTextView().setText(countText);
		} else {
			getCountTextView().setVisibility(View.GONE);
		}
	}

	public void setFilterButtonActive(boolean active) {
		state.isFilterActive = active;
		if (active) {
			getFilterButton().setImageResource(R.drawable.ic_filter_green_small);
		} else {
			getFilterButton().setImageResource(R.drawable.ic_filter_small);
		}
	}

	public void setFilterButtonVisibility(boolean visible) {
		if (visible) {
			getFilterButton().setVisibility(View.VISIBLE);
		} else {
			getFilterButton().setVisibility(View.GONE);
		}
	}

	public void setGroupFilterButtonActive(boolean active) {
		state.isGroupFilterActive = active;
		if (active) {
			getGroupFilterButton().setImageResource(R.drawable.ic_groupfilter_green_small);
		} else {
			getGroupFilterButton().setImageResource(R.drawable.ic_groupfilter_small);
		}
	}

	public void setGroupFilterButtonVisibility(boolean visible) {
		if (visible) {
			getGroupFilterButton().setVisibility(View.VISIBLE);
		} else {
			getGroupFilterButton().setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored while search is inactive, so a closed search keeps its earlier expression.
	 */
	public void setLastSearchExpression(String lastSearchExpression) {
		if (state.isSearchActive) {
			state.lastSearchExpression = lastSearchExpression;
		}
	}

	public void setOnFilterClickListener(OnClickListener listener) {
		getFilterButton().setOnClickListener(listener);
	}

	public void setOnGroupFilterClickListener(OnClickListener listener) {
		getGroupFilterButton().setOnClickListener(listener);
	}

	public void setOnSearchClickListener(OnClickListener listener) {
		getSearchButton().setOnClickListener(listener);
	}

	public void setSearchButtonActive(boolean active) {
		state.isSearchActive = active;
		if (active) {
			getSearchButton().setImageResource(R.drawable.ic_search_green_small);
		} else {
			getSearchButton().setImageResource(R.drawable.ic_search_small);
		}
	}

	public void setSearchButtonVisibility(boolean visible) {
		if (visible) {
			getSearchButton().setVisibility(View.VISIBLE);
		} else {
			getSearchButton().setVisibility(View.GONE);
		}
	}

	/**
	 * Opening restores the last expression, focuses the field and marks search active; closing
	 * hides the field and done image, marks search inactive and empties the field, while
	 * state.lastSearchExpression stays as it was.
	 */
	public void setSearchTextVisible(boolean visible) {
		if (visible) {
			getSearchEditText().setText(state.lastSearchExpression);
			getSearchEditText().setVisibility(View.VISIBLE);
			setSearchButtonActive(true);
			getSearchEditText().requestFocus();
			// Show the search done image if search is not instant
			if (!doesDeviceSupportInstantSearch()) {
				getSearchDoneImageView().setVisibility(View.VISIBLE);
			} else {
				getSearchDoneImageView().setVisibility(View.GONE);
			}
		} else {
			getSearchEditText().setVisibility(View.GONE);
			getSearchDoneImageView().setVisibility(View.GONE);
			setSearchButtonActive(false);
			getSearchEditText().setText("");
		}
	}

	public HeaderViewState getState() {
		return state;
	}

	public OrderCountInfo getOrderCountInfo() {
		return orderCountInfo;
	}

	/**
	 * Always true here, so the search done image stays hidden; a subclass can override it to
	 * return false.
	 */
	public boolean doesDeviceSupportInstantSearch()
	{
		return true;
	}

}
