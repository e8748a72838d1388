/*
 * Holds the optional XML-mapped settings a tour-based event generator reads to decide which places
 * of which tours it handles and what it attaches to the events it builds. Simple XML fills the
 * fields from attributes and element lists. Any item missing from the XML keeps its initializer
 * value, or null where there is none, so callers must expect null from the Integer, String and
 * list getters. Only some fields have setters; the rest have getters alone.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching.PlaceProcessingMatching;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public abstract class AbstractPlaceTimerBasedEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

	/**
	 * Inclusive lower bound of the place STATUS range the generator accepts; with the defaults,
	 * statuses 70 through 79 qualify.
	 */
	@Attribute(required = false)
	private int startState = 70;

	/**
	 * Exclusive upper bound: with the defaults a place whose STATUS is exactly 80 is already
	 * rejected.
	 */
	@Attribute(required = false)
	private int endState = 80;

	/**
	 * Seconds before a place's begin time from which the place counts; null switches the
	 * early-side check off.
	 */
	@Attribute(required = false)
	private Integer maxDurationUntilPlaceBeginInSeconds;

	/**
	 * Seconds after a place's end time up to which the place still counts; null removes the
	 * late-side limit.
	 */
	@Attribute(required = false)
	private Integer maxDurationAfterPlaceEndInSeconds;

	/**
	 * When null, every place passes the matching check.
	 */
	@Element(name = "PlaceMatching", required = false)
	private PlaceProcessingMatching placeMatching;

	@Attribute(required = false)
	private boolean isPlaceGeocodingEnabled = false;

	/**
	 * When set, only places whose workflowName equals this value exactly qualify.
	 */
	@Attribute(required = false)
	private String onWorkflow = null;

	/**
	 * When non-null, a place needs a non-null workflowName contained in this list, so an empty
	 * list rejects every place.
	 */
	@ElementList(entry = "OnPlaceWorkflowName", name = "OnPlaceWorkflowNames", required = false)
	private ArrayList<String> OnPlaceWorkflowNames;

	@ElementList(entry = "TourAdditional", name = "TourAdditionalToInclude", required = false)
	private ArrayList<String> TourAdditionalToInclude;

	@ElementList(entry = "PlaceAdditional", name = "PlaceAdditionalToInclude", required = false)
	private ArrayList<String> PlaceAdditionalToInclude;

	/**
	 * Applied to each order of a place; null or an empty string leaves the OrderInfo value out.
	 */
	@Attribute(required = false)
	private String orderInfoFormat;

	@Attribute(required = false)
	private boolean isVerboseLoggingEnabled = false;

	public int getEndState() {
		return endState;
	}

	public Integer getMaxDurationAfterPlaceEndInSeconds() {
		return maxDurationAfterPlaceEndInSeconds;
	}

	public Integer getMaxDurationUntilPlaceBeginInSeconds() {
		return maxDurationUntilPlaceBeginInSeconds;
	}

	public ArrayList<String> getOnPlaceWorkflowNames() {
		return OnPlaceWorkflowNames;
	}

	public String getOnWorkflow() {
		return onWorkflow;
	}

	public String getOrderInfoFormat() {
		return orderInfoFormat;
	}

	public ArrayList<String> getPlaceAdditionalToInclude() {
		return PlaceAdditionalToInclude;
	}

	public PlaceProcessingMatching getPlaceMatching() {
		return placeMatching;
	}

	public int getStartState() {
		return startState;
	}

	public ArrayList<String> getTourAdditionalToInclude() {
		return TourAdditionalToInclude;
	}

	public boolean isPlaceGeocodingEnabled() {
		return isPlaceGeocodingEnabled;
	}

	public boolean isVerboseLoggingEnabled() {
		return isVerboseLoggingEnabled;
	}

	public void setEndState(int endState) {
		this.endState = endState;
	}

	public void setOnPlaceWorkflowNames(ArrayList<String> onPlaceWorkflowNames) {
		OnPlaceWorkflowNames = onPlaceWorkflowNames;
	}

	public void setOrderInfoFormat(String orderInfoFormat) {
		this.orderInfoFormat = orderInfoFormat;
	}

	public void setPlaceGeocodingEnabled(boolean isPlaceGeocodingEnabled) {
		this.isPlaceGeocodingEnabled = isPlaceGeocodingEnabled;
	}

	public void setPlaceMatching(PlaceProcessingMatching placeMatching) {
		this.placeMatching = placeMatching;
	}

	public void setStartState(int startState) {
		this.startState = startState;
	}

}
