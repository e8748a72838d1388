/*
 * Drives a title-and-value row. Its icon is hidden once inflation finishes and is shown again,
 * with one of two system drawables, by the mark methods. Children are looked up by id on each
 * call, and only the icon lookup tolerates a layout without its child.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * A title with a value below it, and an icon that tells whether a tap on the row shows
 * (markAsViewable) or edits (markAsEditable) the value. Without a mark the icon is hidden.
 */
public class TextViewWithHeader extends LinearLayout {

    public TextViewWithHeader(Context context) {
        super(context);
    }

    public TextViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The hiding waits until inflation has finished, because the icon child does not exist
        // before that; a later mark call makes it visible again.
        super.onFinishInflate();
        ImageView icon = getIconView();
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    private ImageView getIconView() {
        return findViewById(R.id.iv_edit_or_view);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_text_view_with_header_title)).setText(title);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.tv_text_view_with_header_text)).setText(text);
    }

    public void markAsViewable() {
        showIcon(android.R.drawable.ic_menu_view);
    }

    public void markAsEditable() {
        showIcon(android.R.drawable.ic_menu_edit);
    }

    /**
     * Sets the drawable before making the icon visible. A layout without iv_edit_or_view makes the
     * mark a no-op, whereas setTitle and setText need their children.
     */
    private void showIcon(int drawableId) {
        ImageView icon = getIconView();
        if (icon != null) {
            icon.setImageResource(drawableId);
            icon.setVisibility(View.VISIBLE);
        }
    }
}
