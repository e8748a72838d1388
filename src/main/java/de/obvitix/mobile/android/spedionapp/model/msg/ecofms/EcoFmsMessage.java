/*
 * Holds the statistics of one eco-driving report as a flat set of optional, nullable values.
 * Simple XML maps these values to and from attributes of an "eco" element, plus one nested list of
 * tell-tale entries; unknown XML content is tolerated because the root is non-strict. Plain
 * getters and setters expose the raw values through IEcoCluster. Every derived figure (averages,
 * tendencies, percentages, rankings, totals, durations) is forwarded to an EcoClusterCalculator
 * that the constructor binds to this same object. The three BestFmsVersion getters choose between
 * an older field and its FMS2 counterpart by fmsVersion, so that field must be set before they are
 * called.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.ecofms;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.model.EcoClusterCalculator;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IEcoClusterCalculator;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.ITellTaleStateDurationsEntry;
import de.obvitix.mobile.fms.model.RankingData;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * Die Attribute sind alle optional.
 */
@Root(name="eco", strict=false)
public class EcoFmsMessage extends AbstractMessage implements IEcoCluster {
   
	private static final long serialVersionUID = -2759014933868131052L;

	/*
	 * Bezeichnet die Version des Eco-Protokolls.
	 */
	@Attribute(required = false)
	public String ecoProtocolVersion;
	
	/**
	 * Die Version der App, die das Update übergeben hat.
	 */
	@Attribute(required = false)
	public String appVersion;
	
	/*																		BASIS DATEN																		*
	 ********************************************************************************************************************************/
	
	/**
	 * Die Kundennummer.
	 */
	@Attribute(required = false)
	public Integer customerID;
	
	/**
	 * Die Kunden-Fahrzeugnummer.
	 */
	@Attribute(required = false)
	public String vehiclePIN;

	/**
	 * Die Version des FMS-Protokolls.
	 */
	@Attribute(required = false)
	public FMSVersion fmsVersion;
	
	/**
	 * Average axle weights for axles one to five. Besides their own XML attributes, they are
	 * reached through getAverageAxelWeight and setAverageAxelWeight, which map axle number 1 to
	 * averageWeightAxle1 and so on up to 5.
	 */
	@Attribute(required = false)
	public Double averageWeightAxle1;
	@Attribute(required = false)
	public Double averageWeightAxle2;
	@Attribute(required = false)
	public Double averageWeightAxle3;
	@Attribute(required = false)
	public Double averageWeightAxle4;
	@Attribute(required = false)
	public Double averageWeightAxle5;
	
	/**
	 * Die Karten-ID des Fahrers.
	 */
	@Attribute(required = false)
	public String driverCardNumber;
	
	/**
	 * Die kundenseitige Fahrernummer.
	 */
	@Attribute(required = false)
	public String driverPIN;
	
	/**
	 * Eigener Zeitstempel der den Start des Updates markiert.
	 */
	@Attribute(required = false)
	public Date startTime;
	
	/**
	 * Eigener Zeitstempel der das Ende des Updates markiert.
	 */
	@Attribute(required = false)
	public Date endTime;
	
	/**
	 * Repr&auml;sentation des GeoPoints, der als Start Ort dient
	 */
	@Attribute(required = false)
	public Double startLatitude, startLongitude;
	
	/**
	 * Repr&auml;sentation des GeoPoints, der als End Ort dient
	 */
	@Attribute(required = false)
	public Double endLatitude, endLongitude;
	
	/**
	 * Eigener Zeitstempel des Startpunktes seitens des FMS-Protokolls.
	 */
	@Attribute(required = false)
	public Date startDeviceTime;
	
	/**
	 * Eigener Zeitstempel des Endpunktes seitens des FMS-Protokolls.
	 */
	@Attribute(required = false)
	public Date endDeviceTime;
	
	public Double distance;

	
	
	
	/**
	 * Die Strecke in der der Gang im Leerlauf ist seit Geraeteneuzuweisung/letztem Auslesen.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double distanceInCoastingMode;
	
	/**
	 * Die Strecke in der der Gang im Leerlauf ist seit Geraeteneuzuweisung/letztem Auslesen (Eco-Fms 2.0).
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double distanceInCoastingModeFms2;
	
	/**
	 * Coasting distance variant that is returned unchanged by its own getter.
	 * getDistanceInCoastingModeBestFmsVersion never selects it; that getter chooses only between
	 * distanceInCoastingMode and distanceInCoastingModeFms2.
	 */
	@Attribute(required = false)
	public Double distanceInCoastingModeFms2IncludeCruiseControl;

	
	
	
	/*	
	 * Die Strecke in der die Geschwindigkeit innerhalb der definierten Geschwindigkeitsgrenzen liegt
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double distanceInSpeedLimit;
	
	/**
	 * Die Strecke in der die Geschwindigkeit innerhalb der vom Spediteur vorgegebenen Geschwindigkeitsgrenzen liegt (Eco-Fms 2.0).
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double distanceInSpeedLimitFms2;
	

	/**
	 * Die Strecke in der die Drehzahl innerhalb der definierten Drehzahlgrenzen liegt
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double distanceInEngineSpeedLimit;
	
	/**
	 * FMS2 counterpart of distanceInEngineSpeedLimit. The version switch in this class covers only
	 * the engine speed limit durations, not these distances, so both distance fields are exposed
	 * as stored.
	 */
	@Attribute(required = false)
	public Double distanceInEngineSpeedLimitFms2;
	
	@Attribute(required = false)
	public Double distanceInExtremeHighEngineSpeed;
	
	@Attribute(required = false)
	public Double distanceInExtremeHighVehicleSpeed;
	
	@Attribute(required = false)
	public Double distanceRetarderActivatedByDriver; 
	
	
	/**
	 * The cruise-control distance fields are stored and returned unchanged. This class never
	 * checks that the "with" and "without" values add up to distance or to any other field.
	 */
	@Attribute(required = false)
	public Double distanceWithCruiseControl;
	
	@Attribute(required = false)
	public Double distanceWithoutCruiseControl;
	
	@Attribute(required = false)
	public Double distanceOverRecommendedCruiseControlSpeed;
	
	@Attribute(required = false)
	public Double distanceWithoutRecommendedCruiseControlSpeed;
	
	@Attribute(required = false)
	public Double distanceWithRecommendedCruiseControlSpeed;


	/**
	 * Time totals use the Duration type from the base utilities. Like every attribute here they
	 * are optional and stay null when the attribute is absent from the XML.
	 */
	@Attribute(required = false)
	public Duration drivingTime;
	
	@Attribute(required = false)
	public Duration drivingTimeWithCruiseControl;
	
	@Attribute(required = false)
	public Duration drivingTimeWithoutCruiseControl;
	
