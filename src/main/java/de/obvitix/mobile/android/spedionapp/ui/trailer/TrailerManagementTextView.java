/*
 * A TextView whose constructors all apply fixed styling: black text at size 30 on a green
 * background. Because init runs after super has processed the XML attributes, these values replace
 * any color, size or background set there.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class TrailerManagementTextView extends TextView {

	private void init(AttributeSet attrs) {
		this.setTextColor(Color.BLACK);
		// The single-argument setTextSize interprets the value in scaled pixels (sp).
		this.setTextSize(30);
		this.setBackgroundColor(Color.GREEN);
	}

	public TrailerManagementTextView(Context context) {
		super(context);
		init(null);
	}

	public TrailerManagementTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TrailerManagementTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

}
