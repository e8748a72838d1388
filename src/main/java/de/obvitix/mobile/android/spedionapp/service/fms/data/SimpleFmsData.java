/*
 * Holds one FMS snapshot: vehicle speed, total distance and the device time the data was received,
 * copied from an FmsData. It reports itself connected only while that time is recent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.data;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

public class SimpleFmsData implements Serializable {

	private static final long serialVersionUID = -6326615781293022301L;

	private double Vehicle_Speed;
	private double Total_Distance;
	private Date Time_Parsing;

	public SimpleFmsData() {

	}

	private boolean isDataActual() {
		if (Time_Parsing == null) {
			return false;
		}

		// The snapshot counts as connected only while its receive time is within the window passed
		// to DateUtilities.isNewerThan; a null time always means not connected.
		return DateUtilities.isNewerThan(Time_Parsing, 10 * 1000);
	}

	public boolean isConnected() {
		return isDataActual();
	}

	public SimpleFmsData(FmsData data) {
		this.Vehicle_Speed = data.getVehicleSpeed();
		this.Total_Distance = data.getTotalDistance();
		this.Time_Parsing = data.getDeviceTimeOfDataReceiving();
	}

	public Date getTimeParsing() {
		return Time_Parsing;
	}

	public double getTotalDistance() {
		return Total_Distance;
	}

	public double getVehicleSpeed() {
		return Vehicle_Speed;
	}


}