	@Attribute(required = false)
	public Duration drivingTimeOverRecommendedCruiseControlSpeed;
	
	@Attribute(required = false)
	public Duration drivingTimeWithoutRecommendedCruiseControlSpeed;
	
	@Attribute(required = false)
	public Duration drivingTimeWithRecommendedCruiseControlSpeed;
	
	@Attribute(required = false)
	public Duration drivingTimeWithPTO;
	
	
	/**
	 * Die zeitlich aufsummierte Dauer, in der der Motor mit laufendem Nebenabtrieb fuer Nebenaggregate lief.
	 */
	@Attribute(required = false)
	public Duration engineRuntimeWithPTO;
	
	/**
	 * Die zeitlich aufsummierte Dauer, in der der Motor mit laufendem Nebenabtrieb fuer Nebenaggregate lief. 
	 * Beschraenkt sich auf den Zeitraum in dem sich das Fahrzeug im Stillstand befindet.
	 */
	@Attribute(required = false)
	public Duration engineRuntimeAtStandingWithPTO;
	
	@Attribute(required = false)
	public Duration engineRuntimeWithCruiseControl;
	
	/**
	 * Die zeitlich aufsummierte Dauer, in der der Motor laeuft.
	 */
	@Attribute(required = false)
	public Duration engineRuntime;
	
	/**
	 * Die zeitlich aufsummierte Dauer, in der der Motor im Stillstand laeuft.
	 */
	@Attribute(required = false)
	public Duration engineRuntimeAtStanding;
	
	/**
	 * Die zeitlich aufsummierte Dauer, in der der Motor im Stillstand und mit hohen Drehzahlen laeuft.
	 */
	@Attribute(required = false)
	public Duration engineRuntimeAtStandingWithHighEngineSpeed;
	
	@Attribute(required = false)
	public Duration brakeDuration;
	
	/**
	 * Zeit mit hoher Bremsbelastung.
	 */
	@Attribute(required = false)
	public Duration heavyBreakingDuration;
	
	/**
	 * Both the FMS2 and the older coasting durations are kept. Unlike the coasting distance and
	 * the two limit durations, no BestFmsVersion getter in this class chooses between
	 * durationInCoastingMode and durationInCoastingModeFms2.
	 */
	@Attribute(required = false)
	public Duration durationInCoastingModeFms2;
	
	@Attribute(required = false)
	public Duration durationInCoastingModeFms2IncludeCruiseControl;
	
	/**
	 * durationInSpeedLimit and durationInSpeedLimitFms2 are the pair selected by
	 * getDurationInSpeedLimitBestFmsVersion. The engine speed pair below is selected the same way
	 * by getDurationInEngineSpeedLimitBestFmsVersion.
	 */
	@Attribute(required = false)
	public Duration durationInSpeedLimit;
	
	@Attribute(required = false)
	public Duration durationInSpeedLimitFms2;
	
	@Attribute(required = false)
	public Duration durationInEngineSpeedLimit;
	
	@Attribute(required = false)
	public Duration durationInEngineSpeedLimitFms2;
	
	@Attribute(required = false)
	public Duration durationInCoastingMode;
	
	@Attribute(required = false)
	public Duration durationInExtremeSpeedLimit;
	
	@Attribute(required = false)
	public Duration durationInExtremeEngineSpeedLimit;
	
	@Attribute(required = false)
	public Duration durationInOptimalEngineSpeed;
	
	
	@Attribute(required = false)
	public Duration durationRetarderActivatedByDriver;

	/**
	 * Die Verbrauchsmenge an Treibstoff waehrend des Betriebs mit Nebenabtrieb fuer Nebenaggregate.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double  fuelConsumptionWithPto;
	
	/**
	 * Die Verbrauchsmenge an Treibstoff wenn der Motor im Stand mit hohen Drehzahlen laeuft.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double  fuelConsumptionAtStandingWithHighEngineSpeed;
	
	
	/**
	 * Stored value only. This class does not derive it from fuelConsumptionAtStanding,
	 * fuelConsumptionWithPto or any other field.
	 */
	@Attribute(required = false)
	public Double fuelConsumptionAtStandingWithoutPto;
	/*
	 * Verbrauchsmenge an Treibstoff im Stand.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double  fuelConsumptionAtStanding;
	
	/*
	 * Die Verbrauchsmenge an Treibstoff wenn Tempomat ausgeschaltet war.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double fuelConsumptionWithoutCruiseControl;
	
	/*
	 * Die Verbrauchsmenge an Treibstoff wenn Tempomat eingeschaltet war.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double fuelConsumptionWithCruiseControl;

	/**
	 * Anzahl der Fahrzeugstillstaende.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer stopCount;
	
	/**
	 * Anzahl der vermeidbaren Fahrzeugstillstaende.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer nullStopCount;
	
	/**
	 * Anzahl der Kupplungstreter.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer clutchCount;
	
	/**
	 * Anzahl der Kupplungstreter bei Gas.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer clutchWithLoadCount;

	/**
	 * Anzahl von starken Bremstretern.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer heavyBrakeCount;
	
	
	/**
	 * Anzahl von Bremstreter unabhaengig von der Staerke des Bremstreter.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer brakeCount;
	
	/**
	 * Brems distanz.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double brakeDistance;
	
	/**
	 * Summe des Hoehenunterschieds bei Steigung.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double upAltitudeDifference;
	
	/**
	 * Summe des Hoehenunterschieds bei Gefaelle.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double downAltitudeDifference;

	/**
	 * Der Startwert lt. Odometer. 
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double startOdometer;
	
	/**
	 * Der Endwert lt. Odometer. 
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double endOdometer;
	
	/**
	 * Der Startwert lt. Motor-Nutzungszeit in Stunden. 
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double startEngineHours;
	
	/**
	 * Der Endwert lt. Motor-Nutzungszeit in Stunden. 
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double endEngineHours;
	
	/**
	 * Der Startwert des Gesamt-Kraftstoffverbrauchs.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double startTotalFuel; 
	
	/**
	 * Der Endwert des Gesamt-Kraftstoffverbrauchs.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double endTotalFuel;
	
	/**
	 * Der Kraftstoffstand zu Beginn.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double startFuelLevel;
	
	/**
	 * Der Kraftstoffstand am Ende.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Double endFuelLevel;
	
	/**
	 * Die Durchschnittsdrehzahl des Motors.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer averageEngineSpeed;
	
	/**
	 * Kept next to averageEngineSpeed and passed through unchanged; this class does no arithmetic
	 * with either value.
	 */
	@Attribute(required = false)
	public Long averageEngineSpeedCounter;
	
	@Attribute(required = false)
	public Duration kickdownTime;
	
	@Attribute(required = false)
	public Duration preventiveDrivingTotalTime;
	
