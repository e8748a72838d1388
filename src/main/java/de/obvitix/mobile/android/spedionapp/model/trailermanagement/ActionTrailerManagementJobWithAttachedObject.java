package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import org.simpleframework.xml.Root;

/**
 * Such a object represents the (un-/load)action for one object that can be attached to a vehicle, together with the kind of change.
 */
@Root(strict = false)
public class ActionTrailerManagementJobWithAttachedObject extends ActionTrailerManagementJob {
  private static final long serialVersionUID = 9221549457480147044L;
  /**
   * These fields have no XML annotation and are only kept in memory and in Java serialization.
   */
  private final ILoadCarrierOrTrailer attachedObject;
  private final AttachedObjectChangeType changeType;

  /**
   * Only the label of the given action is copied, so later changes to that action are not seen
   * here.
   */
  public ActionTrailerManagementJobWithAttachedObject(ActionTrailerManagementJob actionForAttachableObject, ILoadCarrierOrTrailer attachedObject,
      AttachedObjectChangeType changeType) {
    super(actionForAttachableObject);
    this.attachedObject = attachedObject;
    this.changeType = changeType;
  }

  public ILoadCarrierOrTrailer getAttachedObject() {
    return attachedObject;
  }

  public AttachedObjectChangeType getChangeType() {
    return changeType;
  }
}
