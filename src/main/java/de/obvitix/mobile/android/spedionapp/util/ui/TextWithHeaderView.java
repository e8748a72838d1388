/*
 * Lays out a vertical title-and-text pair and resolves the title view lazily. The first setTitle
 * looks for list_header_title and, when the layout has none, creates a TextView and inserts it at
 * index 0.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * A paragraph: a title above a text. The text is the child text; the title is the child
 * list_header_title, or, where the layout has none, a text view put on top by the first setTitle.
 */
public class TextWithHeaderView extends LinearLayout {

    /**
     * Cached after the first lookup or creation, so the fallback TextView is added at most once.
     */
    private TextView titleView;

    public TextWithHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the attributes are applied, so it overrides any orientation from XML and keeps
        // an inserted title above the text.
        setOrientation(VERTICAL);
    }

    private TextView getTitleView() {
        if (titleView == null) {
            titleView = findViewById(R.id.list_header_title);
        }
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            // Index 0 puts the created title above all inflated children, and the MATCH_PARENT
            // width lets it span the vertical layout.
            addView(titleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return titleView;
    }

    public void setTitle(String title) {
        getTitleView().setText(title);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.text)).setText(text);
    }
}
