/*
 * Supplies the current time from the shared date utility, giving code that takes an IDateGenerator
 * the real clock.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

class SystemDateGenerator implements IDateGenerator {
	
	@Override
	public Date getActTime() {
		return DateUtilities.getActDateTime();
	}

}
