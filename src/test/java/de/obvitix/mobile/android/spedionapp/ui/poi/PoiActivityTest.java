/*
 * Tests PoiActivity with a POI definition stored as XML in preferences and a truck position put
 * straight into GpsPositionCache, so no location provider is involved. The definition is saved
 * before the service starts. The test without icons rebuilds it through PoiDefinitionBuilder after
 * changing the preference. Each test opens the screen through the dashboard's module translator
 * for POI and waits for the two groups. It then checks either the started PoiResultActivity intent
 * or the no-POIs message.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The driver picks a POI group and searches near the truck's position; the results screen gets group and position. */
@RunWith(RobolectricTestRunner.class)
public class PoiActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() throws Exception {
		// Two groups: Parking, with two entries, and Workshops, with none, which the empty-group
		// test relies on.
		PrefsHelper.savePref(screens.app, "POI_DEFINITION", "<PoiDefinition><Icons><Icon label='none' data=''/></Icons><PoiList>"
				+ "<PoiListGroup label='Parking'><PoiEntry name='P Nord' lat='53.56' lon='10.01'/><PoiEntry name='P Sued' lat='53.40' lon='10.00'/></PoiListGroup>"
				+ "<PoiListGroup label='Workshops'/>"
				+ "</PoiList></PoiDefinition>");
		screens.startService();
		// The truck's position, handed to the service's position cache directly (its start()
		// registers a GpsStatus listener first, which Android above API 30 refuses).
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(53.55);
		fix.setLongitude(10.0);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		// Private field set by reflection under its name as it stands; ReflectionHelpers throws if
		// no field of that name exists.
		ReflectionHelpers.setField(GpsPositionCache.getInstance(), "postionUpdateIntervall", 60000L);
		// changeLocation is private; ClassParameter supplies the exact parameter type so
		// reflection finds the method.
		ReflectionHelpers.callInstanceMethod(GpsPositionCache.getInstance(), "changeLocation",
				ReflectionHelpers.ClassParameter.from(SerializableLocation.class, new SerializableLocation(fix)));
	}

	private PoiActivity start() throws Exception {
		// Uses the intent the dashboard builds for the POI module, so the module-to-class mapping
		// is covered as well.
		PoiActivity activity = screens.start(PoiActivity.class, ExtendedDashboardModulToClassNameTranslator.getIntentForModule("POI", screens.app));
		ListView groups = activity.findViewById(R.id.poi_list);
		// The groups load asynchronously, and the adapter may still be null when polling starts.
		screens.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		assertEquals(2, groups.getAdapter().getCount());
		return activity;
	}

	@Test
	public void searchNearTruckOpensResults() throws Exception {
		PoiActivity activity = start();
		// With no group clicked, the search uses the first group, Parking, as the extra below
		// shows.
		activity.findViewById(R.id.btn_poi_activity_mylocation_search).performClick();
		Intent[] results = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, since
		// getNextStartedActivity removes each entry it returns.
		screens.await(() -> (results[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(PoiResultActivity.class.getName(), results[0].getComponent().getClassName());
		assertEquals("Parking", results[0].getStringExtra(PoiIntentBuilder.GROUP_NAME));
		SerializableLocation searched = (SerializableLocation) results[0].getSerializableExtra(PoiIntentBuilder.SEARCHED_LOCATION);
		// The searched position is the cached fix at 53.55, not a POI's coordinates.
		assertEquals(53.55, searched.latitude, 1e-6);
	}

	/** The Icons element is optional: a definition without it still lists its groups. */
	@Test
	public void groupsAreListedWithoutIcons() throws Exception {
		// A group names an icon, but there is no Icons element to resolve it against.
		PrefsHelper.savePref(screens.app, "POI_DEFINITION", "<PoiDefinition><PoiList>"
				+ "<PoiListGroup label='Parking' icon='parking'><PoiEntry name='P Nord' lat='53.56' lon='10.01'/></PoiListGroup>"
				+ "<PoiListGroup label='Workshops'/>"
				+ "</PoiList></PoiDefinition>");
		// Rebuilt explicitly because the service started in setUp already built the definition
		// from the earlier preference.
		PoiDefinitionBuilder.getInstance(screens.app).buildPoiDefinition(screens.app);
		start();
	}

	/** A group without entries opens no results but says so. */
	@Test
	public void emptyGroupIsReported() throws Exception {
		PoiActivity activity = start();
		// Index 1 is Workshops, the group without entries.
		shadowOf((ListView) activity.findViewById(R.id.poi_list)).performItemClick(1);
		activity.findViewById(R.id.btn_poi_activity_mylocation_search).performClick();
		TextView message = activity.findViewById(R.id.poi_progress_desc);
		screens.await(() -> activity.getString(R.string.no_pois_in_selected_group).equals(message.getText().toString()));
		assertEquals(activity.getString(R.string.no_pois_in_selected_group), message.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
