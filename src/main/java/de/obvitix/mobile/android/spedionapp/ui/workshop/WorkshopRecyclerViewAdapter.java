/*
 * Turns workshop test categories into a flat list of typed rows for a RecyclerView. Each added
 * category is expanded by getItems into row objects and stored under its name in an
 * insertion-ordered map. rebuildItemList joins those lists into items, which the count, type, span
 * and bind calls index by position. A change listener on each category rebuilds that category's
 * rows and refreshes the list. The view type constants link each row class to the layout and
 * holder that onCreateViewHolder builds, and each holder's setData fills its views from the row.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopAction;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestChangeListener;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.ui.SectionHeader;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkshopRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * The type codes 0 to 4 are returned by the row classes' getItemViewType and matched in
     * onCreateViewHolder; a code with no branch there makes it throw IllegalArgumentException.
     */
    public static int TitleWorkshopListItemViewType = 0;
    public static int DescriptionWorkshopListItemViewType = 1;
    public static int StateWorkshopListItemViewType = 2;
    public static int KeyValueWorkshopListItemViewType = 3;
    public static int ActionWorkshopListItemViewType = 4;
    /**
     * Rows per category name. Insertion order fixes the order of categories on screen, and putting
     * an existing name again replaces its rows in place without moving them. Two categories with
     * the same name share one slot.
     */
    private final LinkedHashMap<String, ArrayList<AbstractWorkshopListItem>> itemsByCategory;
    /**
     * Flattened copy of itemsByCategory that adapter positions refer to; it has to be rebuilt
     * after every change to the map.
     */
    private final ArrayList<AbstractWorkshopListItem> items;

    public WorkshopRecyclerViewAdapter() {
        items = new ArrayList<>();
        itemsByCategory = new LinkedHashMap<>();
    }

    /**
     * Recreates the flat list from scratch rather than patching it, so it always matches the map;
     * notifying the adapter is left to the caller.
     */
    private void rebuildItemList() {
        items.clear();
        for (ArrayList<AbstractWorkshopListItem> item : itemsByCategory.values()) {
            items.addAll(item);
        }
    }

    /**
     * Builds one category's rows in fixed order: the title, the description if non-null, one state
     * row per test that is not Hidden, one row per key/value pair, and one per action. When
     * hasAnyInfo is false the list is empty, so the category shows nothing. Example: a
     * description, two tests of which one is Hidden, one value and no actions give four rows:
     * Title, Description, State, KeyValue.
     */
    private ArrayList<AbstractWorkshopListItem> getItems(IWorkshopTestCategory category) {
        ArrayList<AbstractWorkshopListItem> items = new ArrayList<>();
        if (category.hasAnyInfo()) {
            items.add(new TitleWorkshopListItem(category));

            if (category.getDescription() != null) {
                items.add(new DescriptionWorkshopListItem(category));
            }

            for (IWorkshopTest test : category.getTests()) {
                if (test.getState() != WorkshopTestState.Hidden) {
                    items.add(new StateWorkshopListItem(category, test));
                }
            }
            for (Map.Entry<String, String> keyValue : category.getValues().entrySet()) {
                items.add(new KeyValueWorkshopListItem(category, keyValue));
            }
            for (IWorkshopAction action : category.getActions()) {
                items.add(new ActionsWorkshopListItem(category, action));
            }
        }

        return items;
    }

    /**
     * Adds or replaces a category's rows and subscribes to its changes. On each change the rows
     * are rebuilt from the category's current state and the whole data set is reported as changed.
     */
    public void addWorkshopCategory(IWorkshopTestCategory category) {
        itemsByCategory.put(category.getName(), getItems(category));
        rebuildItemList();

        category.addListener(new IWorkshopTestChangeListener() {
            @Override
            public void onChange() {
                itemsByCategory.put(category.getName(), getItems(category));
                rebuildItemList();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Drops every category and row, then tells the view to redraw with zero items.
     */
    public void clear() {
        itemsByCategory.clear();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    /**
     * Span width of the row at a position: titles take 2, key/value rows take the category's
     * getKeyValueSpanSize, and every other row takes 1.
     */
    public int getSpanSizeForItem(int position) {
        return items.get(position).getSpanSize();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder built by onCreateViewHolder extends AbstractWorkshopListItemViewHolder, so
        // this cast holds for views this adapter created.
        AbstractWorkshopListItemViewHolder viewHolder = (AbstractWorkshopListItemViewHolder) holder;
        onBindViewHolder(viewHolder, position);
    }

    public void onBindViewHolder(@NonNull AbstractWorkshopListItemViewHolder holder, int position) {
        // Each holder decides how to show its row. Holders that check the row class leave their
        // views unchanged when given a row of another kind.
        holder.setData(items.get(position));
    }

    @Override
    public AbstractWorkshopListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates a different layout per view type without attaching it to parent, because the
        // RecyclerView attaches it itself. The title and description layouts are cast to their
        // root classes, so those layouts must have SectionHeader and TextView roots.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TitleWorkshopListItemViewType) {
            SectionHeader view = (SectionHeader) inflater.inflate(R.layout.layout_list_section_header, parent, false);
            return new TitleWorkshopListItemViewHolder(view);
        } else if (viewType == DescriptionWorkshopListItemViewType) {
            TextView view = (TextView) inflater.inflate(R.layout.layout_include_text, parent, false);
            return new DescriptionWorkshopListItemViewHolder(view);
        } else if (viewType == StateWorkshopListItemViewType) {
            View view = inflater.inflate(R.layout.layout_fms_activity_state_item, parent, false);
            return new StateWorkshopListItemViewHolder(view);
        } else if (viewType == KeyValueWorkshopListItemViewType) {
            View view = inflater.inflate(R.layout.layout_info_activity_list_item, parent, false);
            return new KeyValueWorkshopListItemViewHolder(view);
        } else if (viewType == ActionWorkshopListItemViewType) {
            View view = inflater.inflate(R.layout.layout_include_button, parent, false);
            return new ActionWorkshopListItemViewHolder(view);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Row for one action offered by a category's tests, shown as a button labelled with the
     * action's name.
     */
    private static class ActionsWorkshopListItem extends AbstractWorkshopListItem {
        public IWorkshopAction action;

        public ActionsWorkshopListItem(IWorkshopTestCategory category, IWorkshopAction action) {
            super(category);
            this.action = action;
        }

        @Override
        public int getItemViewType() {
            return ActionWorkshopListItemViewType;
        }
    }

    private static class ActionWorkshopListItemViewHolder extends AbstractWorkshopListItemViewHolder {
        Button button;

        public ActionWorkshopListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }

        @Override
        public void setData(AbstractWorkshopListItem item) {
            if (item instanceof ActionsWorkshopListItem) {
                ActionsWorkshopListItem itemDef = (ActionsWorkshopListItem) item;
                button.setText(itemDef.action.getName());
                // The click listener is set again on every bind, so a recycled button runs the
                // action of the row it now shows.
                button.setOnClickListener(view -> itemDef.action.getListener().onClick());
            }
        }
    }

    /**
     * Row for one pair from the category's merged values; its width comes from the category rather
     * than the default.
     */
    private static class KeyValueWorkshopListItem extends AbstractWorkshopListItem {
        public Map.Entry<String, String> keyValue;

        public KeyValueWorkshopListItem(IWorkshopTestCategory category, Map.Entry<String, String> keyValue) {
            super(category);
            this.keyValue = keyValue;
        }

        @Override
        public int getItemViewType() {
            return KeyValueWorkshopListItemViewType;
        }

        @Override
        public int getSpanSize() {
            return category.getKeyValueSpanSize();
        }
    }

    private static class KeyValueWorkshopListItemViewHolder extends AbstractWorkshopListItemViewHolder {
        TextView key;
        TextView value;

        public KeyValueWorkshopListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.list_complex_title);
            value = itemView.findViewById(R.id.list_complex_caption);
        }

        @Override
        public void setData(AbstractWorkshopListItem item) {
            if (item instanceof KeyValueWorkshopListItem) {
                KeyValueWorkshopListItem itemDef = (KeyValueWorkshopListItem) item;
                key.setText(itemDef.keyValue.getKey());
                value.setText(itemDef.keyValue.getValue());
            }
        }
    }

    /**
     * Row showing one test's name and warning, with a marker coloured by the test's state.
     */
    private static class StateWorkshopListItem extends AbstractWorkshopListItem {
        public IWorkshopTest workshopTest;

        public StateWorkshopListItem(IWorkshopTestCategory category, IWorkshopTest workshopTest) {
            super(category);
            this.workshopTest = workshopTest;
        }

        @Override
        public int getItemViewType() {
            return StateWorkshopListItemViewType;
        }
    }

    private static class StateWorkshopListItemViewHolder extends AbstractWorkshopListItemViewHolder {
        TextView text;
        MarkerView marker;
        TextView advice;

        public StateWorkshopListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            marker = itemView.findViewById(R.id.markerView);
            advice = itemView.findViewById(R.id.advice);
        }

        @Override
        public void setData(AbstractWorkshopListItem item) {
            if (item instanceof StateWorkshopListItem) {
                StateWorkshopListItem itemDef = (StateWorkshopListItem) item;
                text.setText(itemDef.workshopTest.getName());
                advice.setText(itemDef.workshopTest.getWarning());
                marker.setColor(itemDef.workshopTest.getState().getColor());
            }
        }
    }

    /**
     * Holds only the category; the description text is read when the row is bound.
     */
    private static class DescriptionWorkshopListItem extends AbstractWorkshopListItem {
        public DescriptionWorkshopListItem(IWorkshopTestCategory category) {
            super(category);
        }

        @Override
        public int getItemViewType() {
            return DescriptionWorkshopListItemViewType;
        }
    }

    /**
     * Section header row for a category's name; it spans two columns.
     */
    private static class TitleWorkshopListItem extends AbstractWorkshopListItem {
        public TitleWorkshopListItem(IWorkshopTestCategory category) {
            super(category);
        }

        @Override
        public int getItemViewType() {
            return TitleWorkshopListItemViewType;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }
    }

    /**
     * Base for every holder; setData receives the row at the bound position.
     */
    protected static abstract class AbstractWorkshopListItemViewHolder extends RecyclerView.ViewHolder {
        public AbstractWorkshopListItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract public void setData(AbstractWorkshopListItem item);
    }

    /**
     * Each row keeps its category, so holders can read the name or description from it at bind
     * time. The span size defaults to 1.
     */
    private static abstract class AbstractWorkshopListItem {
        public IWorkshopTestCategory category;

        public AbstractWorkshopListItem(IWorkshopTestCategory category) {
            this.category = category;
        }

        abstract public int getItemViewType();

        public int getSpanSize() {
            return 1;
        }
    }

    private static class DescriptionWorkshopListItemViewHolder extends AbstractWorkshopListItemViewHolder {
        TextView textView;

        public DescriptionWorkshopListItemViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        @Override
        public void setData(AbstractWorkshopListItem item) {
            // Reads the description at bind time rather than storing it, so rebinding shows the
            // category's current text.
            textView.setText(item.category.getDescription());
        }
    }

    private static class TitleWorkshopListItemViewHolder extends AbstractWorkshopListItemViewHolder {
        SectionHeader header;

        public TitleWorkshopListItemViewHolder(@NonNull SectionHeader itemView) {
            super(itemView);
            this.header = itemView;
        }

        @Override
        public void setData(AbstractWorkshopListItem item) {
            header.setText(item.category.getName());
        }
    }

}
