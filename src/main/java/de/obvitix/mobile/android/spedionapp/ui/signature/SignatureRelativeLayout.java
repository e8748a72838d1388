/*
 * RelativeLayout subclass that adds no behaviour. Its three constructors pass each argument set
 * straight through, so it can be created in code or inflated from XML, with or without a default
 * style.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SignatureRelativeLayout extends RelativeLayout {

    public SignatureRelativeLayout(final Context context) {
        super(context);
    }

    public SignatureRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SignatureRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

}
