/*
 * RecyclerView adapter that shows one card per vehicle from the shared list, with its name, number
 * plate, attach time, translated type and an icon chosen from the trailer management definitions.
 * Each bound row observes the view model's temperature response and sets a status text: the
 * demo-mode label, the timestamp of the matching temperature entry, a no-data text, or a
 * load-failure text. Tapping a card opens the live data screen with that row's position and the
 * same list. The definitions are read from preferences lazily and only once per adapter.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.content.res.AppCompatResources;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.VehicleOverviewForTemperatureDataItemBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureError;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataActivity;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.util.Date;
import java.util.List;

public class VehicleOverviewForTemperatureDataAdapter extends RecyclerView.Adapter<VehicleOverviewForTemperatureDataAdapter.VehicleOverviewViewHolder>{
    public static String POSITION_OF_CHOSEN_TRAILER_IN_LIST = "POSITION_OF_CHOSEN_TRAILER_IN_LIST";
    public static String IS_DEMO_MODE_ACTIVE = "IS_DEMO_MODE_ACTIVE";
    public static String TRAILER_TEMPERATURE_INFO_RESPONSE = "TRAILER_TEMPERATURE_INFO_RESPONSE";
    /**
     * Used for every string, drawable and preference lookup in this adapter.
     */
    private final ContextWrapper context;
    private final LanguageTranslator translator;
    private final List<ILoadCarrierOrTrailer> trailerArrayList;
    private final VehicleOverviewForTemperatureDataViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;
    private TrailerManagementDefinitions def;
    private final boolean isDemoModeActive;
    public VehicleOverviewForTemperatureDataAdapter(List<ILoadCarrierOrTrailer> trailerArrayList, ContextWrapper context, VehicleOverviewForTemperatureDataViewModel vehicleOverviewForTemperatureDataViewModel, LifecycleOwner lifecycleOwner, boolean isDemoModeActive) {
        this.trailerArrayList = trailerArrayList;
        this.context = context;
        this.translator = new LanguageTranslator(context);
        this.viewModel = vehicleOverviewForTemperatureDataViewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.isDemoModeActive = isDemoModeActive;
    }

    /**
     * Loaded on the first icon lookup and cached, so later binds do not read the preferences
     * again.
     */
    private TrailerManagementDefinitions getDef() {
        if (def == null) {
            def = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(context);
        }
        return def;
    }

    /**
     * An icon is loaded by name only when the vehicle type has a definition with an icon name. For
     * an unknown type, or a definition with no icon name, the fixed fallback drawable is returned.
     */
    private Drawable getIcon(ILoadCarrierOrTrailer loadCarrierOrTrailer) {
        TrailerManagementTrailer trailerManagementTrailer = getDef().getTrailer(loadCarrierOrTrailer.getType());
        String iconName = trailerManagementTrailer != null ? trailerManagementTrailer.getIconName() : null;
        if (iconName != null) {
            return RessourcesHelper.getDrawableByName(iconName, context);
        } else {
            return AppCompatResources.getDrawable(context, R.drawable.ic_lafette);
        }
    }
    /**
     * The trailing space separates the plate from the opening parenthesis. For example, "AB 123"
     * yields "AB 123 (" and null yields just "(".
     */
    private String getNonNullString(String string) {
        if(string != null) return string + " ";
        else return "";
    }
    @Override
    public void onBindViewHolder(VehicleOverviewForTemperatureDataAdapter.VehicleOverviewViewHolder holder, int position) {
        // A single vehicle is not shown here, the activity opens its live data directly
        if (getItemCount() > 1){
            ILoadCarrierOrTrailer loadCarrierOrTrailer= trailerArrayList.get(position);
            holder.binding.vehicleNameTv.setText(loadCarrierOrTrailer.getName());
            // Builds "<header> <plate> (<attached label><attach time>)". The attached label
            // already carries its colon, so no separator is added before the time.
            holder.binding.vehicleDescriptionTv.setText(context.getString(R.string.description_header) + " " + getNonNullString(loadCarrierOrTrailer.getNumberPlate()) + "(" + context.getString(R.string.attached_as_word_with_colon) + DateUtilities.toString(loadCarrierOrTrailer.getAttachedTimestamp()) + ")");
            holder.binding.vehicleTypeTv.setText(context.getString(R.string.trailer_management_type) + " " + loadCarrierOrTrailer.getTranslatedType(translator));
            holder.binding.vehicleTypeIcon.setImageDrawable(getIcon(loadCarrierOrTrailer));
            holder.binding.cvVehicleForTemperatureLiveData.setOnClickListener(v -> {
                // The position captured at bind time is the index the live data screen uses into
                // the same shared list.
                TemperatureLiveDataActivity.createStartIntent(context, position, isDemoModeActive, viewModel, viewModel.getLoadCarriersOrTrailersOnlyWithID());
            });
            // LiveData delivers the current value at once if one is already set, and then each
            // later response while the lifecycle owner is active.
            viewModel.getTrailerTemperatureInfoResponseMutableLiveData().observe(lifecycleOwner, trailerTemperatureInfoResponse -> {
                if(isDemoModeActive) {
                    holder.binding.noTemperatureDataAvailableTv.setText(context.getString(R.string.demo_modus));
                    holder.binding.noTemperatureDataAvailableTv.setVisibility(View.VISIBLE);
                }
                else {
                    // The vehicle's info and ID are known to be non-null because the activity only
                    // adds entries that have both.
                    List<TrailerTemperatureInfo> trailerTemperatureInfoList = trailerTemperatureInfoResponse.trailerTemperatureInfoList;
                    boolean hasFoundOneTemperatureDataForThisTrailer = false;
                    if(trailerTemperatureInfoList != null) {
                        for (TrailerTemperatureInfo trailerTemperatureInfo: trailerTemperatureInfoList) {
                            // IDs are compared with equals, and the loop does not stop at the
                            // first match, so if several entries carry this ID, the last one's
                            // timestamp is shown.
                            if (trailerTemperatureInfo.getVehicleId() != null && (loadCarrierOrTrailer.getInfo().getId().equals(trailerTemperatureInfo.getVehicleId()))) {
                                if (trailerTemperatureInfo.Timestamp == null) {
                                    // A missing timestamp is replaced with the current time on the
                                    // shared response object itself, so any later binding of this
                                    // entry shows that same time.
                                    trailerTemperatureInfo.Timestamp = new UTCISO8601Date(new Date());
                                }
                                holder.binding.noTemperatureDataAvailableTv.setText(context.getString(R.string.timestamp) + ": " + DateUtilities.toString(trailerTemperatureInfo.Timestamp));
                                hasFoundOneTemperatureDataForThisTrailer = true;
                            }
                        }
                        if (!hasFoundOneTemperatureDataForThisTrailer) {
                            holder.binding.noTemperatureDataAvailableTv.setText(context.getString(R.string.no_temperature_data_available_short_text));
                            // This error is written into the response object that all rows and the
                            // live data screen share, not into a per-row copy.
                            trailerTemperatureInfoResponse.error = TrailerTemperatureError.RESTFUL_SIMPEX_ERROR_TrailerTemperatureNoDataAvailable;
                        }
                    } else {
                        // A null list is treated as a failed load, as opposed to a loaded list
                        // with no entry for this vehicle.
                        holder.binding.noTemperatureDataAvailableTv.setText(context.getString(R.string.failed_to_load_data_as_words));
                    }
                }
            });
        }
    }
    @Override
    public VehicleOverviewForTemperatureDataAdapter.VehicleOverviewViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToParent is false because RecyclerView attaches the item view itself.
        return new VehicleOverviewViewHolder(VehicleOverviewForTemperatureDataItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
    @Override
    public int getItemCount() {
        // The count is the plain list size, so a single vehicle still yields one row, even though
        // onBindViewHolder leaves that row unfilled.
        return trailerArrayList.size();
    }
    public static class VehicleOverviewViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives binding code direct access to the card's views without repeated findViewById
         * calls.
         */
        VehicleOverviewForTemperatureDataItemBinding binding;
        public  VehicleOverviewViewHolder(VehicleOverviewForTemperatureDataItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }
}
