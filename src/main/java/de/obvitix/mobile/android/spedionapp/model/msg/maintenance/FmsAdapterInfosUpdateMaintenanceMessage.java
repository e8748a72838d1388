/*
 * A maintenance message carrying one FmsAdapterVersionInfos object, fixed at construction and
 * returned unchanged by getInfos. A null argument is stored as given.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import de.obvitix.mobile.android.spedionapp.service.fms.versioninfo.FmsAdapterVersionInfos;

public class FmsAdapterInfosUpdateMaintenanceMessage extends MaintenanceMessage
{
	private static final long serialVersionUID = -2466527923098585432L;
	private final FmsAdapterVersionInfos fmsAdapterInfos;
	
	public FmsAdapterInfosUpdateMaintenanceMessage(FmsAdapterVersionInfos fmsAdapterInfos)
	{
		this.fmsAdapterInfos = fmsAdapterInfos;
	}
	
	public FmsAdapterVersionInfos getInfos()
	{
		return this.fmsAdapterInfos;
	}
}
