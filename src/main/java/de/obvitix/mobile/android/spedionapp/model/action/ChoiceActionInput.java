/*
 * A choice input whose items each carry a value, a label, an optional order filter and the next
 * input id, so the chosen item decides which input comes next. When inputs are expanded,
 * renumbered or remapped, several methods rewrite the items' next ids together with the input's
 * own ids through the super calls. This keeps branch targets pointing at the right inputs after
 * ids shift. insertAdditionalValuesLabel writes the chosen item's translated label under the
 * input's attribute name. Subclasses reach the items through getItems, which may throw
 * VariableChoicesNotDefinedException.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.StringToIntegerConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "choice", strict = false)
public class ChoiceActionInput extends ActionInput {

    @Attribute(required = false)
    public int textInputMode = 1;

    @Attribute(required = false)
    public boolean isSearchEnabled = false;

    @ElementList(inline = true, required = false, name = "item")
    protected List<ChoiceActionInputItem> itemsToChoose;

    /**
     * This field has no XML mapping. It stays null until assigned, and while it is null
     * insertAdditionalValuesLabel adds nothing.
     */
    public ChoiceActionInputItem choosenItem;

    /**
     * Items without an order filter always pass. Each other item is tested against a new selector
     * built from the given order, place and tour message. This reads itemsToChoose directly rather
     * than through getItems.
     */
    public List<ChoiceActionInputItem> getItemsWithOrderFilterApplied(final Order order, final Place place, final TourMessage tourMsg, final ContextWrapper contextWrapper) {

        return CollectionHelper.filter(itemsToChoose, param -> {
            if (param.orderFilter == null) {
                return true;
            }
            TourXmlAttributeSelector selector = new TourXmlAttributeSelector(order, place, tourMsg);
            return param.orderFilter.isAllowed(selector, null, contextWrapper);
        });

    }

    /**
     * Liefert eine Kopie dieser Instanz.
     */
    @Override
    public ActionInput getClone() {
        try {
            // The clone is shallow, so choosenItem is shared with the original. The item list is
            // rebuilt from clones of each item and becomes an empty list when the original had
            // none.
            ChoiceActionInput newItem = (ChoiceActionInput) this.clone();
            ArrayList<ChoiceActionInputItem> itemsCopy = new ArrayList<ChoiceActionInputItem>();

            if (this.itemsToChoose != null) {
                for (ChoiceActionInputItem item : this.itemsToChoose) {
                    itemsCopy.add(item.getClone());
                }
            }
            newItem.itemsToChoose = itemsCopy;
            return newItem;
        } catch (CloneNotSupportedException clnExc) {
            return null;
        }
    }

    @Override
    public Integer getInputMode() {
        return 100;
    }

    /**
     * The base version returns the parsed list as is, which is null when no items were read.
     */
    public List<ChoiceActionInputItem> getItems() throws VariableChoicesNotDefinedException {
        return this.itemsToChoose;
    }

    @Override
    public boolean hasIdentifierAsNextInputId(String identifier) {
        try {
            for (ChoiceActionInputItem i : getItems()) {
                if (identifier.equals(i.nextInputId)) {
                    return true;
                }
            }
        } catch (VariableChoicesNotDefinedException e) {
            LogEx.e(e);
        }
        return false;
    }

    @Override
    public void increaseIdAndNextId(int totalIncreaseValue,
                                    HashMap<String, String> curReplacements) throws VariableChoicesNotDefinedException {
        for (ChoiceActionInputItem i : getItems()) {
            if (i.nextInputId != null) {
                if (curReplacements.containsKey(i.nextInputId)) {
                    i.nextInputId = curReplacements.get(i.nextInputId);
                } else if (StringToIntegerConverter.isInteger(i.nextInputId)) {
                    int curNextId = Integer.parseInt(i.nextInputId);
                    i.nextInputId = (curNextId + totalIncreaseValue) + "";
                }
            }
        }
        super.increaseIdAndNextId(totalIncreaseValue, curReplacements);
    }

    @Override
    public void insertAdditionalValuesLabel(HashMap<String, String> labels,
                                            Context context) {
        if (choosenItem != null)
            labels.put(this.attributeName, choosenItem.getTranslatedLabel(context));
    }

    @Override
    public void replaceNextInputIds(
            HashMap<String, String> replaceNextActionIds) {
        // The input's own ids are remapped first, then the items. Only next ids found as keys in
        // the map change.
        super.replaceNextInputIds(replaceNextActionIds);
        try {
            for (ChoiceActionInputItem i : getItems()) {
                String newItem = replaceNextActionIds.get(i.nextInputId);
                if (newItem != null) {
                    i.nextInputId = newItem;
                }
            }
        } catch (VariableChoicesNotDefinedException e) {
            LogEx.e(e);
        }

    }

    /**
     * Stores the given list itself without copying it.
     */
    public void setItemsToChoose(List<ChoiceActionInputItem> itemsToChoose) {
        this.itemsToChoose = itemsToChoose;
    }

    @Override
    public void updateNextId(int aplValue, int alpIncreaseValue) {
        super.updateNextId(aplValue, alpIncreaseValue);
        try {
            for (ChoiceActionInputItem i : getItems()) {
                if (i.nextInputId != null
                        && StringToIntegerConverter.isInteger(i.nextInputId)) {
                    int nextIdInt = Integer.parseInt(i.nextInputId);
                    if (nextIdInt >= aplValue) {
                        i.nextInputId = (nextIdInt + alpIncreaseValue) + "";
                    }
                }
            }
        } catch (VariableChoicesNotDefinedException e) {
            LogEx.e(e);
        }
    }

}
