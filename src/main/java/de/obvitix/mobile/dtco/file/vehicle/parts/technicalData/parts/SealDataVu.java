package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.ArrayList;
import java.util.List;

public class SealDataVu extends AbstractDtcoData
{
    /**
     * Provides the list of secured or repaired components and the unique
     * attached seal identifier.
     */
    List<SealRecord> sealRecords;
    
    @Override
    public void decode(final DecodeData data) {
        this.sealRecords = new ArrayList<>(5);
        // Exactly five records are always read, whatever they contain, so the bytes after this
        // block follow at a fixed offset.
        for (int i = 0; i < 5; ++i) {
            final SealRecord record = new SealRecord();
            record.decode(data);
            this.sealRecords.add(record);
        }
    }
}
