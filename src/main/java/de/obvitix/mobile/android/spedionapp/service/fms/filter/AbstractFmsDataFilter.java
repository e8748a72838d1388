/*
 * Base class for FMS data filters. It holds the event publisher that subclasses report through,
 * and a FilterStatistic whose start time and name are set at construction. Subclasses call
 * logFilterdEntry each time they discard a record. That call counts the discard, logs a warning,
 * and on every 30th discard also appends a line to the filter log file, except for the
 * acceleration filter.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public abstract class AbstractFmsDataFilter implements IFmsDataFilter {

	private final IFmsEventPubisher errorEventPubisher;
	protected final FilterStatistic filterStatistic = new FilterStatistic();

	public static final String FILTER_LOG_FILE_DIR = "/Fms/";
	public static final String FILTER_LOG_FILE_NAME = "FilterLog.txt";

	public AbstractFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		this.filterStatistic.startTime = DateUtilities.getActDateTime();
		// getType runs here before subclass fields are initialized; every shown subclass returns
		// an enum constant, so the call is unaffected.
		this.filterStatistic.filterName = getType().toString();
		this.errorEventPubisher = errorEventPubisher;
	}

	protected void logFilterdEntry(FmsData discardedData) {
		if (discardedData != null) {
			this.filterStatistic.filterCount = this.filterStatistic.filterCount + 1;
			LogEx.w("Filtered FmsData by Filter " + getType().name() + " : " + discardedData.RAW_STRING_FROM_FMS);
			// Example: discards 30, 60 and 90 reach the log file, while discards 1 to 29 produce
			// only the warning.
			if (this.filterStatistic.filterCount % 30 == 0) {
				if (getType() != FmsDataFilterType.AccelerationFmsDataFilter) {
					LogFileWriter.write("Filtered FmsData by Filter " + getType().name() + " Count = " + this.filterStatistic.filterCount + "  : " + discardedData.RAW_STRING_FROM_FMS, FILTER_LOG_FILE_DIR, FILTER_LOG_FILE_NAME);
				}
			}
		}
		else {
			LogEx.w("Filtered FmsData by Filter is null");
		}
	}

	protected IFmsEventPubisher getEventPubisher() {
		return this.errorEventPubisher;
	}

	public FilterStatistic getStatistic() {
		return filterStatistic;
	}
}
