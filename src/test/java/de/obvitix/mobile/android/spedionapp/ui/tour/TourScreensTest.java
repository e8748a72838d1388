package de.obvitix.mobile.android.spedionapp.ui.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.action.CountDownActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementActivityTest;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.OrderInfo;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * The tour list shows the stored tour and its open stops; a stop shows its orders, an order opens, and the stop moves on;
 * an order's workflow action lets the stop move on and reaches the back office; the stop adds orders and runs its order processing rules;
 * Packaging counted in a workflow action reaches the back office; a workflow action's count down.
 */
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

    static final String WORKFLOWS = "<Workflows><Workflow name=\"stop\"><WorkflowStates>"
            + "<WorkflowStateDefintion actionLabel=\"Wait\" startState=\"0\" endState=\"10\" qualifier=\"required\"/></WorkflowStates></Workflow>"
            + "<OrderWorkflow name=\"order\"><WorkflowStates>"
            + "<WorkflowStateDefintion actionLabel=\"Pallets\" startState=\"0\" endState=\"10\" qualifier=\"required\"/></WorkflowStates></OrderWorkflow></Workflows>";
    static final String WORKFLOW_ACTIONS = "<WorkflowActionDefintions>"
            + "<WorkflowActionDefinition label=\"Pallets\" form=\"2001\"><input id=\"1\" label=\"Pallets\" mode=\"0\" attribute=\"Text\" next=\"end\"/></WorkflowActionDefinition>"
            + "<WorkflowActionDefinition label=\"Wait\" form=\"2002\"><input id=\"1\" mode=\"28\" requiredDurationInMillis=\"60000\" next=\"end\"/></WorkflowActionDefinition>"
            + "</WorkflowActionDefintions>";

    private TourMessage startWith(String... prefs) throws Exception {
        for (int i = 0; i < prefs.length; i += 2) {
            PrefsHelper.savePref(env.app, prefs[i], prefs[i + 1]);
        }
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        return storeTour();
    }

    private PlaceActivity openStop(TourMessage tour) {
        return env.start(PlaceActivity.class, new Intent(env.app, PlaceActivity.class).putExtras(new PlaceActivityBundle(tour, 2, null, null).getBundle()));
    }

    private static Place storedStop() throws Exception {
        return ((TourMessage) DataStorageManager.getInstance().getStorage(DataType.TOUR).getByID(4711L)).getPlaceByID(2);
    }

    /** What the app sent to the back-office stand-in. */
    private String received() throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = new File(env.data, "received").listFiles();
        for (File f : files != null ? files : new File[0]) {
            all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return all.toString();
    }

    private static void click(ListView list, Predicate<Object> item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.test(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    private static Predicate<Object> workflowRow() {
        return item -> item instanceof Map && ((Map<?, ?>) item).containsKey("workflow_element");
    }

    private static void enter(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_text)).setText(text);
        d.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void orderWorkflowActionLetsTheStopMoveOnAndReachesTheBackOffice() throws Exception {
        TourMessage tour = startWith("WORKFLOW_WORKFLOWS", WORKFLOWS, "WORKFLOW_ACTION_DEFINITIONS", WORKFLOW_ACTIONS);
        tour.getPlaceByID(2).orderList.get(0).workflowName = "order";
        PlaceActivity place = openStop(tour);
        click(place.findViewById(R.id.place_list), item -> item instanceof OrderInfo);
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class, Shadows.shadowOf(place).getNextStartedActivity()).setup();
        // the order list takes one click a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(order.get().findViewById(R.id.order_list), workflowRow());
        enter("12");
        order.get().findViewById(R.id.btn_order_finish).performClick();
        // the finished order screen hands its tour to the service in onPause, before it is destroyed
        order.pause();
        env.await(() -> ((Place) ReflectionHelpers.getField(place, "selectedPlace")).orderList.get(0).workflowActions.get(0).isDone);
        order.stop().destroy();

        place.findViewById(R.id.btn_place_status).performClick();
        env.await(() -> storedStop().STATUS == 70 && received().contains("orderID"));
        assertEquals(Integer.valueOf(70), storedStop().STATUS);
        // the order's action, with its order and its input
        assertTrue(received(), received().matches("(?s).*<WorkflowAction [^>]*FORM=\"2001\"[^>]*orderID=\"20\".*value=\"12\".*"));
    }

    @Test
    public void stopAddsOrdersByHandAndByScan() throws Exception {
        TourMessage tour = startWith("PLACE_PROCESSING_DEFINITION", "<PlaceProcessingDefintion>"
                + "<ProcessingDefintion type=\"1\" typeLabel=\"Entladen\" typeIconName=\"ic_truck_unload\" orderAddDefinitionName=\"add\">"
                + "<State id=\"70\" label=\"Aktivieren\" isOrderChangeAllowed=\"true\"/><State id=\"100\" label=\"Fertig\"/></ProcessingDefintion></PlaceProcessingDefintion>",
                "ORDER_EDIT_DEFINITION", "<OrderEditDefinition><OrderAddDefinitionEntry name=\"add\">"
                + "<Scanners buttonLabel=\"Add\"><ManualInput/><ExternalScanner/></Scanners><Editing><Entry orderAttribute=\"NR\"/></Editing>"
                + "<Selection><Entry name=\"Pallet\" orderType=\"1\"/></Selection></OrderAddDefinitionEntry></OrderEditDefinition>");
        PlaceActivity place = openStop(tour);
        place.findViewById(R.id.btt_order_add).performClick();
        enter("BY-HAND");
        ((EditText) place.findViewById(R.id.scanField)).setText("BY-SCAN\n");
        env.await(() -> storedStop().orderList.size() == 3);
        assertEquals("BY-HAND", storedStop().getOrderByID(21).NR);
        assertEquals("BY-SCAN", storedStop().getOrderByID(22).NR);
        // the service sends the stop's changes to the back office
        env.await(() -> received().contains("NR=\"BY-SCAN\""));
        assertTrue(received(), received().contains("NR=\"BY-HAND\"") && received().contains("NR=\"BY-SCAN\""));
    }

    @Test
    public void stopWithoutScannersSaysSoWhenAddingOrders() throws Exception {
        TourMessage tour = startWith("PLACE_PROCESSING_DEFINITION", "<PlaceProcessingDefintion>"
                + "<ProcessingDefintion type=\"1\" typeLabel=\"Entladen\" typeIconName=\"ic_truck_unload\" orderAddDefinitionName=\"add\">"
                + "<State id=\"70\" label=\"Aktivieren\" isOrderChangeAllowed=\"true\"/><State id=\"100\" label=\"Fertig\"/></ProcessingDefintion></PlaceProcessingDefintion>",
                "ORDER_EDIT_DEFINITION", "<OrderEditDefinition><OrderAddDefinitionEntry name=\"add\"><Scanners buttonLabel=\"Add\"/>"
                + "<Editing><Entry orderAttribute=\"NR\"/></Editing><Selection><Entry name=\"Pallet\" orderType=\"1\"/></Selection></OrderAddDefinitionEntry></OrderEditDefinition>");
        PlaceActivity place = openStop(tour);
        place.findViewById(R.id.btt_order_add).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(place.getSupportFragmentManager().findFragmentByTag("SCANNER_ERROR") != null);
    }

    @Test
    public void stopAddsOrdersWhenTheSignatureSettingIsEmpty() throws Exception {
        TourMessage tour = startWith("PLACE_SIGNATURE_DEFINITION", "", "PLACE_PROCESSING_DEFINITION", "<PlaceProcessingDefintion>"
                + "<ProcessingDefintion type=\"1\" typeLabel=\"Entladen\" typeIconName=\"ic_truck_unload\" orderAddDefinitionName=\"add\">"
                + "<State id=\"70\" label=\"Aktivieren\" isOrderChangeAllowed=\"true\"/><State id=\"100\" label=\"Fertig\"/></ProcessingDefintion></PlaceProcessingDefintion>",
                "ORDER_EDIT_DEFINITION", "<OrderEditDefinition><OrderAddDefinitionEntry name=\"add\"><Scanners buttonLabel=\"Add\"><ManualInput/></Scanners>"
                + "<Editing><Entry orderAttribute=\"NR\"/></Editing><Selection><Entry name=\"Pallet\" orderType=\"1\"/></Selection></OrderAddDefinitionEntry></OrderEditDefinition>");
        openStop(tour).findViewById(R.id.btt_order_add).performClick();
        enter("BY-HAND");
        env.await(() -> storedStop().orderList.size() == 2);
        assertEquals("BY-HAND", storedStop().getOrderByID(21).NR);
    }

    @Test
    public void stopRunsOrderProcessingRulesAfterAddScanAndLastOrderChangeAllowedState() throws Exception {
        TourMessage tour = startWith("PLACE_PROCESSING_DEFINITION", "<PlaceProcessingDefintion><ProcessingDefintion type=\"1\" typeLabel=\"Entladen\" typeIconName=\"ic_truck_unload\""
                + " orderAddDefinitionName=\"add\" orderEditDefinitionName=\"edit\" orderProcessingDefinitionGroupName=\"rules\">"
                + "<State id=\"70\" label=\"Aktivieren\" isOrderChangeAllowed=\"true\"/><State id=\"100\" label=\"Fertig\"/></ProcessingDefintion></PlaceProcessingDefintion>",
                "ORDER_EDIT_DEFINITION", "<OrderEditDefinition><OrderAddDefinitionEntry name=\"add\"><Scanners buttonLabel=\"Add\"><ManualInput/></Scanners>"
                + "<Editing><Entry orderAttribute=\"NR\"/></Editing><Selection><Entry name=\"Pallet\" orderType=\"1\"/></Selection></OrderAddDefinitionEntry>"
                + "<OrderEditDefinitionEntry name=\"edit\"><Scanners buttonLabel=\"Edit\"><ManualInput/></Scanners><Matching><Entry orderAttribute=\"ID\"/></Matching>"
                + "<Editing><Entry orderAttribute=\"NR\" value=\"SCANNED\"/></Editing></OrderEditDefinitionEntry></OrderEditDefinition>",
                // the back office's rule: on each trigger the order's NR goes to a new order of the next unload stop
                "ORDER_PROCESSING_DEFINITION", "<OrderProcessingDefinition><OrderProcessingDefinitionGroup name=\"rules\"><OrderProcessingDefinitionEntry><TriggerPoints>"
                + "<TriggerPoint>AfterAdd</TriggerPoint><TriggerPoint>AfterScan</TriggerPoint><TriggerPoint>AfterLastOrderChangeAllowedState</TriggerPoint></TriggerPoints>"
                + "<Adding mode=\"NextUnload\"><CopyEditingEntry orderAttribute=\"NR\"/></Adding></OrderProcessingDefinitionEntry></OrderProcessingDefinitionGroup></OrderProcessingDefinition>");
        PlaceActivity place = openStop(tour);
        place.findViewById(R.id.btt_order_add).performClick();
        enter("ADDED");
        place.findViewById(R.id.btt_order_edit).performClick();
        enter("20");
        // the stop moves to its last state that allows order changes, then leaves it
        place.findViewById(R.id.btn_place_status).performClick();
        env.await(() -> storedStop().STATUS == 70);
        place.findViewById(R.id.btn_place_status).performClick();
        env.await(() -> storedStop().STATUS == 100);
        List<String> next = new ArrayList<>();
        ((TourMessage) DataStorageManager.getInstance().getStorage(DataType.TOUR).getByID(4711L)).getPlaceByID(3).orderList.forEach(o -> next.add(o.NR));
        assertEquals("[null, ADDED, SCANNED, SCANNED, ADDED]", next.toString());
    }

    @Test
    public void countDownOfAWorkflowActionStartsFromItsStartTime() throws Exception {
        TourMessage tour = startWith("WORKFLOW_WORKFLOWS", WORKFLOWS, "WORKFLOW_ACTION_DEFINITIONS", WORKFLOW_ACTIONS);
        tour.getPlaceByID(2).workflowName = "stop";
        PlaceActivity place = openStop(tour);
        click(place.findViewById(R.id.place_list), workflowRow());
        Intent countDown = Shadows.shadowOf(place).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), countDown.getComponent().getClassName());
        // without a start time it threw a NullPointerException here
        assertFalse(env.start(CountDownActivity.class, countDown).isFinishing());
    }

    @Test
    public void packagingCountedInAWorkflowActionReachesTheBackOfficeWhenTheStopMovesOn() throws Exception {
        TourMessage tour = startWith("WORKFLOW_WORKFLOWS", "<Workflows><Workflow name=\"packaging\"><WorkflowStates>"
                + "<WorkflowStateDefintion actionLabel=\"Packaging\" startState=\"0\" endState=\"10\" qualifier=\"required\"/></WorkflowStates></Workflow></Workflows>",
                "WORKFLOW_ACTION_DEFINITIONS", "<WorkflowActionDefintions><WorkflowActionDefinition label=\"Packaging\" form=\"2003\">"
                + "<input id=\"1\" mode=\"9\" next=\"end\"/></WorkflowActionDefinition></WorkflowActionDefintions>",
                "PACKAGING_MANAGEMENT_CONFIG", "<PackagingManagementConfig><PackagingManagementConfigEntry packagingChangeEventForm=\"3001\">"
                + "<PackagingChangeEventEntryFormat>{type}: {loadAmount} loaded, {unloadAmount} delivered</PackagingChangeEventEntryFormat>"
                + "<AllowedPackagingTypes><PackagingType label=\"Euro pallet\" value=\"EUR\"/></AllowedPackagingTypes>"
                + "</PackagingManagementConfigEntry></PackagingManagementConfig>");
        tour.getPlaceByID(2).workflowName = "packaging";
        PlaceActivity place = openStop(tour);
        click(place.findViewById(R.id.place_list), workflowRow());
        Intent packagingIntent = Shadows.shadowOf(place).getNextStartedActivity();
        PackagingManagementActivity packaging = env.start(PackagingManagementActivity.class, packagingIntent);
        PackagingManagementActivityTest.addFirstPackagingType(packaging);
        ((EditText) packaging.findViewById(R.id.et_packaging_load_amount)).setText("3");
        ((EditText) packaging.findViewById(R.id.et_packaging_unload_amount)).setText("2");
        int sent = env.processed.size();
        packaging.findViewById(R.id.btn_done).performClick();
        // the packaging screen's save reaches the service first, and comes back to the stop before the stop's save of the done action
        env.await(() -> env.processed.size() > sent);
        Shadows.shadowOf(place).receiveResult(packagingIntent, Shadows.shadowOf(packaging).getResultCode(), Shadows.shadowOf(packaging).getResultIntent());
        env.await(() -> ((Place) ReflectionHelpers.getField(place, "selectedPlace")).workflowActions.get(0).isDone);

        place.findViewById(R.id.btn_place_status).performClick();
        env.await(() -> received().contains("TYP=\"5\"") && received().contains("PackagingInfo"));
        // the tour with the new load and unload orders, and the change event with the counts
        assertTrue(received(), received().contains("TYP=\"4\" A=\"3\" P=\"EUR\"") && received().contains("TYP=\"5\" A=\"2\" P=\"EUR\""));
        assertTrue(received(), received().matches("(?s).*<TourEvent [^>]*C=\"3001\".*name=\"PackagingInfo\" value=\"EUR: 3 loaded, 2 delivered\".*"));
    }
}
