/*
 * Holds an immutable, serializable snapshot of download storage figures, which the app info screen
 * shows as a titled list. ObvitixDownloadManager.gatherDownloadInfos supplies the values already
 * formatted as strings, except the running-download count. getInfos pairs each value with an
 * English title and a localized label.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadManagerInfo implements IAppInfoWithEnglishTitle,
		Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 4378117059374767184L;
	private final String folderSize;
	private final String freeDeviceSpace;
	/**
	 * May be null; string concatenation in getInfos then shows it as "null".
	 */
	private final Integer runningDownloads;
	private final String nameOfDownloadManager;

	public DownloadManagerInfo(String folderSize, String freeDeviceSpace,
			Integer runningDownloads, String nameOfDownloadManager) {
		this.folderSize = folderSize;
		this.freeDeviceSpace = freeDeviceSpace;
		this.runningDownloads = runningDownloads;
		this.nameOfDownloadManager = nameOfDownloadManager;
	}

	/**
	 * Static so the title is available without an instance; getTitle delegates here.
	 */
	public static String getInfoTitle(Context context) {
		return context.getString(R.string.lbl_info_downloads);
	}

	@Override
	public List<AppInfoItem> getInfos(ContextWrapper context) {

		List<AppInfoItem> infos = new ArrayList<AppInfoItem>(3);
		infos.add(new AppInfoItem("Size", context
				.getString(R.string.lbl_info_downloads_folder_size),
				folderSize));
		infos.add(new AppInfoItem("Available storage space", context
				.getString(R.string.lbl_info_downloads_device_space),
				freeDeviceSpace));

		infos.add(new AppInfoItem("Running downloads", context
				.getString(R.string.lbl_info_downloads_running_dls),
				"" + runningDownloads));

		infos.add(new AppInfoItem("Used download manager", context
				.getString(R.string.lbl_info_downloads_used_manager),
				nameOfDownloadManager));

		return infos;
	}

	@Override
	public String getTitle(ContextWrapper context) {
		return getInfoTitle(context);
	}

}
