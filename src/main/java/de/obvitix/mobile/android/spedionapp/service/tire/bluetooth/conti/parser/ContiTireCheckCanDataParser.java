/*
 * Bytes from the adapter are collected in processData until a CR and then parsed by processLine,
 * which passes each frame's data to the active filters that match its PGN. The filters decode into
 * the shared tireInfo and report back to the state machine. The state machine drives the steps
 * through the public callback methods: it queues adapter commands, swaps the active filter set and
 * starts named timeouts that post back to its onTimeout. reset clears the partial line, every
 * filter, tireInfo and the pending timeouts, and returns to the base filters.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.SingleByteBluethoothBlockReader;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.ITireDataParser;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireCommandQueue;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.AbstractTireBluetoothCommand;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.SimpleTireBluetoothCommand;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.CPCGraphicalPositionConfigCanFilter;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.CPCSystemStatusCanFilter;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.CPCTTMDataCanFilter;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.CPCVersionCanFilter;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.TireConditionCanFilter;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter.TireConfigStatusInfoCanFilter;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads the tire data of a Continental ContiPressureCheck (CPC) system from a Bluetooth CAN adapter
 * that speaks the ASCII CAN protocol (SLCAN): commands end with CR, the adapter answers CR (done) or
 * BELL (refused), and received extended frames come as lines "Tiiiiiiiildd..." (29-bit id, length,
 * data). The adapter is read byte by byte; lines are put together here and handed to the CAN filter
 * whose PGN (id bytes 2-3, e.g. 0xFF02) matches. ContiTireCheckStateMachine leads through connect,
 * CPC version, target pressures and active trailer learning (ATL) and switches between two sets of
 * filters: the J1939 tire condition data (0xFEF4), or the CPC positions (0xFF04) and tire data
 * (0xFF02) while ATL assigns the tires.
 */
public class ContiTireCheckCanDataParser implements ITireDataParser {

    /**
     * Ends every adapter line, both answers and received frames, so it is the only byte that
     * triggers parsing.
     */
    private static final int ASCII_CARRIAGE_RETURN = 13;
    private static final int ASCII_NEWLINE_FEED = 10;
    private static final int ASCII_BELL = 7;

    /** Close the channel, 250 kbit/s (J1939), open the channel. */
    private static final String[] OPEN_CAN_CHANNEL = {"C", "S5", "O"};

    /**
     * Every command built here goes into this queue; nothing is written to the adapter directly.
     */
    private final TireCommandQueue commandQueue;
    private final ContiTireCheckStateMachine stateMachine;
    /**
     * Bound to the main looper; reset drops every pending timeout at once because it removes all
     * callbacks and messages.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * The part of the current line received so far; it survives between processData calls because
     * a line may arrive split over several reads.
     */
    private final StringBuilder line = new StringBuilder();

    private final CPCSystemStatusCanFilter cpcSystemStatusCanFilter;
    private final TireConfigStatusInfoCanFilter tireConfigStatusInfoCanFilter;
    private final TireConditionCanFilter tireConditionCanFilter;
    private final CPCGraphicalPositionConfigCanFilter cpcGraphicalPositionConfigCanFilter;
    private final CPCTTMDataCanFilter cpcTTMDataCanFilter;
    private final CPCVersionCanFilter cpcVersionCanFilter;
    /**
     * Every filter, so that reset also clears the filters that are outside the current active set.
     */
    private final List<ICanFilter> allFilters;

    /**
     * Always replaced as a whole, never changed in place, so a list being iterated is never
     * altered underneath the loop.
     */
    private List<ICanFilter> activeFilters;
    /**
     * Target of all decoding; resetTireInfo replaces it, so an object fetched earlier through
     * getTireInfo no longer receives data.
     */
    private TireInfoForProcessing tireInfo;

    public ContiTireCheckCanDataParser(TireCommandQueue commandQueue) {
        this.commandQueue = commandQueue;
        // The state machine gets this parser so it can call the public methods below.
        stateMachine = new ContiTireCheckStateMachine(this);
        // Filters that are handed to other filters are created before them, so the order of these
        // lines has to stay.
        cpcSystemStatusCanFilter = new CPCSystemStatusCanFilter(stateMachine);
        tireConfigStatusInfoCanFilter = new TireConfigStatusInfoCanFilter(stateMachine);
        tireConditionCanFilter = new TireConditionCanFilter(stateMachine, tireConfigStatusInfoCanFilter);
        cpcGraphicalPositionConfigCanFilter = new CPCGraphicalPositionConfigCanFilter(tireConfigStatusInfoCanFilter, stateMachine,
                cpcSystemStatusCanFilter);
        cpcTTMDataCanFilter = new CPCTTMDataCanFilter(cpcSystemStatusCanFilter, cpcGraphicalPositionConfigCanFilter);
        cpcVersionCanFilter = new CPCVersionCanFilter(stateMachine);
        allFilters = Arrays.asList(cpcSystemStatusCanFilter, tireConfigStatusInfoCanFilter, tireConditionCanFilter,
                cpcGraphicalPositionConfigCanFilter, cpcTTMDataCanFilter, cpcVersionCanFilter);
        // Sets activeFilters and tireInfo before the first data can arrive; without this call
        // processLine would see null for both.
        reset();
    }

