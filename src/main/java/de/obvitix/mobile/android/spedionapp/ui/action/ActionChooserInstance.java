/*
 * Holds together the objects that one action-chooser run works with. These are the hosting
 * activity, the action state service, the next-action dialog and the attachment chooser. It also
 * holds the chosen-action handler, result analysers keyed by Integer ids, an id path set and a
 * list of startup or logout actions. Every value is set only through the constructor and read back
 * through getters, and the class has no setters. The map, set and list are stored and returned as
 * passed in, so the creator and every reader share and can change the same collections.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.IActionChooserResultAnalyser;
import de.obvitix.mobile.android.spedionapp.ui.IActionStateService;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ActionChooserInstance
{
  /**
   * Analysers keyed by an Integer id; the map is the caller's own instance.
   */
  private HashMap<Integer, IActionChooserResultAnalyser> actionChoosenAnalysators;
  private final IOnActionChosenHandler actionChosenHandler;
  private IActionStateService actionStateService;
  private FragmentActivity activity;
  private Dialog nextActionChooseDialog;
  private AttachmentChooser attachmentChooser;
  /**
   * A set of Integer ids shared with the creator, so additions elsewhere show up here.
   */
  private HashSet<Integer> idPath;
  private final List<ActionDefinition> startupOrLogoutActions;

  /**
   * The constructor does no null checks; any argument may be null and its getter then returns
   * null.
   */
  public ActionChooserInstance(final HashSet<Integer> idPath, final HashMap<Integer, IActionChooserResultAnalyser> actionChoosenAnalysators, final FragmentActivity activity,
      final IActionStateService actionStateService, final Dialog nextActionChooseDialog, final AttachmentChooser attachmentChooser,
      final IOnActionChosenHandler actionChosenHandler, final List<ActionDefinition> startupOrLogoutActions)
  {
    this.idPath = idPath;
    this.actionChoosenAnalysators = actionChoosenAnalysators;
    this.activity = activity;
    this.actionStateService = actionStateService;
    this.nextActionChooseDialog = nextActionChooseDialog;
    this.attachmentChooser = attachmentChooser;
    this.actionChosenHandler = actionChosenHandler;
    this.startupOrLogoutActions = startupOrLogoutActions;
  }

  /**
   * Returns the live map, so changes made through it affect every holder of this instance.
   */
  public HashMap<Integer, IActionChooserResultAnalyser> getActionChoosenAnalysators()
  {
    return actionChoosenAnalysators;
  }

  public IOnActionChosenHandler getActionChosenHandler()
  {
    return actionChosenHandler;
  }

  public IActionStateService getActionStateService()
  {
    return actionStateService;
  }

  public FragmentActivity getActivity()
  {
    return activity;
  }

  public AttachmentChooser getAttachmentChooser()
  {
    return attachmentChooser;
  }

  /**
   * Returns the live set rather than a copy.
   */
  public HashSet<Integer> getIdPath()
  {
    return idPath;
  }

  public Dialog getNextActionChooseDialog()
  {
    return nextActionChooseDialog;
  }

  /**
   * Returns the list exactly as it was passed in.
   */
  public List<ActionDefinition> getStartupOrLogoutActions()
  {
    return startupOrLogoutActions;
  }
}
