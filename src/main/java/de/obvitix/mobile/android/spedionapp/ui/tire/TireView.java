/*
 * A button subclass that adds no behaviour of its own and only passes each of the three standard
 * view constructors to AppCompatButton, so it can be inflated from layouts.
 */
package de.obvitix.mobile.android.spedionapp.ui.tire;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class TireView extends AppCompatButton {

    public TireView(@NonNull Context context) {
        super(context);
    }

    public TireView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TireView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
