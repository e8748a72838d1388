/*
 * Decodes CPC TTM frames (CAN ID 0xFF02) into pressure, temperature and alarm state for one tire
 * per frame. The values go onto the tire that CPCGraphicalPositionConfigCanFilter created under
 * the same tag. Tires missing there are collected in a separate container that only feeds trailer
 * search events. When the tire ID drops below the previous one, a cycle is complete: trailer
 * search events are rebuilt, axle positions are recomputed, stale values are aged out and
 * isParsingCycleDone is set.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Decoder class for processing the CPC TTM CAN message (Can-ID:0xFF02)
 * <p>
 * This decoder parses the pressure, temperature and alarm state of one tire.
 * <p>
 * Unknown tireIDs are ignored unless active trailer learning is still running or they are listed as trailer tires without position in {@link CPCGraphicalPositionConfigCanFilter}.
 */
public class CPCTTMDataCanFilter implements ICanFilter {
    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFF02");
    /**
     * Tag shared by all trailer search events this filter adds, so one removal clears the whole
     * set from the previous cycle.
     */
    public static String ATL_TIRE_TAG = "ATL_TIRE_TAG";

    /**
     * Alarm codes from byte 5, compared in setTireState; 6, 7 and anything above 9 fall to the
     * unknown branch.
     */
    public int CPC_TTM_ALARM_WARNING_STATE_OK = 0x00;
    public int CPC_TTM_ALARM_WARNING_STATE_UNDER_INFLATION_WARNING = 0x01;
    public int CPC_TTM_ALARM_WARNING_STATE_UNDER_INFLATION_ALARM = 0x02;
    public int CPC_TTM_ALARM_WARNING_STATE_TIRE_LEAK_ALARM = 0x03;
    public int CPC_TTM_ALARM_WARNING_STATE_TTM_MUTE = 0x04;
    public int CPC_TTM_ALARM_WARNING_STATE_TEMPERATURE_WARNING = 0x05;
    public int CPC_TTM_ALARM_WARNING_STATE_TTM_OVER_TEMP_WARNING = 0x08;
    public int CPC_TTM_ALARM_WARNING_STATE_PRESSURE_DIFF_WARNING = 0x09;

    private CPCSystemStatusCanFilter cpcSystemStatusCanFilter;
    private CPCGraphicalPositionConfigCanFilter cpcGraphicalPositionConfigCanFilter;
    /**
     * Tire ID of the previous frame; it is -1 after reset so the first frame cannot close a cycle.
     */
    private int lastLocation = -1;
    /**
     * Holds tires seen during trailer learning that have no entry in the main tire info; reset
     * leaves it untouched.
     */
    private TireInfoForProcessing ATLTireInfos = new TireInfoForProcessing(false);

    public CPCTTMDataCanFilter(CPCSystemStatusCanFilter cpcSystemStatusCanFilter, CPCGraphicalPositionConfigCanFilter cpcGraphicalPositionConfigCanFilter) {
        this.cpcSystemStatusCanFilter = cpcSystemStatusCanFilter;
        this.cpcGraphicalPositionConfigCanFilter = cpcGraphicalPositionConfigCanFilter;
    }

    /**
     * Walks the list with its iterator so entries can be removed in place. Only tires whose
     * timestamp is over 30 s old are touched, and tires without a timestamp are kept.
     */
    private void removeOrResetOldValues(TireInfoForProcessing tireInfoForProcessing, boolean remove) {
        List<TireStateForProcessing> tireStates = tireInfoForProcessing.tireStates;
        if (tireStates == null) {
            return;
        }
        Iterator<TireStateForProcessing> iter = tireStates.iterator();
        while (iter.hasNext()) {
            TireStateForProcessing ts = iter.next();
            Date timestamp = ts.timestamp;
            if (timestamp != null && DateUtilities.isOlderThan(timestamp, 30000L)) {//30s
                if (remove) {
                    iter.remove();
                } else {
                    ts.resetNonPersistentInformation();
                }
            }
        }
    }


