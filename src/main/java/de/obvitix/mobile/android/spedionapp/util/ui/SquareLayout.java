/*
 * Measures a FrameLayout by passing the width spec for both dimensions; the constructors only
 * forward to FrameLayout.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that is always as high as it is wide.
 */
public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's height spec is never read. With a width spec of exactly 300 px, the view and
     * its children are measured as 300 by 300 px, even where the parent offers less height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width decides, and the height follows it.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
