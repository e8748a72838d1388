/*
 * Models a step where each listed item is answered with one of two buttons, optionally with a
 * comment per choice. Items come from XML, and adaptAttributeName and the two next-id methods
 * rewrite item keys and successor ids alongside the inherited fields. Answers live in the results
 * map, keyed by item or comment attribute, with the chosen button label or the comment text as
 * value. insertAdditionalValues copies the answers out, loadOldStateOfElement reads them back into
 * UI elements, and reset empties them.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "radioButtonList", strict = false)
public class RadioButtonListActionInput extends ActionInput {

	private static final long serialVersionUID = -7888558888514348159L;

	/**
	 * Not mapped by the XML annotations; every reader in this class checks it for null.
	 */
	public HashMap<String, String> results;

	@ElementList(inline = true, required = false)
	private List<RadioButtonListItem> items;

	@Attribute(required = false)
	public String nextOnAnyAtChoise1;

	@Attribute(required = false)
	public String nextOnAnyAtChoise2;

	/**
	 * The button labels double as stored answer values: loadOldStateOfElement recognises a choice
	 * by comparing the saved value with these strings.
	 */
	@Attribute(required = false)
	public String choice1ButtonLabel = "Yes";

	@Attribute(required = false)
	public String choice2ButtonLabel = "No";

	@Attribute(required = false)
	public String descText = null;

	@Attribute(required = false)
	public String hintText = null;

	public RadioButtonListActionInput() {

	}

	@Override
	public void adaptAttributeName(String prefix, String tour, String suffix,
			int seqNo) {
		super.adaptAttributeName(prefix, tour, suffix, seqNo);
		// Items are optional in XML, so when none were given only the inherited renaming applies.
		if (items == null)
			return;
		for (RadioButtonListItem item : items) {
			// The item key and both comment keys get the same prefix, tour, suffix and sequence
			// number, so they stay aligned with the keys that label lookup and the results map
			// use.
			item.setAttribute(ActionInput.addPrefixAndSuffixToString(
					item.getAttribute(), prefix, tour, suffix, seqNo));
			if (item.commentOnChoice1 != null)
				item.commentOnChoice1.attribute = ActionInput
						.addPrefixAndSuffixToString(
								item.commentOnChoice1.attribute, prefix, tour,
								suffix, seqNo);
			if (item.commentOnChoice2 != null)
				item.commentOnChoice2.attribute = ActionInput
						.addPrefixAndSuffixToString(
								item.commentOnChoice2.attribute, prefix, tour,
								suffix, seqNo);
		}
	}

	@Override
	public ActionInput getClone() {
		try {
			RadioButtonListActionInput clone = (RadioButtonListActionInput) this
					.clone();
			// Each item is copied through getClone, so the clone's items and comments can be
			// renamed or re-pointed without changing the original's.
			if (items != null) {
				clone.items = new ArrayList<RadioButtonListItem>();
				for (RadioButtonListItem item : items) {
					clone.items.add(item.getClone());
				}
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			LogEx.e(e);
		}

		// Reached only after cloning failed and the failure was logged.
		return super.getClone();

	}

	@Override
	public Integer getInputMode() {
		return ActionInputModes.RadioButtonList.getId();
	}

	@Override
	public String getLabelForAttribute(ContextWrapper context,
			String requestedAttribute) {
		if (items != null) {
			for (RadioButtonListItem item : items) {
				// The first item that owns the attribute, either as its own key or as a comment
				// key, wins; its label or hint is translated with variables filled in.
				String untranslatedLabel = item
						.getUntranslatedLabelForAttribute(requestedAttribute);
				if (untranslatedLabel != null)
					return translateAndInsertVariables(context, untranslatedLabel);
			}
		}
		return super.getLabelForAttribute(context, requestedAttribute);
	}

	@Override
	public void increaseIdAndNextId(int idIncrease, HashMap<String, String> vars)
			throws VariableChoicesNotDefinedException {
		// Shifts every successor id held here, the two list-wide ones and both per item, with the
		// same increase and variables passed to the inherited call.
		super.increaseIdAndNextId(idIncrease, vars);
		nextOnAnyAtChoise1 = getIncreasedNextIdValue(nextOnAnyAtChoise1,
				idIncrease, vars);
		nextOnAnyAtChoise2 = getIncreasedNextIdValue(nextOnAnyAtChoise2,
				idIncrease, vars);
		if (items != null) {
			for (RadioButtonListItem item : items) {
				item.nextOnChoice1 = getIncreasedNextIdValue(
						item.nextOnChoice1, idIncrease, vars);
				item.nextOnChoice2 = getIncreasedNextIdValue(
						item.nextOnChoice2, idIncrease, vars);
			}
		}
	}

	@Override
	public void insertAdditionalValues(HashMap<String, String> values,
			Context mContext) {
		super.insertAdditionalValues(values, mContext);
		// Answers are merged in after the inherited values, so a results key overwrites an
		// inherited entry with the same name.
		if (results != null)
			values.putAll(results);
	}

	public RadioButtonListChoiceElement loadOldStateOfElement(
			RadioButtonListChoiceElement element) {
		if (results != null) {
			// Example: with the default labels, results {q1=Yes, q1c=late} and commentOnChoice1
			// keyed q1c give state Choice1 and description late.
			String value = results.get(element.object.getAttribute());
			if (value != null) {
				// A value matching neither label leaves the element as passed in; if both labels
				// are equal, the second check wins and sets Choice2.
				if (value.equals(choice1ButtonLabel)) {
					element.state = RadioButtonListState.Choice1;
					if (element.commentOnChoice1 != null)
						element.description = results
								.get(element.commentOnChoice1.attribute);
				}
				if (value.equals(choice2ButtonLabel)) {
					element.state = RadioButtonListState.Choice2;
					if (element.commentOnChoice2 != null)
						element.description = results
								.get(element.commentOnChoice2.attribute);
				}
			}
		}
		return element;
	}

	/**
	 * Removes all values in the results-HashMap
	 */
	public void reset() {
		if (results != null)
			results.clear();
	}

	public void reverseAttachments() {
		// Reverses the inherited attachments list in place.
		Collections.reverse(this.attachments);
	}

	@Override
	public void updateNextId(int oldId, int newId) {
		// Passes oldId and newId to the per-field rewrite for the two list-wide successor ids and
		// both per-item successor ids, after the inherited update.
		super.updateNextId(oldId, newId);
		nextOnAnyAtChoise1 = getIncreasedNextIdValue(nextOnAnyAtChoise1, oldId,
				newId);
		nextOnAnyAtChoise2 = getIncreasedNextIdValue(nextOnAnyAtChoise2, oldId,
				newId);
		if (items != null) {
			for (RadioButtonListItem item : items) {
				item.nextOnChoice1 = getIncreasedNextIdValue(
						item.nextOnChoice1, oldId, newId);
				item.nextOnChoice2 = getIncreasedNextIdValue(
						item.nextOnChoice2, oldId, newId);
			}
		}
	}

	public List<RadioButtonListItem> getItems() {
		return items;
	}

	public void setItems(List<RadioButtonListItem> items) {
		this.items = items;
	}

}