	@Attribute(required = false)
	public Duration preventiveDrivingBreakingTime;
	
	@Attribute(required = false)
	public Duration improvedPreventiveDrivingTotalTime;
	
	@Attribute(required = false)
	public Duration improvedPreventiveDrivingBreakingTime;
	
	/**
	 * Die Hoechstdrehzahl des Motors.
	 * Ist als Zahl hinterlegt.
	 */
	@Attribute(required = false)
	public Integer maxEngineSpeed;

	/**
	 * Refuel amounts, stored and returned exactly as set or parsed, with no unit conversion in
	 * this class.
	 */
	@Attribute(required = false)
	public Double refuelDiesel;
	@Attribute(required = false)
	public Double refuelAdBlue;
	
	/**
	 * The grouped values are opaque strings to this class. Each is serialized as a single
	 * attribute and is never parsed or validated here.
	 */
	@Attribute(required = false)
	public String groupedAcceleration;
	@Attribute(required = false)
	public String groupedAcceleratorPedalPosition;
	@Attribute(required = false)
	public String groupedEngineSpeed;
	@Attribute(required = false)
	public String groupedRetarderMode;
	@Attribute(required = false)
	public String groupedRetarderSelection;
	@Attribute(required = false)
	public String groupedVehicleSpeed;



	/**
	 * Serialized as a TellTaleStateDurations element holding one TellTaleEntry child per item.
	 * Because required is false, the list stays null when the element is missing. The element type
	 * is the concrete TellTaleStateDurationsEntry, not the interface.
	 */
	@ElementList(entry="TellTaleEntry", name="TellTaleStateDurations", required=false)
	public ArrayList<TellTaleStateDurationsEntry> TellTaleStateDurations;
	
	

	@Override
	public Double getAverageFuelConsumption() {
		// Forwards to the calculator that the constructor bound to this object. Like the other
		// derived figures, nothing is computed or cached in this class.
		return this.ecoClusterCalculator.getAverageFuelConsumption();
	}



	
	@Override
	public Double getAverageFuelConsumptionTendence(Double refValue) {
		
		// refValue is passed through untouched, so the meaning of the comparison and any handling
		// of a null reference value are decided by the calculator.
		return this.ecoClusterCalculator.getAverageFuelConsumptionTendence(refValue);
	}

	
	@Override
	public Double getAverageFuelConsumptionWithoutPTO() {
		return this.ecoClusterCalculator.getAverageFuelConsumptionWithoutPTO();
	}


	@Override
	public Double getAverageSpeed() {
		return this.ecoClusterCalculator.getAverageSpeed();
	}



	@Override
	public Double getAverageSpeedTendence(Double cmp) {
		// cmp is handed on as given, with the same pass-through behaviour as the fuel consumption
		// tendency.
		return this.ecoClusterCalculator.getAverageSpeedTendence(cmp);
	}


	@Override
	public Double getAverageSpeedWithCC() {
		return this.ecoClusterCalculator.getAverageSpeedWithCC();
	}


	@Override
	public RankingData getAvoidableStopsPercentage() {
		// RankingData results come straight from the calculator; this class neither builds nor
		// adjusts them.
		return this.ecoClusterCalculator.getAvoidableStopsPercentage();
	}


	@Override
	public RankingData getBreakingDistancePercentage() {
		return this.ecoClusterCalculator.getBreakingDistancePercentage();
	}


	@Override
	public IEcoCluster getClonedCluster() {
		// getClone comes from the message superclass. The cast throws ClassCastException if the
		// copy it returns is not an IEcoCluster.
		return (IEcoCluster) this.getClone();
	}



	
	@Override
	public RankingData getCoastingModePercentage() {
		return this.ecoClusterCalculator.getCoastingModePercentage();
	}


	@Override
	public RankingData getCruiseControlUsagePercentage() {
		return this.ecoClusterCalculator.getCruiseControlUsagePercentage();
	}


	@Override
	public Double getDistanceInCoastingModeBestFmsVersion() {
		// Chooses by protocol version with no fallback. For example, with fmsVersion FMS2,
		// distanceInCoastingMode 12.0 and distanceInCoastingModeFms2 null, the result is null and
		// the 12.0 is ignored. If fmsVersion is null, which the optional attribute allows, the
		// call throws NullPointerException.
		if (this.fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
			return this.getDistanceInCoastingModeFms2();
		}
		else {
			return this.getDistanceInCoastingMode();
		}
	}
	
	
	@Override
	public RankingData getDrivingInEngineSpeedLimitPercentage() {
		return this.ecoClusterCalculator.getDrivingInEngineSpeedLimitPercentage();
	}


	@Override
	public RankingData getDrivingInSpeedLimitPercentage() {
		return this.ecoClusterCalculator.getDrivingInSpeedLimitPercentage();
	}


	@Override
	public Duration getDuration() {
		return this.ecoClusterCalculator.getDuration();
	}

	@Override
	public Duration getDurationInEngineSpeedLimitBestFmsVersion() {
		// Uses the same selection as the coasting distance. FMS2 or later yields
		// durationInEngineSpeedLimitFms2, anything older yields durationInEngineSpeedLimit, and a
		// null fmsVersion throws NullPointerException.
		if (this.fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
			return this.getDurationInEngineSpeedLimitFms2();
		}
		else {
			return this.getDurationInEngineSpeedLimit();
		}
	}


	@Override
	public Duration getDurationInSpeedLimitBestFmsVersion() {
		// FMS2 or later returns durationInSpeedLimitFms2 even when it is null; older versions
		// return durationInSpeedLimit; a null fmsVersion throws NullPointerException.
		if (this.fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
			return this.getDurationInSpeedLimitFms2();
		}
		else {
			return this.getDurationInSpeedLimit();
		}
	}


	@Override
	public RankingData getEcoDrivingRanking() {
		return this.ecoClusterCalculator.getEcoDrivingRanking();
	}


	@Override
	public String getEndTimeAsString() {
		// Formatting is left to DateUtilities. endTime is passed as stored, and it may be null
		// because the attribute is optional.
		return DateUtilities.toString(this.endTime);
	}



	@Override
	public RankingData getEngineRuntimeAtStandingPercentage() {
		return this.ecoClusterCalculator.getEngineRuntimeAtStandingPercentage();
	}



	@Override
	public RankingData getHeavyBrakingPercentage() {
		return this.ecoClusterCalculator.getHeavyBrakingPercentage();
	}



	
	@Override
	public RankingData getImprovedPreventiveDrivingPercentage() {
		return this.ecoClusterCalculator.getImprovedPreventiveDrivingPercentage();
	}


	@Override
	public RankingData getPreventiveDrivingPercentage() {
		return this.ecoClusterCalculator.getPreventiveDrivingPercentage();
	}


