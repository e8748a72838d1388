/*
 * Loads packaging management settings from a stored preference string and selects the entry that
 * fits a workflow. Each call parses the XML again into a fresh PackagingManagementConfig. It picks
 * the entry whose onWorkflow equals the workflow, or otherwise the entry without onWorkflow. When
 * that entry uses the compatibility mode, its allowed packaging types are rebuilt from the choices
 * of the packaging management action's "type" input.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the stored XML, a flat list of PackagingManagementConfigEntry elements.
 */
@Root(name = "PackagingManagementConfig", strict = false)
public class PackagingManagementConfig {

    @ElementList(inline = true, entry = "PackagingManagementConfigEntry")
    public ArrayList<PackagingManagementConfigEntry> packagingManagementConfigEntries;

    public static PackagingManagementConfigEntry getConfig(ContextWrapper context, String workflow) {
        // With no stored preference the result is null, and no parsing happens.
        String pref = PrefsHelper.loadPref(context, "PACKAGING_MANAGEMENT_CONFIG");

        if (pref != null) {
            PackagingManagementConfig packagingManagementConfig = null;

            try {
                // The object is built anew on every call, so changes that compat mode makes to the
                // entry do not carry over to the next call.
                packagingManagementConfig = (PackagingManagementConfig) SimpleXMLSerializer.deserializeFromString(PackagingManagementConfig.class, pref);
                final PackagingManagementConfigEntry configForWorkflow = packagingManagementConfig.getConfigForWorkflow(workflow);

                // Any exception while parsing, selecting the entry or running compat mode is
                // printed, and the method returns null. This includes the case where no entry is
                // found.
                if (configForWorkflow.useAllowedPackagingTypeCompatibilityMode) {
                    runPackageTypeCompatMode(context, configForWorkflow);
                }

                return configForWorkflow;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        return null;
    }

    private PackagingManagementConfigEntry getConfigForWorkflow(String workflow) {

        // The first entry whose onWorkflow equals the workflow exactly wins. A null workflow goes
        // straight to the default.
        if (workflow != null && packagingManagementConfigEntries != null) {
            for (PackagingManagementConfigEntry packagingManagementConfigEntry : packagingManagementConfigEntries) {
                if ( packagingManagementConfigEntry.onWorkflow != null && packagingManagementConfigEntry.onWorkflow.equals(workflow)) {
                    return packagingManagementConfigEntry;
                }
            }
        }

        // If no entry matches, the default entry is used, and it may be null too.
        return getDefaultConfig();
    }

    private PackagingManagementConfigEntry getDefaultConfig() {
        if (packagingManagementConfigEntries != null) {
            for (PackagingManagementConfigEntry packagingManagementConfigEntry : packagingManagementConfigEntries) {
                // The default is the first entry with no onWorkflow attribute.
                if (packagingManagementConfigEntry.onWorkflow == null) {
                    return packagingManagementConfigEntry;
                }
            }
        }

        return null;
    }

    private static void runPackageTypeCompatMode(ContextWrapper context, PackagingManagementConfigEntry configForWorkflow) {
        ActionFunction packagingManagementFunction = ActionDefinitionBuilder.getInstance(context).getPackagingManagementFunction();
        if (packagingManagementFunction != null) {
            List<ActionDefinition> actionDefinitions = packagingManagementFunction.actiondefintions;
            // This only runs when the function has exactly one action definition. With zero or
            // several, the entry is left unchanged.
            if (actionDefinitions != null && actionDefinitions.size() == 1) {
                ActionDefinition actionDefinition = actionDefinitions.get(0);
                if (actionDefinition != null) {
                    try {
                        boolean typeListCreated = false;
                        // Each input with attributeName "type" that is a choice input contributes
                        // one PackagingType per item, made from the item's default label and its
                        // value.
                        for (ActionInput actionInput : actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(context).getActionInputProcedureDefintions())) {
                            if (actionInput.attributeName != null && actionInput.attributeName.equals("type") && actionInput instanceof ChoiceActionInput) {
                                ChoiceActionInput choiceActionInput = (ChoiceActionInput) actionInput;
                                ArrayList<PackagingType> packagingTypes = new ArrayList<>();
                                for (ChoiceActionInputItem choiceActionInputItem : choiceActionInput.getItems()) {
                                    PackagingType packagingType = new PackagingType(choiceActionInputItem.getDefaultLabel(), choiceActionInputItem.getValue());
                                    packagingTypes.add(packagingType);
                                }

                                if (packagingTypes.size() > 0) {
                                    // The XML-defined allowed list is replaced only once some
                                    // items are found. If no items are found, that list is kept.
                                    // Later "type" inputs append to the new list instead of
                                    // replacing it.
                                    if (!typeListCreated) {
                                        configForWorkflow.allowedPackagingTypes = new ArrayList<>();
                                        typeListCreated = true;
                                    }
                                    configForWorkflow.allowedPackagingTypes.addAll(packagingTypes);
                                }
                            }
                        }
                    } catch (VariableChoicesNotDefinedException e) {
                        // If the choices are not defined, the error is logged, and any types
                        // already added stay in place.
                        LogEx.e(e);
                    }


                }
            }
        }
    }
}
