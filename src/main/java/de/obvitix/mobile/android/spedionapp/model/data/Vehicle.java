/*
 * Holds one vehicle as read from a server "vehicle" XML element: identity, PIN, plate,
 * classification, hardware and tank attributes, plus a trailer, two bodies and a settings map that
 * are attached only through setters. Static helpers and the save methods move the current vehicle
 * and the last vehicle in and out of preferences through PrefsHelper, under the keys "VEHICLE" and
 * "LAST_VEHICLE_AS_OBJECT". Identity is the numeric Id alone, since equals and hashCode both use
 * only it. Several getters substitute defaults for missing values, so callers see "" for an absent
 * name or plate and "Zugmaschine" for an absent sub-category.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.task.ITaskOwner;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IVehicleWithPinAndSubcategory;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.fms.model.IVehicle;

import java.io.Serializable;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "vehicle", strict = false)
// strict = false: unbekannte Elemente und Attribute in der xml werden ignoriert
public class Vehicle extends AbstractResult implements Serializable, IVehicle, ITaskOwner, IValueByXmlAttributeNameSelector, IVehicleWithPinAndSubcategory {
    /**
     * Fixed Java serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3107716489169344518L;

    /**
     * True when loadFromPreference finds a non-null vehicle; it reads the current-vehicle key
     * "VEHICLE", not the last-vehicle key.
     */
    public static boolean isAvailable(ContextWrapper contextWrapper) {
        return loadFromPreference(contextWrapper) != null;
    }

    /**
     * Reads what saveAsPreference stored, passing null as the default to PrefsHelper.loadObject.
     */
    public static Vehicle loadFromPreference(Context context) {
        return PrefsHelper.loadObject(context, "VEHICLE", null);
    }

    /**
     * Counterpart of saveAsLastVehicle; it uses its own key, so removeFromPreference, which writes
     * only to "VEHICLE", leaves this entry in place.
     */
    public static Vehicle loadLastVehicleFromPreference(Context context) {
        return PrefsHelper.loadObject(context, "LAST_VEHICLE_AS_OBJECT", null);
    }

    /**
     * Stores null under "VEHICLE" through saveObject rather than removing the key by another call;
     * the last-vehicle entry is not touched.
     */
    public static void removeFromPreference(Context context) {
        PrefsHelper.saveObject(context, "VEHICLE", null);
    }

    /**
     * These four fields carry no XML annotation, so XML parsing does not fill them; they are set
     * only by setTrailer, setBody1, setBody2 and setSettings, and the has... methods test them for
     * null.
     */
    private Trailer trailer = null;
    private Body body1 = null;
    private Body body2 = null;
    private Map<String, String> settings = null;

    /**
     * Required attribute, because it lacks required = false, so an element without id fails to
     * parse; it is also the only input to equals and hashCode.
     */
    @Attribute(name = "id")
    public int Id;
    @Attribute(name = "name", required = false)
    private String Name;
    @Attribute(name = "pin", required = false)
    public String Pin;
    @Attribute(name = "number_plate", required = false)
    private String NumberPlate;
    @Attribute(name = "preferences_hash", required = false)
    public String PreferencesHash;
    /**
     * Takes the element's text content instead of an attribute; it may be absent.
     */
    @Text(required = false)
    public String Description;

    @Attribute(name = "fms_adapter_adrress", required = false)
    public String FmsAdapterAdrress;
    @Attribute(name = "hardware_tag", required = false)
    private String HardwareTag;
    @Attribute(name = "tbblue_mac", required = false)
    private String TbBlueMAC;
    @Attribute(name = "category", required = false)
    private String Category;
    @Attribute(name = "sub_category", required = false)
    private String SubCategory;
    @Attribute(name = "vehicle_identification_number", required = false)
    private String VehicleIdentificationNumber;
    @Attribute(name = "info_field", required = false)
    private String InfoField;
    @Attribute(name = "branch_location", required = false)
    private String BranchLocation;
    @Attribute(name = "cost_center", required = false)
    private String CostCenter;
    @Attribute(name = "manufacturer_id", required = false)
    private String ManufacturerId;
    @Attribute(name = "manufacturer_name", required = false)
    private String ManufacturerName;
    @Attribute(name = "telephone_number", required = false)
    private String TelephoneNumber;

    @Attribute(name = "tank_pin", required = false)
    private String TankPIN;
    @Attribute(name = "tank_size", required = false)
    private String TankSize;

    /**
     * Leaves every field null and Id at 0 until parsing or setters fill them.
     */
    public Vehicle() {
    }

    /**
     * Sets only identity, PIN, name, plate and description; every other attribute stays null until
     * its setter is called.
     */
    public Vehicle(int id, String pin, String name, String numberPlate, String description) {
        Id = id;
        Pin = pin;
        Name = name;
        NumberPlate = numberPlate;
        Description = description;
    }

    /**
     * Compares Ids only: two vehicles with Id 42 but different plates or PINs are equal, so
     * List.contains or indexOf finds either one.
     */
    @Override
    public boolean equals(Object ob) {

        return ob instanceof Vehicle &&
                ((Vehicle) ob).Id == Id;

    }


    public Body getBody1() {
        return body1;
    }

    public Body getBody2() {
        return body2;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public String getCategory() {
        return Category;
    }

    public String getCostCenter() {
        return CostCenter;
    }

    public String getHardwareTag() {
        return HardwareTag;
    }

    @Override
    public int getID() {
        return Id;
    }

    public String getInfoField() {
        return InfoField;
    }

    public String getManufacturerId() {
        return ManufacturerId;
    }

    public String getManufacturerName() {
        return ManufacturerName;
    }

    /**
     * Never returns null: a vehicle without a name attribute yields "".
     */
    public String getName() {
        return replaceNullWithZero(Name);
    }

    public String getNumberPlate() {
        return replaceNullWithZero(NumberPlate);
    }

    /**
     * Raw value, null when the attribute was missing; use it where a missing plate must be told
     * apart from an empty one.
     */
    public String getNumberPlateNullable() {
        return NumberPlate;
    }

    @Override
    public String getPin() {
        return Pin;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    /**
     * Falls back to "Zugmaschine" when no sub_category was read or set, so callers never get null;
     * setSubCategory(null) brings the fallback back.
     */
    @Override
    public String getSubCategory() {
        return SubCategory != null ? SubCategory : "Zugmaschine";
    }

    public String getTankPIN() {
        return TankPIN;
    }

    public String getTankSize() {
        return TankSize;
    }

    public String getTbBlueMAC() {
        return TbBlueMAC;
    }

    public String getTelephoneNumber() {
        return TelephoneNumber;
    }

    /**
     * Translates the defaulted value, so a vehicle without a sub-category gets the translation of
     * "Zugmaschine".
     */
    public String getTranslatedSubCategory(LanguageTranslator translator) {
        return translator.translate(getSubCategory());
    }

    public Trailer getTrailer() {
        return trailer;
    }

    public String getVehicleIdentificationNumber() {
        return VehicleIdentificationNumber;
    }

    /**
     * Looks the value up by XML attribute name through ReflectionHelper on this object; the
     * context argument is not used.
     */
    @Override
    public Object getValueByXmlAttributeName(String xmlAttributeName, Context context) {

        return ReflectionHelper.getValueByXmlAttributeName(xmlAttributeName, this, false);
    }

    public boolean hasBody1() {
        return body1 != null;
    }

    public boolean hasBody2() {
        return body2 != null;
    }

    public boolean hasTrailer() {
        return trailer != null;
    }

    /**
     * Matches equals by returning Id, so equal vehicles share a hash code and hash-based sets keep
     * one entry per Id.
     */
    @Override
    public int hashCode() {

        return this.Id;
    }

    /**
     * Maps null to the empty string and returns any other string unchanged.
     */
    public String replaceNullWithZero(String str) {
        return str == null ? "" : str;
    }

    /**
     * Writes this vehicle under the last-vehicle key; independent of saveAsPreference, which
     * writes the current-vehicle key.
     */
    public void saveAsLastVehicle(ContextWrapper contextWrapper) {
        PrefsHelper.saveObject(contextWrapper, "LAST_VEHICLE_AS_OBJECT", this);
    }

    public void saveAsPreference(ContextWrapper contextWrapper) {
        PrefsHelper.saveObject(contextWrapper, "VEHICLE", this);
    }

    public void setBody1(Body body1) {
        this.body1 = body1;
    }

    public void setBody2(Body body2) {
        this.body2 = body2;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setCostCenter(String costCenter) {
        CostCenter = costCenter;
    }

    public void setHardwareTag(String hardwareTag) {
        HardwareTag = hardwareTag;
    }

    public void setInfoField(String infoField) {
        InfoField = infoField;
    }

    public void setManufacturerId(String manufacturerId) {
        ManufacturerId = manufacturerId;
    }

    public void setManufacturerName(String manufacturerName) {
        ManufacturerName = manufacturerName;
    }

    /**
     * Keeps the map returned by settings.toHashMap(), not the Settings object, and getSettings
     * returns that map; a null argument throws NullPointerException.
     */
    public void setSettings(Settings settings) {
        this.settings = settings.toHashMap();
    }

    public void setSubCategory(String category) {
        SubCategory = category;
    }

    public void setTankPIN(String tankPIN) {
        TankPIN = tankPIN;
    }

    public void setTankSize(String tankSize) {
        TankSize = tankSize;
    }

    public void setTbBlueMAC(String tbBlueMAC) {
        TbBlueMAC = tbBlueMAC;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        TelephoneNumber = telephoneNumber;
    }

    public void setTrailer(Trailer trailer) {
        this.trailer = trailer;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        VehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    /**
     * Uses getNumberPlate, so a missing plate prints as empty, while the PIN comes straight from
     * the field and prints as "null" when absent.
     */
    @Override
    public String toString() {
        return "Fahrzeug: Id= " + Id +
                "; PIN = " + getPin() +
                "; Kennzeichen = " + getNumberPlate();
    }
}
