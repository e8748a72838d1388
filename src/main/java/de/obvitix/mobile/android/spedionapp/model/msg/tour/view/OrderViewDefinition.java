/*
 * Configures the order view: which entries are shown and edited, plus flags for automatic editing,
 * workflow actions and closing the view.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OrderViewDefinition", strict = false)
public class OrderViewDefinition {

    public static final String DEFAULT_ORDER_VIEW_DEFINTION = "Default";

    /**
     * A definition without a name attribute gets "Default", which is the name
     * OrderViewDefinitionList.getDefault looks for.
     */
    @Attribute(required = false)
    public String name = DEFAULT_ORDER_VIEW_DEFINTION;

    /**
     * The XML attribute is named showOrderEditOnTop, not after this field.
     */
    @Attribute(name = "showOrderEditOnTop", required = false)
    public boolean showEntrysToEditOnTop = false;

    @Attribute(name = "autoStartEntryEditing", required = false)
    public boolean autoStartEntryEditing = false;

    @Attribute(name = "autoStartWorkflowActions", required = false)
    public boolean autoStartWorkflowActions = false;

    @Attribute(name = "autoCloseOrderView", required = false)
    public boolean autoCloseOrderView = false;

    @ElementList(name = "EntrysToShow")
    public List<ViewDefinitionEntry> entrysToShow;

    @ElementList(name = "EntrysToEdit")
    public List<ViewDefinitionEntry> entrysToEdit;

    public OrderViewDefinition() {
    }

    /**
     * Returns false both when the edit list is missing and when it is empty.
     */
    public boolean hasEntrysToEdit() {

        return entrysToEdit != null && entrysToEdit.size() > 0;
    }
}
