/*
 * Custom layout that fills a grid RecyclerView with live data rows and shows a status text for
 * loading and errors. onBindView must run after the layout has been inflated, because it looks up
 * child views by id. It sets up the grid and a click dialog, then attaches observers for the view
 * model's two streams. Both observers act only on values whose trailer id matches this view's
 * trailer, so one shared view model can feed several views. Until a matching list arrives, the
 * status text reads as loading.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveData;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;

public class TemperatureLiveDataView extends LinearLayout {
    /**
     * Minimum column width in dp, used to work out how many grid columns fit the window.
     */
    private static final int MIN_COLUMN_WIDTH = 245;

    public TemperatureLiveDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureLiveDataView(Context context) {
        super(context);
    }

    public void onBindView(ILoadCarrierOrTrailer loadCarrierOrTrainer, TemperatureLiveDataViewModel temperatureLiveDataViewModel, LifecycleOwner lifecycleOwner, Activity activity, FragmentManager fragmentManager, String licensePLateOrSerial) {
        RecyclerView temperatureLiveDataRecyclerView = findViewById(R.id.trailer_live_data_recycler_view);

        // The window width in dp is divided by 245 and rounded down, with a minimum of one. For
        // example, a 600 dp window gives 2.44, which becomes 2 columns, and a 200 dp window gives
        // 0, which is raised to 1.
        int columnNumber = Math.max(1, (int) Math.floor(DeviceInfoHelper.getWindowWidthInDP(activity) / (float) MIN_COLUMN_WIDTH));
        temperatureLiveDataRecyclerView.setLayoutManager(new GridLayoutManager(activity, columnNumber));
        temperatureLiveDataRecyclerView.setHasFixedSize(true);

        // Tapping a row opens a dialog showing "key: value". When the row has a state, the state
        // is added on a new line, and any info text is added on the line after that.
        TemperatureLiveDataAdapter temperatureLiveDataAdapter = new TemperatureLiveDataAdapter(temperatureLiveData -> {
            String message = temperatureLiveData.key + ": " + temperatureLiveData.value;
            if (temperatureLiveData.state != null) {
                message += "\n" + activity.getString(R.string.status_as_word_with_colon) + temperatureLiveData.state.state;
                if (temperatureLiveData.state.info != null)
                    message += "\n" + temperatureLiveData.state.info;
            }

            ObvitixTextDialogFragment.newInstance(activity.getString(R.string.detailinfo_as_word), message, activity.getString(R.string.lbl_ok), null)
                .show(fragmentManager, "TRAILER_TEMP_DETAIL_DIALOG");
        });
        temperatureLiveDataRecyclerView.setAdapter(temperatureLiveDataAdapter);

        getAllTempData(TemperatureLiveDataView.this, loadCarrierOrTrainer, temperatureLiveDataViewModel, lifecycleOwner, temperatureLiveDataAdapter, licensePLateOrSerial);
    }

    private void getAllTempData(View trailerDataLayout, final ILoadCarrierOrTrailer loadCarrierOrTrailer, final TemperatureLiveDataViewModel temperatureLiveDataViewModel, LifecycleOwner lifecycleOwner, final TemperatureLiveDataAdapter temperatureLiveDataAdapter, String licensePlateOrSerial) {
        // The status text is set to loading each time data is bound. It is hidden only once a
        // matching list arrives, or once a matching error has an empty description.
        TextView textViewError = trailerDataLayout.findViewById(R.id.textViewError);
        textViewError.setText(R.string.loading);
        textViewError.setVisibility(View.VISIBLE);

        temperatureLiveDataViewModel.getTemperatureLiveData().observe(lifecycleOwner, liveDataValue -> {
            ArrayList<TemperatureLiveData> temperaturePagerItems = (ArrayList<TemperatureLiveData>) liveDataValue;
            // Reading index 0 is safe because the converter always adds the id row first. A null
            // list, which the repository sends when no record matched, leaves both the grid and
            // the status text unchanged.
            if (temperaturePagerItems != null && loadCarrierOrTrailer.getInfo().getId() == temperaturePagerItems.get(0).trailerId) {
                textViewError.setVisibility(View.GONE);
                temperatureLiveDataAdapter.setTemperatureLiveData(temperaturePagerItems);
            }
        });

        temperatureLiveDataViewModel.getErrorLiveData().observe(lifecycleOwner, liveDataValue -> {
            TemperatureLiveDataError temperatureLiveDataError = (TemperatureLiveDataError) liveDataValue;
            if (temperatureLiveDataError != null && loadCarrierOrTrailer.getInfo().getId() == temperatureLiveDataError.getTrailerId()) {
                // A matching error with a non-empty text replaces the status text, and the current
                // plate or serial is added when it is known. A matching error with an empty text
                // hides the status line. A null error value is ignored.
                if (temperatureLiveDataError.getErrorDescription() != null && temperatureLiveDataError.getErrorDescription().length() > 0) {
                    textViewError.setText(temperatureLiveDataError.getErrorDescription());

                    if (licensePlateOrSerial != null)
                        textViewError.append("\n" + getContext().getString(R.string.current_selected_as_words_with_colon) + " " + licensePlateOrSerial);

                    textViewError.setVisibility(View.VISIBLE);
                } else {
                    textViewError.setVisibility(View.GONE);
                }
            }
        });
    }
}
