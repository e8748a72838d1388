/*
 * Snapshot of one trailer box identified by its MAC, made of one optional object per reading
 * category plus the linked trailer. mergeNewest folds a newer snapshot into this one, category by
 * category. getAllValues flattens the categories into one string map, and getTimestamp picks a
 * time from them. getAllDataFields fixes the category order that the other two methods follow.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;

import java.io.Serializable;
import java.util.HashMap;

public class TrailerBoxData implements Serializable {
	private static final String MAC = "Mac";

	private static final long serialVersionUID = -77967935715212352L;
	
	private String mac = null;
	private TrailerBoxTrailerLoadData trailerLoadData;
	private TrailerBoxCanData canData;
	private TrailerBoxRefrigeratorData refrigeratorData;
	private TrailerBoxTemperatureData temperatureData;
	private TrailerBoxZoneData zoneData;
	private TrailerBoxTemperatureAlarmData temperatureAlarmData;
	private TrailerBoxFirmwareData firmwareData;
	private DigitalInputData digitalInputData;
	private Trailer trailer;
	
	/**
	 * Only non-null zones are copied, so a zone missing from an update keeps its earlier value.
	 * For example, existing [A, B] merged with [null, C] gives [A, C]. The loop runs over the size
	 * of the existing zone data.
	 */
	private void mergeZoneData(TrailerBoxZoneData newZoneData) {
		if(zoneData == null) {
			zoneData = new TrailerBoxZoneData(newZoneData.size());
		}
		for(int i = 0; i < zoneData.size(); i++) {
			TrailerBoxZone zone = newZoneData.getZone(i);
			if(zone != null) {
				zoneData.setZone(i, zone);
			}
		}
	}
	
	/**
	 * MAC is put first, so a category adding a "Mac" key would overwrite it. Null categories are
	 * skipped.
	 */
	public HashMap<String, String> getAllValues() {
		HashMap<String, String> values = new HashMap<>(32);
		
		values.put(MAC, getMac());
		
		for (AbstractTrailerBoxData trailerBoxData : getAllDataFields()) {
			if (trailerBoxData != null) {
				trailerBoxData.addImportantValuesForEventEngine(values);
			}
		}
		return values;
	}
	
	/**
	 * Returns the first category timestamp in getAllDataFields order, so temperature data wins
	 * over CAN data when both are set. It returns null when every category is null.
	 */
	public Long getTimestamp() {
		for (AbstractTrailerBoxData trailerBoxData : getAllDataFields()) {
			if (trailerBoxData != null && trailerBoxData.getTimestamp() != null) {
				return trailerBoxData.getTimestamp();
			}
		}
		return null;
	}

	/**
	 * Returns either eventData itself or this object after changing it, so callers must use the
	 * return value. If this MAC is null, the event always replaces this snapshot.
	 */
	public TrailerBoxData mergeNewest(TrailerBoxData eventData) {
		if (eventData != null) {
			// data of another trailer box replaces this one
			if (mac == null || !mac.equals(eventData.mac)) {
				return eventData;
			}
			
			// A category is replaced as a whole object only when the new one has data, so an empty
			// update never erases older values.
			if (eventData.getTrailerLoadData() != null && eventData.getTrailerLoadData().hasData()) {
				setTrailerLoadData(eventData.getTrailerLoadData());
			}
			
			if (eventData.getCanData() != null && eventData.getCanData().hasData()) {
				setCanData(eventData.getCanData());
			}
			
			if (eventData.getRefrigeratorData() != null && eventData.getRefrigeratorData().hasData()) {
				setRefrigeratorData(eventData.getRefrigeratorData());
			}
			
			if (eventData.getTemperatureData() != null && eventData.getTemperatureData().hasData()) {
				setTemperatureData(eventData.getTemperatureData());
			}
			
			if (eventData.getFirmwareData() != null && eventData.getFirmwareData().hasData()) {
				setFirmwareData(eventData.getFirmwareData());
			}

			if (eventData.getDigitalInputData() != null && eventData.getDigitalInputData().hasData()) {
				setDigitalInputData(eventData.getDigitalInputData());
			}
			
			// Zone data is taken without a hasData check. It is adopted when none is held,
			// otherwise it is merged zone by zone.
			if(eventData.getZoneData() != null) {
				if(zoneData == null) {
					setZoneData(eventData.getZoneData());
				} else {
					mergeZoneData(eventData.getZoneData());
				}
			}

			if (eventData.getTemperatureAlarmData() != null && eventData.getTemperatureAlarmData().hasData()) {
				setTemperatureAlarmData(eventData.getTemperatureAlarmData());
			}
		}
		
		return this;
	}
	
	/**
	 * Builds a new array on each call, and its entries may be null. The order decides which
	 * timestamp getTimestamp returns. The trailer is not part of it.
	 */
	public AbstractTrailerBoxData[] getAllDataFields() {
		return new AbstractTrailerBoxData[] {
				temperatureData,
				canData,
				trailerLoadData,
				refrigeratorData,
				temperatureAlarmData,
				zoneData,
				firmwareData,
				digitalInputData
		};
	}
	
	public TrailerBoxCanData getCanData() {
		return canData;
	}
	 
	public DigitalInputData getDigitalInputData() {
		return digitalInputData;
	}
	
	public TrailerBoxFirmwareData getFirmwareData() {
		return firmwareData;
	}
	
	public String getMac() {
		return mac;
	}
	public TrailerBoxRefrigeratorData getRefrigeratorData() {
		return refrigeratorData;
	}
	public TrailerBoxTemperatureAlarmData getTemperatureAlarmData() {
		return temperatureAlarmData;
	}
	public TrailerBoxTemperatureData getTemperatureData() {
		return temperatureData;
	}
	
	public Trailer getTrailer() {
		return trailer;
	}
	
	public TrailerBoxTrailerLoadData getTrailerLoadData() {
		return trailerLoadData;
	}
	public TrailerBoxZoneData getZoneData() {
		return zoneData;
	}
	
	public void setCanData(TrailerBoxCanData canData) {
		this.canData = canData;
	}
	
	public void setDigitalInputData(DigitalInputData digitalInputData) {
		this.digitalInputData = digitalInputData;
	}
	
	public void setFirmwareData(TrailerBoxFirmwareData firmwareData) {
		this.firmwareData = firmwareData;
	}
		
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setRefrigeratorData(TrailerBoxRefrigeratorData refrigeratorData) {
		this.refrigeratorData = refrigeratorData;
	}
	
	public void setTemperatureAlarmData(TrailerBoxTemperatureAlarmData temperatureAlarmData) {
		this.temperatureAlarmData = temperatureAlarmData;
	}

	public void setTemperatureData(TrailerBoxTemperatureData temperatureData) {
		this.temperatureData = temperatureData;
	}

	public void setTrailer(Trailer trailer) {
		this.trailer = trailer;
	}
	
	public void setTrailerLoadData(TrailerBoxTrailerLoadData trailerLoadData) {
		this.trailerLoadData = trailerLoadData;
	}

	public void setZoneData(TrailerBoxZoneData zoneData) {
		this.zoneData = zoneData;
	}
}
