/*
 * Feeds positions received over MQTT into an Android location test provider. start() registers the
 * test provider and then builds an MqttServiceWorker that listens on a per-customer, per-vehicle
 * topic. Each payload is parsed into a Gps and pushed as a Location to that provider.
 * locationManager and mocLocationProvider are set in start() and read by the callback and by
 * stop(). stop() tears down the worker before removing the test provider, and a later start()
 * builds everything anew.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.communication.WebserviceUrlChooser;
import de.obvitix.mobile.android.spedionapp.service.communication.fallback.WebServiceUrlChooserWithOnlineFallbackLookUp;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MockGpsSender implements IServiceWorker, IMqttConnectionListener {

	private MqttServiceWorker mqttServiceWorker = null;
	private String pushserviceUsername = "android";
	private String pushservicePassword = "<PUSHSERVICE_PASSWORD>";
	private LocationManager locationManager = null;
	/**
	 * Null until start() picks a provider; the message callback and stop() both use it.
	 */
	private String mocLocationProvider = null;

	private ContextWrapper context = null;

	/**
	 * Fine accuracy, used for the provider criteria and for the test provider.
	 */
	private static final int ACCURACY_FINE = Criteria.ACCURACY_FINE;

	/**
	 * High power requirement of the test provider.
	 */
	private static final int POWER_USAGE_HIGH = Criteria.POWER_HIGH;

	/*
	 * The callback for received MQTT messages.
	 */
	private final MqttCallback mqttCallback = new MqttCallback() {

		@Override
		public void connectionLost(Throwable cause) {

		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}

		@SuppressLint("NewApi")
		@Override
		public void messageArrived(String topic, MqttMessage message) {
			try {
				LogEx.v("Topic " + topic);

				// Missing or empty payloads are skipped.
				if (message.getPayload() != null && message.getPayload().length > 0) {

					LogEx.v("Payload " + new String(message.getPayload()));

					// UPPER_CAMEL_CASE maps the field latitude to the JSON key "Latitude", and so
					// on. Gson uses Gps's no-arg constructor, so a payload such as
					// {"Latitude":52.5,"Longitude":13.4,"Heading":90} leaves speed and altitude at
					// 0.
					Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
							.create();

					Gps gps = gson.fromJson(
							new String(message.getPayload()), Gps.class);

					// If start() failed before the manager was set, the message is dropped.
					if (locationManager != null
							&& !locationManager.getAllProviders().isEmpty()) {

						Location loc = new Location(mocLocationProvider);
						loc.setBearing(gps.getHeading());
						loc.setLatitude(gps.getLatitude());
						loc.setLongitude(gps.getLongitude());
						loc.setSpeed(gps.getSpeed());
						loc.setAltitude(gps.getAltitude());
						// Android rejects an incomplete test location, so the time, accuracy and,
						// from API 17, elapsed realtime nanos are all filled in.
						loc.setTime(System.currentTimeMillis());
						loc.setAccuracy(0.8f);
						if (DeviceInfoHelper.isAndroidVersionGreater4_2()) {
							loc.setElapsedRealtimeNanos(SystemClock
									.elapsedRealtimeNanos());
						}

						locationManager.setTestProviderLocation(
								mocLocationProvider, loc);
					}
				}
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
	};

	private final WebserviceUrlChooser pushserviceUrlChooser;

	public MockGpsSender(ContextWrapper context) {
		this.context = context;

		// Broker URLs come from a preference; the chooser is handed to every worker built later.
		pushserviceUrlChooser = new WebServiceUrlChooserWithOnlineFallbackLookUp(
				PrefsHelper.loadPref(context,
						"OBVITIX_MESSAGE_PUSHSERVICE_URLS"), context);

		pushserviceUsername = PrefsHelper.loadPref(context,
				"OBVITIX_MESSAGE_PUSHSERVICE_USERNAME");
		pushservicePassword = PrefsHelper.loadPref(context,
				"OBVITIX_MESSAGE_PUSHSERVICE_PASSWORD");
	}

	/**
	 * Prefers "gps" when it is an enabled fine-accuracy provider; otherwise takes the best enabled
	 * match, which is null when none exists and then makes addTestProvider in start() throw.
	 */
	private String getProviderName() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(ACCURACY_FINE);
		List<String> gpsProviders = locationManager.getProviders(criteria, true);
		String providerName = "gps";
		if (!gpsProviders.contains(providerName))
			providerName = locationManager.getBestProvider(criteria, true);
		LogEx.v("MockProvider=" + providerName);
		return providerName;
	}

	/**
	 * For customer Id 12 and vehicle Id 7, the topic is "MOCKGPS/12/7" and the client name is
	 * "12-7-GPSMOCK". If either record is missing, no worker is built and start() does nothing
	 * more.
	 */
	private void initMqttServiceWorker() {
		Customer customer = Customer.loadFromPreference(context);
		Vehicle vehicle = Vehicle.loadFromPreference(context);

		if (customer != null && vehicle != null) {

			String topic = "MOCKGPS/" + customer.Id + "/" + vehicle.Id;
			String name = customer.Id + "-" + vehicle.Id + "-GPSMOCK";
			mqttServiceWorker = new MqttServiceWorker(context, pushserviceUrlChooser, pushserviceUsername,
					pushservicePassword, name, this, new InternetMqttNetworkConnectionTester());
			mqttServiceWorker.addTopicCallback(topic, mqttCallback);
		}
	}

	/**
	 * Connection changes need no handling here.
	 */
	@Override
	public void isConnected() {
	}

	@Override
	public void isDisconnected() {
	}

	@Override
	public boolean isEnabled() {
		return PrefsHelper.loadBooleanPref(context,
				"OBVITIX_MOCK_GPS_PUSHSERVICE_ENABLED");
	}

	@Override
	public void start() {

		try{
		// Failures here are only logged, and MQTT setup still runs; the callback then finds no
		// usable provider and drops messages.
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		mocLocationProvider = getProviderName();
		// No network, satellite or cell is required and there is no monetary cost; altitude, speed
		// and bearing are supported, matching the values the callback sets.
		locationManager.addTestProvider(mocLocationProvider, false, false,
				false, false, true, true, true, POWER_USAGE_HIGH, ACCURACY_FINE);
		locationManager.setTestProviderEnabled(mocLocationProvider, true);
		
		} catch (Exception e) {
			LogEx.e(e);
		}

		initMqttServiceWorker();

		if (mqttServiceWorker != null) {
			mqttServiceWorker.start();
		}
	}

	@Override
	public void stop() {
		if (mqttServiceWorker != null) {

			// Stopped, disposed and cleared so that the next start() creates a fresh worker.
			mqttServiceWorker.stop();
			mqttServiceWorker.dispose();
			mqttServiceWorker = null;
		}

		// mocLocationProvider is not cleared after removal; removal errors are only logged.
		if (locationManager != null && mocLocationProvider != null) {
			try {
				locationManager.removeTestProvider(mocLocationProvider);
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
	}

	@Override
	public void dispose() {

	}

}
