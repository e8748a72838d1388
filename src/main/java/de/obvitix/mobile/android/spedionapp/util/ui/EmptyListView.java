/*
 * A LinearLayout that shows a message for an empty list, written into a child TextView looked up
 * by R.id.text that the inflating layout must supply.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public class EmptyListView extends LinearLayout {

    public EmptyListView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public EmptyListView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    public EmptyListView(final Context context) {
        super(context);
    }

    public void setText(String text) {
        // Null hides both the child and this view with GONE, so they take no space; any other
        // text, even an empty one, shows both.
        if (text != null) {
	        ((TextView) findViewById(R.id.text)).setText(text);
	        ((TextView) findViewById(R.id.text)).
	        	setVisibility(View.VISIBLE);
	        this.setVisibility(View.VISIBLE);
        } else {
	        ((TextView) findViewById(R.id.text)).setVisibility(View.GONE);
	        this.setVisibility(View.GONE);
        }
    }

}
