/*
 * List adapter for the single-choice dialogs that draws each choice as a checked text row with its
 * key and an optional icon on the left. Filtering is case-insensitive substring matching on the
 * key. prepareFilter lowercases the query once, and passesFilter tests each item against it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.FilterableAdapter;

import java.util.List;

public class SingleChoiceAdapter extends FilterableAdapter<ChoiceElement, String> {

    /**
     * Caches the row's text view in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        public AppCompatCheckedTextView vehicleView;

    }

    private Context context;

    public SingleChoiceAdapter(Context context, List<ChoiceElement> elements) {
        super(context, R.layout.layout_action_multible_choice, elements);
        this.context = context;
        // Automatic change notifications are off, so changes to the items must be followed by an
        // explicit notify.
        this.setNotifyOnChange(false);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no row can be recycled, so one is inflated and tagged with a new
        // holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_action_single_choice, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.vehicleView = view.findViewById(R.id.txt_action_single_choice);
            view.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        ChoiceElement choiceElement = getItem(position);
        // A null item leaves the row as it was, including text and icon from an earlier use.
        if (choiceElement != null) {
            holder.vehicleView.setText(choiceElement.key);
            Integer resourceID = choiceElement.iconID;
            if (resourceID != null) {
                // Below N the drawable is loaded through AppCompatResources and no tint is set; from N
                // on the resource id is used and tinted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Drawable leftDrawable = AppCompatResources.getDrawable(context, resourceID);
                    holder.vehicleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                } else {
                    holder.vehicleView.setCompoundDrawablesWithIntrinsicBounds(resourceID, 0, 0, 0);
                    if (choiceElement.keepIconColor) {
                        // A null tint list keeps the icon's own colors.
                        holder.vehicleView.setCompoundDrawableTintList(null);
                    } else {
                        // The tint colour is read from a theme attribute, so it follows the
                        // current light or dark theme.
                        int iconColorResourceId = DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.card_icon);
                        ColorStateList colorList = ContextCompat.getColorStateList(context, iconColorResourceId);
                        holder.vehicleView.setCompoundDrawableTintList(colorList);
                    }
                }
            } else {
                // The icon is cleared explicitly so a recycled row does not keep a previous item's
                // icon.
                holder.vehicleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        return view;
    }

    @Override
    protected String prepareFilter(CharSequence filter) {
        // Lowercasing uses the default locale. The same conversion in passesFilter keeps both
        // sides comparable.
        return filter.toString().toLowerCase();
    }

    @Override
    protected boolean passesFilter(ChoiceElement item, String filter) {
        // For example, the filter "rai" matches the key "Trailer" because "trailer" contains it.
        if (item.key.toLowerCase().contains(filter)) {
            return true;
        } else {
            return false;
        }
    }
}
