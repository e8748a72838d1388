package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.date.UsageMessageGenerator;

import w4.a_2;
import w4.c_2;
import w4.d_2;

/**
 * Binds the base usage message generator to the navigation preference key; only the type differs
 * between instances.
 */
public final class NavigationUsageMessageGenerator extends UsageMessageGenerator {
	
	public NavigationUsageMessageGenerator(int type, final ContextWrapper contextWrapper, IMainProcessingLogic mainProcessingLogic) {
		super("NAVI_USAGE_LAST_UPDATE_TIMESTAMP", type, a_2.d(c_2.d(24, d_2.HOURS)), contextWrapper,mainProcessingLogic);
	}
}
