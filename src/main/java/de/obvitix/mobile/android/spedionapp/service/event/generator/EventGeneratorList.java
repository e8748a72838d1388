/*
 * Root object of the event generator XML: Simple XML reads each supported config element under it
 * into one list, whatever its type. Callers can take the raw list, add configs by hand, or gather
 * all geofence configs, including those nested inside combined configs, by walking the tree. A
 * config class that does not appear in the union annotation is not read from the XML.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import de.obvitix.mobile.android.spedionapp.service.event.generator.action.ActionEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.battery.BatteryLevelEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.bluetooth.BluetoothNotWorkingEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.bluetoothLE.BluetoothLEEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.combind.CombindEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.connection.DataConnectionEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.document.DocumentReadConfirmationEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.driveAndRestTimes.DriveAndRestTimesEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.FmsConnectionStateEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput.DigitalInputEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput.VehicleSpeedBasedDigitalInputEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.driver.DriverDinCheckEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.dtco.RemoteDownloadFailureEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.eco.EcoEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineAtStanding.EngineRunningWhileStationaryEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp.ColdEngineAndHighEngineSpeedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp.EngineTempEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel.FuelLevelChangeEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel.FuelLevelEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.pto.PTOEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.servicedistance.ServiceDistanceEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.speed.VehicleSpeedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.gps.GPSEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.storage.StorageMonitorEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.task.OpenTasksEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.textmessage.UnreadTextMessageEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.timer.TimeRangeEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.timer.TimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tire.TireEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance.PlaceDistanceEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance.PlaceLeavingEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.eta.PlaceEtaEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.geofence.PlaceGeofenceEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues.RequestedTourValuesCheckEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status.PlaceStateEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status.TourStateEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.time.PlaceArrivalTimeEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.update.TourUpdateEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.trailer.TrailerEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.user.UserSignedInEventGeneratorConfig;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the reader skip elements and attributes that have no mapping here instead of
 * failing.
 */
@Root(name = "EventGeneratorList", strict = false)
public class EventGeneratorList {


    /**
     * Each entry maps one config class to inline elements, so the configs sit directly under the
     * root with no wrapping list element. The reader picks the entry by element name, creates that
     * class, and puts every result into the single interface-typed list, so different types can be
     * mixed freely.
     */
    @ElementListUnion
            ({
                    // required = false on every entry lets a document hold any mix of these types,
                    // or none.
                    @ElementList(inline = true, type = DigitalInputEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = VehicleSpeedBasedDigitalInputEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceDistanceEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceEtaEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceLeavingEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = ColdEngineAndHighEngineSpeedEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = EngineTempEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = FuelLevelEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = FuelLevelChangeEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PTOEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = ServiceDistanceEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = GeofenceEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = CombindEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = BluetoothLEEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = ActionEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = UserSignedInEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceArrivalTimeEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceStateEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = DriveAndRestTimesEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = DriverDinCheckEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = UnreadTextMessageEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = VehicleSpeedEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = BatteryLevelEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = StorageMonitorEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = GPSEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = DataConnectionEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = FmsConnectionStateEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TourUpdateEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = RemoteDownloadFailureEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = DocumentReadConfirmationEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = BluetoothNotWorkingEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = RequestedTourValuesCheckEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = EngineRunningWhileStationaryEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TireEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TourStateEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TrailerEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = EcoEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = PlaceGeofenceEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TimerBasedEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = TimeRangeEventGeneratorConfig.class, required = false),
                    @ElementList(inline = true, type = OpenTasksEventGeneratorConfig.class, required = false),
            })
    private ArrayList<IEventGeneratorConfig> generators;

    /**
     * generators has no initialiser and may still be null after reading, so the list is created on
     * first add.
     */
    public void addGenerator(IEventGeneratorConfig config) {
        if (generators == null) {
            generators = new ArrayList<>();
        }
        // Duplicates are not checked, so the same config can be added twice.
        generators.add(config);
    }

    /**
     * Collects geofence configs at any depth by recursing into each combined config's nested list.
     * A null generators list yields an empty result; the nested lists are handled the same way.
     */
    public List<GeofenceEventGeneratorConfig> getAllGeofenceEventGeneratorConfigs() {
        // A new list on each call; changing it does not touch generators.
        List<GeofenceEventGeneratorConfig> result = new ArrayList<>();
        if (generators == null) {
            return result;
        }
        for (IEventGeneratorConfig generator : generators) {
            // Example: [Geofence A, Combind{Geofence B, Combind{Geofence C}}, GPS] yields [A, B,
            // C]; other types are skipped, and a combined config adds nothing for itself.
            if (generator instanceof GeofenceEventGeneratorConfig) {
                result.add(((GeofenceEventGeneratorConfig) generator));
            } else if (generator instanceof CombindEventGeneratorConfig) {
                // The nested config list is queried through this same method, so the search goes
                // as deep as the combined configs are nested.
                result.addAll(((CombindEventGeneratorConfig) generator).getGeneratorConfigList().getAllGeofenceEventGeneratorConfigs());
            }
        }
        return result;
    }

    /**
     * Returns the live field, not a copy, and null when nothing was read or added; edits through
     * it change this list.
     */
    public ArrayList<IEventGeneratorConfig> getGenerators() {
        return generators;
    }

    /**
     * Replaces the list outright; the given list is kept as is, and null is accepted.
     */
    public void setGenerators(ArrayList<IEventGeneratorConfig> generators) {
        this.generators = generators;
    }
}