    // ############################################################################
    // # ITireDataParser
    // ############################################################################

    /**
     * Nothing is sent before the connection; connectToCPC queues the channel setup.
     */
    @Override
    public LinkedList<AbstractTireBluetoothCommand> getCommands() {
        return new LinkedList<>();
    }

    @Override
    public IBlockReader getBlockReader() {
        return new SingleByteBluethoothBlockReader();
    }

    @Override
    public void processData(byte[] data) {
        // A null read is ignored and any partial line is kept.
        if (data == null) {
            return;
        }
        for (byte b : data) {
            // The line is processed before the buffer is cleared, and an empty line (a bare CR
            // answer) is skipped later by its length.
            if (b == ASCII_CARRIAGE_RETURN) {
                processLine(line.toString());
                line.setLength(0);
            } else if (b != ASCII_NEWLINE_FEED && b != ASCII_BELL) {
                line.append((char) (b & 0xFF));
            }
        }
    }

    @Override
    public TireInfoForProcessing getTireInfo() {
        return tireInfo;
    }

    /**
     * The CPC reports every tire it knows, so there is nothing to add.
     */
    @Override
    public void fillUpTireInfoWithTiresWithNoData() {
    }

    @Override
    public synchronized void reset() {
        // A null token matches every callback and message, so every timer started through
        // startTimeout is cancelled.
        timeoutHandler.removeCallbacksAndMessages(null);
        line.setLength(0);
        for (ICanFilter filter : allFilters) {
            filter.reset();
        }
        resetTireInfo();
        // Back to the filter set used before the CPC answers.
        activeFilters = getBaseFilters();
    }

    @Override
    public void onBluetoothConnected() {
        stateMachine.onBluetoothConnected();
    }

    /**
     * Target pressures and positions come from the CPC itself, so trailer configs are not used.
     */
    @Override
    public void updateTireStateConfigOfTrailer(TireStateConfig tireStateConfig) {
        // Only logged; the config is not applied.
        TireBluetoothServiceWorker.writeLog("Conti: trailer tire state config is not used");
    }

    @Override
    public void updateTireSensorConfigOfTrailer(TireSensorConfig tireSensorConfig) {
        TireBluetoothServiceWorker.writeLog("Conti: trailer tire sensor config is not used");
    }

    @Override
    public String convertDataToLogString(byte[] buffer) {
        // The adapter protocol is text, so the log shows the bytes as ASCII.
        return ByteArrayConverter.toASCIIString(buffer);
    }

    // ############################################################################
    // # Called by ContiTireCheckStateMachine
    // ############################################################################

    public void connectToCPC() {
        TireBluetoothServiceWorker.writeLog("Conti: open CAN channel");
        // Restores the base filters, so a reconnect during tire-position reading starts with the
        // first filter set again.
        activeFilters = getBaseFilters();
        LinkedList<AbstractTireBluetoothCommand> commands = new LinkedList<>();
        for (String command : OPEN_CAN_CHANNEL) {
            // Built in order close, bitrate, open; unlike sendCanFrames, the first two flags are
            // true.
            commands.add(new SimpleTireBluetoothCommand(command, true, true, true));
        }
        commandQueue.addAll(commands);
    }

    /**
     * No system status within 60 s: the channel is opened again and the wait restarts.
     */
    public void onConnectToCPCTimeout() {
        TireBluetoothServiceWorker.writeLog("Conti: no CPC system status after connect, reopen CAN channel");
        // Queues the channel setup again and then restarts the same named timer, so this repeats
        // every 60 s until the state machine cancels it or reset runs.
        connectToCPC();
        startTimeout("BTConnected", 60000);
    }

    public void requestCPCVersionCanData() {
        // Counted before sending, so getVersionCounter includes the request being sent now.
        cpcVersionCanFilter.incrementVersionRequestCounter();
        // Both request frames go into the queue in one addAll.
        sendCanFrames(CPCVersionCanFilter.CAN_REQUEST_1, CPCVersionCanFilter.CAN_REQUEST_2);
    }

    public int getVersionCounter() {
        return cpcVersionCanFilter.getVersionRequestCounter();
    }

