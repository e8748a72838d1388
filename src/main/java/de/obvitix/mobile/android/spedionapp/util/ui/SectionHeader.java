/*
 * A LinearLayout section header whose text goes into a child TextView with id R.id.text, looked up
 * on each setText call; the inflating layout must provide that child.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public class SectionHeader extends LinearLayout {

    public SectionHeader(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SectionHeader(Context context) {
        super(context);
    }

    private TextView getTextView() {
        return (TextView)findViewById(R.id.text);
    }

    public void setText(String text) {
        getTextView().setText(text);
    }
}
