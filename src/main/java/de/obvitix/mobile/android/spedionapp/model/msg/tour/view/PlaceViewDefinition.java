/*
 * Maps one named place-view configuration from XML and answers the questions the place screen asks
 * of it. It holds address entries, order preview definitions, order filters, grouping and the
 * section list. getOrderPreviewDefinition picks the preview rule for an order: the first matching
 * special rule, then the configured default, then the built-in OrderPreviewDefinition.DEFAULT. The
 * caller passes that chosen definition back into getOrderPreviewElementTitle, which builds a row
 * label from it. The other getters report the default filter, the preview section title and
 * whether filtering or grouping applies.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlaceViewDefinition", strict = false)
public class PlaceViewDefinition {
    /**
     * Used as the name when the XML omits one, and PlaceViewDefinitionList.getDefault looks
     * definitions up by this exact value.
     */
    public static final String DEFAULT_PLACE_VIEW_DEFINTION = "Default";

    @Attribute(required = false)
    public String name = DEFAULT_PLACE_VIEW_DEFINTION;

    @ElementList(name = "AdditionalAddressEntrys", required = false)
    public List<ViewDefinitionEntry> additionalAddressEntrys;

    @Attribute(required = false)
    public boolean showCounter = false;

    /**
     * Fallback preview used when no special definition matches an order. Its element name is the
     * same one used for each entry of the special list below.
     */
    @Element(name = "EntrysOfOrderPreview", required = false)
    public OrderPreviewDefinition defaultOrderPreviewDefinition;

    /**
     * Tried in list order by getOrderPreviewDefinition, and only entries that report hasMatching()
     * take part.
     */
    @ElementList(entry = "EntrysOfOrderPreview", name = "SpecialOrderPreviewDefinitions", required = false)
    public List<OrderPreviewDefinition> specialOrderPreviewDefinitions;

    @Attribute(required = false)
    public String title = null;

    /**
     * Kept private because it is read only through getOrderPreviewTitle, which translates it or,
     * when it is null, falls back to a string resource.
     */
    @Attribute(required = false)
    private String orderPreviewTitle;

    /**
     * Second choice for the preview element label, used only when the chosen
     * OrderPreviewDefinition has no title template of its own.
     */
    @Attribute(required = false)
    private String orderPreviewElementName;

    @Attribute(required = false)
    private boolean showOrderPreviewElementTitle = true;

    @Attribute(required = false)
    public boolean showScrollToTopButton = false;

    @Attribute(required = false)
    public boolean isOrderSearchEnabled = false;

    @ElementList(name = "OrderFilters", required = false)
    public List<OrderFilter> orderFilters;

    @Element(name = "OrderGrouping", required = false)
    public OrderGrouping orderGrouping;

    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    @ElementList(name = "PlaceViewSectionList", required = false)
    public List<PlaceViewSection> placeViewSectionList = new ArrayList<>();

    /**
     * Returns the first filter flagged isEnabledAsDefault, in list order. It returns null when
     * there are no filters or none is flagged.
     */
    public OrderFilter getDefaultOrderFilter() {
        if (orderFilters != null) {
            for (OrderFilter orderFilter : orderFilters) {
                if (orderFilter.isEnabledAsDefault) {
                    return orderFilter;
                }
            }
        }
        return null;
    }

    /**
     * The first special definition with matching criteria that accepts the order wins. Definitions
     * without criteria are skipped even if they come first. When none matches, the configured
     * default is used, and otherwise a logged error precedes the built-in default, so the result
     * is never null.
     */
    public OrderPreviewDefinition getOrderPreviewDefinition(Order order, ContextWrapper contextWrapper) {

        if (this.specialOrderPreviewDefinitions != null &&
                this.specialOrderPreviewDefinitions.size() > 0) {

            // Special definitions without matching rules are removed here, so they can never be
            // chosen, not even as a fallback.
            List<OrderPreviewDefinition> rules =
                    CollectionHelper.filter(this.specialOrderPreviewDefinitions,
                            x -> x.hasMatching());

            for (OrderPreviewDefinition orderPreviewDefinition : rules) {
                if (orderPreviewDefinition.isMatch(order, contextWrapper)) {
                    return orderPreviewDefinition;
                }
            }
        }
        if (this.defaultOrderPreviewDefinition != null) {
            return defaultOrderPreviewDefinition;
        }

        LogEx.e("No OrderPreviewDefinition found in config. Load default");

        return OrderPreviewDefinition.DEFAULT;

    }

    public boolean isShowOrderPreviewElementTitleEnabled() {
        return this.showOrderPreviewElementTitle;
    }

    /**
     * Picks the label source in this order: the preview definition's template, formatted with
     * values of the order, place and tour; then the translated orderPreviewElementName; then a
     * string resource. The handling unit label is appended only when no template was used.
     * Example: if the name translates to "Goods" and handlingUnitLabel is "2 PAL", the result is
     * "Goods 2 PAL". With a template, "2 PAL" is ignored.
     */
    public String getOrderPreviewElementTitle(ContextWrapper contextWrapper, TourMessage tourMessage,
                                              Place place, Order order,
                                              OrderPreviewDefinition orderPreviewDefinition,
                                              LanguageTranslator translator,
                                              String handlingUnitLabel) {
        // This local variable shadows the orderPreviewTitle field; the field is not used in this
        // method.
        String orderPreviewTitle;
        if (orderPreviewDefinition.orderPreviewElementTitle != null) {
            // Placeholders in the template are resolved against the given order, place and tour,
            // and the selected values go through the translator.
            ValueByXmlAttributeSelectorWithTranslation attributeSelector =
                    new ValueByXmlAttributeSelectorWithTranslation(
                            new TourXmlAttributeSelector(order, place, tourMessage),
                            translator
                    );
            // The template itself is translated before formatting, so each language can place its
            // placeholders differently.
            String translatedTitleTemplate =
                    translator.translate(orderPreviewDefinition.orderPreviewElementTitle);
            orderPreviewTitle = XmlValueBaseFormater.format(
                    attributeSelector,
                    translatedTitleTemplate,
                    contextWrapper);
        } else if (orderPreviewElementName != null) {
            orderPreviewTitle = translator.translate(this.orderPreviewElementName);
        } else {
            orderPreviewTitle = contextWrapper.getString(R.string.lbl_place_freight);
        }

        // Guarantees a separating space before any appended label. The returned title keeps this
        // trailing space even when nothing is appended.
        if (!orderPreviewTitle.endsWith(" ")) {
            orderPreviewTitle += " ";
        }

        // The template case is excluded, so a template fully controls its own text.
        if (orderPreviewDefinition.orderPreviewElementTitle == null && handlingUnitLabel != null) {
            orderPreviewTitle += handlingUnitLabel;
        }

        return orderPreviewTitle;
    }

    /**
     * Without a configured title the string resource is returned untranslated; a configured one
     * goes through the translator.
     */
    public String getOrderPreviewTitle(ContextWrapper contextWrapper, LanguageTranslator translator) {
        if (orderPreviewTitle == null) {
            return contextWrapper.getString(R.string.sec_place_load);
        }

        return translator.translate(orderPreviewTitle);
    }

    public boolean hasOrderFilters() {
        return orderFilters != null && orderFilters.size() > 0;
    }

    /**
     * A grouping element without an attributeName counts as no grouping.
     */
    public boolean hasOrderGrouping() {
        return orderGrouping != null && orderGrouping.attributeName != null;
    }
}