	/**
	 * Not annotated, so Simple XML ignores it. The null initializer runs before the constructor
	 * body, which then assigns the real calculator, so the field is non-null once construction
	 * finishes.
	 */
	private IEcoClusterCalculator ecoClusterCalculator = null;
	
	public EcoFmsMessage() {
		// Simple XML builds instances through this no-argument constructor and fills the attribute
		// fields afterwards. The calculator therefore receives this reference while every
		// statistic field is still null.
		this.ecoClusterCalculator = new EcoClusterCalculator(this);
	}
	
	@Override
	public Duration getStandingTime() {
		return this.ecoClusterCalculator.getStandingTime();
	}
	

	@Override
	public String getStartTimeAsString() {
		// Same formatting path as getEndTimeAsString, applied to startTime.
		return DateUtilities.toString(this.startTime);
	}

	@Override
	public Double getTotalDistance() {
		return this.ecoClusterCalculator.getTotalDistance();
	}
	
	@Override
	public Double getTotalFuelConsumption() {
		return this.ecoClusterCalculator.getTotalFuelConsumption();
	}

	@Override
	public void setEcoCluster(IEcoCluster ecoFmsData) {
		// Only forwarded; this class keeps no reference of its own to ecoFmsData.
		this.ecoClusterCalculator.setEcoCluster(ecoFmsData);
	}

	@Override
	public void setPersistencer(IExtendedPersistencer persistencer) {
		// The persistencer likewise goes only to the calculator; this class never uses it
		// directly.
		this.ecoClusterCalculator.setPersistencer(persistencer);
	}



	@Override
	public void setTellTaleStateEntrys(ArrayList<ITellTaleStateDurationsEntry> entrys) {
		// Replaces any existing list with a fresh one rather than appending, so earlier entries
		// are lost on every call.
		this.TellTaleStateDurations = new ArrayList<TellTaleStateDurationsEntry>();
		// A null argument throws NullPointerException here, after the previous list has already
		// been replaced by the empty one.
		for (ITellTaleStateDurationsEntry iTellTaleStateDurationsEntry : entrys) {
			// The stored list is typed to the concrete TellTaleStateDurationsEntry, so other
			// implementations and null elements fail this test and are dropped silently. For
			// example, three entries of which one is another implementation leave two in the list.
			// Kept entries are the same objects, not copies.
			if (iTellTaleStateDurationsEntry instanceof TellTaleStateDurationsEntry) {
				TellTaleStateDurationsEntry impl = (TellTaleStateDurationsEntry)iTellTaleStateDurationsEntry;
				this.TellTaleStateDurations.add(impl);
			}
		}
	}

	public String getAppVersion() {
		return appVersion;		
	}
	@Override
	public Double getAverageAxelWeight(int axleNumber) {
		// Axle numbers outside 1 to 5, for example 0 or 6, fall through to return null. That looks
		// the same as an axle whose weight was never set.
		switch (axleNumber) {
		case 1 : return this.averageWeightAxle1;
		case 2 : return this.averageWeightAxle2;
		case 3 : return this.averageWeightAxle3;
		case 4 : return this.averageWeightAxle4;
		case 5 : return this.averageWeightAxle5;
		}
		return null;

	}

	@Override
	public Integer getAverageEngineSpeed() {
		return averageEngineSpeed;
	}

	@Override
	public Long getAverageEngineSpeedCounter() {
		return averageEngineSpeedCounter;
	}

	@Override
	public Integer getBrakeCount() {
		return brakeCount;
	}

	@Override
	public Double getBrakeDistance() {
		return brakeDistance;
	}

	@Override
	public Duration getBrakeDuration() {
		return brakeDuration;
	}


	@Override
	public Integer getClutchCount() {
		return clutchCount;
	}

	@Override
	public Integer getClutchWithLoadCount() {
		return clutchWithLoadCount;
	}



	@Override
	public Integer getCustomerID() {
		return customerID;
	}



	@Override
	public Double getDistance() {
		// Returns the unannotated field, so a message read from XML always yields null here unless
		// setDistance was called afterwards.
		return distance;
	}



	@Override
	public Double getDistanceInCoastingMode() {
		return distanceInCoastingMode;
	}


	@Override
	public Double getDistanceInCoastingModeFms2() {
		return distanceInCoastingModeFms2;
	}


	
	
	@Override
	public Double getDistanceInCoastingModeFms2IncludeCruiseControl() {
		return this.distanceInCoastingModeFms2IncludeCruiseControl;
	}


	@Override
	public Double getDistanceInEngineSpeedLimit() {
		return distanceInEngineSpeedLimit;
	}


	@Override
	public Double getDistanceInEngineSpeedLimitFms2() {
		return distanceInEngineSpeedLimitFms2;
	}


	@Override
	public Double getDistanceInExtremeHighEngineSpeed() {
		return this.distanceInExtremeHighEngineSpeed;
	}


	@Override
	public Double getDistanceInExtremeHighVehicleSpeed() {
		return this.distanceInExtremeHighVehicleSpeed;
	}

	

	@Override
	public Double getDistanceInSpeedLimit() {
		return distanceInSpeedLimit;
	}



	@Override
	public Double getDistanceInSpeedLimitFms2() {
		return distanceInSpeedLimitFms2;
	}



	@Override
	public Double getDistanceOverRecommendedCruiseControlSpeed() {
		return distanceOverRecommendedCruiseControlSpeed;
	}



	@Override
	public Double getDistanceRetarderActivatedByDriver() {
		return distanceRetarderActivatedByDriver;
	}



	@Override
	public Double getDistanceWithCruiseControl() {
		return distanceWithCruiseControl;
	}



	@Override
	public Double getDistanceWithRecommendedCruiseControlSpeed() {
		return distanceWithRecommendedCruiseControlSpeed;
	}



	@Override
	public Double getDistanceWithoutCruiseControl() {
		return distanceWithoutCruiseControl;
	}



	@Override
	public Double getDistanceWithoutRecommendedCruiseControlSpeed() {
		return distanceWithoutRecommendedCruiseControlSpeed;
	}



	@Override
	public Double getDownAltitudeDifference() {
		return downAltitudeDifference;
	}



	@Override
	public String getDriverCardNumber() {
		return driverCardNumber;
	}



	@Override
	public String getDriverPIN() {
		return driverPIN;
	}



	@Override
	public Duration getDrivingTime() {
		return drivingTime;
	}



	@Override
	public Duration getDrivingTimeOverRecommendedCruiseControlSpeed() {
		return drivingTimeOverRecommendedCruiseControlSpeed;
	}



	@Override
	public Duration getDrivingTimeWithCruiseControl() {
		return drivingTimeWithCruiseControl;
	}



	@Override
	public Duration getDrivingTimeWithPTO() {
		return drivingTimeWithPTO;
	}



