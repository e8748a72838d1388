/*
 * Keeps a checked flag that clicks flip through performClick and shows it in two ways: the image
 * alpha, and a state_checked entry merged into the drawable state so selector drawables can switch
 * images. All changes run through setChecked. It does nothing when the value is unchanged;
 * otherwise it updates the alpha, refreshes the drawable state and notifies the listener.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Image button that toggles its checked state on every click. The state is part of the drawable
 * state (state_checked), and an unchecked button is drawn half transparent. The listener hears
 * every change, also those made with setChecked.
 */
public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    /**
     * A single-entry state set, merged only while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Starts false, and the constructors apply the matching half alpha right away.
     */
    private boolean checked = false;

    private OnCheckedChangeListener onCheckedChangeListener;

    public ToggleImageButton(Context context) {
        super(context);
        updateAlpha();
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAlpha();
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateAlpha();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means an OnClickListener already sees the new
        // isChecked value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // The equality guard keeps a repeated setChecked(true) from reaching the listener again;
        // only real changes get through.
        if (this.checked != checked) {
            this.checked = checked;
            updateAlpha();
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // extraSpace + 1 reserves the slot that mergeDrawableStates writes state_checked into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private void updateAlpha() {
        // 255 is fully opaque and 128 about half, the checked and unchecked looks.
        setImageAlpha(checked ? 255 : 128);
    }
}
