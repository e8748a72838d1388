/*
 * Shows a single-field text entry dialog. The constructor configures the edit field's filters,
 * hint, initial text, input type, focus and caret. The OK button calls onDialogOKClick, which
 * hands the current text to every registered OnTextDialogListener and then dismisses the dialog
 * through exit. Subclasses can hook into this through the protected exit, getText and
 * informListeners methods.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;

import java.util.ArrayList;

public class TextEditDialog extends ObvitixDialog {

  /**
   * Listeners are called in the order they were added; adding the same listener twice makes it
   * fire twice.
   */
  private final ArrayList<OnTextDialogListener> textDialogListener = new ArrayList<>();

  public TextEditDialog(Context context, String title, String desc, String hint, String value, int inputType, InputFilter[] inputFilter, boolean cancelable) {
    super(context, title);

    setContentView(R.layout.layout_text_edit_dialog);
    setCancelable(cancelable);
    setDescText(desc);

    EditText editText = getEditText();
    // A null array leaves the field's existing filters untouched.
    if (inputFilter != null) {
      editText.setFilters(inputFilter);
    }
    editText.setHint(hint);
    editText.setText(value);
    editText.setInputType(inputType);
    editText.requestFocus();
    // Moves the caret to the end of the prefilled text, for example position 5 for "Hello";
    // skipped when no value was given.
    if (value != null) editText.setSelection(editText.getText().length());

    // Stretches the dialog window to full width, with height following its content.
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.getWindow().setAttributes(params);

    Button okbutton = (Button) findViewById(R.id.btn_dialog_ok);
    okbutton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onDialogOKClick(v);
      }
    });

  }

  protected void exit() {
    dismiss();
  }

  public EditText getEditText() {
    return (EditText) findViewById(R.id.et_dialog_text);
  }

  protected String getText() {
    EditText editText = getEditText();

    // Reads the field at call time, so each call returns whatever is typed at that moment.
    String res = editText.getText().toString();
    return res;
  }

  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
  }

  protected void informListeners(String pText) {

    for (OnTextDialogListener listener : textDialogListener) {
      listener.onTextEdit(pText);
    }

  }

  /**
   * Listeners receive the text before the dialog is dismissed.
   */
  public void onDialogOKClick(View v) {

    informListeners(getText());

    exit();
  }

  public void setOnTextDialogListener(OnTextDialogListener listener) {
    textDialogListener.add(listener);
  }

  protected void setText(String text) {
    getEditText().setText(text);
  }
}
