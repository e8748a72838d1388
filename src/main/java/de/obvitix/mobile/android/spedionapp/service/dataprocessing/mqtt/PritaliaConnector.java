/*
 * Keeps one MQTT service worker, starts and stops it for the service layer, and listens for Wi-Fi
 * events so it can reconnect when the device joins the main Wi-Fi network. Activities add or
 * remove per-topic callbacks through it, and exceptions from those calls are logged rather than
 * thrown. Stop and dispose null the worker, after which every worker call here is skipped and
 * start cannot restore it.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.WebserviceUrlChooser;
import de.obvitix.mobile.android.spedionapp.service.communication.fallback.WebServiceUrlChooserWithOnlineFallbackLookUp;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.IWifiConnectionListener;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.eclipse.paho.client.mqttv3.MqttCallback;

/**
 * Conncetor for the local pritalia vm, it will connect after the mobile dev is connected to the
 * pritalia wifi, it will contact to the internal MQTT broker on the VM To use it just create an instance and and call
 * #addMqttCallback from inside one of the activities
 * 
 */
public class PritaliaConnector implements IServiceWorker, IWifiConnectionListener
{

	private MqttServiceWorker mqttServiceWorker = null;
	private final WifiConnectionManager wifiConnectionManager;
	private final WebserviceUrlChooser webserviceUrlChooser;

	public PritaliaConnector(ContextWrapper aContainer, WifiConnectionManager wifiConnectionManager)
	{
		this.wifiConnectionManager = wifiConnectionManager;
		// The listener is added before the worker exists; an early callback hits the null check in
		// onConnectedToMainWifi and does nothing.
		this.wifiConnectionManager.addListener(this);

		this.webserviceUrlChooser = new WebServiceUrlChooserWithOnlineFallbackLookUp("tcp://10.1.0.1:1883", aContainer);
		this.mqttServiceWorker = new MqttServiceWorker(aContainer, this.webserviceUrlChooser, wifiConnectionManager);
	}

	public void addMqttCallback(String aTopic, MqttCallback aMqttCallback)
	{
		if (this.mqttServiceWorker != null)
		{
			try
			{
				this.mqttServiceWorker.addTopicCallback(aTopic, aMqttCallback);
			} catch (Exception e)
			{
				LogEx.e(e);
			}
		}
	}

	@Override
	public void dispose()
	{
		this.wifiConnectionManager.removerListener(this);

		if (this.mqttServiceWorker != null)
		{
			this.mqttServiceWorker.stop();
			this.mqttServiceWorker.dispose();
			this.mqttServiceWorker = null;
		}
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void onConnectedToMainWifi()
	{
		// A local copy means a concurrent stop that nulls the field cannot cause a null
		// dereference between the check and the calls.
		MqttServiceWorker mqttServiceWorker = this.mqttServiceWorker;
		if (mqttServiceWorker != null)
		{
			// Reconnects only when not already connected.
			if (!mqttServiceWorker.isConnected())
				mqttServiceWorker.reconnect(500);
		}
	}

	public void removeMqttCallback(String aTopic)
	{
		if (this.mqttServiceWorker != null)
		{
			try
			{
				this.mqttServiceWorker.removeTopicCallback(aTopic);
			} catch (Exception e)
			{
				LogEx.e(e);
			}
		}
	}

	public void reset()
	{
		if (this.mqttServiceWorker != null)
		{
			// Unlike stop, reset keeps the same worker object and starts it again after disposing
			// it.
			this.mqttServiceWorker.stop();
			this.mqttServiceWorker.dispose();
			this.mqttServiceWorker.start();
		}
	}

	@Override
	public void start()
	{
		if (this.mqttServiceWorker != null)
			this.mqttServiceWorker.start();
	}

	@Override
	public void stop()
	{
		if (this.mqttServiceWorker != null)
		{
			this.mqttServiceWorker.stop();
			this.mqttServiceWorker.dispose();
			this.mqttServiceWorker = null;
		}
	}
}
