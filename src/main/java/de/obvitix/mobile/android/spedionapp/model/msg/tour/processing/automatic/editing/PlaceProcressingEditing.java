/*
 * Describes how a matched place gets changed. The mode tells
 * AutomaticPlaceProcessingDefinitionEntry which of the matched places to pass in. The entries hold
 * an ordered list of copy or set-value steps applied to each of those places. edit runs every
 * entry in list order, passing each one the source place, the target place and the context.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.editing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.OrderProcressingEditingMode;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.CopyEditingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.EditingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.SetValueEditingEntry;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PlaceProcressingEditing {
    /**
     * A required attribute, compared against All, First and Single in
     * AutomaticPlaceProcessingDefinitionEntry.
     */
    @Attribute
    private OrderProcressingEditingMode mode;

    /**
     * The union allows CopyEditingEntry and SetValueEditingEntry elements to be mixed in a single
     * inline list typed as EditingEntry.
     */
    @ElementListUnion({
            @ElementList(entry = "CopyEditingEntry", inline = true, required = false, type = CopyEditingEntry.class),
            @ElementList(entry = "SetValueEditingEntry", inline = true, required = false, type = SetValueEditingEntry.class),
    })
    private ArrayList<EditingEntry> entries;

    public void edit(Place original, Place editing, ContextWrapper contextWrapper) {
        if (this.entries != null) {
            // Nothing is logged or edited when the list is missing or empty.
            if (this.entries.size() > 0) {
                // The same line is logged before and after the entries run, so the target's state
                // can be compared in the log.
                LogEx.v("Edit of ID:" + original.ID + "- Typ:" + original.getTypeOfPlace() + " with ID:" + editing.ID + "- Typ:" + editing.getTypeOfPlace() + " - State:" + editing.STATUS);
                for (EditingEntry editingEntry : this.entries) {
                    editingEntry.edit(original, editing, contextWrapper);
                }
                LogEx.v("Edit of ID:" + original.ID + "- Typ:" + original.getTypeOfPlace() + " with ID:" + editing.ID + "- Typ:" + editing.getTypeOfPlace() + " - State:" + editing.STATUS);
            }
        }
    }

    public OrderProcressingEditingMode getMode() {
        return mode;
    }

    public void setMode(OrderProcressingEditingMode mode) {
        this.mode = mode;
    }
}
