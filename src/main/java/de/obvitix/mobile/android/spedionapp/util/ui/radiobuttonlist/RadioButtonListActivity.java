/*
 * Screen that lists items, each answered with one of two radio choices plus optional text, and
 * returns the edited items as the activity result. Input and output live in one bundle wrapped by
 * RadioButtonListActivityBundleWrapper. setDataViaIntent reads that bundle from the launching
 * intent or the saved state and builds one row per element. OK and back both put the same bundle
 * on the result intent. OK succeeds only when allItemsDone finds every item answered and every
 * required comment filled; otherwise a dialog lists the numbers of the unfinished items.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RadioButtonListActivity extends AbstractDataServiceClient {
    private RadioButtonListActivityBundleWrapper radioButtonListActivityBundleWrapper;
    private LanguageTranslator translator;

    /**
     * Elements of the wrapper's list. Each row view receives one of them, and allItemsDone reads
     * their state and description.
     */
    private LinkedList<RadioButtonListChoiceElement> elements = null;
    /**
     * When true, OK returns a result without validating the items.
     */
    boolean allowOkClickWhenNotFinished = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_radio_button_list_activity);
        translator = new LanguageTranslator(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // After recreation, the bundle stored by onSaveInstanceState is used instead of the intent
        // extras.
        if (savedInstanceState != null)
        {
            final Bundle argumentBundle = savedInstanceState.getBundle("RadioButtonListActivityBundleWrapper");
            setDataViaIntent(argumentBundle);
        }
        else
        {
            setDataViaIntent(getIntent().getExtras());
        }

    }

    @Override
    public void onDataServiceConnected() {
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    // saved state is applied in onCreate
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole wrapper bundle, element list included, under the key that onCreate reads
        // back.
        outState.putBundle("RadioButtonListActivityBundleWrapper",radioButtonListActivityBundleWrapper.getBundle());
    }

    // back navigation only works when the bundle allows it; super is not called
    @Override
    public void onBackPressed(){

        if (radioButtonListActivityBundleWrapper.getAllowBackPress())
        {
            final Intent intent = getIntent();
            // The cancelled result still carries the wrapper bundle.
            intent.putExtras(radioButtonListActivityBundleWrapper.getBundle());

            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        disableAllActionbarButtons();
    }


    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Must run after setContentView, because it looks up the container, the description view and
     * the back button in the inflated layout.
     */
    protected void setDataViaIntent(Bundle argumentBundle) {
        radioButtonListActivityBundleWrapper = new RadioButtonListActivityBundleWrapper(argumentBundle);
        this.elements = radioButtonListActivityBundleWrapper.getElementList();

        addElementsToScrollView();

        // Beschreibung der View setzen (wenn vorhanden)
        if (radioButtonListActivityBundleWrapper.getDescText() != null) {
            TextView desc = (TextView) findViewById(R.id.radio_button_list_dialog_desc);
            desc.setText(radioButtonListActivityBundleWrapper.getDescText());
            desc.setVisibility(View.VISIBLE);
        }

        // The on-screen back button is visible exactly when onBackPressed would accept the press.
        if (radioButtonListActivityBundleWrapper.getAllowBackPress())
            findViewById(R.id.btn_multiple_choice_back).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.btn_multiple_choice_back).setVisibility(View.GONE);
    }

    @Override
    protected String getActionBarTitle() {
        return radioButtonListActivityBundleWrapper.getTitleText();
    }

    /**
     * Numbers the elements 1, 2, 3 and so on in list order, overwriting any id they carried;
     * allItemsDone reports these numbers. Every row, including the last, is followed by a divider.
     * A null list adds nothing.
     */
    private void addElementsToScrollView() {
        ViewGroup group = (LinearLayout) findViewById(R.id.element_container);

        if (elements != null) {
            int counter = 1;

            for (RadioButtonListChoiceElement element : elements) {
                element.id = counter;

                // Element hinzufügen
                LayoutInflater inflater = getLayoutInflater();
                RadioButtonListItem elemView = (RadioButtonListItem) inflater.inflate(R.layout.layout_radio_button_list_element, null, false);
                elemView.setHintText(radioButtonListActivityBundleWrapper.getHintText());
                elemView.setChoiceElement(element, translator);
                elemView.setChoice1Label(radioButtonListActivityBundleWrapper.getChoice1Label());
                elemView.setChoice2Label(radioButtonListActivityBundleWrapper.getChoice2Label());
                elemView.setRadioButtonState(element.state);

                group.addView(elemView);

                LogEx.v("Add View " + elemView + " - " + this);
                // Trennlinie hinzufügen
                View devider = inflater.inflate(R.layout.layout_include_list_devider, null, false);
                group.addView(devider);

                counter++;
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onOkClickListener(View view) {
        StringBuilder errorText = new StringBuilder();

        // When the flag is set, short-circuit evaluation skips allItemsDone and errorText stays
        // empty.
        if (allowOkClickWhenNotFinished || allItemsDone(errorText)) {
            final Intent intent = getIntent();
            intent.putExtras(radioButtonListActivityBundleWrapper.getBundle());

            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Fehlermeldung anzeigen, das nicht alle Felder bearbeitet wurden
            TextDialog dialog = TextDialog.get(this, getString(R.string.lbl_multiple_choice_not_finished_title), errorText.toString(), getString(R.string.lbl_ok));
            dialog.show();
        }
    }

    public void onBackClickListener(View view) {
        onBackPressed();
    }

    /**
     * Collects the ids of unfinished items in a sorted set and writes the message into errorText.
     * The message is a header line, then the ids joined by commas, with the localized "and" before
     * the last one: {2, 5, 7} gives "2, 5 and 7", and {4} gives "4". The header is appended even
     * when nothing failed. Returns true only when no item failed.
     */
    public boolean allItemsDone(StringBuilder errorText) {
        Set<Integer> failedIds = new TreeSet<Integer>();

        for (RadioButtonListChoiceElement item : elements) {
            // An unanswered item fails outright. An answered item fails only if its choice
            // requires a comment and the description is null or empty.
            if (item.state == RadioButtonListState.Nothing) {
                failedIds.add(item.id);
            } else if (descriptionNeeded(item)) {
                if (item.description == null || item.description.length() == 0) {
                    failedIds.add(item.id);
                }
            }
        }

        errorText.append(getString(R.string.lbl_multiple_choice_not_finished_text) + "\n");

        int i = 0;
        for (Integer id : failedIds) {
            errorText.append(id);
            // i < size-2 is true for every id except the last two, and those ids get a comma. The
            // second-to-last id gets " and " instead, and the last gets nothing.
            if (i < failedIds.size() - 2) {
                errorText.append(", ");
            } else if (i < failedIds.size() - 1) {
                String und = getString(R.string.and);
                errorText.append(" " + und + " ");
            }

            i++;
        }

        return (failedIds.size() == 0);
    }

    // bei bestimmten Kombinationen ist eine Comment/Beschreibung notwendig
    private boolean descriptionNeeded(RadioButtonListChoiceElement element) {

        // A comment is required only for the chosen option, and only if that option's comment
        // exists and is not optional. Each of the two choices is checked on its own.
        if ((element.commentOnChoice1 != null) && (element.state == RadioButtonListState.Choice1))
            return (element.commentOnChoice1.optional == false);

        if ((element.commentOnChoice2 != null) && (element.state == RadioButtonListState.Choice2))
            return (element.commentOnChoice2.optional == false);

        return false;

    }

}
