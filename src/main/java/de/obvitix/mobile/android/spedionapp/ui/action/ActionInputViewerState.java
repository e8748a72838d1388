/*
 * Holds an unchanging, serializable snapshot taken when a row is tapped for editing: the input id,
 * its original next and previous links, the row position in the list, and the old value. When a
 * validation input follows, it also holds that input's id and original next link. The chooser
 * callbacks read it to restore the links and, on abort, the value; it is stored in the instance
 * bundle so it survives recreation.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;

import java.io.Serializable;

class ActionInputViewerState implements Serializable {

	private final int actionInputId;
	private final String backupNextInputId;
	private final int backupPrevInputId;
	private final int positionInMergeAdapter;
	private final String backupValidationNextInputId;
	private final String value;
	/**
	 * Null when no validation input was involved; the backed-up validation next id is then null as
	 * well.
	 */
	private final Integer validationInputId;

	ActionInputViewerState(int actionInputId, String restoreNextInputId,
			int restorePrevInputId, int currentPositionInMergeAdapter,
			ActionInput validationActionInput, String value) {

		this.actionInputId = actionInputId;
		this.backupNextInputId = restoreNextInputId;
		this.backupPrevInputId = restorePrevInputId;
		this.positionInMergeAdapter = currentPositionInMergeAdapter;

		if (validationActionInput != null) {
			this.validationInputId = validationActionInput.id;
			// Read before the caller sets this link to "end", so it holds the original value.
			this.backupValidationNextInputId = validationActionInput.nextInputId;
		} else {
			this.validationInputId = null;
			this.backupValidationNextInputId = null;
		}

		this.value = value;
	}

	public int getActionInputId() {
		return actionInputId;
	}

	public String getBackupNextInputId() {
		return backupNextInputId;
	}

	public int getBackupPrevInputId() {
		return backupPrevInputId;
	}

	public String getBackupValidationNextInputId() {
		return backupValidationNextInputId;
	}

	public int getPositionInMergeAdapter() {
		return positionInMergeAdapter;
	}

	public Integer getValidationInputId() {
		return validationInputId;
	}

	public String getValue() {
		return value;
	}
}
