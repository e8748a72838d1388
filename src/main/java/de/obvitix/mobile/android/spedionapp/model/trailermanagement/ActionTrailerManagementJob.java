/*
 * Serializable action whose only data is a label, read from the XML attribute label.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ActionTrailerManagementJob implements Serializable {
  private static final long serialVersionUID = 2598550604609115774L;
  /**
   * No required flag is given, so the attribute defaults to required and an element without label
   * fails to parse.
   */
  @Attribute(name = "label")
  private String actionLabel;

  public ActionTrailerManagementJob() {
  }

  /**
   * Copies only the label, and the argument must not be null.
   */
  public ActionTrailerManagementJob(ActionTrailerManagementJob action) {
    this.actionLabel = action.getActionLabel();
  }

  public ActionTrailerManagementJob(String actionLabel) {
    this.actionLabel = actionLabel;
  }

  public String getActionLabel() {
    return actionLabel;
  }

  public void setActionLabel(String actionLabel) {
    this.actionLabel = actionLabel;
  }
}
