package de.obvitix.mobile.android.spedionapp.util.ui;

/**
 * Same callbacks as OnSingleChoiceDialogListener, but each one also passes the tag of the fragment
 * showing the dialog. The receiver can then find and dismiss that fragment itself.
 */
public interface OnSingleChoiceDialogListenerWithFragment {
    /**
     * The calling activity/fragment can react to a choice by implementing the according action.
     *
     * @param dialogCallerId set tag to identify the caller of the dialog
     * @param dialogChoice selected choice
     * @param fragmentTag tag of the fragment responsible for this dialog so it can be dismissed
     */
    public void onChoice(
        String dialogCallerId,
        Object dialogChoice,
        String fragmentTag);

    /**
     * In addition to onChoice this method will be called by the dialog if the user directly clicked on an item in the dialog. Should be
     * used to dismiss the dialog.
     *
     * @param dialogCallerId set tag to identify the caller of the dialog
     * @param tag selected choice which was clicked on
     * @param fragmentTag tag of the fragment responsible for this dialog so it can be dismissed
     */
    public void onClick(
        String dialogCallerId,
        Object tag,
        String fragmentTag);

    /**
     * The calling activity/fragment is notified about the user trying to go back from this dialog. Should be used to dismiss the dialog.
     *
     * @param fragmentTag tag of the fragment responsible for this dialog so it can be dismissed
     */
    public void onSingleChoiceDialogBackPressed(
        String fragmentTag);
}
