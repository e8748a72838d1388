/*
 * Polls a box over HTTP for version information on three tachograph files (driver1, driver2,
 * vehicle) and turns an available file's timestamp into a RemoteDownloadInfo for
 * checkIfDownloadRequired. The doDriver1Download, doDriver2Download and doVehicleDownload
 * overrides all route into one doDownload routine. That routine requests the file, decodes the
 * JSON body with a Base64 byte[] adapter, wraps the bytes in a vehicle or driver DTCO file and
 * passes it to processDownload. The HttpConnector is built only in the constructor and only when a
 * connection manager is given. start, stop, dispose and the download path use it without a null
 * check.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.pritalia;

import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;
import com.pritalia.app.spedionintegration.mqttmodel.DigiTachoData;
import com.pritalia.app.spedionintegration.mqttmodel.FileVersion;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.AbstractPassiveRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.RemoteDownloadType;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnectorResult;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpQuery;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.IHttpConnectorListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;

import java.util.ArrayList;
import java.util.Date;

public class OpenmaticRemoteDownloadManager extends AbstractPassiveRemoteDownloadManager {
	
	/**
	 * Version queries whose tag equals their "type" value; convertType maps a result's tag back to
	 * a RemoteDownloadType.
	 */
	private HttpQuery httpQueryDriver1;
	private HttpQuery httpQueryDriver2;
	private HttpQuery httpQueryVehicle;
	private HttpConnector httpConnector;

	
	/**
	 * The three queries differ only in tag and "type". With a null connectionManager every query
	 * and the connector stay null, so start, stop, dispose and downloads then need a non-null
	 * connectionManager at construction; getCurrentDownloadState reports "NoInit" instead.
	 */
	public OpenmaticRemoteDownloadManager(ContextWrapper context, WifiConnectionManager connectionManager, IMainProcessingLogic mainProcessingLogic) {
		super(context, connectionManager, mainProcessingLogic);
		
		if (connectionManager != null) {
			httpQueryDriver1 = new HttpQuery("driver1");
			httpQueryDriver1.addParameter("action", "version");
			httpQueryDriver1.addParameter("type", "driver1");
			httpQueryDriver2 = new HttpQuery("driver2");
			httpQueryDriver2.addParameter("action", "version");
			httpQueryDriver2.addParameter("type", "driver2");
			httpQueryVehicle = new HttpQuery("vehicle");
			httpQueryVehicle.addParameter("action", "version");
			httpQueryVehicle.addParameter("type", "vehicle");
			
			ArrayList<HttpQuery> queries = new ArrayList<HttpQuery>();
			queries.add(httpQueryDriver1);
			queries.add(httpQueryDriver2);
			queries.add(httpQueryVehicle);
			// The named log file is the one the download error message in doDownload points the
			// user to.
			httpConnector = new HttpConnector("http://10.1.0.1/obvitix/", queries, context, connectionManager, 30000, "PritaliaConnectionLog.txt", null);
		}		
	}

	
	/**
	 * Activate/Start this manager 
	 */
	@Override
	public void start() {
		httpConnector.start();
		httpConnector.addCallback(httpConnectorListener);
		
		LogEx.v("Start");
		writeLogEntry("OpenmaticRemoteDownloadManager start");
		
	}
	
	@Override
	public void stop () {
		httpConnector.removeCallback(httpConnectorListener);
		httpConnector.stop();
	}
	
	/**
	 * Receives the replies to the version queries. Only a parsed FileVersion that is available and
	 * has a timestamp leads to a download check. Any parse or processing exception is caught and
	 * logged here so it does not leave the callback.
	 */
	private final IHttpConnectorListener httpConnectorListener = new IHttpConnectorListener() {
		@Override
		public void onContentReceived(HttpConnectorResult result) {
			try {
				if (result!=null && result.data!=null) {
					Gson gson = ObvitixGsonBuilder.getGson();
					FileVersion fileVersion = gson.fromJson(result.data, FileVersion.class);
					if (fileVersion!=null) {
						if (fileVersion.isAvailable() && fileVersion.getFileTimestamp()!=null) {
							// The reply's query tag ("driver1", "driver2" or "vehicle") tells
							// which file the timestamp belongs to.
							checkIfDownloadRequired(new RemoteDownloadInfo(convertType(result.parameter.getTag()), fileVersion.getFileTimestamp()));
						}
					}
				}	
			} catch (Exception ex) {
				LogEx.e("Error at processing mqtt data", ex);
				writeLogEntry("Error at processing mqtt data:" + LogHelper.getStackTrace(ex));
			}			
		}
	};
	
	/**
	 * Any value other than "driver1" or "driver2" maps to Vehicle, for example "vehicle" →
	 * Vehicle. A null argument throws NullPointerException from equals.
	 */
	private RemoteDownloadType convertType (String type){
		if(type.equals("driver1")){
			return RemoteDownloadType.Driver1;
		} else if(type.equals("driver2")) {
			return RemoteDownloadType.Driver2;
		} else {
			return RemoteDownloadType.Vehicle;
		}
	}
	
	/**
	 * Runs one synchronous download request with action=download and the given type. A false
	 * return from doSingleRequest is treated as success here, and true as an error. Example: type
	 * "driver2" → DriverDtcoFile, convertType gives Driver2, and both go to processDownload with
	 * the version timestamp.
	 */
	private void doDownload(Date timestamp, String type) {
		HttpQuery httpQuery = new HttpQuery("DataDownload");
		httpQuery.addParameter("action", "download");
		httpQuery.addParameter("type", type);
		
		HttpConnectorResult result = new HttpConnectorResult();
		
		if (!httpConnector.doSingleRequest(httpQuery,result)) {
			if (result.data != null) {
				GsonBuilder local_gson = new GsonBuilder();

				// byte[] fields are read through ByteArrayToBase64TypeAdapter. The Gson from
				// ObvitixGsonBuilder is not used for this.
				local_gson.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());

				Gson gson = local_gson.create();

				// A body that parses to null makes digitachoData.getData() throw; there is no
				// catch in this method.
				DigiTachoData digitachoData = gson.fromJson(result.data, DigiTachoData.class);
				LogEx.v("digitachoData = " + digitachoData);

				// This is a reference comparison. The callers pass literals, so the interned
				// "vehicle" from doVehicleDownload matches and both driver literals do not.
				processDownload(type=="vehicle"
						? new VehicleDtcoFile (digitachoData.getData())
						: new DriverDtcoFile (digitachoData.getData()), convertType(type), timestamp);
			}
		}  else {
			LogEx.w("Error at downloading data");
			writeLogEntry("Error at ddd data from box. See more in PritaliaConnectionLog.txt.");
		}
	}
	
	/**
	 * Cleanup resources
	 */
	@Override
	public void dispose() {
		httpConnector.dispose();
	}
	
	@Override
	protected void doDriver1Download(RemoteDownloadInfo remoteDownloadInfo) {
		doDownload(remoteDownloadInfo.timestamp,"driver1");
	}
	
	@Override
	protected void doDriver2Download(RemoteDownloadInfo remoteDownloadInfo) {
		doDownload(remoteDownloadInfo.timestamp, "driver2");	
	}
	
	@Override
	protected void doVehicleDownload(RemoteDownloadInfo remoteDownloadInfo) {
		doDownload(remoteDownloadInfo.timestamp, "vehicle");
	}
	
	/**
	 * Blocks the caller for three synchronous requests, one per version query, and concatenates
	 * one bullet line each.
	 */
	@Override
	protected String getCurrentDownloadState() {
		if (httpConnector != null) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("Download via Pritalia Box:");	
			stringBuilder.append(getDownloadStateInfo(httpQueryDriver1));
			stringBuilder.append(getDownloadStateInfo(httpQueryDriver2));
			stringBuilder.append(getDownloadStateInfo(httpQueryVehicle));
			return stringBuilder.toString();
		} else {
			return  "Download via Pritalia Box:" + 
					"\nNoInit";
		}
	}
	
	/**
	 * Called with each of the three version queries, despite the parameter name. A false return
	 * yields the raw reply body, true yields "HasErrors", and an exception yields its message
	 * tagged with the query.
	 */
	private String getDownloadStateInfo(HttpQuery httpQueryDriver2) {
		try {
		    
			HttpConnectorResult result = new HttpConnectorResult();
			
			if (!httpConnector.doSingleRequest(httpQueryDriver2,result)) {
				return "\n" + "\u2022 " + result.parameter.getTag() + "= " + result.data;
			} else {
				return "\n" + "\u2022 " + result.parameter.getTag() + "= HasErrors";				
			}

		} catch (Exception e) {
			LogEx.e(e);
		    return "\n" + "\u2022 result for  " + httpQueryDriver2.getTag() + " ; Exception=" + e.getLocalizedMessage();
		}
	}

}
