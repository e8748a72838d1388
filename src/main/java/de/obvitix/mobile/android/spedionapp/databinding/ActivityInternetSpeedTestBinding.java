/*
 * Holds the views of the internet speed test layout plus two slots that the activity fills: the
 * view model and the lifecycle owner. Views are found once through bind, which fails with a
 * NullPointerException naming the first missing id. The slots are only stored and read back;
 * nothing in this class observes the view model or writes to the views.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest.InternetSpeedTestActivityViewModel;

/**
 * Binding for activity_internet_speed_test: the start button, the progress bar and the download and
 * upload results. The activity hands in its view model and lifecycle owner; it observes the view
 * model itself and writes the values into these views.
 */
public final class ActivityInternetSpeedTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartInternetSpeedTest;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final ProgressBar progressBarForInternetSpeedTest;

  @NonNull
  public final TextView uploadTv;

  /**
   * Null until setViewModel is called; kept only so the activity can read it back.
   */
  @Nullable
  private InternetSpeedTestActivityViewModel viewModel;

  @Nullable
  private LifecycleOwner lifecycleOwner;

  private ActivityInternetSpeedTestBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartInternetSpeedTest, @NonNull TextView downloadTv,
      @NonNull ProgressBar progressBarForInternetSpeedTest, @NonNull TextView uploadTv) {
    this.rootView = rootView;
    this.btnStartInternetSpeedTest = btnStartInternetSpeedTest;
    this.downloadTv = downloadTv;
    this.progressBarForInternetSpeedTest = progressBarForInternetSpeedTest;
    this.uploadTv = uploadTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public void setViewModel(@Nullable InternetSpeedTestActivityViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Nullable
  public InternetSpeedTestActivityViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Only stored; this class registers no observer with it, so setting it does not change the views
   * by itself.
   */
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  @NonNull
  public static ActivityInternetSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternetSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params; parent must not be null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_internet_speed_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternetSpeedTestBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order; the first null breaks out with id set to that view's id,
    // and no later view is searched.
    missingId: {
      id = R.id.btn_start_internet_speed_test;
      Button btnStartInternetSpeedTest = ViewBindings.findChildViewById(rootView, id);
      if (btnStartInternetSpeedTest == null) {
        break missingId;
      }

      id = R.id.download_tv;
      TextView downloadTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadTv == null) {
        break missingId;
      }

      id = R.id.progress_bar_for_internet_speed_test;
      ProgressBar progressBarForInternetSpeedTest = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForInternetSpeedTest == null) {
        break missingId;
      }

      id = R.id.upload_tv;
      TextView uploadTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException; the view model and
      // lifecycle owner start out null.
      return new ActivityInternetSpeedTestBinding((LinearLayout) rootView,
          btnStartInternetSpeedTest, downloadTv, progressBarForInternetSpeedTest, uploadTv);
    }
    // Turns the numeric id into its resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
