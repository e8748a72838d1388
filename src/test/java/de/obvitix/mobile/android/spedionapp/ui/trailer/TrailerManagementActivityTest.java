package de.obvitix.mobile.android.spedionapp.ui.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJobWithAttachedObject;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The driver couples a trailer by typing its name; the back office knows it, the app keeps it coupled. */
@RunWith(RobolectricTestRunner.class)
public class TrailerManagementActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() throws Exception {
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGMENT_MODUL_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGEMENT_DEFINITIONS", "<TrailerManagementDefinitions>"
				+ "<TrailerManagementInputModes><InputMode>OnlinePinCheck</InputMode></TrailerManagementInputModes>"
				+ "<TrailerManagementOnlinePinInputModes><InputMode>FreeText</InputMode></TrailerManagementOnlinePinInputModes>"
				+ "<TrailerList><TrailerManagementTrailer type='Reefer' consumptionOfTrailerCapacity='1'/></TrailerList>"
				+ "<VehicleList><TrailerManagementVehicle type='Truck' trailerCapacity='1'>"
				+ "<allowedTrailers><TrailerManagementTrailer type='Reefer' consumptionOfTrailerCapacity='1'/></allowedTrailers></TrailerManagementVehicle></VehicleList>"
				+ "</TrailerManagementDefinitions>");
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(screens.app);
		Vehicle truck = new Vehicle(21, "5678", "TRK1", "HH-OX 1", null);
		truck.setSubCategory("Truck");
		truck.saveAsPreference(screens.app);
		new VehicleManagementData(screens.app).saveAsPreference(screens.app);
		screens.startService();
		File trailer = new File(screens.data, "trailers/r31.xml");
		trailer.getParentFile().mkdirs();
		Files.write(trailer.toPath(), "<vehicle id='31' name='R-31' pin='R-31' number_plate='HH-R 31' sub_category='Reefer'/>".getBytes(StandardCharsets.UTF_8));
	}

	/** Picks an entry of the single-choice dialog in front and confirms it. */
	private static void choose(int item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void type(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_text)).setText(text);
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
	}

	private int coupled() {
		return VehicleManagementData.loadFromPreference(screens.app).getTrailers().size();
	}

	private TrailerManagementActivity start() {
		return screens.start(TrailerManagementActivity.class,
				ExtendedDashboardModulToClassNameTranslator.getIntentForModule("TRAILER_MANAGEMENT", screens.app));
	}

	@Test
	public void trailerCoupledByName() throws Exception {
		TrailerManagementActivity activity = start();
		activity.findViewById(R.id.btt_add_something).performClick();
		String trailerLabel = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString();
		assertFalse(trailerLabel, trailerLabel.contains("{"));
		choose(0); // trailer (not load carrier)
		type("R-31");
		screens.await(() -> coupled() == 1);
		assertEquals(1, coupled());
		assertEquals(Integer.valueOf(31), VehicleManagementData.loadFromPreference(screens.app).getTrailers().get(0).getId());
		assertEquals("Reefer", VehicleManagementData.loadFromPreference(screens.app).getTrailers().get(0).getType());
		// The coupling is reported to the back office through the service.
		assertNotNull(screens.processedBundle(SendProcessBundle.class));
	}

	/** A name the back office does not know couples nothing; with the truck's one trailer place taken, no second one is asked for. */
	@Test
	public void unknownTrailerAndFullTruckAreRefused() throws Exception {
		TrailerManagementActivity activity = start();
		activity.findViewById(R.id.btt_add_something).performClick();
		choose(0);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		type("X-99");
		screens.await(() -> ShadowDialog.getLatestDialog() != nameDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		assertEquals(0, coupled());

		activity.findViewById(R.id.btt_add_something).performClick();
		choose(0);
		type("R-31");
		screens.await(() -> coupled() == 1);
		// The truck's one trailer place is taken: a second trailer is not even asked for.
		activity.findViewById(R.id.btt_add_something).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choose(0);
		Dialog noCapacity = ShadowDialog.getLatestDialog();
		assertTrue(noCapacity != choice && noCapacity.isShowing());
		assertNull(noCapacity.findViewById(R.id.et_dialog_text));
		assertEquals(1, coupled());
	}

	/** Couples trailer R-31 (Reefer), carrying load carrier B-41 (Box) if asked, and drops the cached definitions. */
	private void coupleReefer(boolean withBox) {
		TrailerManagementDefinitionsPrefLoader.reset();
		Trailer reefer = new Trailer();
		reefer.setId(31);
		reefer.setName("R-31");
		reefer.setNumberPlate("HH-R 31");
		reefer.setType("Reefer");
		LoadCarrier box = new LoadCarrier();
		box.setId(41);
		box.setName("B-41");
		box.setType("Box");
		box.setParent(reefer);
		if (withBox) {
			reefer.getLoadCarriers().add(box);
		}
		VehicleManagementData data = new VehicleManagementData(screens.app);
		data.addTrailer(reefer, null);
		data.saveAsPreference(screens.app);
	}

	/** Before the back office sent any trailer definitions, the screen shows the coupled trailer. */
	@Test
	public void coupledTrailerShownWithoutDefinitions() throws Exception {
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGEMENT_DEFINITIONS", "");
		coupleReefer(false);
		ListView list = start().findViewById(android.R.id.list);
		List<String> pins = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row instanceof TrailerManagementVehicleView) {
				pins.add(((TrailerManagementVehicleView) row).getPinView().getText().toString());
			}
		}
		assertEquals(Arrays.asList("HH-OX 1", "HH-R 31"), pins);
	}

	/** Removing all coupled trailers queues the unload job of the trailer and of its load carrier once each. */
	@Test
	public void removingAllTrailersQueuesEachUnloadJobOnce() throws Exception {
		PrefsHelper.savePref(screens.app, "TRAILER_MANAGEMENT_DEFINITIONS", "<TrailerManagementDefinitions>"
				+ "<LoadCarrierList><TrailerManagementLoadCarrier type='Box'><actionUnload label='UnloadBox'/></TrailerManagementLoadCarrier></LoadCarrierList>"
				+ "<TrailerList><TrailerManagementTrailer type='Reefer'><actionUnload label='UnloadReefer'/></TrailerManagementTrailer></TrailerList>"
				+ "</TrailerManagementDefinitions>");
		coupleReefer(true);

		TrailerManagementActivity activity = screens.start(TrailerManagementActivity.class,
				ExtendedDashboardModulToClassNameTranslator.getIntentForModule("TRAILER_MANAGEMENT", screens.app).putExtra(TrailerManagementActivity.REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS, true));
		assertEquals(0, coupled());
		List<String> queued = new ArrayList<>();
		for (ActionTrailerManagementJobWithAttachedObject job : activity.actionFiFo) {
			queued.add(job.getActionLabel());
		}
		assertEquals(Arrays.asList("UnloadBox", "UnloadReefer"), queued);
	}

	/** A trailer with a type but no name is labelled with its whole type. */
	@Test
	public void trailerWithoutNameIsLabelledWithItsType() {
		Trailer trailer = new Trailer();
		trailer.setType("Reefer");
		assertEquals("Reefer", trailer.buildDescription(screens.app, new LanguageTranslator(screens.app)));
	}
}
