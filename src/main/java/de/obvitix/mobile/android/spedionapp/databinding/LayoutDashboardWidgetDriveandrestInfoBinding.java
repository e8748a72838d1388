/*
 * Holds typed references to the views of the drive-and-rest dashboard widget layout, whose root
 * must be a DashboardWidgetDriveAndRestInfo. There are two ways to get an instance. inflate builds
 * R.layout.layout_dashboard_widget_driveandrest_info and hands the new root to bind. Callers can
 * also call bind directly on a view that already has that hierarchy. bind looks up thirteen child
 * ids in a fixed order and either builds the binding from all of them or throws naming the first
 * id it could not find, so every public field is non-null once an instance exists.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetDriveAndRestInfo;

import androidx.viewbinding.ViewBindings;

/**
 * All fourteen references, the root included, are final and set once by the private constructor,
 * so an instance can only come from bind and never changes afterwards.
 */
public final class LayoutDashboardWidgetDriveandrestInfoBinding {
    /**
     * The root is kept with its concrete widget type so getRoot returns it without a cast; bind
     * casts the passed view to this type, so a root of any other class fails with
     * ClassCastException.
     */
    @NonNull
    private final DashboardWidgetDriveAndRestInfo rootView;

    /**
     * The binding only locates this view and the others below; it sets no text, visibility, icon
     * or progress on any of them.
     */
    @NonNull
    public final TextView widgetDriveandrestDuration;

    @NonNull
    public final LinearLayout widgetDriveandrestExceedingContainer;

    @NonNull
    public final ImageView widgetDriveandrestExceedingIcon;

    @NonNull
    public final TextView widgetDriveandrestExceedingText;

    @NonNull
    public final TextView widgetDriveandrestNoValue;

    @NonNull
    public final TextView widgetDriveandrestPause;

    @NonNull
    public final ImageView widgetDriveandrestPauseIcon;

    @NonNull
    public final ProgressBar widgetDriveandrestPauseProgress;

    @NonNull
    public final TextView widgetDriveandrestRest;

    @NonNull
    public final ImageView widgetDriveandrestRestIcon;

    @NonNull
    public final ProgressBar widgetDriveandrestRestProgress;

    @NonNull
    public final TextView widgetDriveandrestStarttime;

    @NonNull
    public final LinearLayout widgetDriveandrestTimesContainer;

    /**
     * Private, so every argument has already been checked against null by bind before it gets
     * here.
     */
    private LayoutDashboardWidgetDriveandrestInfoBinding(@NonNull
    DashboardWidgetDriveAndRestInfo rootView, @NonNull
    TextView widgetDriveandrestDuration, @NonNull
    LinearLayout widgetDriveandrestExceedingContainer, @NonNull
    ImageView widgetDriveandrestExceedingIcon, @NonNull
    TextView widgetDriveandrestExceedingText, @NonNull
    TextView widgetDriveandrestNoValue, @NonNull
    TextView widgetDriveandrestPause, @NonNull
    ImageView widgetDriveandrestPauseIcon, @NonNull
    ProgressBar widgetDriveandrestPauseProgress, @NonNull
    TextView widgetDriveandrestRest, @NonNull
    ImageView widgetDriveandrestRestIcon, @NonNull
    ProgressBar widgetDriveandrestRestProgress, @NonNull
    TextView widgetDriveandrestStarttime, @NonNull
    LinearLayout widgetDriveandrestTimesContainer) {
        this.rootView = rootView;
        this.widgetDriveandrestDuration = widgetDriveandrestDuration;
        this.widgetDriveandrestExceedingContainer = widgetDriveandrestExceedingContainer;
        this.widgetDriveandrestExceedingIcon = widgetDriveandrestExceedingIcon;
        this.widgetDriveandrestExceedingText = widgetDriveandrestExceedingText;
        this.widgetDriveandrestNoValue = widgetDriveandrestNoValue;
        this.widgetDriveandrestPause = widgetDriveandrestPause;
        this.widgetDriveandrestPauseIcon = widgetDriveandrestPauseIcon;
        this.widgetDriveandrestPauseProgress = widgetDriveandrestPauseProgress;
        this.widgetDriveandrestRest = widgetDriveandrestRest;
        this.widgetDriveandrestRestIcon = widgetDriveandrestRestIcon;
        this.widgetDriveandrestRestProgress = widgetDriveandrestRestProgress;
        this.widgetDriveandrestStarttime = widgetDriveandrestStarttime;
        this.widgetDriveandrestTimesContainer = widgetDriveandrestTimesContainer;
    }