    /**
     * Turns the low nibble of manufacturerLocation into a signed position around the axle centre.
     * With 4 tires on the axle, half is 2, so locations 0, 1, 2 and 3 become -2, -1, 1 and 2.
     * Left-half locations take the plain offset and the rest add 1, which skips 0.
     */
    private void updateTireLocations(TireInfoForProcessing tireInfoForProcessing) {
        //assign a position relative to the middle of the axle to each tire
        for (TireStateForProcessing tire : tireInfoForProcessing.tireStates) {
            if (tire.manufacturerLocation != null) {
                // CPCGraphicalPositionConfigCanFilter writes manufacturerLocation as a decimal
                // string, which is what this parse reads.
                int manufacturerLocationID = Integer.parseInt(tire.manufacturerLocation);
                int location = manufacturerLocationID & 0x0f;
                int tiresPerAxis = tireInfoForProcessing.getTireCountOnAxle(tire.axle);
                int offset = location - tiresPerAxis / 2;
                if (location < (tiresPerAxis / 2)) {
                    tire.tire = offset;
                } else {
                    tire.tire = offset + 1;
                }
            }
        }
    }

    @Override
    public void decode(byte[] data, TireInfoForProcessing tireInfo) {
        // Same byte 0 layout as the graphical position frame, so tire IDs match the tags stored
        // there.
        int systemID = data[0] & 0b00000011;//0-3
        int tireID = (data[0] >>> 2) & 0b00011111;//0-31
        int pressure = data[1] & 0xFF;
        // Raw 0 and 255 are rejected below. For example, raw 85 gives (85 - 1) * 4.706 = 395.304,
        // and raw 1 gives 0.
        double pressureInBar = (pressure - 1) * 4.706;
        int rawTemp = data[2] & 0xFF;
        // Offset by 50, so raw 70 gives 20 and raw 0 gives -50.
        double temp = rawTemp - 50;
        int alarmAndWarning = data[5] & 0xFF;//see CPC_TTM_ALARM_WARNING_STATE_X
        boolean valid = true;
        int factoryUse = data[6] & 0b10000000;

        LogEx.v("Conti CPC TTM: "

                + "|systemID:" + systemID
                + "|tireID:" + tireID
                + "|pressure:" + pressureInBar
                + "|temp:" + temp
                + "|alarmAndWarning:" + alarmAndWarning
                + "| RawData:" + ByteArrayConverter.toHexString(data).replace("0x", " "));

        // Tags are the decimal tire ID, as set by the graphical position filter.
        TireStateForProcessing relatedTire = tireInfo.getTireStateByTag("" + tireID);
        if (relatedTire == null) {
            //fail save: if no corresponding tire data was found
            LogEx.v("Conti CPC TTM: tireID " + tireID + " not found");
            // This also covers the case with no status frame yet, since a null learning state
            // counts as enabled.
            if (!cpcSystemStatusCanFilter.isActiveTrailerLearningEnabled()) {
                //ignore unknown tires if learning is disabled
                return;
            }
            if (!cpcSystemStatusCanFilter.isActiveTrailerLearningFinished() || cpcGraphicalPositionConfigCanFilter.trailerTiresWithoutPosition.contains(tireID)) {
                // tire add only if ATL not was finished or tire is in trailerTiresWithoutPosition
                relatedTire = ATLTireInfos.getOrAddTireStateByTag("" + tireID);
            }else{
                LogEx.v("Conti CPC TTM: tireID " + tireID + " not found in TrailerTiresWithoutPosition");
                return;
            }
        }

        // Raw 0 and 0xFF are out of range, and the value is cleared rather than kept from an older
        // frame.
        if (pressure > 0 && pressure < 0xFF) {
            relatedTire.pressureInKiloPascal = pressureInBar;
        } else {
            LogEx.v("Invalid pressure value " + ByteArrayConverter.toHexString((byte) pressure));
            relatedTire.pressureInKiloPascal = null;
            valid = false;
        }
        if (rawTemp > 0 && rawTemp < 0xFF) {
            relatedTire.temperatureInCelsius = temp;
        } else {
            LogEx.v("Invalid temp value " + ByteArrayConverter.toHexString((byte) rawTemp));
            relatedTire.temperatureInCelsius = null;
            valid = false;
        }
        // With raw pressure 1 (0) and raw temperature 0 (-50), the pressure would otherwise pass,
        // so this branch clears it too.
        if (pressureInBar == 0 && temp == -50) {
            LogEx.v("Invalid pressure + temp combination -50°C and 0 bar");
            relatedTire.temperatureInCelsius = null;
            relatedTire.pressureInKiloPascal = null;
            valid = false;
        }

        // The timestamp is set even for invalid data, so the tire does not age out as stale.
        relatedTire.timestamp = DateUtilities.getActDateTime();
        if (valid) {
            setTireState(relatedTire, alarmAndWarning);
        } else {
            relatedTire.resetState();
        }
        relatedTire.appendStringRepresentation(new StringBuilder());
        // IDs rise through a cycle, so a smaller ID starts the next one, and the bookkeeping below
        // runs once per cycle.
        if (tireID < lastLocation) {
            //new cycle
            tireInfo.removeTireEventByTag(ATL_TIRE_TAG);
            if (cpcSystemStatusCanFilter.isActiveTrailerLearningEnabled()) {
                // ATL tires not heard from for 30 s are removed outright, while main tires are
                // only reset.
                removeOrResetOldValues(ATLTireInfos,true);


                if(cpcSystemStatusCanFilter.isActiveTrailerLearningFinished() && cpcGraphicalPositionConfigCanFilter.trailerTiresWithoutPosition.size()>0){
                    // The event text is the number of trailer tires without position, with a
                    // leading space.
                    tireInfo.addTireEvent(new TireEventForProcessing(TireStateLevel.NONE,TireStateCode.TRAILER_SEARCH_FINISHED," "+ cpcGraphicalPositionConfigCanFilter.trailerTiresWithoutPosition.size(), ATL_TIRE_TAG));
                }
                    if (ATLTireInfos != null && ATLTireInfos.tireStates != null) {
                         // Adds one summary event when the ATL tires overall are not OK, before
                         // the per-tire events.
                         if (ATLTireInfos.getTotalTireStateLevel()!= null && ATLTireInfos.getTotalTireStateLevel() != TireStateLevel.OK) {
                             tireInfo.addTireEvent(new TireEventForProcessing(TireStateLevel.NONE, TireStateCode.TRAILER_SEARCH_FOUND_ISSUE, null, ATL_TIRE_TAG));
                         }

                        for (TireStateForProcessing tire : ATLTireInfos.tireStates) {
                            // Tires whose getPressureInBar() is null are skipped, even when their
                            // state is not OK.
                            if(tire.stateLevel!= null && tire.stateLevel != TireStateLevel.OK && tire.getPressureInBar()!=null) {
                                //add tire event only for tires with warnings or errors and valid pressure value
                                tireInfo.addTireEvent(new TireEventForProcessing(tire.stateLevel, tire.stateCode, tire.getPressureInBar() + " bar | " + tire.temperatureInCelsius + " °C", ATL_TIRE_TAG));
                            }
                        }
                    }


            } else {
                if (ATLTireInfos != null && ATLTireInfos.tireStates != null) {
                    // With learning disabled, the collected ATL tires are dropped so that none
                    // carry into a later learning phase.
                    ATLTireInfos.tireStates.clear();
                }
            }

            // Positions depend on the tire count per axle, so they are recomputed once the full
            // cycle has been seen.
            updateTireLocations(tireInfo);
            // Main tires older than 30 s keep their entry but lose their non-persistent values.
            removeOrResetOldValues(tireInfo, false);
            tireInfo.isParsingCycleDone = true;
            LogEx.v("Conti CPC TTM: isParsingCycleDone=true");
        }
        lastLocation = tireID;
    }