    public void requestTargetPressureCanData() {
        sendCanFrames(TireConfigStatusInfoCanFilter.CAN_REQUEST);
    }

    public void resetTirePositions() {
        // Only the position filter is cleared; tireInfo and the TTM filter keep their state.
        cpcGraphicalPositionConfigCanFilter.reset();
    }

    /**
     * Synchronized like processLine, so no frame is decoded into tireInfo while the TTM filter and
     * tireInfo are being replaced.
     */
    public synchronized void resetTireInfo() {
        cpcTTMDataCanFilter.reset();
        // A new object each time, so tire data from earlier reads is not carried over.
        tireInfo = new TireInfoForProcessing(true);
        tireInfo.source = "ANDROID";
        tireInfo.sensorSystemManufacturer = "Continental";
    }

    public synchronized void switchToTirePositionCanData() {
        // Tire condition, version and TTM frames find no filter in this phase and are dropped.
        activeFilters = Arrays.asList(cpcSystemStatusCanFilter, tireConfigStatusInfoCanFilter, cpcGraphicalPositionConfigCanFilter);
        TireBluetoothServiceWorker.writeLog("Conti: read tire positions");
    }

    public synchronized void switchToTireInfosCanData() {
        // The position filter stays active, so positions can still be completed while tire data is
        // read.
        activeFilters = Arrays.asList(cpcSystemStatusCanFilter, tireConfigStatusInfoCanFilter, cpcGraphicalPositionConfigCanFilter,
                cpcTTMDataCanFilter);
        TireBluetoothServiceWorker.writeLog("Conti: read tire data");
    }

    /**
     * Positions not complete within 60 s of trailer learning: the tire data is read with the
     * positions known so far.
     */
    public void onProcessTirePositionsATLRunningTimeout() {
        TireBluetoothServiceWorker.writeLog("Conti: tire positions incomplete after 60 s of trailer learning");
        // Moves on to reading tire data with whatever positions the filter holds at this point.
        switchToTireInfosCanData();
    }

    public void startTimeout(final String timerName, int milliseconds) {
        // Each call posts a separate runnable, and earlier ones stay pending until they fire or
        // reset runs; the name tells the state machine which timer ran out.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateMachine.onTimeout(timerName);
            }
        }, milliseconds);
    }

    // ############################################################################
    // # Helpers
    // ############################################################################

    /**
     * Filters of the J1939 path, also used until the CPC answers.
     */
    private List<ICanFilter> getBaseFilters() {
        // A new fixed-size list on each call; it contains no position or TTM filter.
        return Arrays.asList(cpcSystemStatusCanFilter, tireConfigStatusInfoCanFilter, tireConditionCanFilter, cpcVersionCanFilter);
    }

    private void sendCanFrames(String... frames) {
        LinkedList<AbstractTireBluetoothCommand> commands = new LinkedList<>();
        for (String frame : frames) {
            // The flags differ from those of the channel commands in connectToCPC: false, false,
            // true.
            commands.add(new SimpleTireBluetoothCommand(frame, false, false, true));
        }
        commandQueue.addAll(commands);
    }

    /**
     * "T" + 8 hex digits id + 1 digit length + 2 hex digits per data byte; other lines (answers,
     * standard frames) are skipped.
     */
    private synchronized void processLine(String frame) {
        // Ten characters is the minimum: "T", eight id digits and the length digit; standard
        // frames, answers and empty lines fail this check.
        if (frame.length() < 10 || frame.charAt(0) != 'T') {
            return;
        }
        try {
            // Characters 3 to 6 are id digits 2 to 5; for example "T18FEF4003AABBCC" gives the
            // bytes 0xFE 0xF4.
            byte[] pgn = ByteArrayConverter.decodeHexString(frame.substring(3, 7));
            int length = Character.digit(frame.charAt(9), 16);
            // A non-hex length digit or a line shorter than its stated data is dropped, and
            // characters after the data are ignored; in the example, length 3 needs characters 10
            // to 15, "AABBCC".
            if (length < 0 || frame.length() < 10 + 2 * length) {
                return;
            }
            byte[] data = ByteArrayConverter.decodeHexString(frame.substring(10, 10 + 2 * length));
            // Iterates a copy, and every filter whose id matches gets the data, not only the first
            // one; a filter set switched by a decode applies from the next line.
            for (ICanFilter filter : new ArrayList<>(activeFilters)) {
                if (Arrays.equals(filter.getCanID(), pgn)) {
                    filter.decode(data, tireInfo);
                }
            }
        } catch (RuntimeException e) {
            LogEx.e("Conti: CAN frame not decoded: " + frame, e);
        }
    }
}
