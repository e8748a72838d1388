/*
 * Binds the view tree of R.layout.layout_tempchartactivity, a LinearLayout root holding a
 * LineChart and a TextView. inflate creates the tree and delegates to bind, which resolves both
 * children in a fixed order and keeps them in final fields. Instances exist only through bind,
 * since the constructor is private.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTempchartactivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart trailerTemperatureChart;

  @NonNull
  public final TextView trailerTemperatureTextView;

  private LayoutTempchartactivityBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart trailerTemperatureChart,
      @NonNull TextView trailerTemperatureTextView) {
    this.rootView = rootView;
    this.trailerTemperatureChart = trailerTemperatureChart;
    this.trailerTemperatureTextView = trailerTemperatureTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTempchartactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTempchartactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters here; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_tempchartactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTempchartactivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the lookup that failed, while success returns from inside the block.
    missingId: {
      id = R.id.trailer_temperature_chart;
      LineChart trailerTemperatureChart = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperatureChart == null) {
        break missingId;
      }

      id = R.id.trailer_temperature_text_view;
      TextView trailerTemperatureTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperatureTextView == null) {
        break missingId;
      }

      return new LayoutTempchartactivityBinding((LinearLayout) rootView, trailerTemperatureChart,
          trailerTemperatureTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing chart gives a message ending in id/trailer_temperature_chart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
