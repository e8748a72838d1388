package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.content.ContextWrapper;
import android.os.Bundle;

import java.io.IOException;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.temperature.TrailerTemperatureInfoListener;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

/**
 * What the DataProcessingService offers to its workers: context, processing logic, the current
 * state (action, driving, FMS, ETA, messages, trailers) and sending bundles to the UI callbacks.
 */
public interface IDataProcessingServiceInterface extends IBundlePublisher {

	ContextWrapper getContext();

	IMainProcessingLogic getMainProcessingLogic();

	WifiConnectionManager getWifiConnectionManager();

	void sendProcessToCallbacks(Bundle bundle, DataType dataType);

	void processUpdate(UpdateProcessBundle updateBundles);

	void changeAction(Action aAction);

	boolean isDriving();

	ETAInfo getETAInfo();

	FmsSummary getFmsSummary();

	MessageList getIncomingMessages() throws IOException;

	MessageList getOutgoingMessages() throws IOException;

	MessageSummary getMessageSummary() throws IOException;

	void clearAttachmentDB();

	TrailerTemperatureInfoResponse getTrailerTemperatureInfo();

	void addOnTrailerChangesListener(ITrailerManagementChangeListener listener);

	void removeOnTrailerChangesListener(ITrailerManagementChangeListener listener);

	void addTrailerTemperatureListener(TrailerTemperatureInfoListener trailerTemperatureInfoListener);

	void removeTrailerTemperatureListener(TrailerTemperatureInfoListener trailerTemperatureInfoListener);
}
