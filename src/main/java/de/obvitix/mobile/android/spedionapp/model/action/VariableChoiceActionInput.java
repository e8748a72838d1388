/*
 * Represents a choice step whose options are not in the step's own XML but in a named list inside
 * a variable choice definition stored in preferences. getItems loads that list once, converts it
 * into choice items and caches them. getResults and insertAdditionalValues then also record the
 * chosen option under labelAttribute, preferring the list entry's labelvalue over its label.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "variablechoice", strict = false)
public class VariableChoiceActionInput extends ChoiceActionInput {

	private static final long serialVersionUID = 8856264126030006946L;

	@Attribute(name = "listName")
	private String listName;
	// for caching
	private List<ChoiceActionInputItem> itemListCache;

	/**
	 * Resolved lazily by getItems from the stored definition and kept afterwards; choiceLabelValue
	 * treats null as having no label values.
	 */
	private VariableChoiceList choiceList;

	@Attribute(name = "labelattribute", required = false)
	private String labelAttribute;

	public VariableChoiceActionInput() {

	}

	private String choiceLabelValue(String label) {
		if (choiceList == null)
			return null;
		for (VariableChoiceListItem item : choiceList.items) {
			if (item.label.equals(label)) {
				return item.labelValue;
			}
		}
		return null;
	}

	@Override
	public ActionInput getClone() {
		LogEx.v("clone");
		// Clears the cache on this instance before copying, so neither the original nor the clone
		// keeps the old item list.
		itemListCache = null;
		return super.getClone();
	}

	@Override
	public List<ChoiceActionInputItem> getItems()
			throws VariableChoicesNotDefinedException {
		if (itemListCache != null)
			return itemListCache;
		if (choiceList == null) {
			// load variable choice definition
			try {
				// Any failure while reading or parsing the stored definition is logged and leaves
				// choiceList null, which then raises the exception below.
				VariableChoiceDefinition vcd = (VariableChoiceDefinition) SimpleXMLSerializer
						.deserializeFromString(
								VariableChoiceDefinition.class,
								PrefsHelper
										.loadPref(
												ExtendedObvitixApplication
														.getAppContext(),
												"ACTION_VARIABLE_CHOICE_DEFINTION"));
				if (vcd != null) {
					choiceList = vcd.getListByName(listName);
				}
			} catch (Exception e) {
				LogEx.e("Exception", e);
			}
		}
		if (choiceList == null) {
			LogEx.v("VariableChoiceActionInput Def ist null");
			throw new VariableChoicesNotDefinedException();
		}
		List<ChoiceActionInputItem> itemList = new ArrayList<ChoiceActionInputItem>();
		for (VariableChoiceListItem item : choiceList.items) {
			ChoiceActionInputItem cItem = new ChoiceActionInputItem();
			cItem.setLabel(item.label);
			cItem.setValue(item.value);
			// Every generated option leads to this step's own successor.
			cItem.nextInputId = nextInputId; // same as Variablechoice
												// Itself
			itemList.add(cItem);
		}
		itemListCache = itemList;
		if (itemList.size() > 0)
			return itemListCache;
		return null;
	}

	@Override
	public ActionInputResult getResults() {

		ActionInputResult result = super.getResults();
		// Applies only when a choice was made and labelAttribute is non-empty; if there is no
		// inherited result, a basic one is created to carry the attachment.
		if (choosenItem != null && labelAttribute != null
				&& labelAttribute.length() > 0) {
			if (result == null) {
				result = getBasicResult();
			}
			// Example: chosen label Fridge with list entry labelvalue F1 attaches
			// labelAttribute=F1; without a labelvalue it attaches Fridge.
			String labelValue = choiceLabelValue(choosenItem.getDefaultLabel());
			if (labelValue != null)
				result.attachments.attachments
						.add(new KeyValueAttachment(labelAttribute, labelValue));
			else
				result.attachments.attachments
						.add(new KeyValueAttachment(labelAttribute, choosenItem
								.getDefaultLabel()));
		}

		return result;
	}

	@Override
	public void insertAdditionalValues(HashMap<String, String> hm,
			android.content.Context mContext) {
		super.insertAdditionalValues(hm, mContext);
		if (choosenItem != null && labelAttribute != null
				&& labelAttribute.length() > 0) {
			String labelValue = choiceLabelValue(choosenItem.getDefaultLabel());
			if (labelValue != null)
				hm.put(labelAttribute, labelValue);
			else
				hm.put(labelAttribute, choosenItem.getDefaultLabel());
		}

	};

	@Override
	public void insertAdditionalValuesLabel(HashMap<String, String> hm,
			Context mContext) {
		super.insertAdditionalValuesLabel(hm, mContext);
		if (choosenItem != null && labelAttribute != null
				&& labelAttribute.length() > 0) {
			// Stores the translated label here, whereas insertAdditionalValues prefers the raw
			// labelvalue.
			hm.put(labelAttribute,
					choosenItem.getTranslatedLabel(mContext));
		}

	}

	public String getLabelAttribute() {
		return labelAttribute;
	}
}
