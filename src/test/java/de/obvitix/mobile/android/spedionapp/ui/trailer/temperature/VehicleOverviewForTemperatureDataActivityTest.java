package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TemperatureDataPoint;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart.TemperatureChartActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.SwipeView;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

/**
 * The temperature overview lists the coupled trailers; the service loads the reefer data from
 * the back office, and a trailer with data opens its live view.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleOverviewForTemperatureDataActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	private static Trailer trailer(int id, String name) {
		Trailer trailer = new Trailer();
		trailer.setId(id);
		trailer.setName(name);
		trailer.setAttachedTimestamp(new Date());
		return trailer;
	}

	private String rowText(RecyclerView rows, int position) {
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
		return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.no_temperature_data_available_tv)).getText().toString();
	}

	@Test
	public void reeferDataPerCoupledTrailer() throws Exception {
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGMENT_MODUL_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "TRAILER_TEMPERATURE_MODULE_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGEMENT_DEFINITIONS",
				"<TrailerManagementDefinitions><TrailerList><TrailerManagementTrailer type='Reefer'/></TrailerList></TrailerManagementDefinitions>");
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		VehicleManagementData coupled = new VehicleManagementData(screens.app);
		coupled.addTrailer(trailer(31, "Reefer 31"), null);
		coupled.addTrailer(trailer(32, "Box 32"), null);
		coupled.saveAsPreference(screens.app);
		screens.startService();
		File info = new File(screens.data, "temperature/info.xml");
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), ("<TrailerTemperatureInfoList><ListOfTrailerTemperatureInfo><TrailerTemperatureInfo>"
				+ "<Temp1>-18.5</Temp1><SetPoint1>-20.0</SetPoint1><IsCoupled>true</IsCoupled><Vehicle id='31' pin='R31'/>"
				+ "</TrailerTemperatureInfo></ListOfTrailerTemperatureInfo></TrailerTemperatureInfoList>").getBytes(StandardCharsets.UTF_8));

		// The "More" menu button starts the overview by its class.
		VehicleOverviewForTemperatureDataActivity overview = screens.start(VehicleOverviewForTemperatureDataActivity.class);
		RecyclerView rows = overview.findViewById(R.id.trailer_overview_recycler_view);
		String timestamp = overview.getString(R.string.timestamp);
		String noData = overview.getString(R.string.no_temperature_data_available_short_text);
		screens.await(() -> rowText(rows, 0).startsWith(timestamp) && rowText(rows, 1).equals(noData));
		assertTrue(rowText(rows, 0), rowText(rows, 0).startsWith(timestamp));
		assertEquals(noData, rowText(rows, 1));

		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_vehicle_for_temperature_live_data).performClick();
		Intent live = shadowOf(overview).getNextStartedActivity();
		assertEquals(TemperatureLiveDataActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(0, live.getIntExtra(VehicleOverviewForTemperatureDataAdapter.POSITION_OF_CHOSEN_TRAILER_IN_LIST, -1));
		assertTrue(live.hasExtra(VehicleOverviewForTemperatureDataAdapter.TRAILER_TEMPERATURE_INFO_RESPONSE));

		// In a window narrower than one column (split screen) the live view still shows a page per trailer.
		RuntimeEnvironment.setQualifiers("w200dp");
		SwipeView pages = screens.start(TemperatureLiveDataActivity.class, live).findViewById(R.id.swipe_view);
		screens.await(() -> pages.getPageCount() == 2);
		assertEquals(2, pages.getPageCount());
	}

	/** A span whose load failed is not drawn with the data of the span before when the chart screen is shown again. */
	@Test
	public void failedSpanIsNotDrawnWithOldData() throws Exception {
		PrefsHelper.savePref(screens.app, "DEMO_MODUS_ENABLED", "true");
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		screens.startService();
		ActivityController<TemperatureChartActivity> chart = Robolectric.buildActivity(TemperatureChartActivity.class).setup();
		TextView info = chart.get().findViewById(R.id.trailer_temperature_text_view);
		screens.await(() -> info.getVisibility() == View.GONE);

		// The back office now answers with something that is no graph.
		PrefsHelper.savePref(screens.app, "DEMO_MODUS_ENABLED", "false");
		File graph = new File(screens.data, "temperature/graph.xml");
		graph.getParentFile().mkdirs();
		Files.write(graph.toPath(), "<html/>".getBytes(StandardCharsets.UTF_8));
		String error = chart.get().getString(R.string.trailer_temperature_loading_error);
		chart.get().onTimePeriodChosen(new Date(System.currentTimeMillis() - 172800000L), new Date(System.currentTimeMillis() - 86400000L));
		screens.await(() -> error.equals(info.getText().toString()));

		chart.stop().start();
		ShadowLooper.idleMainLooper();
		assertEquals(error, info.getText().toString());
		chart.pause().stop().destroy();
	}

	/** A data point passed through a Parcel, as the chart keeps its data, keeps its reading time. */
	@Test
	public void dataPointKeepsItsTimestampThroughAParcel() {
		TemperatureDataPoint point = new TemperatureDataPoint();
		point.setTimestamp(new UTCISO8601Date(new Date(1700000000000L)));
		point.setDoorState(true);
		Parcel parcel = Parcel.obtain();
		point.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		TemperatureDataPoint restored = TemperatureDataPoint.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(1700000000000L, restored.getTimestamp().getTime());
		assertTrue(restored.isDoorState());
	}
}
