/*
 * Alarm-driven service worker for document downloads that also lets callers trigger a check
 * manually.
 */
package de.obvitix.mobile.android.spedionapp.service.document.controller;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;

public interface IDocumentDownloadController extends IServiceWorker,IAlarmReciever {	

	void checkDocumentDownloadManually();
}
