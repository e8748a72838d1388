package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.util.Date;

/**
 * available defaults to false and fileTimestamp to null until set.
 */
public class FileVersion implements Publishable{
  private Date fileTimestamp;
  private boolean available;
  
  /**
   * Returns a copy. Throws NullPointerException while no timestamp has been set.
   */
  public Date getFileTimestamp() {
    return new Date(fileTimestamp.getTime());
  }

  public void setFileTimestamp(Date fileTimestamp) {
    this.fileTimestamp = new Date(fileTimestamp.getTime());
  }

  /**
   * The no-argument constructor leaves all fields at their defaults.
   */
  public FileVersion () {
    
  }


  @Override
  public String toJson() {
    return ObvitixGsonBuilder.getGson().toJson(this);
  }

  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }  
}
