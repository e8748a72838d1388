package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.util.Date;

/**
 * Status snapshot of the box, published as JSON. Primitive fields read as false or 0 when absent
 * from the input.
 */
public class BoxStatusData implements Publishable  {
  private String boxId;
  private Date deviceTime;
  private GsmNetworkType networkType;
  private float signalStrength;
  private boolean d8Connected;
  private boolean dtcoAuthorised;
  private boolean dtcoConnected;
  private boolean fmsConnected;
  private boolean gsmOnline;
  
  public static BoxStatusData fromJson(String json)
  {
    // deviceTime stays null if the JSON lacks it, and getDeviceTime then throws.
    return ObvitixGsonBuilder.getGson().fromJson(json, BoxStatusData.class);
  }
  
  
  /**
   * Returns a copy so callers cannot change the stored time. Throws NullPointerException while
   * deviceTime is unset.
   */
  public Date getDeviceTime() {
    return new Date(deviceTime.getTime());
  }


  /**
   * Stores a copy. A null argument throws NullPointerException.
   */
  public void setDeviceTime(Date deviceTime) {
    this.deviceTime = new Date(deviceTime.getTime());
  }


  @Override
  public String toJson() {
    return ObvitixGsonBuilder.getGson().toJson(this);
  }

  public String getBoxId() {
    return boxId;
  }

  public GsmNetworkType getNetworkType() {
    return networkType;
  }

  public float getSignalStrength() {
    return signalStrength;
  }

  public boolean isD8Connected() {
    return d8Connected;
  }

  public boolean isDtcoAuthorised() {
    return dtcoAuthorised;
  }

  public boolean isDtcoConnected() {
    return dtcoConnected;
  }
  
  public boolean isFmsConnected() {
    return fmsConnected;
  }

  public boolean isGsmOnline() {
    return gsmOnline;
  }

  public void setBoxId(String boxId) {
    this.boxId = boxId;
  }

  public void setD8Connected(boolean d8Connected) {
    this.d8Connected = d8Connected;
  }

  public void setDtcoAuthorised(boolean dtcoAuthorised) {
    this.dtcoAuthorised = dtcoAuthorised;
  }

  public void setDtcoConnected(boolean dtcoConnected) {
    this.dtcoConnected = dtcoConnected;
  }

  public void setFmsConnected(boolean fmsConnected) {
    this.fmsConnected = fmsConnected;
  }

  public void setGsmOnline(boolean gsmConnected) {
    this.gsmOnline = gsmConnected;
  }

  public void setNetworkType(GsmNetworkType networkType) {
    this.networkType = networkType;
  }

  public void setSignalStrength(float signalStrength) {
    this.signalStrength = signalStrength;
  }
  
  
}
