/*
 * Contract for a store of the latest FmsData: reading it, replacing it and clearing it.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.cache;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

/**
 * Cache for fms
 */
public interface IFmsCache
{
    public FmsData loadFmsData();

    public void reset();

    public void saveFmsData(FmsData lastFmsData);
}
