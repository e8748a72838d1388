/*
 * Array-backed list adapter that inflates a layout resource as a ViewGroup of type V for each row
 * and hands the row view and its item to a binder that fills it in. The binder is the only place
 * where item data reaches the view.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter.viewgroup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ArrayViewGroupAdapter<T, V extends ViewGroup> extends ArrayAdapter<T> {

	private final Activity act;
	private final ViewAdapterBinder<T, V> binder;
	private final int viewRessouceId;

	@SuppressWarnings("unchecked")
	public ArrayViewGroupAdapter(Activity act, ViewAdapterBinder<T, V> binder, int viewRessouceId) {
		super(act, viewRessouceId);
		this.act = act;
		this.viewRessouceId = viewRessouceId;
		this.binder = binder;
	}

    @SuppressWarnings("unused")
    public interface ViewAdapterBinder<T, V> {
		public void bindViewToData(V view, T data);
	}

	@SuppressWarnings("unchecked")
	private V getInstanceOfVLayoutInflater() {
		try {
			// Inflating without a parent means the layout root's own layout parameters are not
			// applied; any inflation failure is rethrown unchecked.
			return (V) act.getLayoutInflater().inflate(viewRessouceId, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		V view = null;
		try {
			view = (V) convertView;
		} catch (ClassCastException e) {
			// not reusable, a new view is inflated below
		}

		// A non-null convertView is reused; only a missing one leads to inflation.
		if (view == null) {
			view = getInstanceOfVLayoutInflater();
		}

        T data = getItem(position);

        // When the item is null or no binder was given, the row is still returned, unbound, and an
        // error naming the position is logged.
        if (data != null && binder!= null) {
            binder.bindViewToData(view, data);
        } else {
            LogEx.e("Can't bind data to view " + position);
        }
        return view;

    }

}
