/*
 * Holds one packaging type's load and unload amounts, states, comments and assignment data, and
 * serves them by XML attribute name to formatters and matchers. For imported entries it can mirror
 * one amount into the other side and undo that later. It detects edits by comparing amounts with
 * their imported baselines. Entries of the same type can be summed together.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;

import java.io.Serializable;

/**
 * Eine Packinformation
 * 
 */
public class PackagingInfo implements Serializable, IValueByXmlAttributeNameSelector {

	private static final long serialVersionUID = -7107264626285868913L;

	@Deprecated
	public String actionName;
	@Deprecated
	public PackagingAction action;
	@Deprecated
	public int amount;
	@Deprecated
	public PackagingSource packagingSource;

	/**
	 * The type is the key that merge compares.
	 */
	public String typeName;
	public String type;
	public int loadAmount;
	public int unloadAmount;
	public PackagingManagementState loadState;
	public PackagingManagementState unloadState;
	public PackagingManagementState loadUnloadState;

	public String assignment;
	public String orderNr;
	public String orderNrExtern;

	/**
	 * These keep the amounts as imported and are the baseline for the Changed checks.
	 */
	public int importLoadAmount;
	public int importUnloadAmount;
	public boolean isImported = false;

	public String loadComment;
	public String unloadComment;

	/**
	 * Defaults to true. Nothing shown in this class changes it.
	 */
	public boolean isDeletionAllowed = true;

	/**
	 * Tells which side was imported. While it is null, createCounterEntry and revertCounterEntry
	 * do nothing.
	 */
	public Boolean isFromLoadOrder = null;

	public void createCounterEntry()
	{
		// Mirrors the imported side into the other side. Example: from a load order with
		// loadAmount 3, unloadAmount becomes 3.
		if (isImported && isFromLoadOrder != null)
		{
			if (isFromLoadOrder)
				unloadAmount = loadAmount;
			else
				loadAmount = unloadAmount;
		}
	}


	/**
	 * Reads only its argument, which hides the loadState field, so callers can pass any of the
	 * three states. A null state gives null.
	 */
	public String getStateName(PackagingManagementState loadState)
	{
		if (loadState!=null)
			return loadState.name;
		else
			return null;
	}

	public String getStateValue(PackagingManagementState loadState)
	{
		if (loadState!=null)
			return loadState.value;
		else
			return null;
	}

	@Override
	public Object getValueByXmlAttributeName(String xmlAttributeName, Context context) {

		// The six state keys resolve to a state's name or value; any other key is looked up as a
		// field of this object with the same name.
		switch (xmlAttributeName) {
			case "UnloadStateName": {
				return getStateName(unloadState);
			}
			case "LoadStateName": {
				return getStateName(loadState);
			}
			case "UnloadStateValue": {
				return getStateValue(unloadState);
			}
			case "LoadStateValue": {
				return getStateValue(loadState);
			}
			case "LoadUnloadStateName": {
				return getStateName(loadUnloadState);
			}
			case "LoadUnloadStateValue": {
				return getStateValue(loadUnloadState);
			}
			default: {
				// Keys that match no field are handled by ReflectionHelper.
				return ReflectionHelper.getValueByFieldName(getClass(), this, xmlAttributeName);
			}
		}


	}

	public String getAssignment() {
		return assignment;
	}

	public int getImportLoadAmount() {
		return importLoadAmount;
	}

	public int getImportUnloadAmount() {
		return importUnloadAmount;
	}

	public int getLoadAmount() {
		return loadAmount;
	}

	public String getLoadComment() {
		return loadComment;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getUnloadAmount() {
		return unloadAmount;
	}

	public String getUnloadComment() {
		return unloadComment;
	}

	public boolean isImportedLoadOrUnloadAmountChanged() {
		return isImportedLoadAmountChanged() || isImportedUnloadAmountChanged();
	}

	public boolean isImportedLoadAmountChanged() {
		// An entry that is not imported never reports a change, whatever its amounts.
		return (isImported  && loadAmount != importLoadAmount);
	}

	public boolean isImportedUnloadAmountChanged() {
		return (isImported && unloadAmount != importUnloadAmount);
	}

	public void merge(PackagingInfo packagingInfoToMerge) {
		// Only an entry of the same type is summed in, and all four amounts are added. Any other
		// entry leaves this one unchanged. The type of this entry is dereferenced, so it must be
		// set.
		if (type.equals(packagingInfoToMerge.type)) {
			loadAmount += packagingInfoToMerge.loadAmount;
			unloadAmount += packagingInfoToMerge.unloadAmount;

			importLoadAmount += packagingInfoToMerge.importLoadAmount;
			importUnloadAmount += packagingInfoToMerge.importUnloadAmount;
		}
	}

	/**
	 * Undoes createCounterEntry by zeroing the mirrored side and leaving the imported side as it
	 * is.
	 */
	public void revertCounterEntry() {
		if (isImported && isFromLoadOrder != null)
		{
			if (isFromLoadOrder)
				unloadAmount = 0;
			else
				loadAmount = 0;
		}
	}

	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}

	/**
	 * A null info leaves all three fields as they were. The order numbers copied here may be null
	 * when the assignment logic does not copy them.
	 */
	public void setAssignmentInfos(PackagingManagementAssignmentLogic.AssignmentInfo assignmentInfo) {
		if (assignmentInfo != null) {
			assignment = assignmentInfo.assignment;
			orderNr = assignmentInfo.orderNr;
			orderNrExtern = assignmentInfo.orderNrExtern;
		}
	}

	public void setImportLoadAmount(int importLoadAmount) {
		this.importLoadAmount = importLoadAmount;
	}

	public void setImportUnloadAmount(int importUnloadAmount) {
		this.importUnloadAmount = importUnloadAmount;
	}

	public void setLoadAmount(int loadAmount) {
		this.loadAmount = loadAmount;
	}

	public void setLoadComment(String loadComment) {
		this.loadComment = loadComment;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUnloadAmount(int unloadAmount) {
		this.unloadAmount = unloadAmount;
	}

	public void setUnloadComment(String unloadComment) {
		this.unloadComment = unloadComment;
	}

}
