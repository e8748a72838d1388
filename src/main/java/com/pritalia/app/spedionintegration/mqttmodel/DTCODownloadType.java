package com.pritalia.app.spedionintegration.mqttmodel;

/**
 * Three download targets: the two driver card slots and vehicle data.
 */
public enum DTCODownloadType {
  DriverCard1, DriverCard2, VehicleData
  
}
