/*
 * Declares a callback that receives eco-cluster data for display.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import de.obvitix.mobile.fms.model.IEcoClusterCalculator;

public interface IEcoInfoPresenter {
    public void setEcoInfo(IEcoClusterCalculator ecoCluster);
}
