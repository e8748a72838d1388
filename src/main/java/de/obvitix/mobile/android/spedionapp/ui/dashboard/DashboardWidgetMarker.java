/*
 * Shows a single colored marker whose background reflects either tachograph drive-and-rest state
 * or the eco-driving ranking. Both presenter methods set visibility on the same view, so the last
 * call decides whether the marker is shown. The layout binding is created after inflation and must
 * exist before either method is called.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDashboardWidgetMarkerNewBinding;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.DriveAndRestMarkerColorChooser;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.fms.model.IEcoClusterCalculator;
import de.obvitix.mobile.fms.model.RankingData;

public class DashboardWidgetMarker extends LinearLayout implements IDriveAndRestTimesInfoPresenter, IEcoInfoPresenter {
    private LayoutDashboardWidgetMarkerNewBinding binding;

    public DashboardWidgetMarker(Context context) {
        super(context);
    }

    public DashboardWidgetMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidgetMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to false when the preference has never been stored.
     */
    public boolean isDemoMode() {
        return PrefsHelper.loadBooleanPref(getContext(), "DEMO_MODUS_ENABLED", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = LayoutDashboardWidgetMarkerNewBinding.bind(this);
    }

    @Override
    public void setDriveAndRestTimes(IDtcoAnalysisResult result) {
        if (result != null) {
            // Visibility is set first so the later branches can hide the marker again.
            setVisibility(VISIBLE);
            // Without a connected tachograph the marker is hidden, unless demo mode is enabled.
            if (result.getConnectionState() != DTCOConnectionState.CONNECTED && !isDemoMode()) {
                setVisibility(GONE);
            } else {
                MarkerColor markerColor = DriveAndRestMarkerColorChooser.getMarkerColor(result.getState());
                switch (markerColor) {
                    case RED:
                        binding.widgetMarker.setBackgroundResource(R.drawable.marker_red);
                        break;
                    case ORANGE:
                        binding.widgetMarker.setBackgroundResource(R.drawable.marker_orange);
                        break;
                    case GREEN:
                        binding.widgetMarker.setBackgroundResource(R.drawable.marker_green);
                        break;
                    // A marker color of GONE hides the whole widget and leaves the background
                    // unchanged.
                    case GONE:
                        setVisibility(GONE);
                        break;
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setEcoInfo(IEcoClusterCalculator ecoCluster) {
        if (ecoCluster != null) {
            setVisibility(VISIBLE);
            // A consumption of 0.1 or less counts as no data and hides the marker.
            if (ecoCluster.getAverageFuelConsumption() > 0.1) {
                RankingData ranking = ecoCluster.getEcoDrivingRanking();
                double gradePercentage = ranking.getPercentage();
                int marker;
                // Lower percentages rank better. With thresholds 40 and 70, a value of 40 is
                // green, 55 is orange and 71 is red.
                if (gradePercentage <= ranking.getThreshold1()) {
                    marker = R.drawable.marker_green;
                } else if (gradePercentage <= ranking.getThreshold2()) {
                    marker = R.drawable.marker_orange;
                } else {
                    marker = R.drawable.marker_red;
                }
                binding.widgetMarker.setBackgroundResource(marker);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
