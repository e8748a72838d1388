/*
 * Carries the outcome of one place state transition check: its kind, whether it passed and, for
 * failures, a dialog title, a message and a strict flag. FromError and FromSuccess fill the fields
 * for each case, and the setters allow later changes.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

public class PlaceStateTransitionCheckResult {
	private PlaceStateTransitionCheckType checkType;
	private String errorDialogMessage;
	private String errorDialogTitle;
	/**
	 * Only FromError sets this; success results keep the default false.
	 */
	private boolean isCheckPassed;
	private boolean isStrict;

	/**
	 * Builds a failed result with the given kind, dialog texts and strictness; title and message
	 * are stored as passed, with no null check.
	 */
	public static PlaceStateTransitionCheckResult FromError(PlaceStateTransitionCheckType type, String title, String message, boolean isStrict) {
		PlaceStateTransitionCheckResult result = new PlaceStateTransitionCheckResult();
		result.setCheckPassed(false);
		result.setCheckType(type);
		result.setErrorDialogMessage(message);
		result.setErrorDialogTitle(title);
		result.setStrict(isStrict);
		return result;
	}

	/**
	 * Builds a passed result; title and message stay null and isStrict stays false, so the dialog
	 * fields carry data only when isCheckPassed is false.
	 */
	public static PlaceStateTransitionCheckResult FromSuccess(PlaceStateTransitionCheckType type) {
		PlaceStateTransitionCheckResult result = new PlaceStateTransitionCheckResult();
		result.setCheckPassed(true);
		result.setCheckType(type);
		return result;
	}

	public PlaceStateTransitionCheckType getCheckType() {
		return checkType;
	}
	public String getErrorDialogMessage() {
		return errorDialogMessage;
	}
	public String getErrorDialogTitle() {
		return errorDialogTitle;
	}
	public boolean isCheckPassed() {
		return isCheckPassed;
	}
	public boolean isStrict() {
		return isStrict;
	}
	public void setCheckPassed(boolean isCheckPassed) {
		this.isCheckPassed = isCheckPassed;
	}
	public void setCheckType(PlaceStateTransitionCheckType checkType) {
		this.checkType = checkType;
	}
	public void setErrorDialogMessage(String errorDialogMessage) {
		this.errorDialogMessage = errorDialogMessage;
	}
	public void setErrorDialogTitle(String errorDialogTitle) {
		this.errorDialogTitle = errorDialogTitle;
	}

	public void setStrict(boolean isStrict) {
		this.isStrict = isStrict;
	}
}
