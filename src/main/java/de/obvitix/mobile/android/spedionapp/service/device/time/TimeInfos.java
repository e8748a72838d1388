/*
 * Carries a serialisable millisecond offset from the device clock and turns it into an estimated
 * server time by adding it to the current device time.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimeInfos implements Serializable {

	private static final long serialVersionUID = -6864641171681783262L;

	private long diff;

	public TimeInfos(long diff) {
		this.diff = diff;
	}

	public Date getCalculatedServerTime() {
		Calendar cal = Calendar.getInstance();

		// Example: with diff 60000 and the device at 12:00:00, the result is 12:01:00; a negative
		// diff gives a time behind the device.
		long diffInMillis = cal.getTimeInMillis() + diff;

		return new Date(diffInMillis);
	}

	public Date getDeviceTime() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}

	public long getDiff() {
		return diff;
	}
}
