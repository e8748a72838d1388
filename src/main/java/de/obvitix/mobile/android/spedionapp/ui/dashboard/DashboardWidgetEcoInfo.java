/*
 * Displays an eco-driving summary inside a LinearLayout. After inflation it binds the layout and
 * starts in a no-values state. Each setEcoInfo call then does one of three things: hides the whole
 * widget, falls back to no values, or fills the grade text, the grade bar and the average fuel
 * consumption. The grade line appears only when a boolean preference allows it, and that
 * preference is read once and cached per instance.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDashboardWidgetEcoInfoBinding;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.BarViewData;
import de.obvitix.mobile.fms.model.IEcoClusterCalculator;
import de.obvitix.mobile.fms.model.RankingData;

import java.text.DecimalFormat;

public class DashboardWidgetEcoInfo extends LinearLayout implements IEcoInfoPresenter {
    private LayoutDashboardWidgetEcoInfoBinding binding;
    /**
     * Prints at most one decimal and drops a trailing zero, so 31.46 becomes "31.5" and 30.0
     * becomes "30".
     */
    private final DecimalFormat df = new DecimalFormat("0.#");
    /**
     * Null means the preference has not been read yet; showGrade() fills it on first use.
     */
    private Boolean showGrade = null;

    public DashboardWidgetEcoInfo(Context context) {
        super(context);
    }

    public DashboardWidgetEcoInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidgetEcoInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Used both after inflation and for the low-consumption case, so the widget stays visible but
     * shows only the no-values text.
     */
    private void setNoValues() {
        binding.widgetEcoGrade.setText(R.string.no_values_available);
        binding.widgetEcoAvgFuelConsumptionContainer.setVisibility(View.GONE);
        binding.widgetEcoGradeBar.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding is created here, so setEcoInfo must only be called after inflation has
        // finished.
        binding = LayoutDashboardWidgetEcoInfoBinding.bind(this);
        binding.widgetEcoGradeBar.setHeight(12f);
        setNoValues();
    }

    @Override
    public void setEcoInfo(IEcoClusterCalculator ecoCluster) {
        if (ecoCluster != null) {
            setVisibility(View.VISIBLE);
            // A consumption of 0.1 or less counts as no data; only above it are the ranking, bar
            // and consumption filled.
            if (ecoCluster.getAverageFuelConsumption() > 0.1) {
                RankingData ranking = ecoCluster.getEcoDrivingRanking();
                double gradePercentage = ranking.getPercentage();
                if (showGrade()) {
                    binding.widgetEcoGrade.setVisibility(View.VISIBLE);
                    binding.widgetEcoGrade.setText(getContext().getString(R.string.lbl_Eco_Driving_Grade) + ": " + df.format(ranking.getGrade()));
                } else {
                    binding.widgetEcoGrade.setVisibility(View.GONE);
                }

                BarViewData barViewData = new BarViewData();
                barViewData.value = gradePercentage;
                barViewData.threshold1 = ranking.getThreshold1();
                barViewData.threshold2 = ranking.getThreshold2();
                binding.widgetEcoGradeBar.setValue(barViewData);

                binding.widgetEcoAvgFuelConsumption.setText(df.format(ecoCluster.getAverageFuelConsumption()));
                binding.widgetEcoAvgFuelConsumptionContainer.setVisibility(View.VISIBLE);
                binding.widgetEcoGradeBar.setVisibility(View.VISIBLE);
            } else {
                setNoValues();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Reads the preference on the first call only, so this instance never sees later changes to
     * it.
     */
    protected boolean showGrade() {
        if (showGrade == null) {
            showGrade = PrefsHelper.loadBooleanPref(getContext(), "ECO_SHOW_GRADES");
        }
        return showGrade;
    }

}
