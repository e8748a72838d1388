/*
 * Shows the eco-driving score screen: a grid of rating tiles with bars and grades, one overall
 * ranking tile and two average tiles for fuel consumption and speed. When the data service
 * connects, the activity requests an eco cluster. The reply arrives through the get-bundle
 * visitor, which passes the cluster to updateValues. Each updateValues call rebuilds every adapter
 * item from scratch, and a null cluster produces placeholder tiles, so it also runs at startup,
 * after a reset and when demo data is loaded. Limits in titles, per-metric weightings and display
 * options come from preferences, partly through the cached eco settings persister.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutEcoActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetEcoFmsManagerProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.KeyValueData;
import de.obvitix.mobile.android.spedionapp.model.data.KeyValueDataList;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.AvoidableStopEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.BreakingDistanceEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.CoastingModeEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.CruiseControlUsageEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.EcoDrivingRankingAbstractEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.HeavyBreakingAbstractEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.HighEngineSpeedAbstractEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.HighSpeedAbstractEcoDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.ImprovedPreventiveDrivingEcoDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.PreventiveDrivingEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.StandingTimeAbstractEcoDetailsActivty;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.BarViewData;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.RankingData;
import de.obvitix.mobile.fms.model.grade.EcoTotalRankingWeightingKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class EcoActivity extends AbstractDataServiceClient {

    private GridLayoutManager layoutManager;
    private EcoGradeOverviewAdapter adapter;
    /**
     * Settings wrapper handed to each cluster before it is read. It is also the source of the
     * per-metric weightings and of the limit values inserted into titles and tips.
     */
    private final IExtendedPersistencer ecoSettings = new CachedPersistencer(new PrefsPersistencer(this));

    /**
     * Formats with at most one decimal and drops a trailing zero, e.g. a grade of 2.0 prints as
     * "2" and 1.75 prints as "1.8".
     */
    private final DecimalFormat decimalFormatSingleDecimal = new DecimalFormat("0.#");

    /**
     * Previous averages, kept so the next cluster can report a tendency against them. Both are
     * reset to null whenever updateValues runs without a cluster.
     */
    private Double lastAverageFuelConsumption = null;
    private Double lastAverageSpeed = null;
    /**
     * Set once demo data has loaded, and passed to each details screen as the ShowTestData extra.
     */
    private boolean showTestData = false;
    /**
     * Lazily cached ECO_SHOW_GRADES preference; it stays null until showGrade() first reads it.
     */
    private Boolean showGrade = null;

    private LayoutEcoActivityBinding binding;

    /**
     * Selects both the preventive-driving percentage and its details screen. It is read once in
     * onCreate, so a later preference change only affects a new activity instance.
     */
    private boolean useImprovedPreventiveDrivingAlgo = false;

    /**
     * Builds the binding and adapter, chooses the grid layout by orientation and reads the
     * preventive-driving preference. It then fills the grid with placeholders through
     * updateValues(null); cluster data only comes after onDataServiceConnected.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        binding = LayoutEcoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        // Tapping a tile opens the details activity stored in that tile, passing the tile's bundle
        // and the test-data flag as it is at click time.
        adapter = new EcoGradeOverviewAdapter(new ArrayList<>(), new ArrayList(),  new EcoGradeOverviewAdapter.IEcoOverviewItemClickListener() {
            @Override
            public void onItemClicked(final EcoViewData ecoViewData) {
                final Intent i = new Intent();
                i.putExtra("EcoViewData", ecoViewData.getBundle());
                i.putExtra("ShowTestData", isShowTestData(EcoActivity.this));
                EcoActivity.this.startActivity(ecoViewData.classOfEcoDetailsActivity, i);
            }
        });

        // Both orientations use two columns; only portrait adds a span lookup.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0 and 1 take one column each and share the first row. Every later
                    // position spans both columns, e.g. position 5 returns 2.
                    if (position <= 1) {
                        return 1;
                    }
                    return 2;
                }
            });
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }

        binding.ecoRecyclerView.setLayoutManager(layoutManager);
        binding.ecoRecyclerView.setAdapter(adapter);

        useImprovedPreventiveDrivingAlgo = PrefsHelper.loadBooleanPref(this, "ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO");

        // The demo warning is decided here only when the configured FMS manager type is the GPS
        // based one; any other type skips this check.
        if (PrefsHelper.loadPref(this, "FMS_MANAGER_TYPE").equals(FMSManagerType.GpsBasedFmsManager.name())) {
            final boolean demoModusEnabled = PrefsHelper.loadBooleanPref(this, "DEMO_MODUS_ENABLED");
            if (demoModusEnabled) {
                showDemoDataWarning();
            } else {
                hideDemoDataWarning();
            }
        }

        // Placeholder tiles stay until a cluster is received.
        updateValues(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.menu_eco_activity, menu);
        return true;
    }

    /**
     * Static accessor used by the anonymous click listener. Because the flag is read when a tile
     * is tapped, a tap after loading demo data passes true.
     */
    static boolean isShowTestData(EcoActivity context) {
        return context.showTestData;
    }

    /**
     * Handles replies from the data service. Only the eco FMS bundle visit is overridden here, and
     * an exception while updating is logged rather than thrown back to the caller.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

        @Override
        public void visit(final EcoFmsGetBundle bundle) {
            try {
                LogEx.i("EcoActivity Recieved new bundle.");
                final IAggregatedEcoFmsCluster cluster = bundle.getCuster();

                updateValuesFromCluster(EcoActivity.this, cluster);
            } catch (final Exception e) {
                LogEx.e("EcoActivity Exception:", e);
            }
        }
    };

    /**
     * Static bridge the visitor uses to refresh the given activity.
     */
    static void updateValuesFromCluster(EcoActivity context, IAggregatedEcoFmsCluster cluster) {
        context.updateValues(cluster);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_Eco_Driving_Overview);
    }

    @Override
    public List<DataType> getDataTypes() {
        return DataType.getInfoOnly();
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVistor;
    }

    /**
     * Builds an average tile. A null value shows the unknown label followed by the unit; otherwise
     * it uses the Double's default text, e.g. 31.5 becomes "31.5 " followed by the unit text.
     */
    private EcoArrowData createEcoArrowData(final int titleId, final int unitId, final Double d, final double tendence) {
        final EcoArrowData result = new EcoArrowData();
        result.title = getString(titleId);
        if (d != null) {
            result.value = d + " " + getString(unitId);
        } else {
            result.value = getString(de.obvitix.mobile.android.spedionapp.R.string.lbl_Eco_Driving_Value_Unkown) + " " + getString(unitId);
        }

        result.tendence = tendence;
        return result;
    }

    /**
     * Rebuilds the whole tile list in a fixed order: the weighted metric tiles, then the overall
     * ranking, then the fuel and speed averages. A null cluster gives unknown values and
     * tendencies of 0.0.
     */
    private void updateValues(final IAggregatedEcoFmsCluster cluster) {

        // The cluster gets the eco settings before any of its percentages, rankings or averages
        // are read below.
        if (null != cluster) {
            cluster.setPersistencer(ecoSettings);
        }
        // Clearing first keeps repeated calls from appending duplicate tiles.
        adapter.clear();

        // Each metric tile is dropped when its configured weight is zero; see
        // createItemWithBarAndAddToMap.
        createItemWithBarAndAddToMap(getString(R.string.lbl_Eco_Driving_Standing_Time_Title),
            getString(R.string.lbl_Eco_Driving_Standing_Time_Short_Title),
            null == cluster ? null : cluster.getEngineRuntimeAtStandingPercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_Standing_Time_Tipp),
            StandingTimeAbstractEcoDetailsActivty.class,
            R.drawable.ic_motor_idle, EcoTotalRankingWeightingKey.EngineRuntimeAtStanding,
            adapter);

        // The configured speed limit string is inserted into the title, the short title and the
        // tip through the message format placeholders.
        createItemWithBarAndAddToMap(
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Speed_Title),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_SPEED_LIMIT")),
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Speed_Short_Title),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_SPEED_LIMIT")),
            null == cluster ? null : cluster.getDrivingInSpeedLimitPercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Speed_Tipp),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_SPEED_LIMIT")),
            HighSpeedAbstractEcoDetailsActivity.class,
            R.drawable.ic_vehicle_speed, EcoTotalRankingWeightingKey.DrivingInSpeedLimit, adapter);

        createItemWithBarAndAddToMap(
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Engine_Speed_Title),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT")),
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Engine_Speed_Short_Title),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT")),
            null == cluster ? null : cluster.getDrivingInEngineSpeedLimitPercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_High_Engine_Speed_Tipp),
                ecoSettings.loadString("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT")),
            HighEngineSpeedAbstractEcoDetailsActivty.class,
            R.drawable.ic_engine_speed, EcoTotalRankingWeightingKey.DrivingInEngineSpeedLimit, adapter);

        createItemWithBarAndAddToMap(
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_Heavy_Breaking_Title),
                ecoSettings.loadString("ECO_DRIVING_HEAVY_BREAKING_THRESHOLD")),
            getString(R.string.lbl_Eco_Driving_Heavy_Breaking_Short_Title),
            null == cluster ? null : cluster.getHeavyBrakingPercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_Heavy_Breaking_Tipp),
            HeavyBreakingAbstractEcoDetailsActivty.class,
            R.drawable.ic_harsh_braking, EcoTotalRankingWeightingKey.HeavyBraking, adapter);

        createItemWithBarAndAddToMap(
            getString(R.string.lbl_Eco_Driving_Avoidable_Stops_Title),
            getString(R.string.lbl_Eco_Driving_Avoidable_Stops_Title),
            null == cluster ? null : cluster.getAvoidableStopsPercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_Avoidable_Stops_Tipp),
            AvoidableStopEcoDetailsActivty.class,
            R.drawable.ic_avoidable_stop, EcoTotalRankingWeightingKey.AvoidableStops,
            adapter);

        createItemWithBarAndAddToMap(
            getString(R.string.lbl_Eco_Driving_Break_Distance_Title),
            getString(R.string.lbl_Eco_Driving_Break_Distance_Title),
            null == cluster ? null : cluster.getBreakingDistancePercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_Break_Distance_Tipp),
            BreakingDistanceEcoDetailsActivty.class,
            R.drawable.ic_brake, EcoTotalRankingWeightingKey.BreakingDistance, adapter);

        // The percentage and the details screen follow the same flag, so the tile opens the screen
        // that matches its value.
        createItemWithBarAndAddToMap(
            getString(R.string.lbl_Eco_Driving_Preventive_Driving_Title),
            getString(R.string.lbl_Eco_Driving_Preventive_Driving_Short_Title),
            null == cluster ? null : (useImprovedPreventiveDrivingAlgo ? cluster.getImprovedPreventiveDrivingPercentage() : cluster.getPreventiveDrivingPercentage()),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_Preventive_Driving_Tipp),
            useImprovedPreventiveDrivingAlgo ? ImprovedPreventiveDrivingEcoDetailsActivity.class : PreventiveDrivingEcoDetailsActivty.class,
            R.drawable.ic_preventive_driving, EcoTotalRankingWeightingKey.PreventiveDriving, adapter);

        createItemWithBarAndAddToMap(
            getString(R.string.lbl_Eco_Driving_CoastingMode_Title),
            getString(R.string.lbl_Eco_Driving_CoastingMode_Title),
            null == cluster ? null : cluster.getCoastingModePercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            getString(R.string.lbl_Eco_Driving_CoastingMode_Tipp),
            CoastingModeEcoDetailsActivty.class,
            R.drawable.ic_coasting_mode, EcoTotalRankingWeightingKey.CoastingMode, adapter);

        createItemWithBarAndAddToMap(
            getString(R.string.lbl_Eco_Driving_Cruise_Control_Usage_Title),
            getString(R.string.lbl_Eco_Driving_Cruise_Control_Usage_Title),
            null == cluster ? null : cluster.getCruiseControlUsagePercentage(),
            getString(R.string.lbl_Eco_Driving_Unit_percent),
            MessageFormatWithQuoteEscaping.format(
                getString(R.string.lbl_Eco_Driving_Cruise_Control_Usage_Tipp),
                ecoSettings.loadString("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL")),
            CruiseControlUsageEcoDetailsActivty.class,
            R.drawable.ic_cruise_control, EcoTotalRankingWeightingKey.CruiseControlUsage,
            adapter);

        // poplate rankingweights:
        KeyValueDataList<Integer> rankingWeights = new KeyValueDataList<>();
        // Collects weights only from tiles that passed the zero-weight filter and carry a ranking.
        // The loop runs before the overall tile is added, so that tile never lists itself.
        for (EcoViewData ecoData : adapter.getEcoViewDataItems()) {
            if (ecoData == null)
                continue;

            RankingData rData = ecoData.ranking;
            if (rData != null) {
                rankingWeights.add(new KeyValueData<>(ecoData.shortTitle, rData.getWeightFactor()));
            }
        }

        // The overall tile bypasses the weight filter and is always added. Its tip shows the
        // cluster interval from getEcoUpdateIntervallInMinutes.
        EcoViewData ecoOverallRankingItem =
                createEcoViewDataWithBar(getString(R.string.lbl_Eco_Driving_Total_Ranking_Title),
                getString(R.string.lbl_Eco_Driving_Total_Ranking_Short_Title),
                null == cluster ? null : cluster.getEcoDrivingRanking(),
                getString(R.string.lbl_Eco_Driving_Unit_percent),
                MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_Eco_Driving_Total_Ranking_Tipp), getEcoUpdateIntervallInMinutes()),
                EcoDrivingRankingAbstractEcoDetailsActivty.class,
                R.drawable.ic_summary);
        ecoOverallRankingItem.highlighted = true;
        // The overall tile carries the weight list built above.
        ecoOverallRankingItem.rankingWeights = rankingWeights;
        adapter.add(ecoOverallRankingItem);

        // The tendency is computed against the previous average before lastAverageFuelConsumption
        // is overwritten below. Swapping these steps would compare the new value with itself.
        adapter.add(createEcoArrowData(R.string.lbl_Eco_Driving_AVG_Fuel_Consumption,
            R.string.lbl_Eco_Driving_Unit_AVG_FuelConsumption,
            null == cluster ? null : cluster.getAverageFuelConsumption(),
            null == cluster ? 0.0 : cluster.getAverageFuelConsumptionTendence(lastAverageFuelConsumption).doubleValue()));

        adapter.add(createEcoArrowData(R.string.lbl_Eco_Driving_Avg_Speed,
            R.string.kilometer_per_hour,
            null == cluster ? null : cluster.getAverageSpeed(),
            null == cluster ? 0.0 : cluster.getAverageSpeedTendence(lastAverageSpeed).doubleValue()));

        // Stored only after both average tiles are built, so the next call can compute its
        // tendencies.
        lastAverageFuelConsumption = null == cluster ? null : cluster.getAverageFuelConsumption();
        lastAverageSpeed = null == cluster ? null : cluster.getAverageSpeed();

        // One refresh covers the whole rebuilt list.
        adapter.notifyDataSetChanged();

        // A cluster in demo mode shows the warning text; any other case, including a null cluster,
        // hides it.
        if (null != cluster && cluster.isDemoMode()) {
            showDemoDataWarning();
        } else {
            hideDemoDataWarning();
        }
    }

    /**
     * Builds the tile first but adds it only when the metric's weight is non-zero. A zero weight
     * therefore removes the tile from the grid and also from the overall tile's weight list.
     */
    private void createItemWithBarAndAddToMap(
        String title,
        String shortTitle,
        RankingData ranking,
        String unit,
        String description,
        Class<?> activityClass,
        int iconId,
        EcoTotalRankingWeightingKey weightingKey,
        EcoGradeOverviewAdapter adapter) {

        final EcoViewData ecoViewData = createEcoViewDataWithBar(title, shortTitle, ranking, unit, description, activityClass, iconId);

        int weightingFactor = getWeightFactor(weightingKey);
        if (weightingFactor == 0)
            return;

        adapter.add(ecoViewData);
    }

    private Button getTestDataButton() {
        return (Button) findViewById(R.id.showEcoTestData);
    }

    private TextView getNoDataTextView() {
        return (TextView) findViewById(R.id.tv_eco_activity_no_data_available);
    }

    /**
     * Both warning methods hide the test-data button; only this one shows the text view and sets
     * its message.
     */
    private void showDemoDataWarning() {
        getTestDataButton().setVisibility(View.GONE);
        getNoDataTextView().setVisibility(View.VISIBLE);
        getNoDataTextView().setText(R.string.eco_activity_demo_mode);
    }

    private void hideDemoDataWarning() {
        getTestDataButton().setVisibility(View.GONE);
        getNoDataTextView().setVisibility(View.GONE);
    }

    /**
     * Returns 1 when no total-ranking weighting is stored, so every metric tile is then shown.
     * Otherwise it returns the stored factor for the key.
     */
    private int getWeightFactor(EcoTotalRankingWeightingKey weightingKey) {
        return ecoSettings.getEcoTotalRankingWeighting() != null ?
                ecoSettings.getEcoTotalRankingWeighting().getWeightingFactor(weightingKey) : 1;
    }

    /**
     * Loads the bundled demo cluster and renders it. The warning is shown explicitly because
     * updateValues shows it only when the cluster itself reports demo mode. On failure the
     * exception is logged and showTestData keeps its old value.
     */
    public void showEcoTestData(View view) {
        try {
            final IAggregatedEcoFmsCluster cluster = loadDemoData(this);
            updateValues(cluster);
            showDemoDataWarning();
            showTestData = true;
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    /**
     * Fills a tile and its bar. With a ranking, the bar takes the ranking's percentage and both
     * thresholds. The text joins the percentage and unit (when the ranking shows a percentage) and
     * the grade label with the grade (when grades are enabled), separated by two spaces. For
     * example, percentage p, unit u and grade 2.0 give "p u  " + label + ": 2". Without a ranking,
     * the bar gets value -1 with thresholds 33 and 66, and the text is the unknown label.
     */
    public EcoViewData createEcoViewDataWithBar(
        final String title,
        final String shortTitle,
        final RankingData ranking,
        final String unit,
        final String description,
        final Class<?> classOfEcoDetailsActivity,
        final int iconId) {

        final EcoViewData ecoViewData = new EcoViewData();
        ecoViewData.title = title;
        ecoViewData.shortTitle = shortTitle;
        ecoViewData.unit = unit;
        ecoViewData.description = description;
        ecoViewData.iconRes = iconId;
        ecoViewData.ranking = ranking;
        ecoViewData.classOfEcoDetailsActivity = classOfEcoDetailsActivity;

        ecoViewData.barViewData = new BarViewData();
        if (null != ranking) {
            ecoViewData.barViewData.value = ranking.getPercentage();
            ecoViewData.barViewData.threshold1 = ranking.getThreshold1();
            ecoViewData.barViewData.threshold2 = ranking.getThreshold2();
            String gradeAsString = "";

            if (ranking.showPercentage()) {
                gradeAsString = ranking.getPercentage() + " " + unit;
                ecoViewData.barViewData.showPercentage = true;
            } else {
                ecoViewData.barViewData.showPercentage = false;
            }

            if (showGrade()) {
                // The separator is added only after a percentage, so a grade on its own starts
                // without spaces.
                if (gradeAsString.length() > 0)
                    gradeAsString += "  ";
                gradeAsString += getString(R.string.lbl_Eco_Driving_Grade) + ": " + decimalFormatSingleDecimal.format(ranking.getGrade());
            }

            ecoViewData.gradeString = gradeAsString;

        } else {
            ecoViewData.barViewData.value = -1;
            ecoViewData.barViewData.threshold1 = 33;
            ecoViewData.barViewData.threshold2 = 66;
            ecoViewData.gradeString = getString(R.string.lbl_Eco_Driving_Value_Unkown);
        }
        return ecoViewData;
    }

    /**
     * Reads the raw demo resource as text and deserializes it into a cluster. IO and class-lookup
     * failures propagate to the caller.
     */
    public static IAggregatedEcoFmsCluster loadDemoData(ContextWrapper contextWrapper) throws IOException, ClassNotFoundException {
        String ecoDemoData = readStream(contextWrapper.getResources().openRawResource(R.raw.eco_demo_data));
        IAggregatedEcoFmsCluster ecoFmsCluster = (IAggregatedEcoFmsCluster)GenericJavaObjectSerializer.deserializeFromString(ecoDemoData);
        return ecoFmsCluster;
    }

    /**
     * Reads line by line and appends '\n' after each line, so any non-empty result ends with a
     * newline and other line endings become '\n'. The reader uses the platform default charset.
     */
    private static String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String str;
        StringBuilder builder = new StringBuilder();
        while ((str = reader.readLine()) != null) {
            builder.append(str);
            builder.append('\n');
        }
        return builder.toString();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Reset sends a process bundle to the data service and shows placeholders at once instead
        // of waiting for new data.
        if (item.getItemId() == R.id.eco_activtity_reset) {
            process(new ResetEcoFmsManagerProcessBundle().buildBundle());
            updateValues(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Uses the in-app display cluster length, falling back to the general cluster length when that
     * is missing or not positive (both default to -1). The minutes are formatted with at most one
     * decimal, e.g. 7.5 gives "7.5" and 15.0 gives "15".
     */
    public String getEcoUpdateIntervallInMinutes() {
        final NumberFormat nf = new DecimalFormat("0.#");
        long eco_max_large_cluster_length = PrefsHelper.loadLongPref(this, "ECO_DRIVING_MAX_CLUSTER_LENGTH_FOR_IN_APP_DISPLAYING", -1l);
        if (eco_max_large_cluster_length <= 0) {
            eco_max_large_cluster_length =PrefsHelper.loadLongPref(this, "ECO_DRIVING_MAX_CLUSTER_LENGTH", -1l);
        }
        return nf.format(new Duration(eco_max_large_cluster_length).getTotalMinutes());
    }

    /**
     * Asks for the current eco cluster; the reply is delivered to getBundleVistor, which calls
     * updateValues.
     */
    @Override
    public void onDataServiceConnected() {
        get(new EcoFmsGetBundle().buildBundle());
    }

    /**
     * Reads ECO_SHOW_GRADES on first use only and keeps the value for the lifetime of this
     * activity instance.
     */
    private boolean showGrade() {

        if (showGrade == null) {
            showGrade = PrefsHelper.loadBooleanPref(this, "ECO_SHOW_GRADES");
        }
        return showGrade;
    }
}