	@Override
	public Duration getDrivingTimeWithRecommendedCruiseControlSpeed() {
		return drivingTimeWithRecommendedCruiseControlSpeed;
	}



	@Override
	public Duration getDrivingTimeWithoutCruiseControl() {
		return drivingTimeWithoutCruiseControl;
	}



	@Override
	public Duration getDrivingTimeWithoutRecommendedCruiseControlSpeed() {
		return drivingTimeWithoutRecommendedCruiseControlSpeed;
	}



	@Override
	public Duration getDurationInCoastingMode() {
		return durationInCoastingMode;
	}


	@Override
	public Duration getDurationInCoastingModeFms2() {
		return durationInCoastingModeFms2;
	}

	@Override
	public Duration getDurationInCoastingModeFms2IncludeCruiseControl() {
		return this.durationInCoastingModeFms2IncludeCruiseControl;
	}




	@Override
	public Duration getDurationInEngineSpeedLimit() {
		return durationInEngineSpeedLimit;
	}


	@Override
	public Duration getDurationInEngineSpeedLimitFms2() {
		return durationInEngineSpeedLimitFms2;
	}


	@Override
	public Duration getDurationInExtremeEngineSpeedLimit() {
		return this.durationInExtremeEngineSpeedLimit;
	}


	@Override
	public Duration getDurationInExtremeSpeedLimit() {
		return this.durationInExtremeSpeedLimit;
	}


	@Override
	public Duration getDurationInOptimalEngineSpeed() {
		return this.durationInOptimalEngineSpeed;
	}


	@Override
	public Duration getDurationInSpeedLimit() {
		return durationInSpeedLimit;
	}



	@Override
	public Duration getDurationInSpeedLimitFms2() {
		return durationInSpeedLimitFms2;
	}




	@Override
	public Duration getDurationRetarderActivatedByDriver() {
		return this.durationRetarderActivatedByDriver;
	}

	@Override
	public Duration getDurationWithHeavyBreaking() {
		// The accessor names differ from the field name: both this getter and
		// setDurationWithHeavyBreaking use heavyBreakingDuration.
		return this.heavyBreakingDuration;
	}


	@Override
	public String getEcoProtocolVersion() {
		return ecoProtocolVersion;
	}


	@Override
	public Date getEndDeviceTime() {
		return endDeviceTime;
	}


	@Override
	public Double getEndEngingeHours() {
		// The getEndEngingeHours and setEndEngingeHours spellings read and write endEngineHours,
		// while the start-side accessors match their field name.
		return endEngineHours;
	}



	@Override
	public Double getEndFuelLevel() {
		return endFuelLevel;
	}



	@Override
	public Double getEndLatitude() {
		return endLatitude;
	}



	@Override
	public Double getEndLongitude() {
		return endLongitude;
	}



	@Override
	public Double getEndOdometer() {
		return endOdometer;
	}



	@Override
	public Date getEndTime() {
		return endTime;
	}



	@Override
	public Double getEndTotalFuel() {
		return endTotalFuel;
	}





	@Override
	public Duration getEngineRuntime() {
		return engineRuntime;
	}



	@Override
	public Duration getEngineRuntimeAtStanding() {
		return engineRuntimeAtStanding;
	}



	@Override
	public Duration getEngineRuntimeAtStandingWithHighEngineSpeed() {
		return engineRuntimeAtStandingWithHighEngineSpeed;
	}


	@Override
	public Duration getEngineRuntimeAtStandingWithPTO() {
		return engineRuntimeAtStandingWithPTO;
	}


	@Override
	public Duration getEngineRuntimeWithAuxiliaryDriveSystem() {
		// The auxiliary-drive-system accessors are the interface route to engineRuntimeWithPTO;
		// the setter of the same name writes this same field.
		return this.engineRuntimeWithPTO;
		
	}


	@Override
	public Duration getEngineRuntimeWithCruiseControl() {
		return this.engineRuntimeWithCruiseControl;
	}


	@Override
	public FMSVersion getFmsVersion() {
		return fmsVersion;
	}


	@Override
	public Double getFuelConsumptionAtStanding() {
		return fuelConsumptionAtStanding;
	}


	@Override
	public Double getFuelConsumptionAtStandingWithHighEngineSpeed() {
		return fuelConsumptionAtStandingWithHighEngineSpeed;
	}
	
	
	@Override
	public Double getFuelConsumptionAtStandingWithoutPto() {
		return fuelConsumptionAtStandingWithoutPto;
	}
	
	@Override
	public Double getFuelConsumptionWithCruiseControl() {
		return fuelConsumptionWithCruiseControl;
	}



	@Override
	public Double getFuelConsumptionWithPto() {
		return this.fuelConsumptionWithPto;
	}

	@Override
	public Double getFuelConsumptionWithoutCruiseControl() {
		return this.fuelConsumptionWithoutCruiseControl;
	}

	@Override
	public String getGroupedAcceleration() {
		return this.groupedAcceleration;
	}



	@Override
	public String getGroupedAcceleratorPedalPosition() {
		return this.groupedAcceleratorPedalPosition;
	}

	@Override
	public String getGroupedEngineSpeed() {
		return this.groupedEngineSpeed;
	}



	@Override
	public String getGroupedRetarderMode() {
		return this.groupedRetarderMode;
	}
	
	@Override
	public String getGroupedRetarderSelection() {
		return this.groupedRetarderSelection;
	}


	@Override
	public String getGroupedVehicleSpeed() {
		return groupedVehicleSpeed;
	}



	@Override
	public Integer getHeavyBrakeCount() {
		return this.heavyBrakeCount;
	}


	@Override
	public Duration getImprovedPreventiveDrivingBreakingTime() {
		return this.improvedPreventiveDrivingBreakingTime;
	}


	@Override
	public Duration getImprovedPreventiveDrivingTotalTime() {
		return this.improvedPreventiveDrivingTotalTime;
	}


	@Override
	public Duration getKickdownTime() {
		return kickdownTime;
	}



	@Override
	public Integer getMaxEngineSpeed() {
		return maxEngineSpeed;
	}



	@Override
	public Integer getNullStopCount() {
		return this.nullStopCount;
	}

	@Override
	public Duration getPreventiveDrivingBreakingTime() {
		return preventiveDrivingBreakingTime;
	}



	@Override
	public Duration getPreventiveDrivingTotalTime() {
		return preventiveDrivingTotalTime;
	}



	@Override
	public Double getRefuelAdBlue() {
		return this.refuelAdBlue;	
	}



	@Override
	public Double getRefuelDiesel() {
		return this.refuelDiesel;
	}
	

	
	@Override
	public Date getStartDeviceTime() {
		return startDeviceTime;
	}



	@Override
	public Double getStartEngineHours() {
		return startEngineHours;
	}


