/*
 * Binds a list of temperature readings to RecyclerView rows, each showing a key, a value, an icon
 * and an optional status mark. Card taps are forwarded to the listener given at construction.
 * setTemperatureLiveData replaces the whole list and redraws every row; before it is called, the
 * adapter reports zero rows. Each holder stores the reading it last bound, so a tap reports the
 * item currently shown in that row.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.TemperatureLiveDataItemBinding;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataState;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;

import java.util.ArrayList;

public class TemperatureLiveDataAdapter extends RecyclerView.Adapter<TemperatureLiveDataAdapter.TemperatureLiveDataViewHolder> {

    /**
     * Null until the first set. The adapter keeps the caller's list itself, so outside changes
     * only show after a notify.
     */
    private ArrayList<TemperatureLiveData> temperatureLiveData;
    private IOnClickListener onClickListener;

    public TemperatureLiveDataAdapter(IOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        if (temperatureLiveData != null) {
            return temperatureLiveData.size();
        } else {
            return 0;
        }
    }

    public void setTemperatureLiveData(ArrayList<TemperatureLiveData> temperatureLiveData) {
        this.temperatureLiveData = temperatureLiveData;
        // Redraws every row, with no diffing between the old and new lists.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TemperatureLiveDataViewHolder holder, int position) {

        TemperatureLiveData tld = temperatureLiveData.get(position);
        holder.onClickListener = this.onClickListener;
        holder.tag = tld;
        holder.binding.tvKey.setText(tld.key);
        holder.binding.tvValue.setText(tld.value);

        // tld.icon must be a drawable resource id.
        holder.binding.ivIcon.setImageResource(tld.icon);

        // If the reading has no state, or its inner state is null, the mark is hidden. GONE is
        // used rather than INVISIBLE, so the mark's space is freed.
        if (tld.state != null && tld.state.state != null) {
            holder.binding.ivWarning.setVisibility(View.VISIBLE);

            // The red and orange drawables carry their own colour, so any tint left over from a
            // recycled row is cleared. Every other state shows the ok icon tinted dark green.
            if (tld.state.state == TemperatureLiveDataState.Critical) {
                holder.binding.ivWarning.setImageResource(R.drawable.ic_attention_red);
                ImageViewCompat.setImageTintList(
                        holder.binding.ivWarning , null);
            } else if (tld.state.state == TemperatureLiveDataState.Warning) {
                holder.binding.ivWarning.setImageResource(R.drawable.ic_attention_orange);
                ImageViewCompat.setImageTintList(
                        holder.binding.ivWarning , null);
            } else {
                holder.binding.ivWarning.setImageResource(R.drawable.ic_ok_menu);

                // The theme attribute is resolved to a colour resource for the view's context, so
                // the green follows the active theme.
                int color = holder.binding.ivWarning.getContext().getResources().getColor(
                        DarkModeHelper.getColorRessourceIdFromAttribute(
                                holder.binding.ivWarning.getContext(), R.attr.darkGreen));

                ImageViewCompat.setImageTintList(
                        holder.binding.ivWarning ,
                        ColorStateList.valueOf(color));
            }

        } else {
            // Recycled rows may still show an earlier mark, so it is hidden explicitly here.
            holder.binding.ivWarning.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TemperatureLiveDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemperatureLiveDataViewHolder(TemperatureLiveDataItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public interface IOnClickListener {
        void onItemClick(TemperatureLiveData tag);
    }

    public static class TemperatureLiveDataViewHolder extends RecyclerView.ViewHolder {

        private final TemperatureLiveDataItemBinding binding;
        /**
         * Both fields are reassigned on every bind and read only when the card is tapped.
         */
        TemperatureLiveData tag;
        IOnClickListener onClickListener;

        public TemperatureLiveDataViewHolder(TemperatureLiveDataItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click handler is registered once per holder. Because onCardClick reads tag at
            // tap time, it reports the reading from the latest bind.
            binding.cvTemperatureLiveData.setOnClickListener(view -> onCardClick());
        }
        public void onCardClick() {
            onClickListener.onItemClick(tag);
        }
    }
}
