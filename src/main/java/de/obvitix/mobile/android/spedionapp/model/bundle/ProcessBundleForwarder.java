/*
 * Queues process bundles sent by other components and hands them to the data-processing service.
 * sendProcessBundle turns an AbstractProcessBundle into a Bundle and starts this service with it.
 * onHandleIntent appends that bundle to the queue and asks for a connection, and
 * onServiceConnected then passes the queue to the remote service in arrival order.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.AbstractBroadcastForwarder;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessBundleForwarder extends AbstractBroadcastForwarder {

	private static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
	/**
	 * Thread-safe list used as a first-in first-out queue, so new bundles can be added while a
	 * connected service drains it.
	 */
	CopyOnWriteArrayList<Bundle> bundleFiFo = new CopyOnWriteArrayList<Bundle>();

	public ProcessBundleForwarder() {
		super("ProcessBundleForwarder");
	}

	public ProcessBundleForwarder(final String name) {
		super(name);
	}

	public static void sendProcessBundle(final AbstractProcessBundle bundle,
			final Context context) {
		final Intent intent = new Intent(context, ProcessBundleForwarder.class);
		final Bundle intentBundle = bundle.buildBundle();

		intent.putExtra(EXTRA_BUNDLE, intentBundle);
		context.startService(intent);
	}
	
	@Override
	protected void onHandleIntent(final Intent intent) {
		if(intent != null) {
			bundleFiFo.add(intent.getBundleExtra(EXTRA_BUNDLE));
			connectToDataProcessingService();
		}
	}
	
	@Override
	protected void onServiceConnected(IDataProcessingService remoteService) {
		int failedSendining = 0;
		// The head is removed only after it was processed, or after 11 failures in a row: the
		// counter starts at 0, and the eleventh failure makes it 11, which exceeds 10 and drops
		// that bundle. Any success resets the count.
		while (bundleFiFo.size() > 0){
			final Bundle bundle = bundleFiFo.get(0);
			try {
				remoteService.process(bundle);
				bundleFiFo.remove(0);
				failedSendining = 0;
			} catch (Exception e) {
				LogEx.e(e);
				failedSendining++;
				if(failedSendining > 10){
					// Stop the heavy loop trying to send the bundle. So remove it from the queue.
					bundleFiFo.remove(0);
					failedSendining = 0;
				}
			}
		}
	}

	@Override
	protected void onServiceConnectionFailed() {
		// The queue is kept, so these bundles stay queued for a later connection.
		LogEx.e("Service not connected, " + bundleFiFo.size() + " Bundles not sent");
	}
}
