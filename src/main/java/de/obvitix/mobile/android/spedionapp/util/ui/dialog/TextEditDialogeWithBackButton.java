/*
 * Extends the text entry dialog with a visible back button. Both that button and the system back
 * key give the current text to every registered IBackButtonListener. The button then dismisses the
 * dialog through exit, while the back key leaves closing to the base onBackPressed.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.IBackButtonListener;

import java.util.ArrayList;

public class TextEditDialogeWithBackButton extends TextEditDialog {

  /**
   * Listeners are called in insertion order, and duplicates are kept.
   */
  private final ArrayList<IBackButtonListener> backButtonListener = new ArrayList<IBackButtonListener>();

  public TextEditDialogeWithBackButton(Context context, String title, String desc, String hint, String value, int inputType, InputFilter[] inputFilter, boolean cancelable) {
    super(context, title, desc, hint, value, inputType, inputFilter, cancelable);

    Button bn_cancel = (Button) findViewById(R.id.btn_dialog_back);
    bn_cancel.setVisibility(View.VISIBLE);
    bn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getText();
        // Each listener gets a fresh read of the field through getText.
        informBackButtonListeners();

        exit();
      }
    });
  }

  private void informBackButtonListeners() {
    for (IBackButtonListener listener : backButtonListener) {
      listener.onBackButtonPressed(getText());
    }
  }

  @Override
  public void onBackPressed() {

    // Listeners are informed before the base handling closes the dialog.
    informBackButtonListeners();
    super.onBackPressed();
  }

  @Override
  public void onDialogOKClick(View v) {
    super.onDialogOKClick(v);
  }

  public void setBackButtonListener(IBackButtonListener backButtonListener) {
    this.backButtonListener.add(backButtonListener);
  }

}
