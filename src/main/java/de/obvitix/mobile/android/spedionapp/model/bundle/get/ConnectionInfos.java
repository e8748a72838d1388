/*
 * Plain Serializable holder of network, connectivity, NFC, access-point and Truckbox Wi-Fi
 * details, which ConnectionInfosGetBundle stores as bytes. Most of the values are strings, so
 * callers convert them to text before storing.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MqttConnectionState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockState;

import java.io.Serializable;

public class ConnectionInfos implements Serializable {
	
	/**
	 * The fixed version id keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1322702769717960188L;
	
	public String availableNetwork;
	public String networkState;
	public MqttConnectionState MsgPushConnectionState;
	public String connectedToInternet;
	public String isRoaming;
	public String networkOperatorName;
	public String simOperatorName;
	public String isRoamingEnabled;
	public String apnSettings;
	public String ipAddress;
	public String dnsServer;
	public String macAddress;
	public String obvitixInfo;
	public String lastConnectToObvitix;
	public String networkType;
	public boolean hasDeviceNFCSensor;	
	public boolean isNFCSensorActive;
	/**
	 * These boxed Booleans can be null, unlike the primitive NFC flags, which default to false.
	 */
	public Boolean isAPActive;
	public Boolean isSmartNetworkSwitchActive;
	public TruckboxWifiUnlockState truckboxWifiUnlockState;
	
}
