/*
 * Binds the eco dashboard widget layout to typed fields. inflate builds
 * R.layout.layout_dashboard_widget_eco_info and passes the root to bind, which finds five child
 * views in a fixed order. The root must be a DashboardWidgetEcoInfo and the grade bar a Bar. When
 * any id is absent, bind throws naming the first missing one, so a returned binding never holds a
 * null field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetEcoInfo;
import de.obvitix.mobile.android.spedionapp.util.ui.Bar;

import androidx.viewbinding.ViewBindings;

public final class LayoutDashboardWidgetEcoInfoBinding {
    @NonNull
    private final DashboardWidgetEcoInfo rootView;

    @NonNull
    public final TextView widgetEcoAvgFuelConsumption;

    @NonNull
    public final LinearLayout widgetEcoAvgFuelConsumptionContainer;

    @NonNull
    public final TextView widgetEcoAvgFuelConsumptionUnit;

    @NonNull
    public final TextView widgetEcoGrade;

    /**
     * Bar comes from this project's util.ui package; bind casts the found child to it, so the
     * layout must declare this id with Bar or a subclass.
     */
    @NonNull
    public final Bar widgetEcoGradeBar;

    private LayoutDashboardWidgetEcoInfoBinding(@NonNull
    DashboardWidgetEcoInfo rootView, @NonNull
    TextView widgetEcoAvgFuelConsumption, @NonNull
    LinearLayout widgetEcoAvgFuelConsumptionContainer, @NonNull
    TextView widgetEcoAvgFuelConsumptionUnit, @NonNull
    TextView widgetEcoGrade, @NonNull
    Bar widgetEcoGradeBar) {
        this.rootView = rootView;
        this.widgetEcoAvgFuelConsumption = widgetEcoAvgFuelConsumption;
        this.widgetEcoAvgFuelConsumptionContainer = widgetEcoAvgFuelConsumptionContainer;
        this.widgetEcoAvgFuelConsumptionUnit = widgetEcoAvgFuelConsumptionUnit;
        this.widgetEcoGrade = widgetEcoGrade;
        this.widgetEcoGradeBar = widgetEcoGradeBar;
    }

    @NonNull
    public DashboardWidgetEcoInfo getRoot() {
        return rootView;
    }

    // Same root, typed as a plain View.
    @NonNull
    public View getRootView() {
        return getRoot();
    }

    @NonNull
    public static LayoutDashboardWidgetEcoInfoBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashboardWidgetEcoInfoBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Passes false so the return value is the new root rather than parent; attaching is then
        // done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dashboard_widget_eco_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashboardWidgetEcoInfoBinding bind(@NonNull
    View rootView) {
        int id;
        // A break from any check below jumps to the throw while id still holds the view that
        // failed.
        missingId: {
            id = R.id.widget_eco_avg_fuel_consumption;
            TextView widgetEcoAvgFuelConsumption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetEcoAvgFuelConsumption == null) {
                break missingId;
            }

            // Lookup order decides which id is reported: if both this container and the unit text
            // are missing, the container is named.
            id = R.id.widget_eco_avg_fuel_consumption_container;
            LinearLayout widgetEcoAvgFuelConsumptionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetEcoAvgFuelConsumptionContainer == null) {
                break missingId;
            }

            id = R.id.widget_eco_avg_fuel_consumption_unit;
            TextView widgetEcoAvgFuelConsumptionUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetEcoAvgFuelConsumptionUnit == null) {
                break missingId;
            }

            id = R.id.widget_eco_grade;
            TextView widgetEcoGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetEcoGrade == null) {
                break missingId;
            }

            id = R.id.widget_eco_grade_bar;
            Bar widgetEcoGradeBar = (Bar) ViewBindings.findChildViewById(rootView, id);
            if (widgetEcoGradeBar == null) {
                break missingId;
            }

            // Casting the root here throws ClassCastException if the layout's root is not a
            // DashboardWidgetEcoInfo.
            return new LayoutDashboardWidgetEcoInfoBinding((DashboardWidgetEcoInfo) rootView, widgetEcoAvgFuelConsumption, widgetEcoAvgFuelConsumptionContainer, widgetEcoAvgFuelConsumptionUnit, widgetEcoGrade, widgetEcoGradeBar);
        }
        // For example, a missing grade bar yields a message ending in id/widget_eco_grade_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
