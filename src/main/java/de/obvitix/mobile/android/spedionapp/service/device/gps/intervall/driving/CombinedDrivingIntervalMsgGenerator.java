/*
 * Fans driving-interval control out to several generators. start, start(Date) and stop are
 * forwarded to every registered generator in insertion order, and an incoming alarm is forwarded
 * only to those that also receive alarms. addGenerator ignores an instance already in the list,
 * and removeGenerator ignores one that is absent.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CombinedDrivingIntervalMsgGenerator implements IDrivingIntervalMsgGenerator, IAlarmReciever {
    private List<IDrivingIntervalMsgGenerator> generators = new ArrayList<>();


    @Override
    public void OnAlarmRecieved() {
        // Generators that are not alarm receivers, such as the location-driven one, are skipped
        // here.
        for (IDrivingIntervalMsgGenerator gen : generators) {
            if (gen instanceof IAlarmReciever) {
                ((IAlarmReciever) gen).OnAlarmRecieved();
            }
        }
    }

    public void addGenerator(IDrivingIntervalMsgGenerator gen) {
        if (!generators.contains(gen)) generators.add(gen);
    }

    public void removeGenerator(IDrivingIntervalMsgGenerator gen) {
        if (generators.contains(gen)) generators.remove(gen);
    }

    @Override
    public void start() {
        for (IDrivingIntervalMsgGenerator gen : generators) {
            gen.start();
        }
    }

    @Override
    public void stop() {
        for (IDrivingIntervalMsgGenerator gen : generators) {
            gen.stop();
        }
    }

    @Override
    public void start(Date startDate) {
        for (IDrivingIntervalMsgGenerator gen : generators) {
            gen.start(startDate);
        }
    }
}