	@Override
	public Double getStartFuelLevel() {
		return startFuelLevel;
	}



	@Override
	public Double getStartLatitude() {
		return startLatitude;
	}



	@Override
	public Double getStartLongitude() {
		return startLongitude;
	}



	@Override
	public Double getStartOdometer() {
		return startOdometer;
	}



	@Override
	public Date getStartTime() {
		return startTime;
	}




	@Override
	public Double getStartTotalFuel() {
		return startTotalFuel;
	}



	@Override
	public Integer getStopCount() {
		return stopCount;
	}



	@Override
	public Double getUpAltitudeDifference() {
		return upAltitudeDifference;
	}



	@Override
	public Integer getVehicleID() {
		// vehicleID is not declared in this class but inherited. It has no @Attribute here, so its
		// XML mapping follows however the superclass declares it.
		return vehicleID;
	}



	@Override
	public String getVehiclePIN() {
		return vehiclePIN;
	}


	@Override
	public boolean isDemoMode() {
		// demoMode starts false and only setIsDemoMode changes it, to true. Nothing in this class
		// turns it back off, and it is not serialized.
		return this.demoMode;
	
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;			
	}

	
	
	@Override
	public void setAverageAxelWeight(int axleNumber, Double weight) {
		// Mirrors getAverageAxelWeight. An axle number outside 1 to 5 leaves every field unchanged
		// without any error, so setAverageAxelWeight(6, 7500.0) has no effect.
		switch (axleNumber) {
		case 1 : this.averageWeightAxle1 = weight; break;
		case 2 : this.averageWeightAxle2 = weight; break;
		case 3 : this.averageWeightAxle3 = weight; break;
		case 4 : this.averageWeightAxle4 = weight; break;
		case 5 : this.averageWeightAxle5 = weight; break;
		}
	}


	@Override
	public void setAverageEngineSpeed(Integer averageEngineSpeed) {
		this.averageEngineSpeed = averageEngineSpeed;
	}
	@Override
	public void setAverageEngineSpeedCounter(Long averageEngineSpeedCounter) {
		this.averageEngineSpeedCounter = averageEngineSpeedCounter;
	}
	@Override
	public void setBrakeCount(Integer brakeCount) {
		this.brakeCount = brakeCount;
	}
	@Override
	public void setBrakeDistance(Double brakeDistance) {
		this.brakeDistance = brakeDistance;
	}
	@Override
	public void setBrakeDuration(Duration brakeDuration) {
		this.brakeDuration = brakeDuration;
	}
	@Override
	public void setClutchCount(Integer clutchCount) {
		this.clutchCount = clutchCount;
	}
	@Override
	public void setClutchWithLoadCount(Integer clutchWithLoadCount) {
		this.clutchWithLoadCount = clutchWithLoadCount;
	}
	@Override
	public void setCustomerID(Integer customerID) {
		this.customerID = customerID;
	}
	@Override
	public void setDistance(Double distance) {
		// Apart from direct assignment, this is the only way the unannotated distance field gets a
		// value.
		this.distance = distance;
	}
	@Override
	public void setDistanceInCoastingMode(Double distanceInCoastingMode) {
		// Only affects getDistanceInCoastingModeBestFmsVersion while fmsVersion is older than
		// FMS2.
		this.distanceInCoastingMode = distanceInCoastingMode;
	}

	@Override
	public void setDistanceInCoastingModeFms2(Double distanceInCoastingModeFms2) {
		// Returned by getDistanceInCoastingModeBestFmsVersion whenever fmsVersion is FMS2 or
		// later, even if set to null.
		this.distanceInCoastingModeFms2 = distanceInCoastingModeFms2;
	}
	@Override
	public void setDistanceInCoastingModeFms2IncludeCruiseControl(
			Double distanceInCoastingModeFms2IncludeCruiseControl) {
		this.distanceInCoastingModeFms2IncludeCruiseControl = distanceInCoastingModeFms2IncludeCruiseControl;
	}
	@Override
	public void setDistanceInEngineSpeedLimit(Double distanceInEngineSpeedLimit) {
		this.distanceInEngineSpeedLimit = distanceInEngineSpeedLimit;
	}
	@Override
	public void setDistanceInEngineSpeedLimitFms2(
			Double distanceInEngineSpeedLimitFms2) {
		this.distanceInEngineSpeedLimitFms2 = distanceInEngineSpeedLimitFms2;
	}
	@Override
	public void setDistanceInExtremeHighEngineSpeed(
			Double distanceInExtremeHighEngineSpeed) {
		this.distanceInExtremeHighEngineSpeed = distanceInExtremeHighEngineSpeed;
	}
	@Override
	public void setDistanceInExtremeHighVehicleSpeed(
			Double distanceInExtremeHighVehicleSpeed) {
		this.distanceInExtremeHighVehicleSpeed = distanceInExtremeHighVehicleSpeed;
	}
	@Override
	public void setDistanceInSpeedLimit(Double distanceInSpeedLimit) {
		this.distanceInSpeedLimit = distanceInSpeedLimit;
	}
	@Override
	public void setDistanceInSpeedLimitFms2(Double distanceInSpeedLimitFms2) {
		this.distanceInSpeedLimitFms2 = distanceInSpeedLimitFms2;
	}
	@Override
	public void setDistanceOverRecommendedCruiseControlSpeed(
			Double distanceOverRecommendedCruiseControlSpeed) {
		this.distanceOverRecommendedCruiseControlSpeed = distanceOverRecommendedCruiseControlSpeed;
	}
	@Override
	public void setDistanceRetarderActivatedByDriver(
			Double distanceRetarderActivatedByDriver) {
		this.distanceRetarderActivatedByDriver = distanceRetarderActivatedByDriver;

	}
	@Override
	public void setDistanceWithCruiseControl(Double distanceWithCruiseControl) {
		this.distanceWithCruiseControl = distanceWithCruiseControl;
	}
	@Override
	public void setDistanceWithRecommendedCruiseControlSpeed(
			Double distanceWithRecommendedCruiseControlSpeed) {
		this.distanceWithRecommendedCruiseControlSpeed = distanceWithRecommendedCruiseControlSpeed;
	}
	@Override
	public void setDistanceWithoutCruiseControl(Double distanceWithoutCruiseControl) {
		this.distanceWithoutCruiseControl = distanceWithoutCruiseControl;
	}
	@Override
	public void setDistanceWithoutRecommendedCruiseControlSpeed(
			Double distanceWithoutRecommendedCruiseControlSpeed) {
		this.distanceWithoutRecommendedCruiseControlSpeed = distanceWithoutRecommendedCruiseControlSpeed;
	}

	@Override
	public void setDownAltitudeDifference(Double downAltitudeDifference) {
		this.downAltitudeDifference = downAltitudeDifference;
	}



