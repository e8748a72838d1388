package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.round.RoundHelper;

/**
 * Rejects a sample whose getJumpingValue moves too far from the last kept sample within one
 * minute.
 */
public abstract class AbstractJumpingFmsDataFilter extends AbstractFmsDataFilter {
	
	
	public AbstractJumpingFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}
	
	protected abstract double getJumpingValue(FmsData fmsData);
	

	private boolean checkForJumpingFmsData(FmsData oldFmsData, FmsData newFmsData) {
		// Check if we have a forward jump
		if (getJumpingValue(newFmsData) >= getJumpingValue(oldFmsData)) {
			 return checkForwardJump(oldFmsData, newFmsData);
		}
		// If we have a backward jump check the timestamp 
		else {
			LogEx.v("newFmsData backward jump: " + (getJumpingValue(newFmsData) - getJumpingValue(oldFmsData)));

			// If time delta between the fmsdata is above 60 seconds the backward jump is accepted
			if ((newFmsData.Time_Parsing.getTime() - oldFmsData.Time_Parsing.getTime()) > 60000) {
				LogEx.v("newFmsData backward jump ok time: " + (getJumpingValue(newFmsData) - getJumpingValue(oldFmsData)));
				return true;
			}
		}
		return false;
	}

	private boolean checkForwardJump(FmsData oldFmsData, FmsData newFmsData) {
		boolean result = true;
		// Example: 100.0 to 109.9 passes at once, while 100.0 to 110.0 passes only if the samples
		// are over 60 s apart.
		if ((getJumpingValue(newFmsData) - getJumpingValue(oldFmsData)) < 10) {
			// Forward jump of less than 10 is always ok
			return true;
		}
		else {
			// A larger forward jump is only accepted if the delta between the data is more than 1 minute
			if ((newFmsData.Time_Parsing.getTime() - oldFmsData.Time_Parsing.getTime()) > 60000) {
				LogEx.v("newFmsData forward jump ok time: " + (getJumpingValue(newFmsData) - getJumpingValue(oldFmsData)));
			}
			else {
				LogEx.v("newFmsData forward jump not ok: " + (getJumpingValue(newFmsData) - getJumpingValue(oldFmsData)));
				result = false;
			}
		}
		return result;
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		
		// A missing new sample keeps the old one, and with no previous sample the new one is
		// accepted unchecked.
		if (newFmsData == null) return oldFmsData;
		if (oldFmsData == null) return newFmsData;
		if (checkForJumpingFmsData(oldFmsData, newFmsData)) {
			return newFmsData;
		}
		logFilterdEntry(newFmsData);
		// Errors are keyed by the rounded difference text, so each distinct value gets its own
		// counter.
		filterStatistic.addError("OdoDiff=" + RoundHelper.round(getJumpingValue(newFmsData) - getJumpingValue(oldFmsData), 1));
		return oldFmsData;
	}
}