    /**
     * Clears the previous state, then maps the code. Only 0 gives OK and 1 gives WARNING; every
     * other code gives ERROR, and unknown codes appear by number in the text.
     */
    public void setTireState(TireStateForProcessing tire, int tireInfoState) {
        tire.resetState();
        if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_OK) {
            tire.updateStateOnHigherLevel(TireStateLevel.OK, null, null);
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_UNDER_INFLATION_WARNING) {
            tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.LOW_PRESSURE, "Under pressure");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_UNDER_INFLATION_ALARM) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.LOW_PRESSURE, "Extreme under pressure");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_TIRE_LEAK_ALARM) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.LOW_PRESSURE, "Tire leak detected");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_TTM_MUTE) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.OTHER, "TTM mute");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_TEMPERATURE_WARNING) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.HIGH_TEMP, "Temperature warning");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_TTM_OVER_TEMP_WARNING) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.HIGH_TEMP, "TTM over temperature warning");
        } else if (tireInfoState == CPC_TTM_ALARM_WARNING_STATE_PRESSURE_DIFF_WARNING) {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.OTHER, "Pressure diff warning");
        } else {
            tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.OTHER, "Unknown :" + tireInfoState);
        }
    }

    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }

    @Override
    public void reset() {
        // Only the cycle marker is cleared; ATLTireInfos keeps its tires.
        lastLocation = -1;
    }
}
