/*
 * Gives the base usage-message generator a navigation-specific timestamp preference key and a
 * period of TimeUnit.HOURS.toMillis(24), which is 86,400,000 ms, and passes type, context and
 * processing logic through unchanged.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.date.UsageMessageGenerator;

import java.util.concurrent.TimeUnit;

public final class NavigationUsageMessageGenerator extends UsageMessageGenerator {
	
	public NavigationUsageMessageGenerator(int type, final ContextWrapper contextWrapper, IMainProcessingLogic mainProcessingLogic) {
		super("NAVI_USAGE_LAST_UPDATE_TIMESTAMP", type, TimeUnit.HOURS.toMillis(24), contextWrapper,mainProcessingLogic);
	}
}
