package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.os.Bundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;

/**
 * Binder interface of the DataProcessingService (bind action
 * de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService).
 * Screens and alarm services send "Get" and "Process" bundles and register callbacks per data type
 * (index into DataType.values()); alarm services report their alarm type.
 */
interface IDataProcessingService {
	void alarmRecieved(int alarmTyp);

	void registriereCallback(IDataProcessingCallback callback, int typ);

	void entferneCallback(IDataProcessingCallback callback, int typ);

	void get(in Bundle data);

	void process(in Bundle data);

	boolean isStarted();
}
