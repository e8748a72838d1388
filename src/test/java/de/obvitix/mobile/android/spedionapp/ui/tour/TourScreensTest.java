package de.obvitix.mobile.android.spedionapp.ui.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** U10, U11 (TUA-TEST): the tour list shows the stored tour and its open stops; a stop shows its orders, an order opens, and the stop moves on. */
@RunWith(RobolectricTestRunner.class)
public class TourScreensTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    public static Place place(int id, String name, String city, int status, String lat, String lon) {
        Place place = new Place();
        place.ID = id;
        place.NAME = name;
        place.ADDRESS = "Hafenstrasse";
        place.HNR = String.valueOf(id);
        place.ZIP = "20457";
        place.CITY = city;
        place.STATUS = status;
        place.SORT = id;
        place.TYP = "1";
        place.LAT = lat;
        place.LON = lon;
        // a stop without orders counts as done
        Order order = new Order();
        order.ID = id * 10;
        order.setStatus(status);
        order.setType(1);
        place.orderList.add(order);
        return place;
    }

    /** A tour with a done stop and two open stops, one order each, stored as TourProcessingLogic stores it. */
    public static TourMessage storeTour() throws Exception {
        TourMessage tour = new TourMessage();
        tour.setId(4711L);
        tour.status = 30;
        tour.number = "TOUR-4711";
        tour.placeList.add(place(1, "Depot", "Hamburg", 100, "53.54", "9.98"));
        tour.placeList.add(place(2, "Customer Nord", "Kiel", 10, "54.32", "10.12"));
        tour.placeList.add(place(3, "Customer Sued", "Hannover", 10, "52.37", "9.73"));
        DataStorageManager.getInstance().getStorage(DataType.TOUR).add(tour);
        return tour;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void tourListOpensStopAndStopOpensOrder() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        storeTour();

        TourActivity tours = env.start(TourActivity.class);
        RecyclerView list = tours.findViewById(R.id.recycler_view);
        env.await(() -> list.getAdapter().getItemCount() > 0 && texts(list, new ArrayList<>()).contains("TOUR-4711"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Customer Nord") && shown.contains("Customer Sued"));
        // the completed depot is no longer listed
        assertTrue(shown.toString(), !shown.contains("Depot"));

        View stopRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains("Customer Nord")) {
                stopRow = list.getChildAt(i);
            }
        }
        View clickable = stopRow.findViewById(R.id.tourlist_item);
        (clickable != null ? clickable : stopRow).performClick();
        Intent stop = Shadows.shadowOf(tours).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), stop.getComponent().getClassName());
        PlaceActivityBundle bundle = PlaceActivityBundle.getPlaceActivityBundle(stop.getExtras());
        assertEquals(Integer.valueOf(2), bundle.getSelectedPlace().ID);

        PlaceActivity place = env.start(PlaceActivity.class, stop);
        ListView rows = place.findViewById(R.id.place_list);
        assertTrue(texts(place.getWindow().getDecorView(), new ArrayList<>()).contains("Customer Nord"));
        int orderRow = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderInfo) {
                orderRow = i;
            }
        }
        rows.performItemClick(rows.getAdapter().getView(orderRow, null, rows), orderRow, orderRow);
        Intent order = Shadows.shadowOf(place).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());

        OrderActivity orderScreen = env.start(OrderActivity.class, order);
        assertTrue(!orderScreen.isFinishing());
        List<String> orderTexts = texts(orderScreen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(orderTexts.toString(), orderTexts.stream().anyMatch(t -> t.contains(" 20 ")));

        // the driver activates the stop: the tour goes to the service with the new stop state
        TextView status = place.findViewById(R.id.btn_place_status);
        status.performClick();
        env.await(() -> ((TourMessage) DataStorageManager.getInstance().getStorage(DataType.TOUR).getByID(4711L)).getPlaceByID(2).STATUS == 70);
        assertEquals(Integer.valueOf(70), ((TourMessage) DataStorageManager.getInstance().getStorage(DataType.TOUR).getByID(4711L)).getPlaceByID(2).STATUS);
    }
}
