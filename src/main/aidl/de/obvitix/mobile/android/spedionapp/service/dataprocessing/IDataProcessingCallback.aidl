package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.os.Bundle;

/*
 * Declaration for aidl only, so that IDataProcessingService.aidl can name the callback: its Java is
 * kept in src/main/java (IDataProcessingCallback.java), so the build skips this file.
 */
oneway interface IDataProcessingCallback {
	void processDataStorageChange(in Bundle data);

	void processGet(in Bundle data);
}
