/*
 * Draws a centred row of page dots for a SwipeView, sized from a dot size in dp converted with the
 * screen density. setPageCount and setIndicatorSize change the measured size, so they request
 * layout as well as a redraw, while setCurrentPage only redraws. With one page or none nothing is
 * drawn.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of a SwipeView; the dot of the current page is drawn dark and
 * bigger, the others light.
 */
public class PageControl extends View {

    /**
     * Kept in step by SwipeView when pages are added or this control is attached.
     */
    private int pageCount = 0;
    /**
     * Not checked against pageCount; a value outside 0 to pageCount - 1 leaves every dot light.
     */
    private int currentPage = 0;
    /** Dot size in dp. */
    private int indicatorSize = 10;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageControl(Context context) {
        super(context);
        init();
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        activePaint.setColor(Color.DKGRAY);
        inactivePaint.setColor(Color.LTGRAY);
    }

    private float getIndicatorSizePx() {
        // Converts dp to px: 10 dp at density 2.0 gives 20 px.
        return indicatorSize * getResources().getDisplayMetrics().density;
    }

    public void setIndicatorSize(int indicatorSizeInDp) {
        this.indicatorSize = indicatorSizeInDp;
        requestLayout();
        invalidate();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = getIndicatorSizePx();
        // Each dot gets a slot twice its size, so 4 pages of 20 px dots want 160 px plus padding.
        // The height of 1.5 sizes, 30 px, leaves room around the larger active dot.
        int wantedWidth = (int) (pageCount * size * 2) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (size * 1.5f) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller parent spec override the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        float size = getIndicatorSizePx();
        float spacing = size * 2;
        // Centres the row. The first-to-last centre distance is (pageCount - 1) * spacing, so 3
        // dots with 40 px spacing in a 200 px view start at (200 - 80) / 2 = 60 px.
        float startX = (getWidth() - (pageCount - 1) * spacing) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            boolean active = i == currentPage;
            // The active dot has radius size / 2 and the others size / 3, so at 20 px they are 20
            // and about 13 px across.
            canvas.drawCircle(startX + i * spacing, centerY, active ? size / 2f : size / 3f,
                    active ? activePaint : inactivePaint);
        }
    }
}
