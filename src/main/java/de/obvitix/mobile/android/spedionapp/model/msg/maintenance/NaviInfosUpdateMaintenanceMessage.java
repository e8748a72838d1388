/*
 * A maintenance message that carries navigation version information alongside the inherited
 * command list, which its constructor leaves empty.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationVersionInfos;

public class NaviInfosUpdateMaintenanceMessage extends MaintenanceMessage {

	private static final long serialVersionUID = 2529922175891315453L;
	
	
	/**
	 * Set once in the constructor and never changed afterwards; it holds whatever was passed in,
	 * null included.
	 */
	private final NavigationVersionInfos naviInfos;

	public NaviInfosUpdateMaintenanceMessage(final NavigationVersionInfos naviInfos) {
		super();
		
		this.naviInfos = naviInfos;
	}

	public NavigationVersionInfos getNaviInfos() {
		return naviInfos;
	}
	
	
}
