/*
 * Looks up an activity's list by the platform id android.R.id.list and sets or reads its adapter.
 * Both the setter and the getter fail with NullPointerException when the layout has no such view.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListAdapterHelper {

	public static ListView getListView(Activity activity) {
		return activity.findViewById(android.R.id.list);
	}

	public static void setListAdapter(Activity activity, ListAdapter listAdapter) {
		getListView(activity).setAdapter(listAdapter);
	}

	public static ListAdapter getListAdapter(Activity activity) {
		return getListView(activity).getAdapter();
	}

}
