/*
 * A LinearLayout that inflates the attachment item layout into itself. Both constructors do this,
 * so it works whether it is built from code or from XML.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

public class AttachmentItemView extends LinearLayout {

    private void init() {
        View.inflate(getContext(), R.layout.layout_attachment_item_view, this);
    }

    public AttachmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachmentItemView(Context context) {
        super(context);
        init();
    }
}
