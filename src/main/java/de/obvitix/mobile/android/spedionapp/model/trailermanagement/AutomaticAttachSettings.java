/*
 * Holds settings for automatic attachment as optional XML attributes: a sound value and an open
 * duration that keeps 5000 when its attribute is missing.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import org.simpleframework.xml.Attribute;

public class AutomaticAttachSettings {

  @Attribute(required = false)
  private String sound;

  @Attribute(required = false)
  private int trailerManagementOpenDuration = 5000;

  public String getSound() {
    return sound;
  }

  public int getTrailerManagementOpenDuration() {
    return trailerManagementOpenDuration;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  public void setTrailerManagementOpenDuration(int trailerManagementOpenDuration) {
    this.trailerManagementOpenDuration = trailerManagementOpenDuration;
  }
}
