/*
 * Brings the set of disabled applications in line with a given package list. Packages in the
 * policy's state list for false that are absent from the given list are re-enabled, and then every
 * listed package is disabled. Because this reconciliation runs on each call, an empty list
 * re-enables everything in that state list. executeCommand returns true whatever the individual
 * outcomes, and per-package results only reach the logs.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Disables the given application packages and re-enables previously disabled
 * packages that are no longer in the list.
 */
public class MdmUninstallApplicationsCommand implements IKnoxCommandViewableByUser
{

	/**
	 * Never null after construction, because a null argument becomes an empty list.
	 */
	private List<String> packageNames;

	public MdmUninstallApplicationsCommand(List<String> packageNames)
	{
		this.packageNames = packageNames;
		if (this.packageNames == null)
		{
			this.packageNames = new ArrayList<String>(0);
		}
	}

	@Override
	public boolean executeCommand(Context ctx)
	{
		ApplicationPolicy appPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx)
				.getApplicationPolicy();

		int deactivatedCount = 0;

		String[] relevantList = appPolicy.getApplicationStateList(false);
		// A null state list skips reconciliation, so nothing is re-enabled in that case.
		if (relevantList != null)
		{
			// check what is in the relevant list but do not match the current
			// list of apps to disable
			for (String li : relevantList)
			{
				if (!packageNames.contains(li))
				{
					appPolicy.setEnableApplication(li);
					KnoxLogFileWriter.writeLogFile("Mdm uninstall: reactivated " + li);
				}
			}
		}

		// disable the configured apps
		for (String name : packageNames)
		{
			// deactivatedCount only tallies successes for the verbose log; a failed disable does
			// not change the returned true.
			boolean mdmRet = appPolicy.setDisableApplication(name);
			LogEx.d("deactivated " + name + ": " + mdmRet);
			if (mdmRet)
			{
				deactivatedCount++;
			}
		}

		LogEx.v("deactivated " + deactivatedCount + " apps");
		return true;
	}

	@Override
	public int getDisplayName()
	{
		return 0;
	}

	@Override
	public boolean isSupportedByDevice()
	{
		return KnoxVersionHelper.isFunctionUsableOnDevice(1);
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx)
	{
		return null;
	}

	@Override
	public void removeRestriction(Context ctx)
	{
	}

}