	@Override
	public void setDriverCardNumber(String driverCardNumber) {
		this.driverCardNumber = driverCardNumber;
	}
	@Override
	public void setDriverPIN(String driverPIN) {
		this.driverPIN = driverPIN;
	}
	@Override
	public void setDrivingTime(Duration drivingTime) {
		this.drivingTime = drivingTime;

	}
	@Override
	public void setDrivingTimeOverRecommendedCruiseControlSpeed(
			Duration drivingTimeOverRecommendedCruiseControlSpeed) {
		this.drivingTimeOverRecommendedCruiseControlSpeed = drivingTimeOverRecommendedCruiseControlSpeed;

	}
	@Override
	public void setDrivingTimeWithCruiseControl(Duration drivingTimeWithCruiseControl) {
		this.drivingTimeWithCruiseControl = drivingTimeWithCruiseControl;
	}
	@Override
	public void setDrivingTimeWithPTO(Duration drivingTimeWithPTO) {
		this.drivingTimeWithPTO = drivingTimeWithPTO;

	}
	@Override
	public void setDrivingTimeWithRecommendedCruiseControlSpeed(
			Duration drivingTimeWithRecommendedCruiseControlSpeed) {
		this.drivingTimeWithRecommendedCruiseControlSpeed = drivingTimeWithRecommendedCruiseControlSpeed;

	}
	@Override
	public void setDrivingTimeWithoutCruiseControl(
			Duration drivingTimeWithoutCruiseControl) {
		this.drivingTimeWithoutCruiseControl = drivingTimeWithoutCruiseControl;

	}
	@Override
	public void setDrivingTimeWithoutRecommendedCruiseControlSpeed(
			Duration drivingTimeWithoutRecommendedCruiseControlSpeed) {
		this.drivingTimeWithoutRecommendedCruiseControlSpeed = drivingTimeWithoutRecommendedCruiseControlSpeed;

	}
	@Override
	public void setDurationInCoastingMode(Duration durationInCoastingMode) {
		this.durationInCoastingMode = durationInCoastingMode;
	}

	@Override
	public void setDurationInCoastingModeFms2(Duration durationInCoastingModeFms2) {
		this.durationInCoastingModeFms2 = durationInCoastingModeFms2;
	}
	

	
	@Override
	public void setDurationInCoastingModeFms2IncludeCruiseControl(
			Duration durationInCoastingModeFms2IncludeCruiseControl) {
		this.durationInCoastingModeFms2IncludeCruiseControl = durationInCoastingModeFms2IncludeCruiseControl;
	}

	@Override
	public void setDurationInEngineSpeedLimit(Duration durationInEngineSpeedLimit) {
		// Read by getDurationInEngineSpeedLimitBestFmsVersion only for versions before FMS2.
		this.durationInEngineSpeedLimit = durationInEngineSpeedLimit;
	}

	@Override
	public void setDurationInEngineSpeedLimitFms2(Duration durationInEngineSpeedLimitFms2) {
		// Read by getDurationInEngineSpeedLimitBestFmsVersion for FMS2 and later.
		this.durationInEngineSpeedLimitFms2 = durationInEngineSpeedLimitFms2;
	}

	@Override
	public void setDurationInExtremeEngineSpeedLimit(
			Duration durationInExtremeEngineSpeedLimit) {
		this.durationInExtremeEngineSpeedLimit = durationInExtremeEngineSpeedLimit;

	}

	@Override
	public void setDurationInExtremeSpeedLimit(Duration durationInExtremeSpeedLimit) {
		this.durationInExtremeSpeedLimit = durationInExtremeSpeedLimit;
	}

	@Override
	public void setDurationInOptimalEngineSpeed(
			Duration durationInOptimalEngineSpeed) {
		this.durationInOptimalEngineSpeed = durationInOptimalEngineSpeed;
	}

	@Override
	public void setDurationInSpeedLimit(Duration durationInSpeedLimit) {
		// Read by getDurationInSpeedLimitBestFmsVersion only for versions before FMS2.
		this.durationInSpeedLimit = durationInSpeedLimit;
	}


	@Override
	public void setDurationInSpeedLimitFms2(Duration durationInSpeedLimitFms2) {
		// Read by getDurationInSpeedLimitBestFmsVersion for FMS2 and later.
		this.durationInSpeedLimitFms2 = durationInSpeedLimitFms2;
	}


	@Override
	public void setDurationRetarderActivatedByDriver(
			Duration durationRetarderActivatedByDriver) {
		this.durationRetarderActivatedByDriver = durationRetarderActivatedByDriver;

	}

	@Override
	public void setDurationWithHeavyBreaking(Duration heavyBreakingDuration) {
		// Writes heavyBreakingDuration, the field behind getDurationWithHeavyBreaking.
		this.heavyBreakingDuration = heavyBreakingDuration;
	}

	@Override
	public void setEcoProtocolVersion(String ecoProtocolVersion) {
		
		this.ecoProtocolVersion = ecoProtocolVersion;
	}


	@Override
	public void setEndDeviceTime(Date endDeviceTime) {
		this.endDeviceTime = endDeviceTime;
	}



	@Override
	public void setEndEngingeHours(Double endEngineHours) {
		// Stores into endEngineHours despite the spelling of the method name.
		this.endEngineHours = endEngineHours;
		
	}



	@Override
	public void setEndFuelLevel(Double endFuelLevel) {
		this.endFuelLevel = endFuelLevel;
	}

	@Override
	public void setEndLatitude(Double endLatitude) {
		this.endLatitude = endLatitude;
	}



	@Override
	public void setEndLongitude(Double endLongitude) {
		this.endLongitude = endLongitude;
	}



	@Override
	public void setEndOdometer(Double endOdometer) {
		this.endOdometer = endOdometer;
	}



