package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

/**
 * Top-level payload grouping the four sections. Any section is null when it is absent from the
 * input JSON or never set.
 */
public class ObvitixDataSet implements Publishable {

	/** The box status data. */
	private BoxStatusData boxStatusData;

	/** The d8 data. */
	private D8Data d8Data;

	/** The fms data. */
	private FmsData fmsData;

	/** The gps data. */
	private GpsData gpsData;

	/**
	 * Returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
	 * Gson's default binding ignores unknown keys.
	 */
	public static ObvitixDataSet fromJson(final String jsonDataSet) {
		return ObvitixGsonBuilder.getGson().fromJson(jsonDataSet, ObvitixDataSet.class);
	}

	@Override
	public String toJson() {
		return ObvitixGsonBuilder.getGson().toJson(this);
	}

	/**
	 * Gets the box status data.
	 *
	 * @return the box status data
	 */
	public BoxStatusData getBoxStatusData() {
		return this.boxStatusData;
	}

	/**
	 * Gets the d8 data.
	 *
	 * @return the d8 data
	 */
	public D8Data getD8Data() {
		return this.d8Data;
	}

	/**
	 * Gets the fms data.
	 *
	 * @return the fms data
	 */
	public FmsData getFmsData() {
		return this.fmsData;
	}

	/**
	 * Gets the gps data.
	 *
	 * @return the gps data
	 */
	public GpsData getGpsData() {
		return this.gpsData;
	}

	/**
	 * Sets the box status data.
	 *
	 * @param boxStatusData the new box status data
	 */
	public void setBoxStatusData(final BoxStatusData boxStatusData) {
		// Setters store the given reference without copying, so later changes to a section show up
		// in toJson.
		this.boxStatusData = boxStatusData;
	}

	/**
	 * Sets the d8 data.
	 *
	 * @param d8Data the new d8 data
	 */
	public void setD8Data(final D8Data d8Data) {
		this.d8Data = d8Data;
	}

	/**
	 * Sets the fms data.
	 *
	 * @param fmsData the new fms data
	 */
	public void setFmsData(final FmsData fmsData) {
		this.fmsData = fmsData;
	}

	/**
	 * Sets the gps data.
	 *
	 * @param gpsData the new gps data
	 */
	public void setGpsData(final GpsData gpsData) {
		this.gpsData = gpsData;
	}

}
