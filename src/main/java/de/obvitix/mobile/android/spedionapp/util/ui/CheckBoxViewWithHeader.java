package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * This class implements a checkbox with a header and a text
 */
public class CheckBoxViewWithHeader extends LinearLayout {

    private Context context;

    /**
     * Creates the view
     *
     * @param context The current application context
     * @param attrs   The attributes
     */
    public CheckBoxViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Creates the view
     *
     * @param context The current application context
     */
    public CheckBoxViewWithHeader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Gets the CheckBox of the CheckBox with Header
     *
     * @return The CheckBox
     */
    public CheckBox getCheckBoxView() {
        return (CheckBox) findViewById(R.id.cb_checkbox_view_with_header_text);
    }

    /**
     * Gets the boolean value of the CheckBox
     *
     * @return Boolean value of the CheckBox
     */
    public boolean getChecked() {
        CheckBox cb = (CheckBox) findViewById(R.id.cb_checkbox_view_with_header_text);
        return cb.isChecked();
    }

    /**
     * Sets the boolean value of the CheckBox
     *
     * @param checkBoolean value of the CheckBox
     */
    public void setChecked(boolean checkBoolean) {
        // Only this method updates the yes/no text. A tap on the CheckBox changes the checked
        // state but leaves the text as it was.
        CheckBox cb = (CheckBox) findViewById(R.id.cb_checkbox_view_with_header_text);
        cb.setChecked(checkBoolean);
        if (checkBoolean)
            cb.setText(R.string.lbl_checkboxview_with_header_yes);
        else cb.setText(R.string.lbl_checkboxview_with_header_no);
    }

    /**
     * Sets the listener for the CheckBox
     *
     * @param listener Which listens to the CheckBox
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // CompoundButton also calls this listener when setChecked changes the state from code.
        CheckBox cb = (CheckBox) findViewById(R.id.cb_checkbox_view_with_header_text);
        cb.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the title of the CheckBox
     *
     * @param title title of the CheckBox
     */
    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.tv_checkbox_view_with_header_title);
        tv.setText(title);
    }
}
