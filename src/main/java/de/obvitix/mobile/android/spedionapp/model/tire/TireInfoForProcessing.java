/*
 * Collects one snapshot of per-tire states and tire events and derives axle-level and
 * whole-vehicle figures from it. Tire states are found by axle and tire position, sensor id or
 * tag, and getOrAddTireStateByTag creates them on demand. getAxleInfo groups states by axle and
 * combines tire-pair count, a consistent target pressure and a temperature-adjusted target
 * computed through PressureConverter. Both lists start null and are created lazily, so most
 * readers check for null first. A second constructor converts the messaging form, copying states,
 * events and source metadata.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import android.annotation.SuppressLint;

import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireEventForMessaging;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireStateForMessaging;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorLocation;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.math.PressureConverter;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;

public class TireInfoForProcessing implements Serializable {

	/**
	 * Degrees Celsius: every tire temperature on an axle must lie strictly less than this far from
	 * the axle mean for the average to be used.
	 */
	public static final int AVERAGE_TIRE_TEMP_ON_AXLE_MAX_ALLOWED_DEVIATION = 10;

	public List<TireStateForProcessing> tireStates;

	public List<TireEventForProcessing> tireEvents;

	@Attribute(name = "Source", required = false)
	public String source;

	@Attribute(name = "SensorSystemManufacturer", required = false)
	public String sensorSystemManufacturer;

	@Attribute(name = "SensorSystemVersion", required = false)
	public String sensorSystemVersion;

	public boolean isParsingCycleDone = false;

	/**
	 * US symbols fix the decimal separator to '.', whatever the device locale, e.g. 8.5 becomes
	 * "8.50".
	 */
	private NumberFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	/**
	 * Whether sending the tire data to the Obvitix backend is allowed.
	 */
	public boolean isSendToObvitixBackendAllowed;

	public boolean isDemoData;

	
	
	/**
	 * Leaves both lists null; getOrAddTireStateByTag and addTireEvent create them on first use.
	 */
	public TireInfoForProcessing(boolean isAllowedToSendToObvitixBackend) {
		this.isSendToObvitixBackendAllowed = isAllowedToSendToObvitixBackend;
	}

	/**
	 * Arithmetic mean; an empty list gives 0/0, which is NaN, so callers here pass only non-empty
	 * lists.
	 */
	public static double findMean(List<Double> all) {
		double sum = 0;
		for (double item : all)
			sum += item;
		double mean = sum / all.size();
		return mean;
	}

	/**
	 * Null becomes an empty string instead of reaching the formatter.
	 */
	private String format(Double d) {
		if (d != null)
			return format.format(d);
		else
			return "";
	}

	/**
	 * Largest absolute distance of any value from the mean, e.g. [20, 24, 31] has mean 25 and
	 * maximum deviation 6.
	 */
	public static double getMaxDeviation(List<Double> all) {
		double mean = findMean(all);
		double max = 0;
		for (double item : all) {
			double dev = Math.abs(mean - item);
			if (dev > max)
				max = dev;
		}
		return max;
	}

	/**
	 * Returns the axle's target pressure in bar, skipping tires without one. Each value is
	 * compared with the first one found, and a gap over 0.1 bar returns null, e.g. 8.0 then 8.05
	 * yields 8.0, while 8.0 then 8.2 yields null.
	 */
	private Double getTargetPressureForAxle(int axleNumber) {

		Double currentTargetPressure = null;

		if (tireStates != null) {
			for (TireStateForProcessing tireState : tireStates) {
				if (tireState.axle != null && tireState.axle == axleNumber) {

					Double targetPressure = tireState.getTargetPressureInBar();
					if (targetPressure != null) {
						if (currentTargetPressure == null) {
							currentTargetPressure = targetPressure;
						} else {
							if (Math.abs((double) currentTargetPressure - (double) targetPressure) > 0.1) {
								LogEx.w("Target pressures are different on same axle");
								return null;
							}
						}
					}
				}
			}
		}
		return currentTargetPressure;
	}

	/**
	 * Converts the axle target to kPa, denormalises it to the axle's average temperature (10 °C
	 * deviation limit) and converts back to bar. The result is null unless the axle number, the
	 * converted target and the average are all present.
	 */
	private Double getTargetPressureForCurrentAverageTireTemperatureInBarForAxle(Integer axleNumber) {

		if (axleNumber != null) {
			Double normalizedTargetPressureInKiloPascal = PressureConverter.barToKiloPascal(getTargetPressureForAxle(axleNumber));
			Double averagTireTemperatureForAxle = getAverageTireTemperatureForAxle(axleNumber, AVERAGE_TIRE_TEMP_ON_AXLE_MAX_ALLOWED_DEVIATION);

			if (normalizedTargetPressureInKiloPascal != null && averagTireTemperatureForAxle != null) {
				Double denormalizedForCurrentTemperatureInKiloPascal = PressureConverter.denormalisePressure(normalizedTargetPressureInKiloPascal, averagTireTemperatureForAxle);
				return PressureConverter.kiloPascalToBar(denormalizedForCurrentTemperatureInKiloPascal);
			}
		}
		return null;
	}

	/**
	 * Adds a tire event
	 */
	public void addTireEvent(TireEventForProcessing tireEvent) {

		// Created lazily so an object with no events keeps a null list.
		if (tireEvents == null) {
			tireEvents = new ArrayList<TireEventForProcessing>();
		}
		tireEvents.add(tireEvent);
	}

	/**
	 * returns the average tire temperature on the given axle if all values are available and the maximum deviation between a single values and the mean of all values is less than maxAllowedDeviationInCelsius
	 */
	public Double getAverageTireTemperatureForAxle(int axleNumber, double maxAllowedDeviationInCelsius) {
		List<Double> temperatures = new ArrayList<Double>();
		if (tireStates != null) {
			for (TireStateForProcessing tireState : tireStates) {
				if (tireState.axle != null && tireState.axle == axleNumber) {
					if (tireState.temperatureInCelsius != null) {
						temperatures.add(tireState.temperatureInCelsius);
					} else {
						// One tire without a temperature voids the whole axle rather than
						// averaging the rest.
						return null;
					}
				}
			}
		}
		// An axle with no tires returns null here, which also keeps findMean away from an empty
		// list.
		if (temperatures.size() != 0) {
			double mean = findMean(temperatures);
			double maxDeviation = getMaxDeviation(temperatures);
			// Strict comparison, e.g. limit 10 with 20 and 40 °C (mean 30, deviation 10) is
			// rejected; an accepted mean goes through RoundHelper.round with 1 as the digit count.
			if (maxDeviation < maxAllowedDeviationInCelsius) {
				return RoundHelper.round(mean, 1);
			}
		}
		return null;
	}
	
	/**
	 * Suppresses the Android lint hint to use SparseArray for integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	public List<AxleInfoForProcessing> getAxleInfo() {

		HashMap<Integer, AxleInfoForProcessing> axleNumbersAndInfo = new HashMap<>();

		if (tireStates != null) {

			for (TireStateForProcessing tState : tireStates) {
				// Only the first state seen for each axle triggers the computation, and that
				// state's trailer flag stands for the whole axle.
				if (tState.axle != null && !axleNumbersAndInfo.containsKey(tState.axle)) {

					int pairsOfTires = getTirePairCountOnAxle(tState.axle);
					Double targetPressure = getTargetPressureForAxle(tState.axle);
					Double targetPressureForCurrentAverageTireTemperatureInBar = getTargetPressureForCurrentAverageTireTemperatureInBarForAxle(tState.axle);
					AxleInfoForProcessing axleInfo = new AxleInfoForProcessing(tState.axle, pairsOfTires, targetPressure, targetPressureForCurrentAverageTireTemperatureInBar, tState.isTireOfTrailer());
					axleNumbersAndInfo.put(tState.axle, axleInfo);
				}
			}
		}
		ArrayList<AxleInfoForProcessing> list = new ArrayList<>(axleNumbersAndInfo.values());
		// HashMap order is undefined, so the result is sorted by ascending axle number.
		Collections.sort(list, new Comparator<AxleInfoForProcessing>() {

			@Override
			public int compare(AxleInfoForProcessing lhs, AxleInfoForProcessing rhs) {

				return lhs.getAxleNumber() - rhs.getAxleNumber();
			}

		});
		return list;
	}


	/**
	 * Earliest timestamp over all states; null when no state has one.
	 */
	public Date getFirstRefreshTime() {

		Long minTimestamp = null;
		if (tireStates != null) {
			for (TireStateForProcessing tireState : tireStates) {
				if (tireState.timestamp != null) {
					if (minTimestamp == null) {
						minTimestamp = tireState.timestamp.getTime();
					} else {
						minTimestamp = Math.min(minTimestamp, tireState.timestamp.getTime());
					}
				}
			}
		}
		if (minTimestamp != null) {
			return new Date(minTimestamp);
		} else {
			return null;
		}
	}


	/**
	 * Latest timestamp over all states; null when no state has one.
	 */
	public Date getLastRefreshTime() {

		Long maxTimestamp = null;
		if (tireStates != null) {
			for (TireStateForProcessing tireState : tireStates) {
				if (tireState.timestamp != null) {
					if (maxTimestamp == null) {
						maxTimestamp = tireState.timestamp.getTime();
					} else {
						maxTimestamp = Math.max(maxTimestamp, tireState.timestamp.getTime());
					}
				}
			}
		}
		if (maxTimestamp != null) {
			return new Date(maxTimestamp);
		} else {
			return null;
		}
	}


	/**
	 * Uses the absolute tire number across all axles, so tires numbered -2, -1, 1, 2 give 2.
	 */
	public int getMaxTirePairCountOnSingleAxle() {

		int maxCount = 0;

		if (tireStates != null) {
			for (TireStateForProcessing tire : tireStates) {
				if (tire.tire != null) {
					maxCount = Math.max(maxCount, Math.abs(tire.tire));
				}
			}
		}
		return maxCount;
	}


	/**
	 * Returns the existing state for the tag or appends a new one with only the tag set; tag must
	 * be non-null because the lookup calls equals on it.
	 */
	public TireStateForProcessing getOrAddTireStateByTag(String tag) {

		TireStateForProcessing tireState = getTireStateByTag(tag);
		if (tireState != null) {
			return tireState;
		}

		tireState = new TireStateForProcessing();
		tireState.tag = tag;

		if (tireStates == null) {
			tireStates = new ArrayList<TireStateForProcessing>();
		}
		tireStates.add(tireState);
		return tireState;
	}


	/**
	 * Counts states whose axle equals the argument; a null axle number or a missing list gives 0.
	 */
	public int getTireCountOnAxle(final Integer axleNumber) {

		int tireCountOnAxle = 0;
		if (tireStates != null && axleNumber != null) {
			for (TireStateForProcessing tireState : tireStates) {
				if (axleNumber.equals(tireState.axle)) {
					tireCountOnAxle++;
				}
			}
		}
		return tireCountOnAxle;
	}


	/**
	 * Largest absolute tire number on the axle, e.g. -2..2 gives 2. Requires tireStates and
	 * axleNumber to be non-null; getAxleInfo calls it only inside both checks.
	 */
	public int getTirePairCountOnAxle(final Integer axleNumber) {

		int maxTirePairCount = 0;
		for (TireStateForProcessing tireState : tireStates) {
			if (axleNumber.equals(tireState.axle) && tireState.tire != null) {
				maxTirePairCount = Math.max(maxTirePairCount, Math.abs(tireState.tire));
			}
		}
		return maxTirePairCount;
	}


	/**
	 * Returns the first state matching both axle and tire number; states lacking either are
	 * skipped.
	 */
	public TireStateForProcessing getTireState(int axleNumber, int tireNumber) {

		if (tireStates != null) {
			for (TireStateForProcessing state : tireStates) {
				if (state.axle != null && axleNumber == state.axle.intValue()
						&& state.tire != null && tireNumber == state.tire.intValue()) {
					return state;
				}
			}
		}
		return null;
	}


	/**
	 * _sensorId must be non-null; with duplicate ids the earliest state in list order wins.
	 */
	public TireStateForProcessing getTireStateBySensorID(String _sensorId) {

		if (tireStates != null) {
			for (TireStateForProcessing state : tireStates) {
				if (_sensorId.equals(state.sensorId)) {
					return state;
				}
			}
		}
		return null;
	}


	/**
	 * _tag must be non-null; with duplicate tags the earliest state in list order wins.
	 */
	public TireStateForProcessing getTireStateByTag(String _tag) {

		if (tireStates != null) {
			for (TireStateForProcessing state : tireStates) {
				if (_tag.equals(state.tag)) {
					return state;
				}
			}
		}
		return null;
	}


	/**
	 * Returns the filtered list from CollectionHelper, or null rather than an empty list when no
	 * states exist.
	 */
	public List<TireStateForProcessing> getTiresOnAxle(final int axleNumber) {

		if (tireStates != null) {
			return CollectionHelper.filter(tireStates, new IPredicate<TireStateForProcessing>() {

				@Override
				public boolean apply(TireStateForProcessing tireState) {

					return tireState.axle != null && tireState.axle == axleNumber;
				}

			});
		}
		return null;
	}


	/**
	 * Highest level by enum ordinal, so constants declared later in TireStateLevel count as
	 * higher; null when no tire has a level.
	 */
	public TireStateLevel getTotalTireStateLevel() {

		TireStateLevel maxTireStateLevel = null;

		if (tireStates != null) {
			for (TireStateForProcessing tire : tireStates) {
				if (tire.stateLevel != null) {
					if (maxTireStateLevel == null || maxTireStateLevel.ordinal() < tire.stateLevel.ordinal()) {
						maxTireStateLevel = tire.stateLevel;
					}
				}
			}
		}
		return maxTireStateLevel;
	}


	/**
	 * False only when a tire reports pressure without temperature; tires lacking pressure are
	 * ignored, and an empty or missing list gives true.
	 */
	public boolean hasTemperatures() {

		if (tireStates != null) {
			for (TireStateForProcessing tire : tireStates) {
				if (tire.pressureInKiloPascal != null && tire.temperatureInCelsius == null) {
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Iterator.remove drops matches while iterating without a ConcurrentModificationException.
	 */
	public void removeTireEventByTag(String _tag) {

		if (tireEvents != null) {
			Iterator<TireEventForProcessing> iterator = tireEvents.iterator();
			while (iterator.hasNext()) {
				TireEventForProcessing event = iterator.next();
				if (event.tag != null && event.tag.equals(_tag)) {
					iterator.remove();
				}
			}
		}
	}


	/**
	 * Removes trailer-category states whose vehicleId equals the argument, which must be non-null.
	 */
	public void removeTireStatesAfterUnloadingTrailer(Integer connectorVehicleId) {

		if (tireStates != null) {
			Iterator<TireStateForProcessing> iterator = tireStates.iterator();
			while (iterator.hasNext()) {
				TireStateForProcessing tireState = iterator.next();
				if (tireState.vehicleCategory != null && tireState.vehicleCategory == TireSensorLocation.VEHICLE_CATEGORY_TRAILER && connectorVehicleId.equals(tireState.vehicleId)) {
					iterator.remove();
				}
			}
		}
	}


	/**
	 * Sorts in place by axle, then tire; states where either axle is missing fall back to sensor
	 * id, and anything else compares as equal.
	 */
	public void sort() {

		if (tireStates != null) {
			Collections.sort(tireStates, new Comparator<TireStateForProcessing>() {

				@Override
				public int compare(TireStateForProcessing lhs, TireStateForProcessing rhs) {

					// axles set in both? => compare by axle...
					if (lhs.axle != null && rhs.axle != null) {

						int axleComparisson = lhs.axle.compareTo(rhs.axle);
						//...and if axles are equal compare by tire number if both tires have set a tire number
						if (axleComparisson == 0 && lhs.tire != null && rhs.tire != null) {
							return lhs.tire.compareTo(rhs.tire);
						}

						return axleComparisson;
					}

					// sensor ids set in both? => compare by ids...
					if (lhs.sensorId != null && rhs.sensorId != null) {

						return lhs.sensorId.compareTo(rhs.sensorId);
					}

					return 0;
				}
			});
		}
	}


	/**
	 * Each tire appends its own text, followed by the event count, e.g. "Events: 3".
	 */
	public String toStringRepresentation() {

		StringBuilder stringRepresentation = new StringBuilder();

		if (tireStates != null) {
			for (TireStateForProcessing tire : tireStates) {
				tire.appendStringRepresentation(stringRepresentation);
			}
		}
		if (tireEvents != null) {
			stringRepresentation.append("Events: ");
			stringRepresentation.append(tireEvents.size());
		}
		return stringRepresentation.toString();
	}


	/**
	 * Sending to the backend is always disabled for converted data; each list stays null when its
	 * source list is null, so absent and empty remain distinct.
	 */
	public TireInfoForProcessing(TireInfoForMessaging tireInfoForMessaging) {

		this.isSendToObvitixBackendAllowed = false;

		if (tireInfoForMessaging.tireStates != null) {
			tireStates = new ArrayList<TireStateForProcessing>();
			for (TireStateForMessaging stateForMessaging : tireInfoForMessaging.tireStates) {
				tireStates.add(new TireStateForProcessing(stateForMessaging));
			}
		}

		if (tireInfoForMessaging.tireEvents != null) {
			tireEvents = new ArrayList<TireEventForProcessing>();
			for (TireEventForMessaging eventForMessaging : tireInfoForMessaging.tireEvents) {
				tireEvents.add(new TireEventForProcessing(eventForMessaging));
			}
		}

		source = tireInfoForMessaging.source;
		sensorSystemManufacturer = tireInfoForMessaging.sensorSystemManufacturer;
		sensorSystemVersion = tireInfoForMessaging.sensorSystemVersion;
	}
}
