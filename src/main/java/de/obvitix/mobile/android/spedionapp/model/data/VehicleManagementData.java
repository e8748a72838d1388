/*
 * Holds the trailers and load carriers attached to the current vehicle, stores them as one object
 * under the preference key "VEHICLE_MANAGEMENT_DATA", and writes their state into outgoing
 * messages. loadFromPreference reads the stored object and checks it against the Vehicle currently
 * in preferences. If the Id or sub-category differs, it clears the object and saves it again; if
 * nothing is stored, it builds a fresh instance from that Vehicle. Load carriers sit either
 * directly on the vehicle or on a trailer, and getAllLoadCarriers merges both levels for the
 * message builders. Mutators do not save; callers persist through saveAsPreference.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectChangeType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ConcurrentTrailerChangeException;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.trailer.ITrailerOrVehicle;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IisTypeable;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

public class VehicleManagementData implements IisTypeable, ITrailerOrVehicle,
		Serializable {

	/**
	 * Fixed version id for Java serialization of this Serializable class.
	 */
	private static final long serialVersionUID = -5379017281238269709L;
	
	private int vehicleId;
	private String vehicleName;
	private String type;

	/**
	 * Each list call is synchronized on the wrapper; reset and checkIfVehicleIdIsCorrect clear
	 * both lists in place instead of replacing them.
	 */
	private List<Trailer> trailers = Collections
			.synchronizedList(new LinkedList<Trailer>());
	private List<LoadCarrier> loadCarriers = Collections
			.synchronizedList(new LinkedList<LoadCarrier>());

	/**
	 * Shared by all instances, created from the application context on first use by getTranslator.
	 */
	private static LanguageTranslator translator;

	
	/**
	 * Leaves vehicleId at 0, name and type null, and both lists empty.
	 */
	public VehicleManagementData() {
		
	}

	/**
	 * vehicleId is still 0 here, so the stored Vehicle's Id, pin and sub-category are copied
	 * whenever one exists; without one the defaults remain.
	 */
	public VehicleManagementData(Context context) {
		if (vehicleId == 0) {
			Vehicle vehicle = Vehicle.loadFromPreference(context);
			if (vehicle != null) {
				vehicleId = vehicle.Id;
				vehicleName = vehicle.getPin();
				type = vehicle.getSubCategory();
			}
		}
	}
	
	private void checkIfVehicleIdIsCorrect(Context context) {
		// Example: stored vehicleId 12 while the current Vehicle has Id 15 clears both lists,
		// adopts 15 and saves at once so the next load matches; a null Vehicle leaves everything
		// unchanged.
		Vehicle vehicle = Vehicle.loadFromPreference(context);
		if (vehicle != null) {
			// stored data belongs to another vehicle: reset and take over the current vehicle
			if ((vehicle.Id != vehicleId)
					|| (!Objects.equals(type, vehicle.getSubCategory()))) {
				trailers.clear();
				loadCarriers.clear();
				vehicleId = vehicle.Id;
				vehicleName = vehicle.getPin();
				type = vehicle.getSubCategory();
				saveAsPreference(context);
			}
		}
	}

	/**
	 * Lazily creates the shared translator used by the description lookups.
	 */
	private static LanguageTranslator getTranslator() {
		if (translator == null) {
			translator = new LanguageTranslator(
					ExtendedObvitixApplication.getAppContext());
		}
		return translator;
	}

	/**
	 * Never returns null: a missing stored object is replaced by one built from the current
	 * Vehicle.
	 */
	public static VehicleManagementData loadFromPreference(Context context) {
		VehicleManagementData data = PrefsHelper
				.loadObject(context, "VEHICLE_MANAGEMENT_DATA", null);
		if (data == null) {
			data = new VehicleManagementData(context);
		}
		else {
			data.checkIfVehicleIdIsCorrect(context);
		}
		return data;
	}

	/**
	 * Lists every load carrier, direct and on trailers, marking the one equal to lc with
	 * changedType. A removed carrier is no longer in the lists, so for rem it is appended once
	 * more after the loop; that path needs a non-null lc.
	 */
	public void addAttachedLoadcarriersInfoToMsg(AbstractMessage msg,
			LoadCarrier lc, AttachedObjectChangeType changedType) {
		List<LoadCarrier> loadcarrier = getAllLoadCarriers();
		if (loadcarrier != null) {
			for (LoadCarrier lc2 : loadcarrier) {
				AttachedObjectInfo attO = lc2.getInfo();
				if ((lc != null) && lc.equals(lc2)) {
					attO.setChange(changedType);
				}
				msg.addAttachedObject(attO);
			}
		}
		if (changedType == AttachedObjectChangeType.rem) {
			AttachedObjectInfo attO = lc.getInfo();
			attO.setChange(changedType);
			msg.addAttachedObject(attO);
		}
	}

	/**
	 * @param namesOfChanged names of the LoadCarriers/Trailers whose status has changed
	 */
	public void addAttachedObjectsChangedState(AbstractMessage msg, List<String> namesOfChanged) {
		// Add all attached trailers to message
		for (Trailer trailer : getTrailers()) {
			// Each trailer gets an explicit yes or no by exact name match, e.g. namesOfChanged
			// [T1] marks T1 yes and T2 no; a null list marks all no.
			AttachedObjectInfo attO = trailer.getInfo();
			// Check if delivered parameter namesOfChanged indicates
			// that this object has changed status
			if (namesOfChanged != null && namesOfChanged.contains(trailer.getName())) {
				attO.setChange(AttachedObjectChangeType.yes);
			} else {
				// in all other cases, set "no"
				attO.setChange(AttachedObjectChangeType.no);
			}
			msg.addAttachedObject(attO);
		}

		// Add all attached load carriers to message
		List<LoadCarrier> loadCarriers = getAllLoadCarriers();
		if (loadCarriers != null) {
			for (LoadCarrier loadCarrier : loadCarriers) {
				// Same marking for load carriers, including those carried by trailers.
				AttachedObjectInfo attO = loadCarrier.getInfo();
				// Check if delivered parameter namesOfChanged indicates
				// that this object has changed status
				if ((namesOfChanged != null) && namesOfChanged.contains(loadCarrier.getName())) {
					attO.setChange(AttachedObjectChangeType.yes);
				} else {
					// in all other cases, set "no"
					attO.setChange(AttachedObjectChangeType.no);
				}
				msg.addAttachedObject(attO);
			}
		}
	}

	/**
	 * Lists every trailer, then every load carrier, marking none as changed.
	 */
	public void addAttachedObjectsInfoToMsg(AbstractMessage msg) {
		addAttachedTrailersInfoToMsg(msg, null, null);
		addAttachedLoadcarriersInfoToMsg(msg, null, null);
	}

	/**
	 * Dispatches on runtime type: the object's own group gets changedType and the other group is
	 * listed unmarked; null or any other type lists both unmarked. Trailers always precede load
	 * carriers in msg.
	 */
	public void addAttachedObjectsInfoToMsg(AbstractMessage msg,
			ILoadCarrierOrTrailer object, AttachedObjectChangeType changedType) {
		if (object instanceof Trailer) {
			addAttachedTrailersInfoToMsg(msg, (Trailer) object, changedType);
		} else {
			addAttachedTrailersInfoToMsg(msg, null, null);
		}
		if (object instanceof LoadCarrier) {
			addAttachedLoadcarriersInfoToMsg(msg, (LoadCarrier) object,
					changedType);
		} else {
			addAttachedLoadcarriersInfoToMsg(msg, null, null);
		}
	}

	/**
	 * Matches by name instead of equals and sets actionPerformed plus changedType on the match.
	 * objectIsInTrailerList becomes true on a match in either list.
	 */
	public void addAttachedObjectsWithPerformedAction(AbstractMessage msg, 
			ILoadCarrierOrTrailer object, AttachedObjectChangeType changedType) {
		boolean objectIsInTrailerList = false;
		List<Trailer> trailers = getTrailers();
		for (Trailer trailer : trailers) {
			AttachedObjectInfo attO = trailer.getInfo();
			if (object != null && object.getName().equals(trailer.getName())) {
				attO.setActionPerformed(true);
				attO.setChange(changedType);
				objectIsInTrailerList = true;
			}
			msg.addAttachedObject(attO);
		}
		List<LoadCarrier> loadCarriers = getAllLoadCarriers();
		if (loadCarriers != null) {
			for (LoadCarrier lc : loadCarriers) {
				AttachedObjectInfo attO = lc.getInfo();
				if (object != null && object.getName().equals(lc.getName())) {
					attO.setActionPerformed(true);
					attO.setChange(changedType);
					objectIsInTrailerList = true;
				}
				msg.addAttachedObject(attO);
			}
		}
		// Add single object to list of attached objects
		// if it is not among the attached trailers or load carriers
		if (!objectIsInTrailerList && object != null) {
			// An object not found in either list is appended once at the end, so the message still
			// names it.
			AttachedObjectInfo attO = object.getInfo();
			attO.setChange(changedType);
			attO.setActionPerformed(true);
			msg.addAttachedObject(attO);
		}
	}

	/**
	 * Matches the trailer by equals. For rem the object is appended again after the loop, which
	 * needs a non-null object.
	 */
	public void addAttachedTrailersInfoToMsg(AbstractMessage msg, Trailer object, 
			AttachedObjectChangeType changedType) {
		List<Trailer> trailers = getTrailers();
		for (Trailer trailer : trailers) {
			AttachedObjectInfo attO = trailer.getInfo();
			if ((object != null) && (object.equals(trailer)))
				attO.setChange(changedType);
			msg.addAttachedObject(attO);
		}
		if (changedType == AttachedObjectChangeType.rem) {
			AttachedObjectInfo attO = object.getInfo();
			attO.setChange(changedType);
			msg.addAttachedObject(attO);
		}
	}

	@Override
	public void addLoadCarrier(LoadCarrier lc, VehicleManagementData lastData) {
		// A null list is replaced by a new LinkedList; the carrier's parent is set to this after
		// adding.
		if (loadCarriers == null) {
			loadCarriers = new LinkedList<LoadCarrier>();
		}
		loadCarriers.add(lc);
		lc.setParent(this);
	}

	@SneakyThrows
	public void addTrailer(Trailer trailer, VehicleManagementData oldData) {
		if (oldData == null || oldData.hasSameTrailers(this)) {
			trailers.add(trailer);
			return;
		}
		throw new ConcurrentTrailerChangeException("Trailers of VehicleManagementData changed in the meantime, did not attach trailer " + trailer.getId());
	}

	@Override
	public String buildDescription(ContextWrapper context, LanguageTranslator translator) {
		// Example: translated type "Truck" and name "AB 123" give "Truck AB 123, ", and the
		// trailing two characters are then cut. A null type leaves the builder empty and returns
		// the localized vehicle string; a name without a type is ignored.
		StringBuilder name = new StringBuilder(32);

		if (getType() != null) {
			name.append(getTranslatedType(translator));
			if (vehicleName != null) {
				name.append(" ");
				name.append(vehicleName);
			}
			name.append(", ");
		}

		if (name.length() == 0) {
			return context.getString(R.string.trailer_management_vehicle);
		} else {
			name.delete(name.length() - 2, name.length());
			return name.toString();
		}
	}

	/**
	 * The vehicle comes first, then its trailers, so description searches try the vehicle before
	 * any trailer.
	 */
	public List<ITrailerOrVehicle> getAllITrailerOrVehicle() {
		List<ITrailerOrVehicle> result = new ArrayList<ITrailerOrVehicle>();
		result.add(this);
		if (getTrailers().size() > 0) {
			result.addAll(getTrailers());
		}
		return result;
	}

	/**
	 * Liefert direkt uebergebene LoadCarrier zurück, UND LoadCarrier auf einem Trailer
	 * (aber nicht die Trailer selber)
	 */
	public List<LoadCarrier> getAllLoadCarriers() {
		// The result is a new list: direct carriers first, then each trailer's carriers in trailer
		// order.
		List<LoadCarrier> result = new LinkedList<LoadCarrier>();
		if (this.loadCarriers != null && this.loadCarriers.size() > 0) {
			result.addAll(loadCarriers);
		}
		if (trailers.size() > 0) {
			for (Trailer trailer : trailers) {
				result.addAll(trailer.getLoadCarriers());
			}
		}
		return result;
	}

	/**
	 * Liefert alle Trailer, InkL Lade-Träger
	 */
	public List<ILoadCarrierOrTrailer> getAllTrailerOrLoadCarriers() {
		// Trailers first, then all load carriers.
		List<ILoadCarrierOrTrailer> ret = new LinkedList<ILoadCarrierOrTrailer>();
		ret.addAll(getTrailers());
		ret.addAll(getAllLoadCarriers());
		return ret;
	}

	public Trailer getFirstTrailer() {
		if (!trailers.isEmpty())
			return trailers.get(0);
		// null when no trailer is attached.
		return null;
	}

	public ITrailerOrVehicle getICanCarryLoadCarrier(String desc,
			ContextWrapper context) {
		// Compares each built description with desc exactly; the first match wins, so equal
		// descriptions resolve to the earlier entry.
		for (ITrailerOrVehicle vehicle : getAllITrailerOrVehicle())
			if (vehicle.buildDescription(context, getTranslator()).equals(desc)) {
				return vehicle;
			}
		return null;
	}

	@Override
	public Integer getId() {
		return vehicleId;
	}

	@Override
	public List<LoadCarrier> getLoadCarriers() {
		return loadCarriers;
	}

	public ITrailerOrVehicle getLoadCarrier(String desc, ContextWrapper context) {
		// Runs the same description search as getICanCarryLoadCarrier, over the vehicle and its
		// trailers.
		for (ITrailerOrVehicle vehicle : getAllITrailerOrVehicle())
			if (vehicle.buildDescription(context, getTranslator()).equals(desc)) {
				return vehicle;
			}
		return null;
	}

	public LoadCarrier getLoadCarrier(int trailerID) {
		// Searches only carriers attached directly to the vehicle, skipping null ids.
		for (LoadCarrier loadCarrier : getLoadCarriers())
			if ((loadCarrier.getId() != null) && 
					(trailerID == loadCarrier.getId()))
				return loadCarrier;
		return null;
	}

	@Override
	public String getName() {
		return vehicleName;
	}

	public Trailer getTrailer(int trailerId) {
		for (Trailer trailer : trailers) {
			// The int is boxed, so Integer.equals compares by value.
			if ((trailer.getId() != null) && (trailer.getId().equals(trailerId))) {
				return trailer;
			}
		}
		return null;
	}

	public Trailer getTrailer(String trailerName) {
		for (Trailer trailer : trailers) {
			// Exact, case-sensitive name match.
			if (trailer.getName().equals(trailerName)) {
				return trailer;
			}
		}
		return null;
	}

	public List<Trailer> getTrailers() {
		// Returns the stored list itself, so callers' changes alter this object.
		return trailers;
	}

	/**
	 * Returns the trailer of the stored vehicle if it was logged in automatically
	 * by legacy simple trailer management
	 */
	public List<Trailer> getTrailersLoggedInAutomaticlyByLegacySimpleTrailerManagement(ContextWrapper context) {
		List<Trailer> automaticLoggedInTrailers = new ArrayList<Trailer>();
		// Reads the Vehicle from preferences, not this object's list; the result holds at most one
		// trailer.
		Vehicle v = Vehicle.loadFromPreference(context);
		if (v != null) {
			// Only one trailer is logged in by SimpleTrailerManagement
			Trailer trailer = v.getTrailer();
			if (trailer != null && trailer.isLoggedInAutomaticly()) {
				automaticLoggedInTrailers.add(trailer);
			}
		}
		return automaticLoggedInTrailers;
	}
	
	public List<Trailer> getTrailersLoggedInByFms() {
		List<Trailer> trailersLoggedInByFms = new ArrayList<Trailer>();
		for (Trailer trailer : trailers) {
			// Calling equals on the constant tolerates trailers without an attachment source.
			if (AutomaticTrailerAttachmentSource.FmsTrailerTag.equals(trailer.getAutomaticAttachsource()))
				trailersLoggedInByFms.add(trailer);
		}
		return trailersLoggedInByFms;
	}

	public Trailer getTrailerByHardwareTag(String hwId) {
		// Both tags are upper-cased, so "ab12" matches "AB12"; a null hwId returns null.
		if (hwId != null) {
			for (Trailer trailer : trailers) {
				if (trailer.getHardwareTag() != null &&
						trailer.getHardwareTag().toUpperCase().equals(hwId.toUpperCase())) {
					return trailer;
				}
			}
		}
		return null;
	}

	public Trailer getTrailerByTbBlueMAC (String bluetoothMAC) {
		for (Trailer trailer : trailers) {
			// Exact, case-sensitive MAC comparison; trailers without a MAC are skipped.
			if (trailer.getTbBlueMAC() != null &&
					trailer.getTbBlueMAC().equals(bluetoothMAC))
				return trailer;
		}
		return null;
	}

	@Override
	public String getTranslatedType(LanguageTranslator translator) {
		// Delegates to the given translator, not the shared static one.
		return translator.translate(type);
	}

	@Override
	public String getType() {
		return type;
	}

	public boolean hasSameTrailers(VehicleManagementData vehicleManagementData) {
		// Counts must match first, then each own trailer's id and name must exist in the other
		// object. Example: [1 "A", 2 "B"] against [1 "A", 3 "B"] fails on id 2. Id and name are
		// looked up separately, so they may match different trailers.
		if (vehicleManagementData == null)
			return false;
		if (this.getTrailers().size() != vehicleManagementData.getTrailers()
				.size()) {
			return false; // not same size
		}
		// check all ids and names of my own trailers against the old trailers
		for (Trailer ownTrailer : this.getTrailers()) {
			if (ownTrailer.getId() != null
					&& vehicleManagementData.getTrailer(ownTrailer.getId().intValue()) == null) {
				return false;
			}
			if (ownTrailer.getName() != null
					&& vehicleManagementData.getTrailer(ownTrailer.getName()) == null) {
				return false;
			}
		}
		return true;
	}

	public boolean isNameAlreadyAttached(String newName) {
		// Checks the vehicle name, trailer names, carriers on trailers and direct carriers, all
		// case-sensitive.
		if (this.getName() != null && this.getName().equals(newName)) {
			return true;
		}
		for (Trailer trailer : this.getTrailers()) {
			if (trailer.getName().equals(newName))
				return true;
			for (LoadCarrier loadCarrier : trailer.getLoadCarriers()) {
				if (loadCarrier.getName().equals(newName)) {
					return true;
				}
			}
		}
		for (LoadCarrier loadCarrier : this.getLoadCarriers()) {
			if (loadCarrier.getName().equals(newName)) {
				return true;
			}
		}
		return false;
	}

	public boolean removeLoadCarrierFromVehicleOrTrailer(String newName) {
		// Removes only the first carrier with this name, trying direct carriers before those on
		// trailers; iterator removal avoids a ConcurrentModificationException.
		for (Iterator<LoadCarrier> iterator1 = loadCarriers.iterator(); iterator1.hasNext();) {
			LoadCarrier lc = iterator1.next();
			if (lc.getName().equals(newName)) {
				iterator1.remove();
				return true;
			}
		}

		Iterator<LoadCarrier> iterator2;
		for (Trailer trailer : trailers) {
			for (iterator2 = trailer.getLoadCarriers().iterator(); iterator2
					.hasNext();) {
				LoadCarrier loadCarrier = iterator2.next();
				if (loadCarrier.getName().equals(newName)) {
					iterator2.remove();
					return true;
				}
			}
		}
		return false;
	}

	public void removeTrailer(int trailerId) {
		// Removes the first trailer with this id; an unknown id changes nothing.
		for (Iterator<Trailer> iterator = trailers.iterator(); iterator
				.hasNext();) {
			Trailer trailer = iterator.next();
			if ((trailer.getId() != null) && (trailer.getId().intValue() == trailerId)) {
				iterator.remove();
				break;
			}
		}
	}

	public void removeTrailer(String trailerName) {
		// Unlike the id variant, removes every trailer with this name.
		LogEx.w("Remove trailer " + trailerName);
		for (Iterator<Trailer> iterator = trailers.iterator(); iterator
				.hasNext();) {
			Trailer trailer = iterator.next();
			if (trailer.getName().equals(trailerName)) {
				iterator.remove();
			}
		}
	}

	/**
	 * reset all trailers, loadcarriers
	 */
	public void reset() {
		// Vehicle id, name and type stay unchanged, and nothing is saved.
		trailers.clear();
		loadCarriers.clear();
	}

	public void saveAsPreference(Context context) {
		// Overwrites the whole stored object under the key loadFromPreference reads.
		PrefsHelper.saveObject(context, "VEHICLE_MANAGEMENT_DATA",
				this);
	}

	@Override
	public void setType(String type) {
		// If this type is saved and differs from the Vehicle's sub-category, the next
		// loadFromPreference clears both lists and restores the sub-category.
		this.type = type;
	}

}
