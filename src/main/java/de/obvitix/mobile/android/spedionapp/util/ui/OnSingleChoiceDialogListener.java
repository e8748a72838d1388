package de.obvitix.mobile.android.spedionapp.util.ui;

/**
 * The calling activity/fragment has to implement this interface to react on the choices user make. Also it is needed to
 * set the tag to identify the caller of the dialog.
 */
public interface OnSingleChoiceDialogListener {
	/**
	 * The calling activity/fragment can react to a choice by implementing the according action.
	 * 
	 * @param dialogCallerId set tag to identify the caller of the dialog
	 * @param dialogChoice selected choice
	 */
	public void onChoice(
        String dialogCallerId,
        Object dialogChoice);

    /**
     * In addition to onChoice this method will be called by the dialog if the user directly clicked on an item in the dialog. Should be
     * used to dismiss the dialog.
     *
     * @param dialogCallerId set tag to identify the caller of the dialog
     * @param tag selected choice which was clicked on
     */
    public void onClick(
        String dialogCallerId,
        Object tag);

    /**
     * The calling activity/fragment is notified about the user trying to go back from this dialog. Should be used to dismiss the dialog.
     *
     */
    public void onSingleChoiceDialogBackPressed();
}
