/*
 * Builds the text shown when a recipient signs a proof of delivery, from a layout read from XML.
 * getSignatureBundle assembles the text in a fixed order: the translated prefix, one formatted
 * entry per visible order, the suffix, the packaging title and entries, and finally the workflow
 * sections. Order and packaging entries come from XmlValueBaseFormater, which resolves a
 * translated template against each order or PackagingInfo. Workflow sections are filled from
 * key-value attachments, taken either from the current action's results or from the place's stored
 * workflow actions.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Diese Klasse wird dazu verwendet, vom Empfänger einen Datensatz zu erstellen, welche den angezeigten Text beim
 * Unterzeichnen des Proof-Of-Delivery-Documents und das Layout repräsentiert.
 */
@Root(name = "PlaceSignatureDefintion", strict = false) public class PlaceSignatureDefintion implements Serializable {

    /**
     * Kept fixed so that serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = 5874371809005993425L;

    // Beispiel: <Title>Empfangsbest&#228;tigung</Title>
    @Element(name = "Title")
    public String title;

    // Beispiel: <Prefix>Folgende Auftr&#228;ge wurden ausgeliefert:</Prefix>
    @Element(name = "Prefix", required = false)
    public String prefix;

    // Beispiel: <OrderEntryFormat><![CDATA[${Order/OrderNo} #{Order/OrderPackaging/NoOfPackages} ${Order/OrderPackaging/PackagingCode}]]></OrderEntryFormat>
    @Element(name = "OrderEntryFormat", required = false)
    public String orderEntryFormat;
    /**
     * order types, welche nicht angezeigt werden sollen
     */
    @ElementList(name = "OrderTypesToHide", entry = "OrderTypeToHide", required = false) public List<Integer> orderTypesToHide;

    // Beispiel: <Suffix>Mit freundlichen Gr&#252;ssen, Kurier AG</Suffix>
    @Element(name = "Suffix", required = false)
    public String suffix;

    // Titel für PackagingInfo: Beispiel: PackagingInfoTitle>Verpackungen: </PackagingInfoTitle>
    @Element(name = "PackagingInfoTitle", required = false)
    public String packagingInfoTitle;

    // Vorlage für die Ausgabe der PackagingInfos. - orientiert an der OrderEntryFormat
    @Element(name = "PackagingInfoFormat", required = false)
    public String packagingInfoFormat;

    /**
     * Passed to every value selector through setTranslationEnabled, for both order and packaging
     * entries; the templates themselves are translated regardless of this flag.
     */
    @Element(name = "ValueTranslation", required = false)
    public boolean valueTranslation = false;

    /**
     * When this is present with a non-null list, the bundle is marked with overrideSignatureInfos,
     * even if no format matches the place's workflow.
     */
    @Element(name = "WorkflowFormatList", required = false) public WorkflowFormatList workflowFormatList;

    /**
     * A non-null specificOrder limits the order entries to that one order, while null renders
     * every order of the place. actionDefinition may be null and only matters when its default
     * action name equals a configured action label.
     */
    public SignatureBundle getSignatureBundle(ContextWrapper ctx, Place place, Order specificOrder, LanguageTranslator t, ActionDefinition actionDefinition) {
        SignatureBundle b = new SignatureBundle();
        b.title = t.translate(this.title);
        StringBuilder signatureText = new StringBuilder();

        if (prefix != null) {
            signatureText.append(t.translateAndFixNewLine(prefix));
        }

        // Without an OrderEntryFormat, no order entries are written at all, even if the place has
        // orders.
        if (this.orderEntryFormat != null) {

            // Auftragdetails
            for (Order order : place.orderList) {

                // only display the panel for the selected order, null = all orders
                if (specificOrder != null && !specificOrder.equals(order)) {
                    continue;
                }

                // nur orders, welches auch anzuzeigen sind
                if ((this.orderTypesToHide != null) && (this.orderTypesToHide.contains(order.getType()))) {
                    continue;
                }

                // The template is translated and formatted again for each order, and each result
                // is appended with no separator, so any line break between entries must come from
                // the template.
                ValueByXmlAttributeSelectorWithTranslation r = new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(order), t);
                r.setTranslationEnabled(valueTranslation);

                String value = XmlValueBaseFormater.format(r, t.translateAndFixNewLine(this.orderEntryFormat), ctx);
                signatureText.append(value);
            }
        }

        if (this.suffix != null) {
            signatureText.append(t.translateAndFixNewLine(suffix));
        }

