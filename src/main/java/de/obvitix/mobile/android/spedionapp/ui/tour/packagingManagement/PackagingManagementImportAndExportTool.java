/*
 * Converts between a place's orders and its packaging entries, in both directions. runImport reads
 * the place's orders only once per place and turns each order with an allowed package type into a
 * PackagingInfo with load and unload amounts, merging same-type entries when the config asks.
 * runExport goes the other way: for each packaging entry it appends up to two new orders after the
 * highest existing order ID. When any amount differs from its imported value, it also publishes a
 * tour event that carries a formatted text of all entries. isEnabled and both runs look up the
 * same workflow-specific config and do nothing when none exists.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.OrderType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementAssignmentLogic;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementConfigEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementOrderMatching;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementStateList;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class PackagingManagementImportAndExportTool {
    /**
     * Builds one order from a packaging entry, appends it to the place's order list and returns
     * the next free ID, so callers chain the result into the following call; for example, orderId
     * 7 creates an order with ID 7 and returns 8. Every order built here gets status 100 and the
     * place's workflow name.
     */
    private static int addOrderFromPackaging(Place place, int orderId, PackagingInfo packagingInfo, int amount, String comment, int type, PackagingManagementConfigEntry config) {
        Order order = new Order();
        order.ID = orderId;
        order.AMOUNT = amount + "";
        order.PACKAGE = packagingInfo.getType();
        order.setType(type);
        order.setStatus(100);
        order.COMMENT = comment;
        order.workflowName = place.workflowName;


        // The assignment value and both order numbers are copied only when the entry has an
        // assignment and the config defines assignment logic. A failure while writing the
        // assignment attribute is printed, and the order is still built and added.
        String assignment = packagingInfo.assignment;
        if (assignment != null) {
            PackagingManagementAssignmentLogic assignmentLogic = config.assignmentLogic;
            if (assignmentLogic != null) {
                try {
                    order.setValueByXmlAttributeName(assignmentLogic.attribute, assignment);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null order number leaves the new order's default untouched instead of
                // overwriting it.
                String orderNr = packagingInfo.orderNr;
                if (orderNr != null) {
                    order.NR = orderNr;
                }

                String orderNrExtern = packagingInfo.orderNrExtern;
                if (orderNrExtern != null) {
                    order.OrderNrExtern = orderNrExtern;
                }
            }
        }

        // type 4: load order
        if (type == OrderType.TYPE_PACKAGE_LOAD) {
            // The load state is written as an extra attribute whose name comes from the config's
            // load state list. If the state, the list or the attribute name is missing, the order
            // simply lacks that attribute.
            PackagingManagementState loadState = packagingInfo.loadState;

            if (loadState != null) {
                PackagingManagementStateList packagingManagementStatesAtLoad = config.packagingManagementStatesAtLoad;

                if (packagingManagementStatesAtLoad != null) {
                    String attribute = packagingManagementStatesAtLoad.attribute;

                    if (attribute != null) {
                        order.addAnyAttribute(attribute, loadState.value);
                    }
                }
            }
        }

        // type 5: unload order
        if (type == OrderType.TYPE_PACKAGE_UNLOAD) {
            // Mirrors the load branch, using the unload state and the config's unload state list.
            PackagingManagementState unloadState = packagingInfo.unloadState;
            if (unloadState != null) {
                PackagingManagementStateList packagingManagementStatesAtUnload = config.packagingManagementStatesAtUnload;
                if (packagingManagementStatesAtUnload != null) {
                    String attribute = packagingManagementStatesAtUnload.attribute;
                    if (attribute!= null) {
                        order.addAnyAttribute(attribute, unloadState.value);
                    }
                }
            }
        }

        // Unlike the two blocks above, the combined load/unload state is written for both load and
        // unload orders.
        PackagingManagementState loadUnloadState = packagingInfo.loadUnloadState;
        if (loadUnloadState != null) {
            PackagingManagementStateList packagingManagementStatesAtLoadUnload = config.packagingManagementStatesAtLoadUnload;
            if (packagingManagementStatesAtLoadUnload != null) {
                String attribute = packagingManagementStatesAtLoadUnload.attribute;
                if (attribute!= null) {
                    order.addAnyAttribute(attribute, loadUnloadState.value);
                }
            }
        }

        // The order is added before the increment, so the returned value is always one past the ID
        // just used.
        place.orderList.add(order);

        orderId++;
        return orderId;
    }

    /**
     * When merging is on and the place finds a matching existing entry, the new entry is merged
     * into it rather than added. With no match, or with merging off, it is added as a separate
     * entry.
     */
    private static void addPackageInfo(Place place, PackagingInfo packageInfo, PackagingManagementConfigEntry config) {
        if (config.mergeSamePackagingTypes) {
            PackagingInfo infoToMerge = place.getMatchingPackagingInfo(packageInfo);

            if (infoToMerge != null) {
                infoToMerge.merge(packageInfo);
            }
            else {
                place.addPackageInfo(packageInfo);
            }
        }
        else {
            place.addPackageInfo(packageInfo);
        }
    }

    /**
     * Packaging management counts as enabled for a place exactly when a config exists for the
     * place's workflow.
     */
    public static boolean isEnabled(Place place, ContextWrapper contextWrapper) {
        String workflow = place.getWorkflowName(contextWrapper);
        return PackagingManagementConfig.getConfig(contextWrapper, workflow) != null;
    }

    /**
     * Appends the export orders to the place first and only then decides whether to publish the
     * change event. Without a workflow config, nothing happens.
     */
    public static void runExport(TourMessage tourMessage, Place place, ContextWrapper contextWrapper, IBundlePublisher bundlePublisher) {
        String workflow = place.getWorkflowName(contextWrapper);
        PackagingManagementConfigEntry config = PackagingManagementConfig.getConfig(contextWrapper, workflow);

        if (config != null) {
            List<PackagingInfo> tempPackageInfos = place.getPackageInfos(true);

            boolean packagingChangeEventMustCreated = false;
            if (tempPackageInfos != null) {
                // New IDs start one above the largest order ID on the place; for example, a
                // maximum of 12 gives the first load order 13 and its unload order 14.
                int orderId = place.getMaxOrderId();
                orderId++;

                for (PackagingInfo packagingInfo : tempPackageInfos) {
                    // Zero amounts are exported only when the config allows it; otherwise an entry
                    // with load 0 and unload 3 produces just the unload order.
                    if (config.importAndExportZeroAmountPackaging || packagingInfo.getLoadAmount() > 0) {
                        orderId = addOrderFromPackaging(place, orderId, packagingInfo, packagingInfo.getLoadAmount(), packagingInfo.loadComment, OrderType.TYPE_PACKAGE_LOAD, config);
                    }

                    if (config.importAndExportZeroAmountPackaging || packagingInfo.getUnloadAmount() > 0) {
                        orderId = addOrderFromPackaging(place, orderId, packagingInfo, packagingInfo.getUnloadAmount(), packagingInfo.unloadComment, OrderType.TYPE_PACKAGE_UNLOAD, config);
                    }

                    // Any entry whose current load or unload amount differs from the amount
                    // recorded at import flags the event; for example, imported load 5 changed to
                    // 4.
                    if (packagingInfo.getImportLoadAmount() != packagingInfo.getLoadAmount() ||
                            packagingInfo.getImportUnloadAmount() != packagingInfo.getUnloadAmount()) {
                        packagingChangeEventMustCreated = true;
                    }
                }
            }

            // The event needs both a form code and an entry format, plus at least one changed
            // entry. Since the flag is only set inside the loop, tempPackageInfos is non-null
            // here.
            if (config.packagingChangeEventForm != null && config.packagingChangeEventEntryFormat != null && packagingChangeEventMustCreated) {
                TourEventMessage event = new TourEventMessage();
                event.generateUIDForMessage();
                event.eventcode = config.packagingChangeEventForm;
                event.tourID = tourMessage.getID();
                event.placeID = place.ID;

                LanguageTranslator languageTranslator = new LanguageTranslator(contextWrapper);
                StringBuilder builder = new StringBuilder();
                // Every entry, changed or not, is formatted with the translated entry format, in
                // which literal backslash-n sequences become line breaks. The results are
                // concatenated without a separator.
                for (PackagingInfo packagingInfo : tempPackageInfos) {
                    ValueByXmlAttributeSelectorWithTranslation packagingInfoWithTranslation = new ValueByXmlAttributeSelectorWithTranslation(packagingInfo, languageTranslator);
                    packagingInfoWithTranslation.setTranslationEnabled(true);
                    String text = XmlValueBaseFormater.format(packagingInfoWithTranslation, languageTranslator.translate(config.packagingChangeEventEntryFormat).replace("\\n", "\n"), contextWrapper);
                    builder.append(text);
                }

                event.addAttachmentToList(new KeyValueAttachment("PackagingInfo", builder.toString()));

                // A failure while publishing is only logged; the orders already appended above
                // stay on the place.
                try {
                    bundlePublisher.sendProcessBundle(new SendProcessBundle(event).buildBundle());
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        }
    }

    /**
     * Builds packaging entries from the place's existing orders. It runs only when a workflow
     * config exists and enables order import.
     */
    public static void runImport(Place place, ContextWrapper contextWrapper) {
        String workflow = place.getWorkflowName(contextWrapper);
        PackagingManagementConfigEntry config = PackagingManagementConfig.getConfig(contextWrapper, workflow);

        if (config != null) {
            if (config.importOrders) {
                // The flag is set before the loop, so later calls return at once and do not add
                // the same entries a second time.
                if (place.wasPackagingImportRun) {
                    return;
                }

                // Copies the config's export condition onto the place, so later steps can read it
                // from the place.
                place.isPackagingManagementOpenStateRelevant = config.exportOnlyIfPackagingManagementWasOpened;

                place.wasPackagingImportRun = true;

                for (Order order : place.orderList) {
                    // Orders whose package type is not allowed are skipped, and so are orders that
                    // fail the configured order matching, when matching is set.
                    if (config.isAllowedPackageType(order.PACKAGE)) {
                        if (config.packagingManagementOrderMatching != null) {
                            if (!config.packagingManagementOrderMatching.isMatch(order, contextWrapper)) {
                                continue;
                            }
                        }

                        PackagingInfo packagingInfo = new PackagingInfo();

                        int amount;
                        if (order.AMOUNT != null && order.AMOUNT.length() > 0) {
                            // An order whose AMOUNT is not a whole number is logged and skipped,
                            // while a null or empty AMOUNT counts as 0.
                            try {
                                amount = Integer.parseInt(order.AMOUNT);
                            } catch (NumberFormatException e) {
                                LogEx.e(e);
                                continue;
                            }
                        }
                        else {
                            amount = 0;
                        }

                        // types 0 and 4 count as loading, types 1 and 5 as unloading
                        if (order.getType() == OrderType.TYPE_LOAD || order.getType() == OrderType.TYPE_PACKAGE_LOAD) {
                            // The amount is also stored as the import amount, which runExport
                            // compares against to detect edits.
                            packagingInfo.setLoadAmount(amount);
                            packagingInfo.setImportLoadAmount(amount);
                            packagingInfo.isFromLoadOrder = true;

                            // With counter entries on, the same amount is mirrored into the
                            // opposite direction; for example, a load order of 6 yields load 6 and
                            // unload 6.
                            if (config.counterEntryForImport) {
                                packagingInfo.setUnloadAmount(amount);
                                packagingInfo.setImportUnloadAmount(amount);
                            }
                        }
                        else if (order.getType() == OrderType.TYPE_UNLOAD || order.getType() == OrderType.TYPE_PACKAGE_UNLOAD) {
                            // Same handling as the load branch with the directions swapped;
                            // isFromLoadOrder records which branch set the entry.
                            packagingInfo.setUnloadAmount(amount);
                            packagingInfo.setImportUnloadAmount(amount);
                            packagingInfo.isFromLoadOrder = false;

                            if (config.counterEntryForImport) {
                                packagingInfo.setLoadAmount(amount);
                                packagingInfo.setImportLoadAmount(amount);
                            }
                        }

                        // The order's package code serves as both the entry's type and its display
                        // name.
                        packagingInfo.setType(order.PACKAGE);
                        packagingInfo.setTypeName(order.PACKAGE);

                        PackagingManagementAssignmentLogic assignmentLogic = config.assignmentLogic;
                        // Import applies assignment logic only when it is present and enabled.
                        if (assignmentLogic != null && assignmentLogic.enabled) {
                            PackagingManagementAssignmentLogic.AssignmentInfo assignmentInfos = assignmentLogic.getAssignmentValue(order, contextWrapper);
                            packagingInfo.setAssignmentInfos(assignmentInfos);
                        }

                        // Marks the entry as imported, and whether the user may delete it follows
                        // the config.
                        packagingInfo.isDeletionAllowed = config.allowDeletionOfImportedPackaging;
                        packagingInfo.isImported = true;

                        // With zero amounts disallowed, an entry is dropped when neither its load
                        // nor its unload amount is positive; for example, an order with an empty
                        // AMOUNT, which counts as 0.
                        if (!config.importAndExportZeroAmountPackaging) {
                            if (packagingInfo.getLoadAmount() <= 0 && packagingInfo.getUnloadAmount() <= 0) {
                                continue;
                            }
                        }

                        addPackageInfo(place, packagingInfo, config);
                    }
                }
            }
        }
    }

}
