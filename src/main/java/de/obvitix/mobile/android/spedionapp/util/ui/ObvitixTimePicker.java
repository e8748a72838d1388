/*
 * Time picker that keeps touch gestures from being taken over by scrolling parents. On each
 * finger-down it asks its parent chain not to intercept, and otherwise handles touches as a normal
 * TimePicker.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

/**
 * TimePicker that keeps its touch gestures when it sits in a scrolling list: while the finger is
 * down, the parents may not take the gesture over for their own scrolling.
 */
public class ObvitixTimePicker extends TimePicker {

    public ObvitixTimePicker(Context context) {
        super(context);
    }

    public ObvitixTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObvitixTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only on the down event: ViewGroup clears the flag at the end of each gesture, so it is
        // set again per gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            // A detached picker has no parent, and then nothing is requested.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The picker's own interception logic is left to TimePicker.
        return super.onInterceptTouchEvent(ev);
    }
}
