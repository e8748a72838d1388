/*
 * Base for objects attachable to a vehicle that carry their trailer-management actions and
 * activities as optional XML child elements. Load and unload each have a generic action plus
 * automatic and manual variants, and the getters choose between them by a flag. Separate fields
 * hold a confirmation action and four activities, which getActivity selects by load and manual
 * flags.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import de.obvitix.mobile.android.spedionapp.ui.trailer.IAttachableToVehicle;

import org.simpleframework.xml.Element;

public abstract class AbstractTrailerManagementObject implements IAttachableToVehicle {

  /**
   * Used only when neither actionLoadAutomatic nor actionLoadManual is present.
   */
  @Element(name = "actionLoad", required = false)
  private ActionTrailerManagementJob actionTrailerManagementLoadJob;
  @Element(name = "actionLoadAutomatic", required = false)
  private ActionTrailerManagementJob actionTrailerManagementLoadJobAutomatic;
  @Element(name = "actionLoadManual", required = false)
  private ActionTrailerManagementJob actionTrailerManagementLoadJobManual;
  @Element(name = "actionUnload", required = false)
  private ActionTrailerManagementJob actionTrailerManagementUnloadJob;
  @Element(name = "actionUnloadAutomatic", required = false)
  private ActionTrailerManagementJob actionTrailerManagementUnloadJobAutomatic;
  @Element(name = "actionUnloadManual", required = false)
  private ActionTrailerManagementJob actionTrailerManagementUnloadJobManual;
  /**
   * Not part of the automatic/manual split and returned exactly as configured.
   */
  @Element(name = "actionOnConfirmation", required = false)
  private ActionTrailerManagementJob actionTrailerManagementOnConfirmation;

  @Element(name = "activityLoadAutomatic", required = false)
  private ActionTrailerManagementJob activityLoadAutomatic;
  @Element(name = "activityLoadManual", required = false)
  private ActionTrailerManagementJob activityLoadManual;

  @Element(name = "activityUnloadAutomatic", required = false)
  private ActionTrailerManagementJob activityUnloadAutomatic;
  @Element(name = "activityUnloadManual", required = false)
  private ActionTrailerManagementJob activityUnloadManual;

  /**
   * The four branches cover every flag combination, so a null result only means the chosen element
   * was absent. For example, getActivity(false, true) returns activityUnloadManual.
   */
  public ActionTrailerManagementJob getActivity(boolean isLoad, boolean isManual) {
    if (isLoad && isManual) {
      return getActivityLoadManual();
    } else if (isLoad && !isManual) {
      return getActivityLoadAutomatic();
    } else if (!isLoad && isManual) {
      return getActivityUnloadManual();
    } else if (!isLoad && !isManual) {
      return getActivityUnloadAutomatic();
    }
    return null;
  }

  @Override
  public ActionTrailerManagementJob getActionTrailerManagementLoadJob(boolean isAutomatic) {
    if (actionTrailerManagementLoadJobAutomatic != null
            || actionTrailerManagementLoadJobManual != null) {
      if (isAutomatic)
        return actionTrailerManagementLoadJobAutomatic;
      else
        return actionTrailerManagementLoadJobManual;
    } else {
      return actionTrailerManagementLoadJob;
    }
  }

  public ActionTrailerManagementJob getActionTrailerManagementOnConfirmation() {
    return actionTrailerManagementOnConfirmation;
  }

  @Override
  public ActionTrailerManagementJob getActionTrailerManagementUnloadJob(boolean isAutomatic) {
    if (actionTrailerManagementUnloadJobAutomatic != null
            || actionTrailerManagementUnloadJobManual != null) {
      if (isAutomatic)
        return actionTrailerManagementUnloadJobAutomatic;
      else
        return actionTrailerManagementUnloadJobManual;
    } else {
      return actionTrailerManagementUnloadJob;
    }
  }

  public ActionTrailerManagementJob getActivityLoadAutomatic() {
    return activityLoadAutomatic;
  }

  public ActionTrailerManagementJob getActivityLoadManual() {
    return activityLoadManual;
  }

  public ActionTrailerManagementJob getActivityUnloadAutomatic() {
    return activityUnloadAutomatic;
  }

  public ActionTrailerManagementJob getActivityUnloadManual() {
    return activityUnloadManual;
  }
}
