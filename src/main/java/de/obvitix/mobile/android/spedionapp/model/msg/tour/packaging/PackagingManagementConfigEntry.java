/*
 * Holds the packaging management settings for one workflow, or the default settings when
 * onWorkflow is absent. It includes the type allow and block lists, the import and export
 * switches, the state lists for each direction, order matching and assignment logic.
 * isAllowedPackageType combines the two type lists with the importUnknownPackageTypes switch.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.CounterEntryButtonConfig;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
@SuppressWarnings("unused")
public class PackagingManagementConfigEntry {

    /**
     * A null value marks the entry as the default that PackagingManagementConfig falls back to.
     */
    @Attribute(required = false)
    public String onWorkflow;
    @Attribute(required = false)
    public Integer packagingChangeEventForm;
    @Element(required = false, name = "PackagingChangeEventEntryFormat")
    public String packagingChangeEventEntryFormat;

    @Element(required = false, name = "CounterEntryButtonConfig")
    public CounterEntryButtonConfig counterEntryButtonConfig;

    /**
     * In compatibility mode this list may be replaced at load time by the action definition's type
     * choices.
     */
    @ElementList(required = false, name = "AllowedPackagingTypes", entry = "PackagingType")
    public ArrayList<PackagingType> allowedPackagingTypes;
    @ElementList(required = false, name = "BlockedPackagingTypes", entry = "PackagingType")
    public ArrayList<PackagingType> blockedPackagingTypes;


    /**
     * The initial values apply whenever the XML attribute is missing, since every attribute here
     * is optional.
     */
    @Attribute(required = false)
    public boolean importOrders = false;

    @Attribute(required = false)
    public boolean counterEntryForImport = false;

    @Attribute(required = false)
    public boolean importUnknownPackageTypes = false;

    /**
     * Default label used for the load side. The next field is the default label for the unload
     * side.
     */
    @Attribute(required = false)
    public String loadTitle = "Erhalten";

    @Attribute(required = false)
    public String unloadTitle = "Geliefert";

    @Attribute(required = false)
    public boolean commentAtLoad = true;

    @Attribute(required = false)
    public boolean commentAtUnload = true;

    @Attribute(required = false)
    public boolean mergeSamePackagingTypes = true;

    /**
     * Defaults to true, so action-derived type lists apply unless the XML turns this off.
     */
    @Attribute(required = false)
    public boolean useAllowedPackagingTypeCompatibilityMode = true;

    @Attribute(required = false)
    public boolean importAndExportZeroAmountPackaging = false;

    /**
     * The XML name differs from the field name, so the config must use
     * mandatoryPackagingManagementEntry.
     */
    @Attribute(name = "mandatoryPackagingManagementEntry", required = false)
    public boolean isPackagingManagementEntryMandatory = false;

    @Element(required = false, name = "PackagingManagementOrderMatching")
    public PackagingManagementOrderMatching packagingManagementOrderMatching;

    @Element(required = false, name = "PackagingManagementStatesAtLoad")
    public PackagingManagementStateList packagingManagementStatesAtLoad;

    @Element(required = false, name = "PackagingManagementStatesAtUnload")
    public PackagingManagementStateList packagingManagementStatesAtUnload;

    @Element(required = false, name = "PackagingManagementStatesAtLoadUnload")
    public PackagingManagementStateList packagingManagementStatesAtLoadUnload;

    @Element(required = false, name = "AssignmentLogic")
    public PackagingManagementAssignmentLogic assignmentLogic;

    @Attribute(name="exportOnlyIfPackagingManagementWasOpened", required = false)
    public boolean exportOnlyIfPackagingManagementWasOpened = true;

    @Attribute(name="allowDeletionOfImportedPackaging", required = false)
    public boolean allowDeletionOfImportedPackaging = true;



    public boolean isAllowedPackageType(String pType) {

        // A null or empty type is never allowed, whatever the lists say.
        if (pType == null || pType.length() == 0) {
            return false;
        }

        //blocked packaging types are never allowed
        if (blockedPackagingTypes != null) {
            // The blocked list is checked first, so a type in both lists is rejected. Example: "X"
            // in both lists gives false.
            for (PackagingType pb : blockedPackagingTypes) {
                if (pb.value.equals(pType)) {
                    return false;
                }
            }
        }
        //check if pType is allowed if PackagingType list is defined
        if (allowedPackagingTypes != null) {
            for (PackagingType pb : allowedPackagingTypes) {
                if (pb.value.equals(pType)) {
                    return true;
                }
            }
        }

        // A type that is on neither list is allowed only if importUnknownPackageTypes is set. This
        // also applies when the allowed list is missing.
        return importUnknownPackageTypes;
    }


}
