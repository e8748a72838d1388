/*
 * Wraps the photo editor horizontally while refusing every touch, in intercept and in handling
 * alike, so gestures fall through to the child view and scrolling happens only from code.
 */
package de.obvitix.mobile.android.spedionapp.ui.photoEditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll container around the photo editor. It takes no touches, so drawing gestures reach
 * the editor; PhotoEditorActivity positions it by code (scrollTo) after scaling the picture.
 */
public class PhotoEditorHorizontalScrollView extends HorizontalScrollView {

	public PhotoEditorHorizontalScrollView(Context context) {
		super(context);
	}

	public PhotoEditorHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoEditorHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// False lets every event pass to the child without ever being taken for a horizontal
		// scroll.
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Even events not used by the child are not consumed here, so a drag never moves this
		// container.
		return false;
	}
}
