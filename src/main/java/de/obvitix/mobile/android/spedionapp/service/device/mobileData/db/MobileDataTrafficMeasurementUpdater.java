/*
 * Records cumulative mobile traffic readings as contiguous time blocks within one boot session.
 * insertMeasurement compares the device boot time with the newest stored block from getLast.
 * Within the same boot it either extends that block or opens a new one once blockLength has passed
 * since the block's start. After a reboot, or when nothing is stored yet, it opens a block
 * starting at boot time. Subclasses supply storage through getLast, getNew, insert and update.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.Date;

public abstract class MobileDataTrafficMeasurementUpdater<T extends AbstractMobileDataTrafficMeasurement> {

    protected MobileDataTrafficMeasurementDao dao;
    private final long blockLength;

    public MobileDataTrafficMeasurementUpdater(MobileDataTrafficMeasurementDao dao, long blockLength) {
        this.dao = dao;
        this.blockLength = blockLength;
    }

    /**
     * Serialization errors are swallowed here, so a logging failure can never abort an insert or
     * update.
     */
    private void log(String text, AbstractMobileDataTrafficMeasurement last) {
        try {
            LogEx.v(text + "\n" + SimpleXMLSerializer.serializeToString( last));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertMeasurement(long rxBytes, long txBytes, Date measurementDate) {
        Date bootTime = NetworkInfoHelper.getBootTimeWithDroppedMillis();
        T last = getLast();

        if (last != null &&
                last.bootTime.equals(bootTime))
        {
            // Blocks are measured from their start, not their end. With blockLength 3600000,
            // last.start 10:00 and a measurement at 11:00, the difference equals blockLength, so a
            // new block begins.
            boolean startNewBlock = (measurementDate.getTime() - last.start.getTime()) >= blockLength;
            if (startNewBlock) {
                T act = getNew();
                act.bootTime = bootTime;
                // The new block starts where the previous one ended, so consecutive blocks leave
                // no gap.
                act.start = last.end;
                act.end = measurementDate;
                // The previous block is handed to setTraffic alongside the new counter values.
                act.setTraffic(rxBytes, txBytes, last);
                insert(act);
                log("New block required - time diff", act);
            } else {
                log("Update last before ", last);
                last.end = measurementDate;
                // The block passes itself as the previous block when it is extended in place.
                last.setTraffic(rxBytes, txBytes, last);
                update(last);
                log("Update last after ", last);
            }
        } else {
            // No stored block exists or the boot time differs, so no previous block is passed to
            // setTraffic.
            T act = getNew();
            act.bootTime = bootTime;
            act.start = bootTime;
            act.end = measurementDate;
            act.setTraffic(rxBytes, txBytes, null);
            insert(act);
            log("New block required - reboot", act);
        }
    }

    public abstract T getLast();
    public abstract T getNew();
    public abstract void insert(T measurement);
    public abstract void update(T measurement);
}
