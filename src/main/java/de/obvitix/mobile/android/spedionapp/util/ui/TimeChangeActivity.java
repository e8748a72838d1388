/*
 * Shows the device clock, a server time taken from the serialized TimeInfos extra and the default
 * time zone, and sends the user to the system date settings from either change button. The times
 * are rebuilt in onResume, so returning from the settings shows the newly set clock and zone. As a
 * data-service client it asks for no data types and does nothing on connection.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTimeChangeBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeInfos;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * "Device time wrong" screen, opened by CheckDeviceTimeLoginTask when the device clock is off the
 * server time. It shows the device time, the server time (device time plus the measured offset,
 * extra "TimeInfos") and the time zone, and opens the system date settings.
 */
public class TimeChangeActivity extends AbstractDataServiceClient {

	/**
	 * The caller stores a Serializable TimeInfos under this key; showTimes reads it back and casts
	 * it to that type.
	 */
	public static final String EXTRA_TIME_INFOS = "TimeInfos";

	/**
	 * Set in onCreate and read by showTimes; onResume always follows onCreate, so it is ready
	 * there.
	 */
	private LayoutTimeChangeBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = LayoutTimeChangeBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		binding.timeChangeInfo.setText(R.string.lbl_time_login_text);
		// Time and zone changes share one target, the system date settings.
		binding.timeChangeChange.setOnClickListener(v -> openDateSettings());
		binding.timeTimezoneChange.setOnClickListener(v -> openDateSettings());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate means that returning from the date settings
		// shows the corrected device time and zone.
		showTimes();
	}

	private void showTimes() {
		TimeInfos timeInfos = (TimeInfos) getIntent().getSerializableExtra(EXTRA_TIME_INFOS);
		binding.timeDeviceTime.setText(DateUtilities.toString(DateUtilities.getActDateTime()));
		// A missing extra hides the server label and value instead of leaving an empty time.
		if (timeInfos != null) {
			binding.timeServerTime.setText(DateUtilities.toString(timeInfos.getCalculatedServerTime()));
		} else {
			binding.timeServerLabel.setVisibility(View.GONE);
			binding.timeServerTime.setVisibility(View.GONE);
		}
		// Uses the long display name of the default zone in the default locale, read again on
		// every resume.
		binding.timeTimezone.setText(TimeZone.getDefault().getDisplayName());
	}

	private void openDateSettings() {
		// If no activity handles ACTION_DATE_SETTINGS, the error is logged and the screen stays as
		// it is.
		try {
			startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
		} catch (ActivityNotFoundException e) {
			LogEx.e("TimeChange - no date settings", e);
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_time_logout_title);
	}

	@Override
	public List<DataType> getDataTypes() {
		return new ArrayList<>();
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
}
