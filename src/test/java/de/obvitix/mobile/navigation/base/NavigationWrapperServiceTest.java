/*
 * Runs a navigation wrapper service under Robolectric and checks that its post methods reach the
 * INavigationWrapperCallback registered through the AIDL binder. WrapperService is a minimal
 * concrete subclass whose stub accepts every command and does nothing. RecordingCallback stores
 * each event in arrival order. Each test creates the service, binds it, registers a callback with
 * registriereCallback, posts events and compares the recorded list.
 */
package de.obvitix.mobile.navigation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import de.obvitix.mobile.navigation.base.destination.DestinationNotFoundType;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Events posted by the wrapper service reach the callback registered through its binder. */
@RunWith(RobolectricTestRunner.class)
public class NavigationWrapperServiceTest {

    /**
     * Public and static so Robolectric can create it through its no-argument constructor.
     */
    public static class WrapperService extends AbstractNavigationWrapperService {
        @Override
        public void onDestroyActions() {
        }

        @Override
        protected AbstractNavigationWrapperStub getINavigationWrapperStub() {
            // Every command reports success without doing anything, so the tests exercise only
            // event delivery.
            return new AbstractNavigationWrapperStub(this) {
                public void listen() {
                }

                public boolean start() {
                    return true;
                }

                public void stop() {
                }

                public boolean routeLatLon(ParcelableNavigationDestination destination) {
                    return true;
                }

                public boolean routeAddress(ParcelableNavigationDestination destination) {
                    return true;
                }

                public boolean routeFile(String filePath) {
                    return true;
                }

                public void runNavigationCommand(String commandJsonString) {
                }

                public String requestLogFileUri(String packageName) {
                    return null;
                }

                public String getVersion() {
                    return "1";
                }
            };
        }
    }

    /** Records the events it receives; answers the planned-route setting with "true". */
    static class RecordingCallback extends INavigationWrapperCallback.Stub {
        /**
         * Events in arrival order; strings stand for the events that carry no data.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * Fixed ids 7 and 8; the tests never check them.
         */
        public int getCustomerId() {
            return 7;
        }

        public int getVehicleId() {
            return 8;
        }

        public String getPref(String key) {
            // Any other key yields null.
            return "NAVIGATION_PLANNED_ROUTE_PROCESSING_ENABLED".equals(key) ? "true" : null;
        }

        public void destinationReached(ParcelableNavigationDestination destination) {
            events.add(destination);
        }

        public void destinationNotFound(ParcelableNavigationDestination destination) {
            // Only the reason is kept, so a test sees whether the service set it on the
            // destination.
            events.add(destination.getDestinationNotFoundReason());
        }

        public void destinationGeocoded(GeocoodingResult result) {
            events.add(result);
        }

        public void naviStopped() {
            events.add("stopped");
        }

        public void naviNotInstalled() {
            events.add("notInstalled");
        }

        public void navigationErrorHappened(NavigationError error) {
            events.add(error);
        }

        public void onMapUpdateInfo(MapUpdateInfo mapUpdateInfo) {
            events.add(mapUpdateInfo);
        }

        public void etaUpdate(ETAInfo etaInfo) {
            events.add(etaInfo);
        }

        public void plannedRouteUpdate(PlannedRouteInfo plannedRouteInfo) {
            events.add(plannedRouteInfo);
        }

        public void sendObvitixNavigationEvent(ObvitixNavigationEvent event) {
            events.add(event);
        }

        public void currentSpeedLimit(SpeedLimit speedLimit) {
            events.add(speedLimit);
        }
    }

    /** Keeps the wrapper's log file in Robolectric's external storage instead of the working folder. */
    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void eventsReachOnlyTheLastRegisteredCallback() throws Exception {
        // create() runs onCreate only; the service is never started with a command.
        WrapperService service = Robolectric.buildService(WrapperService.class).create().get();
        // Within one process asInterface returns the local stub, so the calls reach it directly
        // without parceling.
        INavigationWrapper wrapper = INavigationWrapper.Stub.asInterface(service.onBind(new Intent()));
        RecordingCallback first = new RecordingCallback();
        RecordingCallback second = new RecordingCallback();

        wrapper.registriereCallback(first);
        ETAInfo eta = new ETAInfo();
        // The checks follow the posts at once, so delivery has to be complete by the time each
        // post returns.
        service.postEtaUpdate(eta);
        service.postNavigationErrorHappened(NavigationError.NavigationNotAllowed);
        assertEquals(2, first.events.size());
        assertSame(eta, first.events.get(0));
        assertEquals(NavigationError.NavigationNotAllowed, first.events.get(1));

        // The stub keeps one callback: registering another drops the first.
        wrapper.registriereCallback(second);
        service.postNaviStopped();
        // first still holds only its two events: once second was registered, the stub delivered
        // nothing more to first.
        assertEquals(2, first.events.size());
        assertEquals(List.of("stopped"), second.events);

        // "true" can only come from a callback's getPref, so the service reads this setting
        // through the registered callback.
        assertTrue(service.isNavigationPlanedRouteProcessingEnabled());
    }

    @Test
    public void destinationNotFoundCarriesTheReason() throws Exception {
        WrapperService service = Robolectric.buildService(WrapperService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        RecordingCallback callback = new RecordingCallback();
        INavigationWrapper.Stub.asInterface(binder).registriereCallback(callback);

        // The recorded reason can only be right if the service sets it on the destination before
        // handing it to the callback.
        service.postDestinationNotFound(new ParcelableNavigationDestination(), DestinationNotFoundType.INVALID_ZIP);

        // List equality compares elements, so the recorded ArrayList matches List.of.
        assertEquals(List.of(DestinationNotFoundType.INVALID_ZIP), callback.events);
    }
}
