/*
 * Serializable state carried between action-chooser screens as an intent extra. It holds an action
 * stack, whether the first action may be cancelled, label replacements, signature and place
 * bundles, the chooser dialog's title resource, the offered action functions, a tag and a
 * document-scan flag. Instances come only from the two factories, which differ only in the dialog
 * title string.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionLabelReplacementStorage;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

public class ActionChooserInfos implements Serializable
{
  private static final long serialVersionUID = 5700929753359430889L;

  /**
   * Created with the object, so it is never null; the most recently pushed action sits on top.
   */
  public final Stack<ActionOnStack> actionStack = new Stack<ActionOnStack>();
  public boolean isFirstActionCancelable;
  /**
   * Through Java serialization, every non-null field value must itself be serializable, or writing
   * this object into an intent fails.
   */
  public ActionLabelReplacementStorage actionLabelReplacementStorage;
  public SignatureBundle signatureBundle;
  public PlaceActivityBundle placeActivityBundle;
  public int actionFunctionChooseDialogTitleId;
  public List<ActionFunction> actionFunctions;
  public String tag;
  public boolean DocumentScanDeleteOldElementsDone;

  /**
   * The private constructor forces use of the factories. Fields not set here or by a factory start
   * as null or zero.
   */
  private ActionChooserInfos()
  {
    isFirstActionCancelable = true;
    DocumentScanDeleteOldElementsDone = false;
  }

  public static ActionChooserInfos getDefaultActionChooserInfos()
  {
    ActionChooserInfos actionChooserInfos = new ActionChooserInfos();
    actionChooserInfos.actionFunctionChooseDialogTitleId = R.string.lbl_recent_activity;
    return actionChooserInfos;
  }

  public static ActionChooserInfos getWorkflowActionChooserInfos()
  {
    ActionChooserInfos actionChooserInfos = new ActionChooserInfos();
    actionChooserInfos.actionFunctionChooseDialogTitleId = R.string.workflow_optional_action;
    return actionChooserInfos;
  }

}
