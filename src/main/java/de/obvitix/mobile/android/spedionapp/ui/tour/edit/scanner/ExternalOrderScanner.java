/*
 * Reads scans from an external scanner that types into an EditText. start attaches a TextWatcher
 * and makes the field visible and focused, with the soft keyboard suppressed. Each completed line
 * has its line breaks stripped, is reported to the listeners, and then the field is emptied. stop
 * detaches the watcher and hides the field.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IEditTextScanner;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ExternalOrderScanner extends AbstractOrderScanner implements IEditTextScanner {

    private final EditText et;
    private TextWatcher textWatcher;
    private FragmentActivity activity;


    public ExternalOrderScanner(FragmentActivity activity, EditText editText) {
        this.et=editText;
        this.activity = activity;
    }

    private void initExternalScanner(final EditText editText) {
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {

                String content=s.toString();
                // an external scanner terminates each scan with a line break
                if(content.endsWith("\n")){
                    hideKeyboard(editText);
                    // Every CR and LF is removed, not only the trailing pair, so an input of
                    // "4711\r\n" is reported as "4711".
                    content=content.replace("\r","").replace("\n","");
                    OrderScanResult result=new OrderScanResult(content);
                    notifyListeners(result);
                    // Clearing fires afterTextChanged again with empty content, which does not end
                    // with a line break, so nothing is reported twice and the next scan starts in
                    // an empty field.
                    s.clear();
                }

            }

        };
        editText.addTextChangedListener(textWatcher);
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        // Focus is requested so the scanner's input lands in this field, and showing the soft
        // keyboard on focus is turned off.
        editText.setShowSoftInputOnFocus(false);
    }



    public void hideKeyboard( View view ) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }

    @Override
    public void start() {
        LogEx.v("startExternalScanner ");
        initExternalScanner(et);
    }

    @Override
    public void stop() {
        LogEx.v("stopExternalScanner ");
        // textWatcher is set only once start has run, so calling stop before start leaves the
        // field untouched.
        if(textWatcher!=null){
            this.et.removeTextChangedListener(textWatcher);
            this.et.setVisibility(View.GONE);

        }

    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }
}
