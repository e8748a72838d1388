/*
 * Keeps the latest FmsData in memory and persists it under one fixed storage key through the
 * generic object serializer. The stored value is read on the first loadFmsData call and not read
 * again after that. saveFmsData updates memory and storage together, and reset clears both by
 * writing null. Save failures are logged rather than thrown, and one permission-denied case
 * deletes the backing file instead.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.cache;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

public class FmsCache implements IFmsCache
{
    /**
     * Set after the first load, so later loadFmsData calls return the in-memory value even when it
     * is null.
     */
    private boolean          cacheLoaded  = false;
    private FmsData          lastFmsData;
    private static final String FMSDATASTORE = "FMS_DATA_STORE";

    private void initCache()
    {
        if (!cacheLoaded) 
        {
        	lastFmsData = (FmsData) load(FMSDATASTORE);
            cacheLoaded = true;
        }
    }
    
    private <T> T load(final String key) {
    	return GenericJavaObjectSerializer.load(key, DataProcessingService.getDataprocessingContextWrapper());
    }
    
    private void save(final String key, final FmsData lastFmsData) 
    {
        try
        {
            GenericJavaObjectSerializer.saveThatThrowsException(key, lastFmsData, DataProcessingService.getDataprocessingContextWrapper());
        }
        catch (final Exception e)
        {
            // Only a permission-denied open failure, on the device type the application checks
            // for, triggers deleting the stored file; every other failure is only logged.
            if (e.getMessage() != null && e.getMessage().contains("open failed: EACCES (Permission denied)") && ExtendedObvitixApplication.isTomTomDevice())
            {
               try
               {
                   LogEx.e("Try to reset FmsCache!");
                   // Deleting the file drops the stored data, while the in-memory value set by the
                   // caller stays in place.
                   FileHelper.deleteFileOnSD(FileHelper.getFileOnInternalStorage(key));
                   LogEx.e("Reset of FmsCache done!");
               }
               catch (final Exception exception)
               {
                   LogEx.e("Failed to reset FmsCache", exception);
               }
            }
            else
            {
            	LogEx.e("Failed to save FMS data in storage.", e);
            }
        }
    }

    @Override
    public FmsData loadFmsData()
    {
        initCache();
        return lastFmsData;
    }

    @Override
    public void reset()
    {
    	// These log lines and the two after the save show the stored and in-memory values, so the
    	// effect of the reset can be read from the log.
    	LogEx.v("FmsCache.reset() - " + load(FMSDATASTORE));
    	LogEx.v("FmsCache.reset() last - " + lastFmsData);
    	
        lastFmsData = null;
        // Writes null under the key in place of the old data; any save error is handled inside
        // save.
        save(FMSDATASTORE, null);
        
        LogEx.v("FmsCache.reset() - " + load(FMSDATASTORE));
    	LogEx.v("FmsCache.reset() last - " + lastFmsData);
    }

    @Override
    public void saveFmsData(final FmsData lastFmsData)
    {
        // Null input is ignored, so clearing the cache has to go through reset.
        if (null != lastFmsData)
        {
            this.lastFmsData = lastFmsData;
            save(FMSDATASTORE, lastFmsData);
        }
    }

}
