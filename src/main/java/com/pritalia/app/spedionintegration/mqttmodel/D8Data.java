package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.io.Serializable;
import java.util.Date;

/**
 * Boxed number fields let null mean "no value". This differs from 0, which is a real reading.
 */
public class D8Data implements Serializable, Publishable{

  /**
   * Changing this value makes instances serialized earlier unreadable.
   */
  private static final long serialVersionUID = 1977991811416552959L;
  private String vehicleIdentifier;
  private String vehicleRegistration;
  private Float d8EngineSpeed;
  private Float d8VehicleSpeed;
  private Float d8TotalDistance;
  private Float tripDistance;
  private Integer d8TcoDriver1Present;
  private Integer d8TcoDriver1WorkStatus;
  private Integer d8TcoDriver1TimeStatus;
  private String tcoDriver1CardCountry;
  private String tcoDriver1CardType;
  private String tcoDriver1Id;
  private Integer d8TcoDriver2Present;
  private Integer d8TcoDriver2WorkStatus;
  private Integer d8TcoDriver2TimeStatus;
  private String tcoDriver2Id;  
  private Date tcoTime;
  /**
   * Returns a copy. Throws NullPointerException while tcoTime is unset.
   */
  public Date getTcoTime() {
    return new Date(tcoTime.getTime());
  }

  /**
   * Trims surrounding whitespace before storing. A null argument throws NullPointerException. The
   * same holds for the other trimming setters below.
   */
  public void setTcoDriver1CardCountry(String tcoDriver1CardCountry) {
    this.tcoDriver1CardCountry = tcoDriver1CardCountry.trim();
  }

  public void setTcoDriver1CardType(String tcoDriver1CardType) {
    this.tcoDriver1CardType = tcoDriver1CardType.trim();
  }

  public void setTcoDriver1Id(String tcoDriver1Id) {
    this.tcoDriver1Id = tcoDriver1Id.trim();
  }

  /**
   * Stores a copy, so later changes to the caller's Date do not leak in. Null throws.
   */
  public void setTcoTime(Date tcoTime) {
    this.tcoTime = new Date(tcoTime.getTime());
  }

  public void setVehicleIdentifier(String vehicleIdentifier) {
    this.vehicleIdentifier = vehicleIdentifier.trim();
  }

  public void setVehicleRegistration(String vehicleRegistration) {
    this.vehicleRegistration = vehicleRegistration.trim();
  }

  @Override
  public String toJson() {
    return ObvitixGsonBuilder.getGson().toJson(this);
  }

  public Float getD8EngineSpeed() {
    return d8EngineSpeed;
  }

  public Integer getD8TcoDriver1Present() {
    return d8TcoDriver1Present;
  }

  public Integer getD8TcoDriver1TimeStatus() {
    return d8TcoDriver1TimeStatus;
  }

  public Integer getD8TcoDriver1WorkStatus() {
    return d8TcoDriver1WorkStatus;
  }

  public Integer getD8TcoDriver2Present() {
    return d8TcoDriver2Present;
  }

  public Integer getD8TcoDriver2TimeStatus() {
    return d8TcoDriver2TimeStatus;
  }

  public Integer getD8TcoDriver2WorkStatus() {
    return d8TcoDriver2WorkStatus;
  }

  public Float getD8TotalDistance() {
    return d8TotalDistance;
  }

  public Float getD8VehicleSpeed() {
    return d8VehicleSpeed;
  }

  public String getTcoDriver1CardCountry() {
    return tcoDriver1CardCountry;
  }
  public String getTcoDriver1CardType() {
    return tcoDriver1CardType;
  }



  public String getTcoDriver1Id() {
    return tcoDriver1Id;
  }

  public String getTcoDriver2Id() {
    return tcoDriver2Id;
  }

  public Float getTripDistance() {
    return tripDistance;
  }
  
  public String getVehicleIdentifier() {
    return vehicleIdentifier;
  }


  public String getVehicleRegistration() {
    return vehicleRegistration;
  }


  public void setD8EngineSpeed(Float d8EngineSpeed) {
    this.d8EngineSpeed = d8EngineSpeed;
  }

  public void setD8TcoDriver1Present(Integer d8TcoDriver1Present) {
    this.d8TcoDriver1Present = d8TcoDriver1Present;
  }

  public void setD8TcoDriver1TimeStatus(Integer d8TcoDriver1TimeStatus) {
    this.d8TcoDriver1TimeStatus = d8TcoDriver1TimeStatus;
  }

  public void setD8TcoDriver1WorkStatus(Integer d8TcoDriver1WorkStatus) {
    this.d8TcoDriver1WorkStatus = d8TcoDriver1WorkStatus;
  }

  public void setD8TcoDriver2Present(Integer d8TcoDriver2Present) {
    this.d8TcoDriver2Present = d8TcoDriver2Present;
  }

  public void setD8TcoDriver2TimeStatus(Integer d8TcoDriver2TimeStatus) {
    this.d8TcoDriver2TimeStatus = d8TcoDriver2TimeStatus;
  }

  public void setD8TcoDriver2WorkStatus(Integer d8TcoDriver2WorkStatus) {
    this.d8TcoDriver2WorkStatus = d8TcoDriver2WorkStatus;
  }

  public void setD8TotalDistance(Float d8TotalDistance) {
    this.d8TotalDistance = d8TotalDistance;
  }

  public void setD8VehicleSpeed(Float d8VehicleSpeed) {
    this.d8VehicleSpeed = d8VehicleSpeed;
  }


  public void setTcoDriver2Id(String tcoDriver2Id) {
    this.tcoDriver2Id = tcoDriver2Id;
  }

  public void setTripDistance(Float tripDistance) {
    this.tripDistance = tripDistance;
  }
  
  
}
