/*
 * Mutable holder that pairs the check state with the fetched time info. The time info stays null
 * when the fetch fails.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

public class TimeCheckResult {
    private TimeCheckState state;
    private TimeInfos timeinfo;

    public TimeCheckState getState() {
        return state;
    }

    public TimeInfos getTimeinfo() {
        return timeinfo;
    }

    public void setState(TimeCheckState state) {
        this.state = state;
    }

    public void setTimeinfo(TimeInfos timeinfo) {
        this.timeinfo = timeinfo;
    }
}