	@Override
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}



	@Override
	public void setEndTotalFuel(Double endTotalFuel) {
		this.endTotalFuel = endTotalFuel;
	}





	@Override
	public void setEngineRuntime(Duration engineRuntime) {
		this.engineRuntime = engineRuntime;
	}



	@Override
	public void setEngineRuntimeAtStanding(Duration engineRuntimeAtStanding) {
		this.engineRuntimeAtStanding = engineRuntimeAtStanding;
		
	}



	@Override
	public void setEngineRuntimeAtStandingWithHighEngineSpeed(
			Duration engineRuntimeAtStandingWithHighEngineSpeed) {
		this.engineRuntimeAtStandingWithHighEngineSpeed = engineRuntimeAtStandingWithHighEngineSpeed;
	}



	@Override
	public void setEngineRuntimeAtStandingWithPTO(
			Duration engineRuntimeAtStandingWithPTO) {
		this.engineRuntimeAtStandingWithPTO = engineRuntimeAtStandingWithPTO;
	}

	@Override
	public void setEngineRuntimeWithAuxiliaryDriveSystem(
			Duration engineRuntimeWithAuxiliaryDriveSystem) {
		// Writes engineRuntimeWithPTO, the same value that
		// getEngineRuntimeWithAuxiliaryDriveSystem returns.
		this.engineRuntimeWithPTO = engineRuntimeWithAuxiliaryDriveSystem;
		
	}
	@Override
	public void setEngineRuntimeWithCruiseControl(
			Duration engineRuntimeWithCruiseControl) {
		this.engineRuntimeWithCruiseControl = engineRuntimeWithCruiseControl;
		
	}
	@Override
	public void setFmsVersion(FMSVersion fmsVersion) {
		// Decides which fields the three BestFmsVersion getters return. Changing it later switches
		// their results without touching any stored value, and setting it to null makes those
		// getters throw NullPointerException.
		this.fmsVersion = fmsVersion;
	}


	@Override
	public void setFuelConsumptionAtStanding(Double fuelConsumptionAtStanding) {
		this.fuelConsumptionAtStanding = fuelConsumptionAtStanding;
	}


	@Override
	public void setFuelConsumptionAtStandingWithHighEngineSpeed(
			Double fuelConsumptionAtStandingWithHighEngineSpeed) {
		this.fuelConsumptionAtStandingWithHighEngineSpeed = fuelConsumptionAtStandingWithHighEngineSpeed;

	}
	
	@Override
	public void setFuelConsumptionAtStandingWithoutPto(
			Double fuelConsumptionAtStandingWithoutPto) {
		this.fuelConsumptionAtStandingWithoutPto = fuelConsumptionAtStandingWithoutPto;

	}
	@Override
	public void setFuelConsumptionWithCruiseControl(Double fuelConsumptionWithCruiseControl) {
		this.fuelConsumptionWithCruiseControl = fuelConsumptionWithCruiseControl;
	}


	@Override
	public void setFuelConsumptionWithPto(Double fuelConsumptionWithPto) {
		this.fuelConsumptionWithPto = fuelConsumptionWithPto;
	}

	@Override
	public void setFuelConsumptionWithoutCruiseControl(
			Double fuelConsumptionWithoutCruiseControl) {
		this.fuelConsumptionWithoutCruiseControl = fuelConsumptionWithoutCruiseControl;

	}

	@Override
	public void setGroupedAcceleration(String groupedAcceleration) {
		this.groupedAcceleration = groupedAcceleration;
	}



	@Override
	public void setGroupedAcceleratorPedalPosition(
			String groupedAcceleratorPedalPosition) {
		this.groupedAcceleratorPedalPosition = groupedAcceleratorPedalPosition;

	}

	@Override
	public void setGroupedEngineSpeed(String groupedEngineSpeed) {
		this.groupedEngineSpeed = groupedEngineSpeed;
	}

	@Override
	public void setGroupedRetarderMode(String groupedRetarderMode) {
		this.groupedRetarderMode = groupedRetarderMode;
	}

	@Override
	public void setGroupedRetarderSelection(String groupedRetarderSelection) {
		this.groupedRetarderSelection = groupedRetarderSelection;
	}

	@Override
	public void setGroupedVehicleSpeed(String groupedVehicleSpeed) {
		this.groupedVehicleSpeed = groupedVehicleSpeed;
	}
	@Override
	public void setHeavyBrakeCount(Integer heavyBrakeCount) {
		this.heavyBrakeCount = heavyBrakeCount;
	}
	@Override
	public void setImprovedPreventiveDrivingBreakingTime(
			Duration improvedPreventiveDrivingBreakingTime) {
		this.improvedPreventiveDrivingBreakingTime = improvedPreventiveDrivingBreakingTime;
	}

	@Override
	public void setImprovedPreventiveDrivingTotalTime(
			Duration improvedPreventiveDrivingTotalTime) {
		this.improvedPreventiveDrivingTotalTime = improvedPreventiveDrivingTotalTime;

	}

	private boolean demoMode = false;
	
	
	@Override
	public void setIsDemoMode() {
		// One-way switch; this class has no method that clears the flag again.
		this.demoMode = true;
		
	}
	
	@Override
	public void setKickdownTime(Duration kickdownTime) {
		this.kickdownTime = kickdownTime;
	}


	@Override
	public void setMaxEngineSpeed(Integer maxEngineSpeed) {
		this.maxEngineSpeed = maxEngineSpeed;
	}




	@Override
	public void setNullStopCount(Integer nullStopCount) {
		this.nullStopCount = nullStopCount;
	}

	@Override
	public void setPreventiveDrivingBreakingTime(
			Duration preventiveDrivingBreakingTime) {
		this.preventiveDrivingBreakingTime = preventiveDrivingBreakingTime;

	}
	@Override
	public void setPreventiveDrivingTotalTime(Duration preventiveDrivingTotalTime) {
		this.preventiveDrivingTotalTime = preventiveDrivingTotalTime;
	}


	@Override
	public void setRefuelAdBlue(Double refuelAdBlue) {
		this.refuelAdBlue = refuelAdBlue;
	
	}

	@Override
	public void setRefuelDiesel(Double refuelDiesel) {
		this.refuelDiesel = refuelDiesel;
	}

	@Override
	public void setStartDeviceTime(Date startDeviceTime) {
		this.startDeviceTime = startDeviceTime;
	}


	@Override
	public void setStartEngineHours(Double startEngineHours) {
		this.startEngineHours = startEngineHours;
		
	}


	@Override
	public void setStartFuelLevel(Double startFuelLevel) {
		this.startFuelLevel = startFuelLevel;

	}



	@Override
	public void setStartLatitude(Double startLatitude) {
		this.startLatitude = startLatitude;
	}



	@Override
	public void setStartLongitude(Double startLongitude) {
		this.startLongitude = startLongitude;
	}



	@Override
	public void setStartOdometer(Double startOdometer) {
		this.startOdometer = startOdometer;
	}



	@Override
	public void setStartTime(Date startTime) {
		// startTime is also the value getStartTimeAsString formats.
		this.startTime = startTime;
	}




	@Override
	public void setStartTotalFuel(Double startTotalFuel) {
		this.startTotalFuel = startTotalFuel;
	}



	@Override
	public void setStopCount(Integer stopCount) {
		this.stopCount = stopCount;
	}



	@Override
	public void setUpAltitudeDifference(Double upAltitudeDifference) {
		this.upAltitudeDifference = upAltitudeDifference;		
	}

	@Override
	public void setVehicleID(Integer vehicleId) {
		// Writes the inherited vehicleID field, the same one getVehicleID returns.
		this.vehicleID = vehicleId;
	}


	@Override
	public void setVehiclePIN(String vehiclePIN) {
		this.vehiclePIN = vehiclePIN;
		
	}

}
