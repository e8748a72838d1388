/*
 * Decodes CPC system status frames (CAN ID 0xFF01), mainly the three-bit active trailer learning
 * field, and keeps the last learning state for other filters to query. Each frame first tells the
 * state machine that status is available. It then calls onATLScanRunning, onATLDisabled or
 * onATLScanFinished according to the field. While the field is 0, a TRAILER_SEARCH_ONGOING event
 * tagged ATL_ONGOING_TAG is kept in the tire info.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ActiveTrailerLearningState;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckStateMachine;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class CPCSystemStatusCanFilter implements ICanFilter {


    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFF01");
    /**
     * Null until the first frame and again after reset; each query method below answers true while
     * it is null.
     */
    private ActiveTrailerLearningState activeTrailerLearningState = null;
    private String ATL_ONGOING_TAG = "ATL_ONGOING_TAG";
    private ContiTireCheckStateMachine stateMachine;
    /**
     * Count of decoded frames, used only in the log line.
     */
    private int cnt = 0;

    public CPCSystemStatusCanFilter(ContiTireCheckStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }


    @Override
    public void decode(byte[] data, TireInfoForProcessing tireInfo) {
        int systemID = data[0] & 0b00000011;
        int systemState = DecodeHelper.unsigned(data[1]);
        // The TTM and single wheel exchange bits are decoded for logging only.
        int ttm = (data[4] >>> 1) & 0b00000001;
        int singleWheelExchange = (data[4] >>> 3) & 0b00000001;
        // Bits 4-6 of byte 4. Values 0 and 4 have their own branches, and every other value (1-3,
        // 5-7) is taken as finished.
        int activeTrailerLearning = (data[4] >>> 4) & 0b00000111;// 0 = active, 4 = switched off
        LogEx.v("Conti  CPCSystemStatus: " + ByteArrayConverter.toHexString(data)
                + "|systemID:" + systemID
                + "|systemState:" + systemState
                + "|ttm:" + ttm
                + "|singleWheelExchange:" + singleWheelExchange
                + "|ATL:" + activeTrailerLearning+ "|i:" + cnt);
        stateMachine.onCPCSystemStatusAvailable();
        // The event is removed on every frame and re-added only when this frame still reports
        // value 0.
        tireInfo.removeTireEventByTag(ATL_ONGOING_TAG);

        if (activeTrailerLearning == 0) {
            activeTrailerLearningState = ActiveTrailerLearningState.LearningOngoing;
            tireInfo.addTireEvent(new TireEventForProcessing(TireStateLevel.NONE, TireStateCode.TRAILER_SEARCH_ONGOING, null, ATL_ONGOING_TAG));
            stateMachine.onATLScanRunning();
        } else if (activeTrailerLearning == 4) {
            activeTrailerLearningState = ActiveTrailerLearningState.Off;
            stateMachine.onATLDisabled();
        } else {
            activeTrailerLearningState = ActiveTrailerLearningState.LearningFinished;
            stateMachine.onATLScanFinished();
        }
        cnt++;
    }


    /**
     * True unless the last frame reported 4. Before any frame, all three boolean queries return
     * true at once.
     */
    public boolean isActiveTrailerLearningEnabled() {
        return activeTrailerLearningState == null || activeTrailerLearningState != ActiveTrailerLearningState.Off;
    }

    /**
     * True before any frame, or when the last value was neither 0 nor 4.
     */
    public boolean isActiveTrailerLearningFinished() {
        return activeTrailerLearningState == null || activeTrailerLearningState == ActiveTrailerLearningState.LearningFinished;
    }

    /**
     * True before any frame, or when the last value was 0. CPCGraphicalPositionConfigCanFilter
     * drops trailer frames while this holds.
     */
    public boolean isActiveTrailerLearningOngoing() {
        return activeTrailerLearningState == null || activeTrailerLearningState == ActiveTrailerLearningState.LearningOngoing;
    }

    public ActiveTrailerLearningState getActiveTrailerLearningState() {
        return activeTrailerLearningState;
    }

    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }

    @Override
    public void reset() {
        // Returns every query to its answer for the null state.
        activeTrailerLearningState = null;
    }


}
