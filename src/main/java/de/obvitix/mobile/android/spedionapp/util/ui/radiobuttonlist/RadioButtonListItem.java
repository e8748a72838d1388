/*
 * Binds one RadioButtonListChoiceElement to a list row with a numbered title, a two-button radio
 * group and a comment EditText. setChoiceElement must run after the layout with these view ids is
 * inflated, because every getter looks its view up by id. It shows the element's current state and
 * text, then writes each radio change back into the element's state and passes comment edits to
 * the element's TextWatcher. Each state change re-runs setEditTextVisibility, which shows the
 * comment field only for a choice that has a comment config, applies that config, and swaps the
 * typed text between the two choices.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonComment;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.filter.RegExInputFilter;

public class RadioButtonListItem extends LinearLayout {

    private RadioButtonListChoiceElement choiceElement;
    /**
     * Used by setCommentValues to translate hints; it stays null until setChoiceElement runs, so
     * no comment field can be configured before that call.
     */
    private LanguageTranslator translator;
    /**
     * Hack to remember the last text of a comment field after alternating the
     * selection of the radio buttons.
     */
    private String lastChoice1Text = null, lastChoice2Text = null;

    public RadioButtonListItem(Context context) {
	super(context);
    }

    public RadioButtonListItem(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * The view getters here look views up on each call instead of caching them, so they only work
     * once the row's layout is inflated.
     */
    private EditText getEditText() {
	return (EditText) findViewById(R.id.editText);
    }

    private RadioButton getRadioButtonChoice1() {
	return (RadioButton) findViewById(R.id.multiple_choice_element_true);
    }

    private RadioButton getRadioButtonChoice2() {
	return (RadioButton) findViewById(R.id.multiple_choice_element_false);
    }

    private RadioGroup getRadioGroup() {
	return (RadioGroup) findViewById(R.id.multiple_choice_element_state_group);
    }

    public RadioButtonListChoiceElement getChoiceElement() {
	return choiceElement;
    }

    private TextView getTitleTextView() {
	return (TextView) findViewById(R.id.multiple_choice_element_title);
    }

    private void setEditText(String text) {
	this.getEditText().setText(text);
    }

    public void setChoice1Label(String choiceLabel) {
	this.getRadioButtonChoice1().setText(choiceLabel);
    }

    public void setChoice2Label(String choiceLabel) {
	this.getRadioButtonChoice2().setText(choiceLabel);
    }

    public void setChoiceElement(RadioButtonListChoiceElement choiceElement,
	    LanguageTranslator translator) {
	this.choiceElement = choiceElement;
	this.translator = translator;
	// Literal backslash-n sequences in the key become real line breaks, so id 3 with key
	// "Brakes\\nchecked" shows "3. Brakes" and "checked" on a second line.
	this.setTitle(this.choiceElement.id + ". "
		+ this.choiceElement.key.replace("\\n", "\n"));
	// Runs before the radio listener is installed below, so this initial check does not fire
	// onCheckedChanged; the visibility step is therefore called explicitly on the next line.
	this.setRadioButtonState(this.choiceElement.state);
	setEditTextVisibility(this.choiceElement, getEditText());
	// Set after the visibility step, because that step may replace the field's text with a
	// remembered value; this line makes the element's stored description win.
	setEditText(this.choiceElement.description);

	this.getRadioGroup().setOnCheckedChangeListener(
		new RadioGroup.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
			// After clearCheck the group reports -1, which falls through to Nothing and hides the
			// comment field.
			if (checkedId == R.id.multiple_choice_element_true) {
			    RadioButtonListItem.this.choiceElement.state = RadioButtonListState.Choice1;
			} else if (checkedId == R.id.multiple_choice_element_false) {
			    RadioButtonListItem.this.choiceElement.state = RadioButtonListState.Choice2;
			} else {
			    RadioButtonListItem.this.choiceElement.state = RadioButtonListState.Nothing;
			}
			LogEx.v("setEditTextVisibility2");
			setEditTextVisibility(RadioButtonListItem.this.choiceElement, getEditText());
		    }
		});

	// Added last, so the setText calls above are not reported to the element, but the setText
	// calls made by later selection changes are.
	this.getEditText().addTextChangedListener(
		this.choiceElement.getTextWatcher());
    }

    /**
     * Needs the translator from setChoiceElement; each call overwrites the hint, input type and
     * filter left by the other choice's comment.
     */
    protected void setCommentValues(RadioButtonComment comment) {
	this.setHintText(translator.translate(comment.getHint()));
	this.setTextInputType(comment.inputType);
	this.setTextInputFilter(comment.regex);
    }

    protected void setEditTextVisibility(
	    RadioButtonListChoiceElement choiceElement, EditText editText) {

	RadioButtonListState state = choiceElement.state;

	// Example: with both choices commented, the user picks Choice1 and types "late", then picks
	// Choice2. "late" is saved to lastChoice1Text and the field shows lastChoice2Text. Picking
	// Choice1 again saves the Choice2 text and restores "late". Switching to a choice without a
	// comment only hides the field and saves nothing.
	if (state == RadioButtonListState.Choice1
		&& choiceElement.commentOnChoice1 != null) {
	    editText.setVisibility(View.VISIBLE);
	    // Apply hint, input type and filter of the comment
	    setCommentValues(choiceElement.commentOnChoice1);

	    // Hack to remember the last text of a comment field after
	    // alternating the selection of the radio buttons.
	    lastChoice2Text = editText.getText().toString();
	    editText.setText(lastChoice1Text);
	    // Moves the cursor to the end of the restored text rather than leaving it at the start.
	    editText.setSelection(editText.getText().length());

	} else if (state == RadioButtonListState.Choice2
		&& choiceElement.commentOnChoice2 != null) {
	    editText.setVisibility(View.VISIBLE);
	    // Apply hint, input type and filter of the comment
	    setCommentValues(choiceElement.commentOnChoice2);

	    // Hack to remember the last text of a comment field after
	    // alternating the selection of the radio buttons.
	    lastChoice1Text = editText.getText().toString();
	    editText.setText(lastChoice2Text);
	    editText.setSelection(editText.getText().length());
	} else {
	    // GONE also removes the field's space from the row's layout.
	    editText.setVisibility(View.GONE);
	}
    }

    public void setHintText(String hintText) {
	// A null hint, for example a comment with no hint, falls back to the default hint resource.
	if (hintText != null) {
	    getEditText().setHint(hintText);
	} else {
	    getEditText().setHint(R.string.lbl_radio_button_list_element_hint_default);
	}
    }

    protected void setRadioButtonState(RadioButtonListState state) {
	if (state == RadioButtonListState.Choice1) {
	    getRadioGroup().check(R.id.multiple_choice_element_true);
	} else if (state == RadioButtonListState.Choice2) {
	    getRadioGroup().check(R.id.multiple_choice_element_false);
	} else {
	    getRadioGroup().clearCheck();
	}
    }

    public void setTextInputFilter(String inputFilter) {
	// A null regex installs an empty filter array, so a regex filter from the other choice's
	// comment does not stay active.
	if (inputFilter != null) {
	    getEditText().setFilters(
		    new InputFilter[] { new RegExInputFilter(inputFilter) });
	} else {
	    getEditText().setFilters(new InputFilter[0]);
	}
    }

    public void setTextInputType(Integer inputType) {
	// A null input type resets to plain text, clearing a type set for the other choice's comment.
	if (inputType != null) {
	    getEditText().setInputType(inputType);
	} else {
	    getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
	}
    }

    public void setTitle(String title) {
	this.getTitleTextView().setText(title);
    }
}
