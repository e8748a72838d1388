/*
 * Shows one POI as a two-column list of labelled values, such as name, address, phone, opening
 * hours, info, distance and position, with the POI icon above it. Buttons start navigation to the
 * POI or open it on the map. onCreate reads the entry and searched location through
 * PoiIntentBuilder before setIcon and initList use them, because both read the poiEntry field. A
 * SimpleAdapter.ViewBinder checks each text cell against phoneRegex and makes matching cells start
 * a call when tapped. The map button is hidden when there is no searched location or no Play
 * Services.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPoiListEntryShowActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.roaming.FunctioninRoamingNotAvailableWarningActivity;
import de.obvitix.mobile.android.spedionapp.util.call.CallHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiListEntryShowActivity extends AbstractActionDataServiceClient {

	/*
			This pattern catches telephone numbers like:
			01234 567890
			01234-567890
			01234567890
			(01234) 567890
			(01234) -567890
			01234 / 567890
			01234/567890
			+49 (0) 1234567890

	 */
	private static final Pattern phoneRegex = Pattern
			.compile("^[ ()]?[\\+]?\\(?[0-9]{2}\\)?[ ()]?([- /  () \\.]?[ ()]?\\d[- () \\.]?[ ()]?){8,12}");
	private static final String POI_ENTRY_KEY = "key";
	private static final String POI_ENTRY_VALUE = "value";

	private LayoutPoiListEntryShowActivityBinding binding;
	/**
	 * Backs listAdapter. Each row is a map with POI_ENTRY_KEY as the label and POI_ENTRY_VALUE as
	 * the text, both Strings, which lets the ViewBinder cast its data to String.
	 */
	private final List<Map<String, ?>> listMap = new LinkedList<Map<String, ?>>();
	private SimpleAdapter listAdapter;

	private PoiEntry poiEntry;

	private SerializableLocation searchedLocation;

	private boolean showSearchedLocation;

	static Pattern getPhoneRegex() {
		return phoneRegex;
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.poi_list_entry_show);
	}

	/**
	 * Clears listMap first, so repeated calls rebuild the list rather than append to it. With a
	 * null poiEntry the adapter gets an empty list. An exception is logged and can leave a partly
	 * filled list.
	 */
	private void initList() {

		try {
			listMap.clear();

			if (poiEntry != null) {

				addItemToList(R.string.lbl_poi_result_list_entry_activity_name,
						poiEntry.name);

				addItemToList(
						R.string.lbl_poi_result_list_entry_activity_address,
						poiEntry.buildAddressString());

				addItemToList(R.string.lbl_poi_result_list_entry_activity_tel,
						poiEntry.tel);

				addItemToList(R.string.lbl_poi_result_list_entry_activity_open,
						poiEntry.open);

				addItemToList(R.string.lbl_poi_result_list_entry_activity_info,
						poiEntry.info);

				if (poiEntry.distanceInKm != null) {
					// NumberFormat.getInstance() uses the default locale, so a distance of 12.5
					// shows as "12,5 km" under a German locale.
					listMap.add(createItem("distance",

					NumberFormat.getInstance().format(poiEntry.distanceInKm)
							+ " km"));
				}

				// This row is always added, because the concatenated text is never empty, even
				// when the coordinates are unset.
				addItemToList(
						R.string.lbl_poi_result_list_entry_activity_position,
						"Lat,Lon: " + poiEntry.latitude + "," + poiEntry.longitude);
			}

			listAdapter = new SimpleAdapter(
					getContext(),
					listMap,
					R.layout.layout_poi_list_entry_show_list_item,
					new String[]{POI_ENTRY_KEY, POI_ENTRY_VALUE},
					new int[]{R.id.list_poi_entry_key,
							R.id.list_poi_entry_value});

			getListView().setAdapter(listAdapter);
			listAdapter.setViewBinder(viewBinder);

		} catch (final Exception ex) {
			LogEx.e("Exception: ", ex);
		}
	}

	/**
	 * Null or empty values add no row, so POI fields that were not filled in simply do not appear.
	 */
	public void addItemToList(final int keyLabelId, final String value) {
		if (value != null && value.length() > 0) {
			listMap.add(createItem(getString(keyLabelId), value));
		}
	}

	public Map<String, ?> createItem(final String title, final String text) {
		final Map<String, String> item = new HashMap<String, String>();
		item.put(POI_ENTRY_KEY, title);
		item.put(POI_ENTRY_VALUE, text);
		return item;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_poi_result_list_entry_activity);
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
	public void onCreate(final Bundle savedInstanceState) {
		binding = LayoutPoiListEntryShowActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());				
		binding.btnPoiListEntryShowStartNavi.setOnClickListener(this::onStartNaviClick);		
		binding.btnPoiEntryShowOnMap.setOnClickListener(this::onOnMapClick);

		// Must run before setIcon and initList, which both read poiEntry.
		final PoiListEntryShowActivityExtras e = PoiIntentBuilder
				.getPoiListEntryShowActivityExtras(super.getIntent());

		poiEntry = e.getPoiEntry();
		searchedLocation = e.getSearchedLocation();
		showSearchedLocation = e.getShowSearchedLocation();
		
		if (searchedLocation == null) {
			// no searched location
			final View onMapButton = findViewById(R.id.btn_poi_entry_show_on_map);
			onMapButton.setVisibility(View.GONE);
		}
		setIcon();		
		initList();
		// getSinglePoiMapActivityIntent returns null without Play Services, so the map button is
		// hidden rather than left to start a null intent.
		if (!MapsHelper.isGooglePlayServicesOnDevice(this)) {
			final View onMapButton = findViewById(R.id.btn_poi_entry_show_on_map);
			onMapButton.setVisibility(View.GONE);
		}
		super.onCreate(savedInstanceState);

	}

	/**
	 * When the map-in-roaming preference is false and the device is roaming, a warning screen
	 * naming the blocked function opens instead of the map. Any exception is logged.
	 */
	public void onOnMapClick(final View v) {
		try {
			if (PrefsHelper
					.loadBooleanPref(this,
							"POI_MODUL_MAP_IN_ROAMING_ENABLED") == false
					&& DeviceInfoHelper.isRoaming(this)) {
				final Intent intent = new Intent();
				intent.putExtra(
						"NAME_OF_NOT_ALLOWED_FUNCTION",
						this.getString(R.string.lbl_poi_on_map));
				startActivity(
						FunctioninRoamingNotAvailableWarningActivity.class,
						intent);
			} else {
				startActivity(PoiIntentBuilder.getSinglePoiMapActivityIntent(
						getContext(), poiEntry));
			}
		} catch (final Exception ex) {
			LogEx.e("Navigation couldn't not be started!", ex);
		}
	}

	/**
	 * Passes the POI as destination in a NavigateProcessBundle to process() from the base class. A
	 * failure is logged and nothing else happens.
	 */
	public void onStartNaviClick(final View v) {
		try {

			final NavigateProcessBundle bundle = new NavigateProcessBundle();
			bundle.putDestination(poiEntry);
			process(bundle.buildBundle());

		} catch (final Exception ex) {
			LogEx.e("Navigation couldn't not be started!", ex);
		}
	}
	
	/**
	 * Without a poiEntry no icon is set. If getIcon returns null, the icon view keeps its layout
	 * visibility.
	 */
	public void setIcon() 
	{
		Bitmap b = poiEntry != null ? poiEntry.getIcon(this) : null;
		if (b!=null)
		{
			final ImageView imageView = (ImageView) findViewById(R.id.iv_list_poi_entry_icon); 	
			imageView.setImageBitmap(b);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	private final SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {

		private boolean isPhoneNumber(final String x) {
            final Matcher matcher = PoiListEntryShowActivity.getPhoneRegex()
                    .matcher(x);
            return (matcher.matches());
        }

		// Returning false lets SimpleAdapter still apply its default binding and set the text, so
		// the binder only adds click behaviour. Both the label and value cells pass through here.
		@Override
		public boolean setViewValue(final View view, final Object data,
				final String textRepresentation) {
			if (data == null) {
				return false;
			}

            if (((view instanceof TextView) == true)) {
                final TextView tv = (TextView) view;
                if (isPhoneNumber((String) data)) {
                    tv.setClickable(true);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            CallHelper.call((String) data,
									PoiListEntryShowActivity.this);
                        }
                    });
                } else {
                    // Rows are recycled by the ListView, so a reused row that once held a phone
                    // number would otherwise keep its call listener.
                    tv.setOnClickListener(null);
                }
            }

			return false;
		}
	};
}
