/*
 * Each test serves a tour as XML in the server's messages folder and marks the app as signed in
 * with its post-login loading done. It then starts the service and calls alarmRecieved(20) through
 * the binder so that the service fetches. Results are read from the TOUR storage of the
 * DataStorageManager singleton and from what the app posted back. servedTour both serves the tour
 * and starts the service, so anything else to be served must be written before it, and each test
 * calls it only once.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;

/** Tours from the office are stored, acknowledged back as received and protected against version downgrades. */
@RunWith(RobolectricTestRunner.class)
public class TourJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	/**
	 * Uses status 10, the same as the tour's place and order.
	 */
	private TourMessage servedTour(long id) throws Exception {
		return servedTour(id, 10);
	}

	private TourMessage servedTour(long id, int state) throws Exception {
		// A minimal tour with one place and one order, each with ID 1 and status 10; the number
		// "TOUR-" + id is what the downgrade test checks later.
		TourMessage tour = new TourMessage();
		tour.setId(id);
		tour.status = state;
		tour.number = "TOUR-" + id;
		Place place = new Place();
		place.ID = 1;
		place.NAME = "Depot";
		place.STATUS = 10;
		Order order = new Order();
		order.ID = 1;
		order.setStatus(10);
		place.orderList.add(order);
		tour.placeList.add(place);
		// Both preferences are saved before start(), so the service sees them when it is created.
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
		rig.pref("SIGNEDIN", "true");
		// Served as "tour" + id + ".xml" and serialized with the tour's own serializeToXml.
		rig.serve("tour" + id, tour);
		rig.start();
		rig.binder().alarmRecieved(20);
		return tour;
	}

	private static IDataStorage tours() throws Exception {
		return DataStorageManager.getInstance().getStorage(DataType.TOUR);
	}

	@Test
	public void incomingTourIsStoredAndReportedAsReceived() throws Exception {
		servedTour(81001);

		// The stored copy must reach status 30, raised from the served 10, and the TOUR update
		// posted back must carry the same id and S="30".
		ServiceRig.await(() -> tours().getByID(81001L) != null && ((TourMessage) tours().getByID(81001L)).status == 30);
		String update = rig.awaitReceived("TOUR").get(0);
		assertTrue(update, update.contains("ID=\"81001\"") && update.contains("S=\"30\""));
	}

	/** A tour in state 120 (cancel request) is taken from the server but never stored. */
	@Test
	public void tourInCancelRequestStateIsNotStored() throws Exception {
		// The marker text is served before the tour. The wait below looks for the marker because a
		// tour that is never stored gives nothing to wait on.
		ExtendedTextMessage marker = new ExtendedTextMessage();
		marker.setMessageText("S08 fetched with the tour");
		rig.serve("zz-after-the-tour", marker);
		servedTour(81003, 120);

		ServiceRig.await(() -> {
			for (IMessage m : DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll()) {
				if ("S08 fetched with the tour".equals(((ExtendedTextMessage) m).getMessageText())) {
					return true;
				}
			}
			return false;
		});
		// The tour with state 120 must still be absent once the marker has been stored.
		assertEquals(null, tours().getByID(81003L));
	}

	@Test
	public void olderTourVersionFromTheDeviceIsRefused() throws Exception {
		servedTour(81002);
		ServiceRig.await(() -> tours().getByID(81002L) != null);
		TourMessage stored = (TourMessage) tours().getByID(81002L);
		// The clone is taken before the version is raised, so older keeps the previous version.
		TourMessage older = stored.getClone();
		stored.incrementVersion();
		// The update at the raised version is accepted and becomes the stored copy.
		tours().update(stored, DataSource.UI);
		// A field is changed on the old copy, so a wrongly accepted update would show up in the
		// stored number.
		older.number = "changed on an old copy";

		try {
			tours().update(older, DataSource.UI);
			fail("downgrade accepted");
		} catch (TourVersionDowngradeException expected) {
			// The stored tour still has the number it was served with, so the refused update
			// changed nothing.
			assertEquals("TOUR-81002", ((TourMessage) tours().getByID(81002L)).number);
		}
	}
}
