/*
 * Shows the alarms stored in preferences as a list and lets the user add, edit, toggle and delete
 * them. alarmDefinition is the in-memory copy: updateAlarmDefinition loads it and
 * saveAlarmDefinition writes it back. updateAlarmList rebuilds the row data and the adapter from
 * it. Adding or editing starts AlarmClockEditActivity under one request code; the returned Alarm
 * replaces any entry with the same ID, then the list is rebuilt and saved. onCreate can also
 * receive an Alarm extra to merge in. A self-rescheduling runnable redraws the rows every 5
 * seconds until onDestroy.
 */
package de.obvitix.mobile.android.spedionapp.ui.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmDefinition;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.adapter.FavoriteListAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.IOnFavoriteClickListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.AlarmClockListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmClockActivity extends AbstractDataServiceClient {

	// Requestcodes
	private static final int REQUESTCODE_NEWALARM = 33446;

	// Extras
	public static final String ALARM = "ALARM";

	/**
	 * Set to true only at the end of onCreate and back to false in onDestroy; once it is false,
	 * the refresh runnable stops rearming itself.
	 */
	private boolean isStarted = false;

	/**
	 * Created in onCreate with a Handler for the thread running onCreate, so the runnable runs on
	 * that thread; onDestroy destroys it.
	 */
	private SameThreadTimeoutHelper timeoutHelper;

	/**
	 * Replaced by a new instance on every updateAlarmList call, so listeners must be attached
	 * again after each rebuild.
	 */
	private FavoriteListAdapter alarmListAdapter = null;
	/**
	 * Backing rows for the adapter: one single-entry map per alarm, keyed by ALARM.
	 */
	private final List<Map<String, ?>> alarmListMap = new ArrayList<>();
	private AlarmDefinition alarmDefinition = new AlarmDefinition();

	// Refreshes the list every 5 seconds while the activity is running
	private final Runnable AlarmUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			if (isStarted) {
				// Re-binds the existing rows through viewBinder without rebuilding alarmListMap or
				// the adapter.
				alarmListAdapter.notifyDataSetChanged();

				// Each run arms the next one, which gives a 5000 ms loop that lasts while
				// isStarted holds.
				timeoutHelper.setTimeout(5000, AlarmUpdateRunnable);
			}
		}
	};

	private final SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {

		@Override
		public boolean setViewValue(final View view, final Object data, final String textRepresentation) {

			// Returning false leaves the binding to SimpleAdapter's default. Only an Alarm value
			// bound to an AlarmClockListItem is handled here.
			if ((data == null) || !(view instanceof AlarmClockListItem) || !(data instanceof Alarm)) {
				return false;
			} else {
				((AlarmClockListItem) view).setAlarm((Alarm) data);
				return true;
			}
		}
	};

	/**
	 * Editing uses the same request code as adding. onActivityResult tells the two apart only by
	 * whether the returned alarmID is already in the list.
	 */
	private void editAlarm(final Alarm alarm) {

		try {
			final Intent intent = new Intent(getContext(), AlarmClockEditActivity.class);
			// If the Parcelable cast fails, the exception is logged and no edit screen opens.
			intent.putExtra(AlarmClockActivity.ALARM, (Parcelable) alarm);
			startActivityForResult(intent, REQUESTCODE_NEWALARM);
		} catch (final Exception e) {
			e.printStackTrace();
			LogEx.e("Exception: ", e);
		}
	}

	private ListView getListView() {
		return findViewById(R.id.lv_alarmclock_list);
	}

	private void saveAlarmDefinition() {

		try {
			// A failed save is only logged, so the in-memory definition and the stored preference
			// can differ afterwards.
			alarmDefinition.saveAsPreference(getContext());
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
		}
	}

	private void updateAlarmDefinition() {

		try {
			// If loading fails, the previous alarmDefinition, which may still be the empty one
			// from field initialisation, stays in use.
			alarmDefinition = AlarmDefinition.loadFromPreference(getContext());
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
		}
	}

	/**
	 * Rows follow getTimeOrderdAlarmList, not the insertion order of alarmList. Every call builds
	 * a fresh adapter and re-registers the favorite and item-click listeners.
	 */
	private void updateAlarmList() {

		alarmListMap.clear();
		for (final Alarm alarm : alarmDefinition.getTimeOrderdAlarmList()) {
			alarmListMap.add(createItem(alarm));
		}

		// Maps the single key ALARM to the single view alarm_list_item, so each row binds exactly
		// one Alarm object.
		alarmListAdapter = new FavoriteListAdapter(getContext(), alarmListMap, R.layout.layout_alarmclock_list_item,
				new String[]{AlarmClockActivity.ALARM}, new int[]{R.id.alarm_list_item});
		getListView().setAdapter(alarmListAdapter);
		alarmListAdapter.setViewBinder(viewBinder);

		alarmListAdapter.addOnFavoriteClickListener(new IOnFavoriteClickListener() {

			@Override
			public void onFavoriteClicked(final int position) {

				@SuppressWarnings("unchecked")
				final HashMap<String, ?> map = (HashMap<String, ?>) alarmListAdapter.getItem(position);
				if (map == null) {
					LogEx.d("map == null");
					return;
				}

				final Alarm alarm = (Alarm) map.get(AlarmClockActivity.ALARM);
				LogEx.d("Fav: " + alarm);
				// The toggled state is saved straight away, and only notifyDataSetChanged runs.
				// The list is not rebuilt, so row order stays the same.
				alarm.setActive(!alarm.isActive());
				alarm.set(AlarmClockActivity.this);

				saveAlarmDefinition();
				alarmListAdapter.notifyDataSetChanged();
			}
		});

		// A long press on a row opens the menu built in onCreateContextMenu. onContextItemSelected
		// then handles the chosen entry.
		registerForContextMenu(this.getListView());
		this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

				@SuppressWarnings("unchecked")
				final HashMap<String, ?> map = (HashMap<String, ?>) alarmListAdapter.getItem(position);
				if (map == null) {
					LogEx.d("map == null");
					return;
				}

				final Alarm alarm = (Alarm) map.get(AlarmClockActivity.ALARM);
				editAlarm(alarm);
			}
		});
	}

	/**
	 * The key must match the from-array in updateAlarmList, or viewBinder never receives the
	 * Alarm.
	 */
	public Map<String, ?> createItem(final Alarm alarm) {

		final Map<String, Object> item = new HashMap<>();
		item.put(AlarmClockActivity.ALARM, alarm);
		return item;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_alarmclock_activity);
	}

	@Override
	public List<DataType> getDataTypes() {
		return new ArrayList<>();
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// New and edited alarms both arrive here under REQUESTCODE_NEWALARM.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUESTCODE_NEWALARM)) {

			if (data.getParcelableExtra(AlarmClockActivity.ALARM) != null) {
				try {
					final Alarm alarm = (Alarm) data.getParcelableExtra(AlarmClockActivity.ALARM);
					// Removing by ID before adding makes an edit replace its old entry. A new
					// alarm whose ID matches no entry is simply appended. For example, an edited
					// alarm with ID 7 removes the stored ID 7 and takes its place.
					alarmDefinition.removeAlarmByID(alarm.alarmID);
					alarmDefinition.alarmList.add(alarm);

					updateAlarmList();
					saveAlarmDefinition();
				} catch (final Exception e) {
					e.printStackTrace();
					LogEx.e("Exception: ", e);
				}
			}
		}
	}

	public void onAddAlarmTimeClick(final View view) {
		final Intent intent = new Intent(getContext(), AlarmClockEditActivity.class);
		startActivityForResult(intent, REQUESTCODE_NEWALARM);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
			case R.id.context_menu_alarmclock_delete : {
				@SuppressWarnings("unchecked")
				final HashMap<String, ?> map = (HashMap<String, ?>) alarmListAdapter.getItem(info.position);
				final Alarm alarm = (Alarm) map.get(AlarmClockActivity.ALARM);
				// release is called with a context before the alarm leaves the list. The
				// delete-all branch does the same for every entry.
				alarm.release(getContext());
				alarmDefinition.alarmList.remove(alarm);
				updateAlarmList();
				saveAlarmDefinition();
				break;
			}
			case R.id.context_menu_alarmclock_delete_all :
				for (final Alarm entry : alarmDefinition.alarmList) {
					entry.release(getContext());
				}
				alarmDefinition.alarmList.clear();
				updateAlarmList();
				saveAlarmDefinition();
				break;
		}

		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// The layout is in place before the base class's onCreate runs.
		setContentView(R.layout.layout_alarmclock);

		super.onCreate(savedInstanceState);

		// An Alarm extra is merged by description. If an entry with the same description exists,
		// it takes the extra's time and becomes active, so no duplicate is created. Otherwise, or
		// when the extra has no description, the extra is appended. The result is saved before the
		// list is built.
		if (getIntent().getExtras() != null) {
			try {
				final Alarm open = (Alarm) getIntent().getExtras().get(AlarmClockActivity.ALARM);
				if (open != null) {
					updateAlarmDefinition();
					final String desc = open.description;
					if (desc != null) {
						final Alarm entry = alarmDefinition.getAlarmByDesc(desc);
						if (entry != null) {
							entry.setAlarmTime(open.getAlarmTime());
							entry.setActive(true);
						} else {
							alarmDefinition.alarmList.add(open);
						}
					} else {
						alarmDefinition.alarmList.add(open);
					}
					saveAlarmDefinition();
					updateAlarmList();
				} else {
					updateAlarmDefinition();
					updateAlarmList();
				}
			} catch (final Exception e) {
				LogEx.e("Exception: ", e);
			}
		} else {
			updateAlarmDefinition();
			updateAlarmList();
		}

		isStarted = true;

		// The timer starts only after the list has been built in the branches above.
		timeoutHelper = new SameThreadTimeoutHelper(new Handler());
		timeoutHelper.setTimeout(5000, AlarmUpdateRunnable);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.context_menu_alarmclock_activity, menu);
	}

	@Override
	public void onDataServiceConnected() {
	}

	@Override
	public void onDestroy() {
		// Stopping the timer first keeps the runnable from firing during teardown.
		timeoutHelper.destroy();
		isStarted = false;

		super.onDestroy();
	}

}
