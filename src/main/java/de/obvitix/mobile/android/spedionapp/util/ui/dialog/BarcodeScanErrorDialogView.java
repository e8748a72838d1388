/*
 * Builds the body of the barcode error dialog: a centred message and, if requested, a nearly
 * invisible EditText that takes the scanner's keyboard input. When a sound name is given, each
 * scan that ends in a newline plays the sound and empties the field. That way further scans made
 * while the error is showing are absorbed and confirmed audibly.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.base.util.ui.display.PixelHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;

public class BarcodeScanErrorDialogView extends LinearLayout {
    public BarcodeScanErrorDialogView(String message, String sound, Context context, boolean includeEditText) {
        super(context);
        initView(message, sound, includeEditText);
    }

    private void initView(String message, final String soundOnScan, boolean includeEditText) {
        TextView tv_msg = new TextView(getContext());
        tv_msg.setText(message);
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        tv_msg.setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.black)));
        // Despite the name, this holds 2 dp converted to pixels.
        int _5dp = (int) PixelHelper.dpToPixel(2, getContext());
        tv_msg.setPadding(_5dp, _5dp, _5dp, _5dp);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tv_msg.setLayoutParams(layoutParams);
        addView(tv_msg);

        if (includeEditText) {
            // invisible input field that receives the scanner's keyboard input
            EditText editText = new EditText(getContext());
            LayoutParams editLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // A height of 0 and a width of 1 keep the field in the layout so it can hold input
            // while taking no visible space.
            editLayoutParams.height = 0;
            editLayoutParams.width = 1;
            editText.setLayoutParams(editLayoutParams);
            addView(editText);

            // Without a sound no watcher is added, so scanned text just collects in the hidden
            // field.
            if (soundOnScan != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The scanner ends each code with a newline; for example,
                        // "4006381333931\n" triggers the sound, and clearing lets the next scan
                        // start empty. The clear fires this watcher again with empty text, which
                        // does not end in a newline, so it does not loop.
                        if (s.toString().endsWith("\n")) {
                            MediaPlayerHelper.playSound(soundOnScan, new ContextWrapper(getContext()), false);
                            s.clear();
                        }
                    }
                });
            }
        }
        // Despite the name, this holds 5 dp in pixels, applied as padding around the whole view.
        int _10dp = (int) PixelHelper.dpToPixel(5, getContext());
        setPadding(_10dp, _10dp, _10dp, _10dp);
    }
}
