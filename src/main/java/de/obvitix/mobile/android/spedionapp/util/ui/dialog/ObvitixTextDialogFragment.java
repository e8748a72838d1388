/*
 * Shows a text dialog whose title, message, button labels and cancelable flag travel in the
 * fragment's argument bundle. The newInstance factories fill that bundle through buildBundle, and
 * onCreateDialog reads it back to choose between a two-button dialog and a one-button dialog.
 * Clicks pass through positiveListener and negativeListener. Each first calls the optional
 * listener stored by its setter, then the host activity if onAttach found that it implements
 * DialogFragmentListener. Cancelling the dialog reaches the host only when the host implements the
 * extended interface with onDialogBackPressed.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ObvitixTextDialogFragment extends AbstractObvitixDialogFragment {

  /**
   * Argument keys shared by buildBundle and onCreateDialog; the title and message use literal keys
   * instead of constants.
   */
  public static final String EXTRA_NEGATIVE = "EXTRA_NEGATIVE";
  public static final String EXTRA_POSITIVE = "EXTRA_POSITIVE";
  public static final String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";

  /**
   * The activity can implement this to get callbacks from this Fragment
   */
  public interface DialogFragmentListener {

    void onDialogPositiveClick(DialogFragment dialog);

    void onDialogNegativeClick(DialogFragment dialog);
  }

  public interface DialogFragmentListenerWithBackClick extends DialogFragmentListener {

    void onDialogBackPressed(DialogFragment dialog);
  }

  // Use this instance of the interface to deliver action events
  private DialogFragmentListener mListener;

  /**
   * Caller data is merged last with putAll, so a key in pData named like one set above (for
   * example EXTRA_POSITIVE) replaces the value passed in. pCancelable is unboxed by putBoolean and
   * must not be null.
   */
  private static Bundle buildBundle(String pTitle, String pMessage, String pPositiveText, String pNegativeText, Boolean pCancelable, Bundle pData) {
    Bundle args = new Bundle(8);
    args.putString("EXTRA_TITLE", pTitle);
    args.putString("EXTRA_VALUE", pMessage);
    args.putString(EXTRA_POSITIVE, pPositiveText);
    args.putString(EXTRA_NEGATIVE, pNegativeText);
    args.putBoolean(EXTRA_CANCELABLE, pCancelable);
    if (pData != null) {
      args.putAll(pData);
    }

    return args;
  }

  /**
   * @param pTitle        The Title
   * @param pMessage      The message
   * @param pPositiveText positive text - if NULL only negative Button
   * @param pNegativeText negative text - if NULL only positive Button
   * @return ObvitixTextDialogFragment
   */
  public static ObvitixTextDialogFragment newInstance(String pTitle, String pMessage, String pPositiveText, String pNegativeText) {

    // Always cancelable and carries no extra data.
    ObvitixTextDialogFragment frag = new ObvitixTextDialogFragment();
    Bundle args = buildBundle(pTitle, pMessage, pPositiveText, pNegativeText, Boolean.TRUE, null);

    frag.setArguments(args);

    return frag;
  }

  /**
   * Same as the four-argument factory, but merges pData into the arguments.
   */
  public static ObvitixTextDialogFragment newInstance(String pTitle, String pMessage, String pPositiveText, String pNegativeText, Bundle pData) {

    ObvitixTextDialogFragment frag = new ObvitixTextDialogFragment();
    Bundle args = buildBundle(pTitle, pMessage, pPositiveText, pNegativeText, Boolean.TRUE, pData);
    frag.setArguments(args);

    return frag;
  }

  /**
   * @param pTitle        The Title
   * @param pMessage      The message
   * @param pPositiveText positive text - if NULL only negative Button
   * @param pNegativeText negative text - if NULL only positive Button
   * @param pCancelable   is CANCELAbLE
   * @return ObvitixTextDialogFragment
   */
  public static ObvitixTextDialogFragment newInstance(String pTitle, String pMessage, String pPositiveText, String pNegativeText, Boolean pCancelable,
      Bundle pData) {
    // The only factory that lets the caller choose the cancelable flag.
    ObvitixTextDialogFragment frag = new ObvitixTextDialogFragment();
    Bundle args = buildBundle(pTitle, pMessage, pPositiveText, pNegativeText, pCancelable, pData);
    frag.setArguments(args);

    return frag;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Verify that the host activity implements the callback interface
    if (activity instanceof DialogFragmentListener) {
      mListener = (DialogFragmentListener) activity;
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Only hosts implementing the extended interface are told about a cancel, such as a back press
    // when the dialog is cancelable.
    if (mListener != null && mListener instanceof DialogFragmentListenerWithBackClick) {
      ((DialogFragmentListenerWithBackClick) mListener).onDialogBackPressed(this);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Keeps this fragment instance across configuration changes, so the setter-supplied listeners
    // survive even though they are not in the arguments.
    setRetainInstance(true);
    Bundle args = getArguments();
    String title = args.getString("EXTRA_TITLE");
    String value = args.getString("EXTRA_VALUE");
    String negativeText = args.getString(EXTRA_NEGATIVE);
    String positiveText = args.getString(EXTRA_POSITIVE);
    // Reads false if the key is missing; every factory here writes it.
    Boolean cancelable = args.getBoolean(EXTRA_CANCELABLE);
    setCancelable(cancelable);

    Dialog ret;

    // Example: positive "OK" with negative null skips the first two branches and shows a single
    // "OK" button wired to positiveListener.
    if (negativeText != null && positiveText != null) {
      ret = TextDialogWithNegativeButton.get(
          getActivity(),
          title,
          value,
          positiveText,
          negativeText,
          positiveListener,
          negativeListener);
      // The two-button factory always sets the dialog non-cancelable, so the requested flag has to
      // be applied again here.
      ret.setCancelable(cancelable);
    } else if (negativeText != null) {
      ret = de.obvitix.mobile.android.spedionapp.util.ui.TextDialog.get(
          getActivity(),
          title,
          value,
          negativeText,
          negativeListener,
          cancelable);
    } else {
      ret = de.obvitix.mobile.android.spedionapp.util.ui.TextDialog.get(
          getActivity(),
          title,
          value,
          positiveText,
          positiveListener,
          cancelable);
    }

    return ret;
  }

  /**
   * Set through the setters and run before the host callback. They are plain fields, so they are
   * kept only while this instance lives.
   */
  private DialogInterface.OnClickListener staticOnPositiveClickListener;

  private DialogInterface.OnClickListener staticOnNegativeClickListener;

  /**
   * Handed to the dialog builders in onCreateDialog as the callback for the positive button.
   */
  protected DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (staticOnPositiveClickListener != null) {
        staticOnPositiveClickListener.onClick(dialog, which);
      }

      if (mListener != null) {
        mListener.onDialogPositiveClick(ObvitixTextDialogFragment.this);
      }
    }
  };

  protected DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (staticOnNegativeClickListener != null) {
        staticOnNegativeClickListener.onClick(dialog, which);
      }

      if (mListener != null) {
        mListener.onDialogNegativeClick(ObvitixTextDialogFragment.this);
      }
    }
  };

  public void setStaticOnNegativeClickListener(DialogInterface.OnClickListener staticOnNegativeClickListener) {
    this.staticOnNegativeClickListener = staticOnNegativeClickListener;
  }

  public void setStaticOnPositiveClickListener(DialogInterface.OnClickListener staticOnPositiveClickListener) {
    this.staticOnPositiveClickListener = staticOnPositiveClickListener;
  }
}
