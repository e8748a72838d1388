/*
 * Pairs a TemperatureLiveDataState with an info text, and is Serializable so it can travel inside
 * serialized TrailerTemperatureInfo objects. The no-argument constructor leaves both fields null.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata;

import java.io.Serializable;

public class TemperatureLiveDataStateWithInfo implements Serializable{

  private static final long serialVersionUID = -944478464874498913L;

  public TemperatureLiveDataStateWithInfo() { }

  public TemperatureLiveDataState state;
  public String info;

  public TemperatureLiveDataStateWithInfo(TemperatureLiveDataState state, String info) {
    this.state = state;
    this.info = info;
  }
}