    /**
     * Returns the same object that was passed to bind, typed as the widget class.
     */
    @NonNull
    public DashboardWidgetDriveAndRestInfo getRoot() {
        return rootView;
    }

    // Same root, typed as a plain View.
    @NonNull
    public View getRootView() {
        return getRoot();
    }

    /**
     * Inflates with no parent, so the root is attached nowhere and its layout_* attributes are not
     * turned into layout params; the caller must place it in a view tree itself.
     */
    @NonNull
    public static LayoutDashboardWidgetDriveandrestInfoBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against parent lets the root's layout_* attributes become layout params that suit
     * that parent, even when the root is not attached.
     */
    @NonNull
    public static LayoutDashboardWidgetDriveandrestInfoBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true LayoutInflater.inflate would return parent
        // instead of the new root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.layout_dashboard_widget_driveandrest_info, parent, false);
        // Attaching is done by hand instead; attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws for a missing id, the root has already been added to parent whenever
        // attachToParent was true.
        return bind(root);
    }

    /**
     * Precondition: each of the thirteen ids must be present below rootView with the view class it
     * is cast to, or the cast throws ClassCastException.
     */
    @NonNull
    public static LayoutDashboardWidgetDriveandrestInfoBinding bind(@NonNull
    View rootView) {
        // Holds the id currently being looked up, so after a break it names exactly the view that
        // was absent.
        int id;
        // Any break leaves this labeled block, skips the return and falls through to the throw
        // below; the block only ends normally by returning.
        missingId: {
            id = R.id.widget_driveandrest_duration;
            // ViewBindings.findChildViewById searches beneath rootView rather than matching the
            // root itself, and returns null when no child has the id.
            TextView widgetDriveandrestDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestDuration == null) {
                break missingId;
            }

            // Checks run in this order, so when several views are missing only the first is
            // reported; with both the duration text and this container absent, the duration id is
            // named.
            id = R.id.widget_driveandrest_exceeding_container;
            LinearLayout widgetDriveandrestExceedingContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestExceedingContainer == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_exceeding_icon;
            ImageView widgetDriveandrestExceedingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestExceedingIcon == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_exceeding_text;
            TextView widgetDriveandrestExceedingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestExceedingText == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_no_value;
            TextView widgetDriveandrestNoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestNoValue == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_pause;
            TextView widgetDriveandrestPause = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestPause == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_pause_icon;
            ImageView widgetDriveandrestPauseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestPauseIcon == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_pause_progress;
            ProgressBar widgetDriveandrestPauseProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestPauseProgress == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_rest;
            TextView widgetDriveandrestRest = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestRest == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_rest_icon;
            ImageView widgetDriveandrestRestIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestRestIcon == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_rest_progress;
            ProgressBar widgetDriveandrestRestProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestRestProgress == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_starttime;
            TextView widgetDriveandrestStarttime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestStarttime == null) {
                break missingId;
            }

            id = R.id.widget_driveandrest_times_container;
            LinearLayout widgetDriveandrestTimesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetDriveandrestTimesContainer == null) {
                break missingId;
            }

            // The root is cast only after every lookup has succeeded, so a missing child is
            // reported before a wrong root type.
            return new LayoutDashboardWidgetDriveandrestInfoBinding((DashboardWidgetDriveAndRestInfo) rootView, widgetDriveandrestDuration, widgetDriveandrestExceedingContainer, widgetDriveandrestExceedingIcon, widgetDriveandrestExceedingText, widgetDriveandrestNoValue, widgetDriveandrestPause, widgetDriveandrestPauseIcon, widgetDriveandrestPauseProgress, widgetDriveandrestRest, widgetDriveandrestRestIcon, widgetDriveandrestRestProgress, widgetDriveandrestStarttime, widgetDriveandrestTimesContainer);
        }

        // getResourceName turns the numeric id into its full package:type/entry name; if the
        // exceeding icon was the first absent view, the name ends in
        // id/widget_driveandrest_exceeding_icon.
        String missingId = rootView.getResources().getResourceName(id);
        // This is an unchecked exception, so a layout that lacks a required view stops the caller
        // at bind unless it catches the exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
