/*
 * A LinearLayout header whose title lives in a child TextView with id R.id.list_header_title,
 * looked up anew on each call; the title can be set from a string or from a string resource id.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public class HeaderView extends LinearLayout {
	public HeaderView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HeaderView(Context context) {
		super(context);
	}

	public TextView getTitleView() {
		return (TextView) findViewById(R.id.list_header_title);
	}

	public void setTitle(String title) {
		getTitleView().setText(title);
	}

    public void setTitle(int title) {
        getTitleView().setText(title);
    }
}
