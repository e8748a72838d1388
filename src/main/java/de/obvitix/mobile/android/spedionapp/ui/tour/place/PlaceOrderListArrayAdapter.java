/*
 * Backs the order list of a place screen. Each OrderInfo is kept in the ArrayAdapter's list and
 * also in a map keyed by the order's ID. The add, remove and clear overrides mirror changes into
 * that map, but entries given to the constructor reach the list only. getView inflates one of two
 * layouts through view binding, for a group header or an order item. It caches the row's views in
 * a ViewHolder stored as the row's tag, then rebinds alpha, text, padding, icons and background
 * every time a row is shown.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPlaceActivityOrderListGroupItemBinding;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPlaceActivityOrderListItemBinding;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.ui.tour.PlaceActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;
import java.util.List;

public class PlaceOrderListArrayAdapter extends ArrayAdapter<OrderInfo> {

	/**
	 * View type codes returned by getItemViewType. A ListView requires them to stay between 0 and
	 * getViewTypeCount() minus one, which is why getViewTypeCount returns 2.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_GROUP = 1;
	private LayoutInflater inflater;
	private final PlaceActivity context;
	/**
	 * Opacity applied to every row's container on each bind, so a value set through setAlpha shows
	 * on rows as they are next bound.
	 */
	private float alpha = 1.0f;

	/**
	 * Lookup of orders by ID. A second order with the same ID replaces the first here, while both
	 * stay in the list.
	 */
	private HashMap<Integer, OrderInfo> orders = new HashMap<Integer, OrderInfo>();

	public PlaceOrderListArrayAdapter(PlaceActivity context, List<OrderInfo> valueSet) {
		super(context, R.layout.layout_place_activity_order_list_item, valueSet);
		this.context = context;
		inflater = LayoutInflater.from(getContext());
	}

	public void clear() {
		super.clear();
		this.orders.clear();
	}

	@Override
	public int getItemViewType(int position) {
		// The ListView uses this type so that getView is only handed recycled rows of the layout
		// that matches the entry.
		return getItem(position).isGroup ? TYPE_GROUP : TYPE_ITEM;
	}

	public OrderInfo getOrderInfo(int orderId) {
		if (orders.containsKey(orderId)) {
			return orders.get(orderId);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int rowType = getItemViewType(position);

		View rowView = convertView;
		// reuse views
		if (rowView == null || rowView.getTag() == null) {

			ViewHolder viewHolder;

			if (rowType == TYPE_GROUP) {
				LayoutPlaceActivityOrderListGroupItemBinding listItemBinding = LayoutPlaceActivityOrderListGroupItemBinding.inflate(inflater, parent, false);
				rowView = listItemBinding.getRoot();
				viewHolder = new ViewHolder(listItemBinding);
			} else {
				LayoutPlaceActivityOrderListItemBinding listItemBinding = LayoutPlaceActivityOrderListItemBinding.inflate(inflater, parent, false);
				rowView = listItemBinding.getRoot();
				viewHolder = new ViewHolder(listItemBinding);
			}
			// configure view holder
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		OrderInfo order = getItem(position);
		holder.container.setAlpha(alpha);

		if (order.showTitle) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		holder.title.setText(order.title);
		holder.infos.setText(order.infos, TextView.BufferType.SPANNABLE);
		// Only the left padding comes from the order; top, right and bottom are forced to zero on
		// every bind.
		holder.container.setPadding(order.getPaddingLeftInPixels(context), 0, 0, 0);

		// Group rows stop here: their holder has no icon views, so icons and background are only
		// bound for item rows.
		if (!order.isGroup) {

			Integer iconId = order.iconRightId;

			if (iconId == null) {
				// An item row without a right icon aborts rendering, with the order's title in the
				// exception message.
				throw new IllegalStateException("OrderInfo needs Icon: " + order.title);
			} else {

				// During update it is possible that this holder uses tour item layout, but is used in new view-definition
				// which is now using Group-Layout. So if we try to reuse them, we receive NPEs.
				// When this happens we skip this ur and finish place activity
				if (holder.iconRight == null) {
					LogEx.e("Try to reuse holder of wrong type. Possibly a tour update changed the PlaceViewDefinition. Finish PlaceActivity");
					context.finish();
					return rowView;
				}

				holder.iconRight.setImageResource(iconId);

				if (null != order.iconLeft) {
					holder.iconLeftContainer.setVisibility(View.VISIBLE);
					holder.iconLeft.setImageDrawable(order.iconLeft);
					holder.iconLeft.setVisibility(View.VISIBLE);
					if (null != order.iconLeftTextOverlay) {
						holder.iconLeftTextview.setText(order.iconLeftTextOverlay);
						holder.iconLeftTextview.setTextColor(order.iconLeftTextOverlayColor);
						holder.iconLeftTextview.setVisibility(View.VISIBLE);
					} else {
						// Hidden explicitly because a recycled row may still show the overlay text
						// of the order it displayed before.
						holder.iconLeftTextview.setVisibility(View.GONE);
					}
				} else {
					holder.iconLeftContainer.setVisibility(View.GONE);
				}

				// Highlighting takes precedence over a plain background colour. The last branch
				// resets the background so a recycled row does not keep a previous order's colour.
				if (null != order.highlightingInfo) {
					order.highlightingInfo.setHighlights(holder.container, Color.TRANSPARENT);
				} else if (null != order.backgroundColor) {
					// Transparent is passed as the fallback, matching the default branch below.
					holder.container.setBackgroundColor(OrderInfo.getColor(order.backgroundColor, Color.TRANSPARENT));
				} else {
					holder.container.setBackgroundColor(Color.TRANSPARENT);
				}
			}

		}
		return rowView;
	}

	public boolean isOrderInList(int orderId) {
		return orders.containsKey(orderId);
	}

	@Override
	public void add(OrderInfo object) {
		super.add(object);
		if (null != object) {
			// Only non-null orders are indexed in the map.
			orders.put(object.ID, object);
		}
	}

	@Override
	public void remove(OrderInfo object) {
		super.remove(object);
		if (null != object) {
			orders.remove(object.ID);
		}
	}

	public void add(List<OrderInfo> objects) {
		for (OrderInfo object : objects) {
			// Goes through the single-item add so each order is also indexed. With ArrayAdapter's
			// default notify-on-change, each call refreshes the list.
			add(object);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;// there are two layout in the ListView
	}

	/**
	 * Holds the views of either row layout. The group constructor leaves the icon fields null,
	 * which getView relies on to detect a group holder being reused for an item row.
	 */
	static class ViewHolder {
		TextView title;
		TextView infos;
		ImageView iconRight;
		RelativeLayout iconLeftContainer;
		TextView iconLeftTextview;
		ImageView iconLeft;
		LinearLayout container;

		public ViewHolder(LayoutPlaceActivityOrderListItemBinding listItemBinding) {
			this.title = listItemBinding.tvListPlaceOrderItemTitle;
			this.infos = listItemBinding.tvListPlaceOrderInfos;
			this.iconRight = listItemBinding.tvListPlaceOrderIcon;
			this.iconLeft = listItemBinding.leftTextIconBackground;
			this.iconLeftContainer = listItemBinding.leftIconContainer;
			this.iconLeftTextview = listItemBinding.leftTextIconText;
			this.container = listItemBinding.tvListPlaceOrderContainer;
		}

		public ViewHolder(LayoutPlaceActivityOrderListGroupItemBinding listItemBinding) {
			this.title = listItemBinding.tvListPlaceOrderItemTitle;
			this.infos = listItemBinding.tvListPlaceOrderItemDesc;
			this.container = listItemBinding.tvListPlaceOrderItemContainer;
		}
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}
