/*
 * Turns a HorizontalScrollView into a pager. Every added view goes into one horizontal
 * LinearLayout, and onMeasure sets each page to this view's width, so page n starts at scroll
 * offset n * pageWidth. The scroll position is recorded at finger-down; on release, onTouchEvent
 * picks the current, next or previous page from the distance scrolled and snaps there, with the
 * free fling switched off. currentPage is the shared state: setCurrentPage keeps it, the
 * PageControl and the listener in step, and onLayout restores the scroll from it after a size
 * change.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.swipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally swiped pages, each as wide as this view. A swipe ends on the nearest page, or on
 * the next one when the finger moved more than a fifth of a page. The views added with addView
 * are the pages; an attached PageControl shows where the user is.
 */
public class SwipeView extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    /**
     * The scroll view's only direct child, since a HorizontalScrollView allows just one; all pages
     * live inside it.
     */
    private final LinearLayout pageContainer;
    private PageControl pageControl;
    private OnPageChangedListener onPageChangedListener;
    /**
     * Index of the page last snapped to; during a drag it still holds the page the drag started
     * on.
     */
    private int currentPage = 0;
    /**
     * Stays 0 until the first measure with a real width; while it is 0, page moves only record the
     * page.
     */
    private int pageWidth = 0;
    /**
     * Scroll offset at finger-down, the base for measuring how far a swipe went.
     */
    private int touchDownScrollX = 0;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);
        // super.addView bypasses the overrides below, which would otherwise add the container as a
        // page.
        super.addView(pageContainer, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * All four addView forms end in addPage, so any index or layout params a caller passes are
     * ignored and every page is appended.
     */
    @Override
    public void addView(View child) {
        addPage(child);
    }

    @Override
    public void addView(View child, int index) {
        addPage(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addPage(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addPage(child);
    }

    private void addPage(View page) {
        // Before the first measure a page fills the parent; once pageWidth is known, onMeasure and
        // this line give each page the exact width.
        int width = pageWidth > 0 ? pageWidth : LinearLayout.LayoutParams.MATCH_PARENT;
        pageContainer.addView(page, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        if (pageControl != null) {
            pageControl.setPageCount(getPageCount());
        }
    }

    public int getPageCount() {
        return pageContainer.getChildCount();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        // Pushes count and page at once, so a control attached after pages were added is right
        // without waiting for the next change.
        pageControl.setPageCount(getPageCount());
        pageControl.setCurrentPage(currentPage);
    }

    /**
     * Jumps to the page without animation; the page is kept when the view is not laid out yet.
     */
    public void scrollToPage(int page) {
        // Clamped first: with 3 pages, scrollToPage(7) lands on page 2 and scrollToPage(-1) on
        // page 0.
        setCurrentPage(clampPage(page));
        if (pageWidth > 0) {
            // Without a width yet, the scroll waits; the first layout, which always reports a
            // change, scrolls to the recorded page.
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    public void smoothScrollToPage(int page) {
        setCurrentPage(clampPage(page));
        if (pageWidth > 0) {
            smoothScrollTo(currentPage * pageWidth, 0);
        }
    }

    private int clampPage(int page) {
        // With no pages, getPageCount() - 1 is -1, and max brings the result back to 0.
        return Math.max(0, Math.min(page, getPageCount() - 1));
    }

    private void setCurrentPage(int newPage) {
        if (newPage < 0) {
            newPage = 0;
        }
        int oldPage = currentPage;
        currentPage = newPage;
        if (pageControl != null) {
            pageControl.setCurrentPage(newPage);
        }
        // The PageControl is updated even for an unchanged page, but the listener hears only real
        // changes; a swipe too short to leave page 1 calls nothing.
        if (oldPage != newPage && onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(oldPage, newPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width, as an UNSPECIFIED spec can give, keeps the last page width. Only a new
        // width rewrites each page's layout params, and it does so before the scroll view measures
        // them.
        if (width > 0 && width != pageWidth) {
            pageWidth = width;
            for (int i = 0; i < pageContainer.getChildCount(); i++) {
                pageContainer.getChildAt(i).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a new size moves the pages; a layout pass during a swipe leaves the scroll alone.
        if (changed && pageWidth > 0 && getScrollX() != currentPage * pageWidth) {
            // A width change from 400 to 700 px while on page 2 moves the scroll from 800 to 1400
            // px.
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here too because when a drag starting on a page child is intercepted,
            // onTouchEvent gets the later events but never the ACTION_DOWN.
            touchDownScrollX = getScrollX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownScrollX = getScrollX();
        }
        boolean handled = super.onTouchEvent(ev);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pageWidth > 0) {
            // Positive when the content moved left, toward later pages.
            int moved = getScrollX() - touchDownScrollX;
            int page = currentPage;
            // The threshold is a fifth of a page. With pageWidth 500, a drag of 101 px or more
            // goes to the next page, and one of 100 px or less snaps back.
            if (moved > pageWidth / 5) {
                page = currentPage + 1;
            } else if (moved < -pageWidth / 5) {
                page = currentPage - 1;
            }
            // Clamped inside, so a swipe past the last page snaps back to it; a cancelled gesture
            // snaps the same way as a release.
            smoothScrollToPage(page);
            handled = true;
        }
        return handled;
    }

    @Override
    public void fling(int velocityX) {
        // Paging replaces the free fling; the page is chosen in onTouchEvent.
    }
}
