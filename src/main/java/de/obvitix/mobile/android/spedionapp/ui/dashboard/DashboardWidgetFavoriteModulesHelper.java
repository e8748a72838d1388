/*
 * Computes how many favorite-module widgets each not-activated dashboard module may receive.
 * Callers first call incrementCounterForNotActivatedModule once per inactive module, then
 * calculateSpaceForFavoriteWidgetsPerNotActivatedDashboardModule, then read the result through the
 * getter. The count is never reset, so repeated calculate calls build on the previous value.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardFavorites;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;

public class DashboardWidgetFavoriteModulesHelper {

    /**
     * The live list is returned by its getter rather than a copy, and this class never adds to it.
     */
    private final ArrayList<DashboardWidgetContainer> listOfAllExtraFavoriteWidgetsInDashboard = new ArrayList<>();
    public static final int AMOUNT_OF_DEFAULT_FAVORITE_WIDGETS_IN_DASHBOARD = 1;
    private static final int NR_OF_FAVORITE_WIDGETS_PER_DASHBOARD_MODULE = 2;
    /**
     * Starts at the default of 1 and is changed in place by the increment, calculate and cap
     * steps.
     */
    private int spaceForFavoriteWidgetsPerNotActivatedDashboardModule = AMOUNT_OF_DEFAULT_FAVORITE_WIDGETS_IN_DASHBOARD;

    /**
     * Applies only when filling is on and the configured maximum is positive but below the current
     * space.
     */
    private boolean checkIfExtraFavoriteWidgetsAreLimited(ExtendedDashboardFavorites updatedDashboardFavorites) {
        return updatedDashboardFavorites.getFillWithFavoriteModules() && updatedDashboardFavorites.getMaxExtraFavoriteWidgets() > 0 && updatedDashboardFavorites.getMaxExtraFavoriteWidgets() < spaceForFavoriteWidgetsPerNotActivatedDashboardModule;
    }

    private boolean checkIfExtraFavoriteWidgetsIsSetToZero(ExtendedDashboardFavorites updatedDashboardFavorites) {
        return updatedDashboardFavorites.getFillWithFavoriteModules() && updatedDashboardFavorites.getMaxExtraFavoriteWidgets() == 0;
    }

    /**
     * Caps the space at the number of fixed entries plus favorite modules. For example, with space
     * 2, no fixed entries and 1 favorite, the remainder is 1 and the space drops to 1.
     */
    private void removeUnnecessaryFavoriteWidgets(Context context, ExtendedDashboardFavorites updatedDashboardFavorites) {
        int remainingWidgets = spaceForFavoriteWidgetsPerNotActivatedDashboardModule - updatedDashboardFavorites.getSizeOfFixModuleEntryList() - updatedDashboardFavorites.getAllDashboardFavoriteModules(context).size();
        if (remainingWidgets > 0) {
            spaceForFavoriteWidgetsPerNotActivatedDashboardModule -= remainingWidgets;
        }
    }

    public void calculateSpaceForFavoriteWidgetsPerNotActivatedDashboardModule(Context context, boolean allModulesActive, ExtendedDashboardFavorites updatedDashboardFavorites) {
        if (allModulesActive) {
            // With every module active, one extra slot is granted when filling is on and the
            // connection-status preference is off.
            if (updatedDashboardFavorites.getFillWithFavoriteModules() && !PrefsHelper.loadBooleanPref(context, "DASHBAORD_SHOW_CONNECTION_STATUS")) {
                spaceForFavoriteWidgetsPerNotActivatedDashboardModule++;
            }

            if (checkIfExtraFavoriteWidgetsAreLimited(updatedDashboardFavorites)) {
                spaceForFavoriteWidgetsPerNotActivatedDashboardModule = updatedDashboardFavorites.getMaxExtraFavoriteWidgets() + 1;
            }

            if (!updatedDashboardFavorites.getFillWithFavoriteModules() || checkIfExtraFavoriteWidgetsIsSetToZero(updatedDashboardFavorites)) {
                spaceForFavoriteWidgetsPerNotActivatedDashboardModule = AMOUNT_OF_DEFAULT_FAVORITE_WIDGETS_IN_DASHBOARD;
            }

        } else {
            // Integer division truncates. For example, two inactive modules give 1+2+2=5, minus 1
            // is 4, and 4/2=2 per module; with a limit of 1 the result becomes 1.
            spaceForFavoriteWidgetsPerNotActivatedDashboardModule--;

            // Distribute the remaining space over the not activated modules
            if (spaceForFavoriteWidgetsPerNotActivatedDashboardModule > 0) {
                spaceForFavoriteWidgetsPerNotActivatedDashboardModule /= NR_OF_FAVORITE_WIDGETS_PER_DASHBOARD_MODULE;
                if (checkIfExtraFavoriteWidgetsAreLimited(updatedDashboardFavorites)) {
                    spaceForFavoriteWidgetsPerNotActivatedDashboardModule = updatedDashboardFavorites.getMaxExtraFavoriteWidgets();
                }
                if (!updatedDashboardFavorites.getFillWithFavoriteModules() || checkIfExtraFavoriteWidgetsIsSetToZero(updatedDashboardFavorites)) {
                    spaceForFavoriteWidgetsPerNotActivatedDashboardModule = 0;
                }
            }
        }
        // Runs in both branches, so the result never exceeds the entries actually available.
        removeUnnecessaryFavoriteWidgets(context, updatedDashboardFavorites);
    }

    public ArrayList<DashboardWidgetContainer> getListOfAllExtraFavoriteWidgetsInDashboard() {
        return listOfAllExtraFavoriteWidgetsInDashboard;
    }

    public int getSpaceForFavoriteWidgetsPerNotActivatedDashboardModule() {
        return spaceForFavoriteWidgetsPerNotActivatedDashboardModule;
    }

    /**
     * Each inactive module adds two slots before the calculation divides them back out.
     */
    public void incrementCounterForNotActivatedModule() {
        spaceForFavoriteWidgetsPerNotActivatedDashboardModule += NR_OF_FAVORITE_WIDGETS_PER_DASHBOARD_MODULE;
    }
}
