/*
 * Shows a row of single-digit pickers, optionally with a decimal dot drawn between two of them,
 * and reports the picked digits as a string. The constructor stores the digit count and dot
 * position before calling buildView, which reads both, and then preloads the pickers from the
 * start value through setNumber. OK passes getNumber to every OnNumberPickedListener and closes
 * the dialog. The back button and back key instead report the current digits to an
 * IBackButtonListener.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.IBackButtonListener;
import de.obvitix.mobile.android.spedionapp.util.ui.NumberPicker;
import de.obvitix.mobile.android.spedionapp.util.ui.OnNumberPickedListener;

import java.util.ArrayList;

public class NumberPickerDialog extends ObvitixDialog {

    public static final String EXTRA_OLD_NUMBER_PICKER_VALUE = "EXTRA_OLD_NUMBER_PICKER_VALUE";

    /**
     * Holds one picker per digit, left to right, and has nrOfDigits entries once buildView has
     * run. getNumber and setNumber index into it.
     */
    private final ArrayList<NumberPicker> numberPickers = new ArrayList<NumberPicker>();
    private final ArrayList<OnNumberPickedListener> numberPickerListener = new ArrayList<OnNumberPickedListener>();

    /**
     * Stays -1 (no dot) unless the constructor receives a positive position. A value of n puts the
     * dot after the n-th digit.
     */
    private int insertDot = -1;
    private int nrOfDigits;
    private IBackButtonListener onBackButtonListener;

    public NumberPickerDialog(Context context, String title, String descText, String number, int nrOfDigits, int insertDot) {
        super(context, title);

        this.nrOfDigits = nrOfDigits;
        if (insertDot > 0) {
            this.insertDot = insertDot;
        }
        setContentView(buildView(nrOfDigits, context));
        setTitle(title);
        setDescText(descText);
        setNumber(number);

        // Wraps the window to the picker row rather than a fixed dialog size.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

    }

    private void informListeners(String number) {
        for (OnNumberPickedListener listener : this.numberPickerListener) {
            listener.onNumberPicker(number);
        }
    }

    /**
     * Right-aligns the given digits into the pickers, ignoring any dots. Example: with nrOfDigits
     * 5, "12.3" becomes "123" and startIndex is 2, so pickers 2, 3 and 4 receive 1, 2 and 3 while
     * pickers 0 and 1 keep their values. Null, empty or too-long input leaves all pickers
     * untouched.
     */
    private void setNumber(String number) {

        if (number != null && !number.equals("")) {

            String numberWithoutDot = number.replace(".", "");
            if (numberWithoutDot.length() > nrOfDigits) {
                LogEx.e("Nummer " + numberWithoutDot + " kann nicht gesetzt werden, da Number zu gross ist! Max Digits = " + nrOfDigits);
                return;
            }

            int startIndex = nrOfDigits - numberWithoutDot.length();
            try {
                Integer.parseInt(numberWithoutDot);
            } catch (NumberFormatException nfe) {
                LogEx.e("Nummer " + numberWithoutDot + " kann nicht gesetzt werden, da es keine Nummber ist !");
            }

            char[] charArray = numberWithoutDot.toCharArray();
            for (int i = charArray.length - 1; i >= 0; i--) {
                try {
                    // Each character is parsed on its own. A non-digit is logged and its picker
                    // skipped, while the remaining digits are still set.
                    int value = Integer.parseInt(charArray[i] + "");
                    numberPickers.get(startIndex + i).setValue(value);
                } catch (Exception ex) {
                    LogEx.e("Exception: ", ex);
                }
            }
        }
    }

    public void addOnNumberPickerListener(OnNumberPickedListener listener) {
        numberPickerListener.add(listener);
    }

    public View buildView(int nrOfDigits, Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_number_picker_dialog, null);

        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.number_picker_container);

        LinearLayout.LayoutParams numberLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        numberLayout.gravity = Gravity.CENTER;
        numberLayout.setMargins(0, 10, 0, 10);

        LinearLayout numberLayoutLinearLayout = new LinearLayout(context);
        numberLayoutLinearLayout.setLayoutParams(numberLayout);
        numberLayoutLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        numberLayoutLinearLayout.setGravity(Gravity.CENTER);

        for (int i = 0; i < nrOfDigits; i++) {

            NumberPicker pick = new NumberPicker(context, null);
            pick.setOrientation(LinearLayout.VERTICAL);
            numberPickers.add(pick);
            numberLayoutLinearLayout.addView(pick);

            // The dot goes after picker insertDot-1, and only when insertDot is smaller than
            // nrOfDigits, so it never trails the last digit. Example: nrOfDigits 4 with insertDot
            // 2 gives picker, picker, dot, picker, picker.
            if (i == insertDot - 1 && (insertDot < nrOfDigits)) {

                TextView dot = new TextView(context);
                dot.setText(".");
                dot.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_size_extra_large));
                dot.setTextColor(context.getResources().getColor(
                        DarkModeHelper.getColorRessourceIdFromAttribute(
                                context, R.attr.darkGrayOnBackground)));
                dot.setPadding(7, 0, 7, 0);
                numberLayoutLinearLayout.addView(dot);
            }
        }

        topLayout.addView(numberLayoutLinearLayout);

        Button okButton = (Button) view.findViewById(R.id.btn_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The number is read at the moment OK is pressed, and listeners run before the
                // dialog is dismissed.
                LogEx.v("Ok wurde gedrueckt :" + getNumber());
                informListeners(getNumber());
                exit();
            }
        });

        return view;
    }


    /**
     * Reveals the back button and remembers the listener, so that the hardware back key reports as
     * well. Pressing the button hands the current digits to the listener and then closes the
     * dialog through the base back handling.
     */
    public void enableBackButton(final IBackButtonListener onBackClick) {

        final View backButton = findViewById(R.id.btn_dialog_back);
        backButton.setVisibility(View.VISIBLE);
        this.onBackButtonListener = onBackClick;

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (onBackClick != null) {
                    onBackClick.onBackButtonPressed(getNumber());

                    NumberPickerDialog.super.onBackPressed();
                }

            }
        });
    }

    protected void exit() {
        dismiss();
    }

    /**
     * Concatenates each picker's value in display order. The dot is not a picker, so four digits
     * shown as 12.34 return "1234". With no pickers the result is an empty string.
     */
    public String getNumber() {
        String number = "";

        for (NumberPicker picker : numberPickers) {
            number += picker.value;
        }

        return number;
    }

    /**
     * The back key only closes the dialog once enableBackButton has set a listener. Without one,
     * the press is consumed and the dialog stays open.
     */
    @Override
    public void onBackPressed() {

        if (onBackButtonListener != null) {
            onBackButtonListener.onBackButtonPressed(getNumber());
            super.onBackPressed();
        }
    }

}
