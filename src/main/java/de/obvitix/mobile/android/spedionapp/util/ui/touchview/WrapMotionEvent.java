/*
 * Wraps one MotionEvent and forwards each call to it unchanged, so pointer indexes and ids mean
 * exactly what they mean on the event.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.touchview;

import android.view.MotionEvent;

/**
 * Read-only view of a MotionEvent with the pointer methods TouchImageView uses for its pinch
 * zoom.
 */
public class WrapMotionEvent {

    /**
     * Protected, so subclasses can reach event calls not forwarded here.
     */
    protected final MotionEvent event;

    protected WrapMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public static WrapMotionEvent wrap(MotionEvent event) {
        return new WrapMotionEvent(event);
    }

    /**
     * Returns the raw action, which for ACTION_POINTER_DOWN and ACTION_POINTER_UP still carries
     * the pointer index bits; callers mask it themselves.
     */
    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    /**
     * pointerIndex must be below getPointerCount(). Pointer ids from getPointerId stay stable
     * across events, while indexes can change.
     */
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

    public int getPointerCount() {
        return event.getPointerCount();
    }

    public int getPointerId(int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }
}
