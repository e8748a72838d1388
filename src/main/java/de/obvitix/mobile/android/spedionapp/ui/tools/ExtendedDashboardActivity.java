/*
 * Swipe-menu dashboard that builds its buttons from saved favourite modules, then the remaining
 * default modules, then the selected Knox commands. It also colours a task marker from task due
 * dates. While the screen is resumed, a handler re-requests every bundle listed by the modules
 * manager every 2 seconds. Each TaskListGetBundle that comes back goes to the visitor, which picks
 * the most urgent colour among non-background tasks and passes it to the marker listener. Polling
 * starts in onResume and stops in onStop.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.os.Bundle;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardFavorites;
import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardKnoxModules;
import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardModules;
import de.obvitix.mobile.android.spedionapp.model.ui.FavoriteKnoxModule;
import de.obvitix.mobile.android.spedionapp.model.ui.IFavoriteModule;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class ExtendedDashboardActivity extends AbstractSwipeMenuActivty {

    /**
     * Only TASK data is requested, so the visitor receives only task bundles.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {

        private static final long serialVersionUID = 4035481246091201097L;

        {
            add(DataType.TASK);
        }
    };
    private final Handler handler = new Handler();
    /**
     * Reposts itself with a 2000 ms delay after requesting every bundle the modules manager
     * currently lists.
     */
    private final Runnable BundleCheckRunnable = new Runnable() {

        @Override
        public void run() {
            for (Bundle bundle : extendedDashboardModulsManager.bundlesToRequest) {
                get(bundle);

            }
            handler.postDelayed(this, 2000);
        }
    };
    private final AbstractGetBundleVistor getBundleVistor = new AbstractGetBundleVistor() {

        // Enum compareTo compares ordinals, so the colour declared later in MarkerColor wins. The
        // result never moves back to an earlier colour as more tasks are scanned.
        private MarkerColor checkColor(final MarkerColor currentColor,
                                       final MarkerColor colorToCheck) {
            if (colorToCheck.compareTo(currentColor) > 0) {
                return colorToCheck;
            }
            return currentColor;
        }

        @Override
        public void visit(final TaskListGetBundle bundle) {
            if (extendedDashboardModulsManager.taskMarkerColorChanger != null) {
                final long now = System.currentTimeMillis();
                // Starts at GREEN, so an empty list, or a list of only background tasks, reports
                // GREEN.
                MarkerColor outputColor = MarkerColor.GREEN;
                try {
                    for (Task task : bundle.getTaskList()) {
                        if (!task.isBackgroundTask()) {
                            // Overdue gives RED, due within 3600000 ms (one hour) gives ORANGE,
                            // and anything later gives GREEN. Example: a task due in 30 minutes is
                            // not overdue, but now + 3600000 exceeds its due time, so it yields
                            // ORANGE.
                            if (now > task.getNextDueDate().getTime()) {
                                outputColor = checkColor(outputColor,
                                        MarkerColor.RED);
                            } else if (3600000L + now > task.getNextDueDate()
                                    .getTime()) {
                                outputColor = checkColor(outputColor,
                                        MarkerColor.ORANGE);
                            } else {
                                outputColor = checkColor(outputColor,
                                        MarkerColor.GREEN);
                            }

                        }
                    }
                } catch (Exception ex) {
                    // An exception from any task stops the scan, but the colour gathered so far is
                    // still sent to the listener.
                    LogEx.e(ex);
                }

                extendedDashboardModulsManager.taskMarkerColorChanger
                        .notifyListener(outputColor);
            }
        }

    };

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_dashboard_more);
    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVistor;
    }

    @Override
    protected MenuButtonValuesList getMenuButtons() {
        // Starts from every known module; each favourite that is placed is removed, so the default
        // pass below does not add it twice.
        List<ExtendedDashboardModules> modules = new ArrayList<ExtendedDashboardModules>();
        modules.addAll(ExtendedDashboardFavorites.ALL_EXTENDED_DASHBOARD_MODULES);
        final MenuButtonValuesList menuListToAdd = new MenuButtonValuesList();
        try {
            String xml = PrefsHelper.loadPref(this,
                    "FAVORITE_MODULES");
            // A missing or empty preference skips straight to the defaults, so all modules appear
            // in their default order.
            if (xml != null && xml.length() > 0) {
                ExtendedDashboardFavorites loaded = (ExtendedDashboardFavorites) SimpleXMLSerializer
                        .deserializeFromString(ExtendedDashboardFavorites.class, xml);

                List<ExtendedDashboardModules> loadedFavoriteModules = loaded
                        .getAllExtendedDashboardModules();
                if (loadedFavoriteModules != null) {
                    for (ExtendedDashboardModules module : loadedFavoriteModules) {
                        if (module != null) {
                            try {
                                extendedDashboardModulsManager.addButton(
                                        module, menuListToAdd);
                                // The module is removed only after addButton succeeds. One
                                // rejected with IllegalArgumentException stays in modules and is
                                // tried again in the default pass.
                                modules.remove(module);
                            } catch (IllegalArgumentException ex) {
                                LogEx.e(ex);
                            }

                        }
                    }
                }
                // An exception anywhere in this favourites block is caught below, and the buttons
                // added before it remain in the list.
                final List<? extends IFavoriteModule> allKnoxCommands = loaded
                        .getAllKnoxCommands();
                for (IFavoriteModule command : allKnoxCommands) {
                    extendedDashboardModulsManager
                            .addButton(command, menuListToAdd);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Leftover modules are appended after the favourites, so favourites always come first in
        // the menu.
        for (ExtendedDashboardModules module : modules) {
            extendedDashboardModulsManager.addButton(module, menuListToAdd);
        }

        for (FavoriteKnoxModule knoxModule : ExtendedDashboardKnoxModules.loadFromPref(this).getAllSelectedKnoxCommands()) {
            // Skips selected Knox commands that the list already contains, such as those added as
            // favourites above.
            if (!menuListToAdd.contains(knoxModule)) {
                extendedDashboardModulsManager.addButton(knoxModule, menuListToAdd);
            }
        }

        return menuListToAdd;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Pending posts are removed before reposting, so repeated resumes do not start a second
        // polling loop.
        handler.removeCallbacks(BundleCheckRunnable);
        handler.post(BundleCheckRunnable);
        super.onResume();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(BundleCheckRunnable);
        super.onStop();
    }

}
