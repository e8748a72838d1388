/*
 * Asks the user to type an order identifier in a dialog and reports it as the id of an
 * OrderScanResult. The constructor resolves the dialog texts once. start shows a new dialog on
 * every call, and stop does nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import android.text.InputType;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;

import org.simpleframework.xml.Root;

/**
 * Simple XML annotation that names the root element ManualInput when this class is serialized.
 */
@Root(name="ManualInput")
public class ManualInputOrderScanner extends AbstractOrderScanner {

    private final FragmentActivity activity;
    private final String hint;
    private final String text;
    private final String title;

    public ManualInputOrderScanner(FragmentActivity activity,String title, String text, String hint) {
        this.activity = activity;
        LanguageTranslator languageTranslator=new LanguageTranslator(activity);
        // A given title or text goes through LanguageTranslator, while a null falls back to a
        // string resource; a null hint stays null.
        if(title!=null){
            this.title = languageTranslator.translate(title);
        }else{
            this.title = activity.getString(R.string.lbl_input);
        }
        if(text!=null){
            this.text = languageTranslator.translate(text);
        }else{
            this.text = activity.getString(R.string.enter_value);
        }
        if(hint!=null){
            this.hint =languageTranslator.translate(hint);
        }else{
            this.hint =null;
        }

    }

    @Override
    public void start() {

        // The dialog opens with an empty value and plain text input.
        TextEditDialogeWithBackButton text = new TextEditDialogeWithBackButton(this.activity, this.title, this.text, this.hint, "", InputType.TYPE_CLASS_TEXT, null, true);
        text.setOnTextDialogListener(new OnTextDialogListener() {
            @Override
            public void onTextEdit(String a_input) {
                // The typed input becomes the id unchanged.
                OrderScanResult result=new OrderScanResult();
                result.setId(a_input);
                notifyListeners(result);
            }
        });
        text.show();
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }
}