        if (this.packagingInfoFormat != null) {
            // Barcodes are requested together with the packaging infos.
            final boolean includeBarcode = true;
            List<PackagingInfo> packageInfos = place.getPackageInfos(includeBarcode);

            // The title is written only when at least one packaging info exists, so a place
            // without packaging shows neither the title nor any entries.
            if (packageInfos != null && packageInfos.size() > 0) {

                if (packagingInfoTitle != null) {
                    signatureText.append(t.translateAndFixNewLine(packagingInfoTitle));
                }

                for (PackagingInfo packageInfo : packageInfos) {
                    ValueByXmlAttributeSelectorWithTranslation r = new ValueByXmlAttributeSelectorWithTranslation(packageInfo, t);
                    r.setTranslationEnabled(valueTranslation);
                    String value = XmlValueBaseFormater.format(r, t.translateAndFixNewLine(packagingInfoFormat), ctx);

                    signatureText.append(value);
                }
            }
        }

        if (workflowFormatList != null && workflowFormatList.workflowFormats != null) {
            appendWorkflowFormat(ctx, place, t, signatureText, actionDefinition);
            // Set even when appendWorkflowFormat appends nothing.
            b.overrideSignatureInfos = true;
        }

        // \A anchors at the very start, so only a single newline at position zero is removed:
        // "\nOrder 1" becomes "Order 1", while "\n\nOrder 1" keeps one newline.
        b.signatureText = signatureText.toString().replaceAll("\\A\n", ""); //remove leading new line from string builder when the prefix is null
        return b;
    }

    /**
     * For each WorkflowFormat whose onWorkflow equals the place's workflow name, appends its title
     * and then one line for each action format whose attribute has a value. Formats that lack
     * onWorkflow or action formats are skipped.
     */
    private void appendWorkflowFormat(ContextWrapper ctx, Place place, LanguageTranslator t, StringBuilder signatureText, ActionDefinition actionDefinition) {
        for (WorkflowFormat workflowFormat : workflowFormatList.workflowFormats) {
            if (workflowFormat.onWorkflow == null || workflowFormat.workflowActionFormatList == null) {
                continue;
            }
            if (!workflowFormat.onWorkflow.equals(place.getWorkflowName(ctx))) {
                continue;
            }
            // A place without workflow actions skips the whole format, including values that would
            // otherwise come from actionDefinition.
            if (place.workflowActions == null) {
                continue;
            }
            // Literal backslash-n sequences in the translated text become real line breaks.
            signatureText.append(t.translate(workflowFormat.title).replace("\\n", "\n"));
            for (WorkflowActionFormat actionFormat : workflowFormat.workflowActionFormatList) {
                HashMap<String, String> attachments = new HashMap<>();
                // If the label names the default action of actionDefinition, values come from that
                // action's current results. Otherwise they come from the place's stored workflow
                // action with that label, and an unknown label leaves the map empty.
                if (actionDefinition != null && actionDefinition.getDefaultActionName() != null && actionDefinition.getDefaultActionName().equals(actionFormat.actionLabel)) {
                    attachments = getAllKeyValueAttachments(actionDefinition.getResults(ctx));
                } else {
                    WorkflowAction wa = place.getWorkflowActionByLabel(actionFormat.actionLabel);
                    if (wa != null) {
                        attachments = wa.getAllKeyValueAttachments();
                    }

                }
                // A missing key and a key mapped to null both skip the line.
                if (attachments.containsKey(actionFormat.attribute)) {
                    String value = attachments.get(actionFormat.attribute);
                    if (value != null) {
                        // With the default text "\n - {value}" and the value "12 pallets", this
                        // appends a new line reading " - 12 pallets".
                        signatureText.append(t.translate(actionFormat.text).replace("{value}", value).replace("\\n", "\n"));
                    }

                }

            }
        }
    }

    /**
     * Flattens the key-value attachments of all results into one name-to-value map. Other
     * attachment types are ignored, and null results give an empty map.
     */
    private HashMap<String, String> getAllKeyValueAttachments(ArrayList<ActionInputResult> results) {
        HashMap<String, String> valueByAttribute = new HashMap<>();
        if (results == null) {
            return valueByAttribute;
        }

        for (ActionInputResult result : results) {
            AttachmentList attachmentsList = result.attachments;
            if (attachmentsList == null || attachmentsList.attachments == null) {
                continue;
            }

            for (IAttachment attachment : attachmentsList.attachments) {
                if (attachment instanceof KeyValueAttachment) {
                    // If several attachments share a name, the last one read wins.
                    valueByAttribute.put(attachment.getName(), ((KeyValueAttachment) attachment).getValue());
                }
            }
        }

        return valueByAttribute;
    }

}
