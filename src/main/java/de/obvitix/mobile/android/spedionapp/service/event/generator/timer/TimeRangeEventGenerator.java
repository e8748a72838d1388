package de.obvitix.mobile.android.spedionapp.service.event.generator.timer;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;

/**
 * Allows events within a certain time period
 */
public class TimeRangeEventGenerator extends AbstractTimerBasedEventGenerator<TimeRangeEventGeneratorConfig> {

	public TimeRangeEventGenerator(final TimeRangeEventGeneratorConfig pConfig) {
		super(pConfig);

		LogEx.v("init");
	}

	/**
	 * Check if current time in the allowed range so trigger the "event"
	 */
	private void checkIfCurrentTimeIsInTimeRange() {
		// Evaluated on each trigger against the current clock: inside the configured range an
		// event is raised, outside it the running event is finished.
		final Date now = new Date();

		if (getConfig().isActiveAtDate(now)) {
			onEvent();
		}
		else {
			onEventFinished();
		}

	}

	@Override
	public void notifyByTrigger() {
		checkIfCurrentTimeIsInTimeRange();
	}

}
