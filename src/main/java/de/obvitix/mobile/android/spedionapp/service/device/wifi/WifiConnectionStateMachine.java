/*
 * Runs the Wi-Fi connection workflow as a statemap state machine. Each event method stores its own
 * name in _transition, passes the event to the current state object, and then resets the name. A
 * state change runs the old state's exit, then setState, then the new state's entry. Entry and
 * exit actions call back into the owning WifiConnectionManager to start or stop timers, test
 * connectivity, scan or reconnect, and the manager reports results by calling the event methods
 * here. An event that a state does not override goes to Default, which throws
 * TransitionUndefinedException.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

import statemap.FSMContext;
import statemap.State;
import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

/**
 * Holds the current state (inherited _state) and the owner. Every event method is synchronized on
 * this object, so within one machine a single thread at a time runs an event's exit, action and
 * entry chain.
 */
public class WifiConnectionStateMachine extends FSMContext {
// --------------------------- CONSTRUCTORS ---------------------------

    public WifiConnectionStateMachine(final WifiConnectionManager connectionManager) {
        // Starts in StartUpConnectionCheck (id 0). The constructor only stores the state, so that
        // state's entry action does not run until enterStartState is called.
        this(connectionManager, WifiConnectionStateMachineMap.StartUpConnectionCheck);
    }

    public WifiConnectionStateMachine(final WifiConnectionManager connectionManager,
                                      final WifiConnectionManagerState initState) {
        // Only the start state is stored here. _owner is assigned afterwards, and every entry
        // action reads it through getOwner, so enterStartState must come after construction.
        super(initState);
        _owner = connectionManager;
    }

// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public synchronized void enterStartState() {
        // Runs only the entry action of the current state, with no exit and no _transition name.
        // For the default start state this asks the owner isConnectedToMainWifiOrInternet, and the
        // owner's answer drives the next event.
        getState().entry(this);
    }

// -------------------------- OTHER METHODS --------------------------

    public synchronized void connectedToFallBackWifi() {
        // The name stays in _transition while the handler runs so that Default can put it into its
        // exception message. If the handler throws, the reset on the next line is skipped and the
        // name stays set.
        _transition = "connectedToFallBackWifi";
        getState().connectedToFallBackWifi(this);
        _transition = "";
        return;
    }

    public synchronized void connectedToMainWifi() {
        _transition = "connectedToMainWifi";
        getState().connectedToMainWifi(this);
        _transition = "";
        return;
    }

    public synchronized void connectedToMobileInternet() {
        _transition = "connectedToMobileInternet";
        getState().connectedToMobileInternet(this);
        _transition = "";
        return;
    }

    public synchronized void disconnected() {
        _transition = "disconnected";
        getState().disconnected(this);
        _transition = "";
        return;
    }

    /**
     * Throws StateUndefinedException while _state is null. That happens between clearState and
     * setState inside a transition, so any event that re-enters from the same thread during that
     * owner action fails here.
     */
    public WifiConnectionManagerState getState() {
        if (_state == null) {
            throw (new StateUndefinedException());
        }
        return ((WifiConnectionManagerState) _state);
    }

    public synchronized void onConnectedToInternet() {
        _transition = "onConnectedToInternet";
        getState().onConnectedToInternet(this);
        _transition = "";
        return;
    }

    public synchronized void onConnectedToMainWifi() {
        _transition = "onConnectedToMainWifi";
        getState().onConnectedToMainWifi(this);
        _transition = "";
        return;
    }

    public synchronized void onNoWifiFound() {
        _transition = "onNoWifiFound";
        getState().onNoWifiFound(this);
        _transition = "";
        return;
    }

    public synchronized void onNotConnectedToInternet() {
        _transition = "onNotConnectedToInternet";
        getState().onNotConnectedToInternet(this);
        _transition = "";
        return;
    }

    public synchronized void onNotConnectedToMainWifi() {
        _transition = "onNotConnectedToMainWifi";
        getState().onNotConnectedToMainWifi(this);
        _transition = "";
        return;
    }

    public synchronized void onTimeout() {
        _transition = "onTimeout";
        getState().onTimeout(this);
        _transition = "";
        return;
    }

    public synchronized void onUserLoginFinished() {
        _transition = "onUserLoginFinished";
        getState().onUserLoginFinished(this);
        _transition = "";
        return;
    }

    public synchronized void onWifiConnectionStateChangeConnected() {
        _transition = "onWifiConnectionStateChangeConnected";
        getState().onWifiConnectionStateChangeConnected(this);
        _transition = "";
        return;
    }

    /**
     * The setting is passed unchanged to the state. Only WifiScanFinished uses it, and it calls
     * getSSID on it, so it must not be null there.
     */
    public synchronized void onWifiFound(final WifiConnectionSetting setting) {
        _transition = "onWifiFound";
        getState().onWifiFound(this, setting);
        _transition = "";
        return;
    }

    /**
     * The list is passed through as given. WifiScanStarted hands it to the owner, and the base
     * Default state ignores it in every other state.
     */
    public synchronized void onWifiScanFinished(final List<ScanResult> scanResultList) {
        _transition = "onWifiScanFinished";
        getState().onWifiScanFinished(this, scanResultList);
        _transition = "";
        return;
    }

    public synchronized void onWifiScanStarted() {
        _transition = "onWifiScanStarted";
        getState().onWifiScanStarted(this);
        _transition = "";
        return;
    }

    /**
     * Null is rejected because every entry and exit action dereferences the owner. The field is
     * transient, so after Java deserialization it is null until this method is called again.
     */
    public void setOwner(final WifiConnectionManager owner) {
        if (owner == null) {
            throw (new NullPointerException("null owner"));
        }

        _owner = owner;
    }

    protected WifiConnectionManager getOwner() {
        return (_owner);
    }

// -------------------------- INNER CLASSES --------------------------

    public abstract static class WifiConnectionManagerState extends State {
        protected WifiConnectionManagerState(final String name, final int id) {
            super(name, id);
        }

        /**
         * Builds a message from the state's registered name and the running event, for example
         * "State: WifiConnectionStateMachineMap.Disconnected, Transition: onWifiFound".
         */
        protected void Default(final WifiConnectionStateMachine context) {
            throw (new TransitionUndefinedException(
                    "State: " + context.getState().getName() + ", Transition: " + context.getTransition()));
        }

        protected void connectedToFallBackWifi(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void connectedToMainWifi(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void connectedToMobileInternet(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void disconnected(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onConnectedToInternet(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onConnectedToMainWifi(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onNoWifiFound(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onNotConnectedToInternet(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onNotConnectedToMainWifi(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onUserLoginFinished(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onWifiConnectionStateChangeConnected(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        protected void onWifiFound(final WifiConnectionStateMachine context, final WifiConnectionSetting setting) {
            Default(context);
            return;
        }

        protected void onWifiScanFinished(final WifiConnectionStateMachine context,
                                          final List<ScanResult> scanResultList) {
            Default(context);
            return;
        }

        protected void onWifiScanStarted(final WifiConnectionStateMachine context) {
            Default(context);
            return;
        }

        /**
         * A no-op by default, so a state with no entry or exit action leaves the owner untouched
         * when it is entered or left.
         */
        protected void entry(final WifiConnectionStateMachine context) {
            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            return;
        }
    }

    /**
     * Holds one static instance of each of the eleven states, ids 0 to 10 with no repeats, shared
     * by every machine. The states keep no data of their own; all of it flows through the context
     * and its owner. A typical path: StartUpConnectionCheck, onNotConnectedToInternet,
     * InitialConnectionCheck, onNotConnectedToMainWifi, WifiScanInit, onWifiScanStarted,
     * WifiScanStarted, onWifiScanFinished, WifiScanFinished, onWifiFound, then ConnectingToWifi,
     * CheckConnection and ConnectedToMainWifi.
     */
    abstract static class WifiConnectionStateMachineMap {
        public static final WifiConnectionStateMachineMap_ConnectedToFallBackWifi ConnectedToFallBackWifi = new WifiConnectionStateMachineMap_ConnectedToFallBackWifi(
                "WifiConnectionStateMachineMap.ConnectedToFallBackWifi", 9);
        public static final WifiConnectionStateMachineMap_ConnectedToMainWifi ConnectedToMainWifi = new WifiConnectionStateMachineMap_ConnectedToMainWifi(
                "WifiConnectionStateMachineMap.ConnectedToMainWifi", 10);
        public static final WifiConnectionStateMachineMap_CheckConnection CheckConnection = new WifiConnectionStateMachineMap_CheckConnection(
                "WifiConnectionStateMachineMap.CheckConnection", 6);
        public static final WifiConnectionStateMachineMap_ConnectedToMobileInternet ConnectedToMobileInternet = new WifiConnectionStateMachineMap_ConnectedToMobileInternet(
                "WifiConnectionStateMachineMap.ConnectedToMobileInternet", 8);
        public static final WifiConnectionStateMachineMap_Disconnected Disconnected = new WifiConnectionStateMachineMap_Disconnected(
                "WifiConnectionStateMachineMap.Disconnected", 7);
        public static final WifiConnectionStateMachineMap_InitialConnectionCheck InitialConnectionCheck = new WifiConnectionStateMachineMap_InitialConnectionCheck(
                "WifiConnectionStateMachineMap.InitialConnectionCheck", 1);
        public static final WifiConnectionStateMachineMap_ConnectingToWifi ConnectingToWifi = new WifiConnectionStateMachineMap_ConnectingToWifi(
                "WifiConnectionStateMachineMap.ConnectingToWifi", 5);
        public static final WifiConnectionStateMachineMap_StartUpConnectionCheck StartUpConnectionCheck = new WifiConnectionStateMachineMap_StartUpConnectionCheck(
                "WifiConnectionStateMachineMap.StartUpConnectionCheck", 0);
        public static final WifiConnectionStateMachineMap_WifiScanFinished WifiScanFinished = new WifiConnectionStateMachineMap_WifiScanFinished(
                "WifiConnectionStateMachineMap.WifiScanFinished", 4);
        public static final WifiConnectionStateMachineMap_WifiScanInit WifiScanInit = new WifiConnectionStateMachineMap_WifiScanInit(
                "WifiConnectionStateMachineMap.WifiScanInit", 2);
        public static final WifiConnectionStateMachineMap_WifiScanStarted WifiScanStarted = new WifiConnectionStateMachineMap_WifiScanStarted(
                "WifiConnectionStateMachineMap.WifiScanStarted", 3);
    }

    /**
     * Entered from CheckConnection. It arms the owner's timer interval and tests the internet
     * connection. onTimeout is the only event it handles itself; apart from the three that the
     * base Default state ignores, any other event throws.
     */
    static final class WifiConnectionStateMachineMap_ConnectedToFallBackWifi
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            // The timer is armed before the test starts, so the state is left on timeout however
            // the test turns out.
            owner.startTimer(owner.getTimerIntervall());

            owner.testInternetConnection();

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            // Stopping the timer on exit keeps a pending onTimeout from reaching the next state,
            // where it could trigger an unintended transition.
            owner.stopTimer();

            return;
        }

        /**
         * A timeout sends the machine back to InitialConnectionCheck, which asks again whether the
         * main Wi-Fi is reachable.
         */
        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_ConnectedToFallBackWifi(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entered with the main Wi-Fi counter already started, whether from CheckConnection,
     * InitialConnectionCheck or StartUpConnectionCheck. On each entry it arms the timer, tests the
     * internet and notifies listeners.
     */
    static final class WifiConnectionStateMachineMap_ConnectedToMainWifi
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.startTimer(owner.getTimerIntervall());

            owner.testInternetConnection();

            owner.notifyListenersMainWifiIsConnected();

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        /**
         * Re-checks on each timer tick. If the main Wi-Fi is still connected, the counter is
         * updated and the state is re-entered: exit stops the timer and entry re-arms it, tests
         * again and notifies listeners again. Otherwise the counter is stopped and the machine
         * goes to InitialConnectionCheck.
         */
        protected void onTimeout(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            if (owner.isConnectedToMainWifi()) {
                context.getState().exit(context);
                // The state is cleared before the owner action, and the finally block sets the
                // target state even if updateMainWifiCounter throws. The machine never stays with
                // a null state, although the exception still propagates to the caller.
                context.clearState();
                try {
                    owner.updateMainWifiCounter();
                } finally {
                    context.setState(WifiConnectionStateMachineMap.ConnectedToMainWifi);
                    context.getState().entry(context);
                }

            } else {
                context.getState().exit(context);
                context.clearState();
                try {
                    // stopMainWifiCounter is called on this path when the main Wi-Fi is gone, the
                    // counterpart to startMainWifiCounter on the paths into this state.
                    owner.stopMainWifiCounter();
                } finally {
                    context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
                    context.getState().entry(context);
                }
            }

            return;
        }

        private WifiConnectionStateMachineMap_ConnectedToMainWifi(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Only arms the owner's interval timer. When it fires, the machine goes back to
     * InitialConnectionCheck, so the main Wi-Fi is re-checked periodically while the device uses
     * mobile internet.
     */
    static final class WifiConnectionStateMachineMap_ConnectedToMobileInternet
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.startTimer(owner.getTimerIntervall());

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_ConnectedToMobileInternet(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Works the same way as ConnectedToMobileInternet: it waits one owner timer interval and then
     * restarts the check at InitialConnectionCheck.
     */
    static final class WifiConnectionStateMachineMap_Disconnected
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.startTimer(owner.getTimerIntervall());

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_Disconnected(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Shared parent of every concrete state. It silently ignores onUserLoginFinished,
     * onWifiConnectionStateChangeConnected and onWifiScanFinished unless a subclass overrides
     * them, so those events can arrive in any state without throwing.
     */
    protected static class WifiConnectionStateMachineMap_Default
            extends WifiConnectionManagerState {
        protected WifiConnectionStateMachineMap_Default(final String s, final int i) {
            super(s, i);
        }

        protected void onUserLoginFinished(final WifiConnectionStateMachine context) {
            return;
        }

        protected void onWifiConnectionStateChangeConnected(final WifiConnectionStateMachine context) {
            return;
        }

        protected void onWifiScanFinished(final WifiConnectionStateMachine context,
                                          final List<ScanResult> scanResultList) {
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entry asks the owner to classify the current connection. The answer comes back as one of
     * four events, and each one moves the machine to the matching connected or Disconnected state.
     * This state has no timer and no exit action, so nothing moves it on until the owner replies.
     */
    private static final class WifiConnectionStateMachineMap_CheckConnection
            extends WifiConnectionStateMachineMap_Default {
        protected void connectedToFallBackWifi(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.ConnectedToFallBackWifi);
            context.getState().entry(context);
            return;
        }

        protected void connectedToMainWifi(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                // The main Wi-Fi counter is started before ConnectedToMainWifi is entered,
                // matching the same step on the InitialConnectionCheck and StartUpConnectionCheck
                // paths.
                owner.startMainWifiCounter();
            } finally {
                context.setState(WifiConnectionStateMachineMap.ConnectedToMainWifi);
                context.getState().entry(context);
            }
            return;
        }

        protected void connectedToMobileInternet(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.ConnectedToMobileInternet);
            context.getState().entry(context);
            return;
        }

        protected void disconnected(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.Disconnected);
            context.getState().entry(context);
            return;
        }

        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.checkConnection();

            return;
        }

        private WifiConnectionStateMachineMap_CheckConnection(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Waits for the reconnect started in WifiScanFinished. A connection callback and a timeout
     * both lead to CheckConnection, so the result is classified whether the connection succeeds or
     * not.
     */
    private static final class WifiConnectionStateMachineMap_ConnectingToWifi
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            // Uses a fixed 15 * 1000 = 15000 ms (15 seconds) rather than the owner's timer
            // interval.
            owner.startTimer(15 * 1000);

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.CheckConnection);
            context.getState().entry(context);
            return;
        }

        protected void onWifiConnectionStateChangeConnected(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.CheckConnection);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_ConnectingToWifi(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entry asks the owner about the main Wi-Fi with an event reply. The reply is either
     * onConnectedToMainWifi, which starts the counter and enters ConnectedToMainWifi, or
     * onNotConnectedToMainWifi, which begins a scan at WifiScanInit.
     */
    private static final class WifiConnectionStateMachineMap_InitialConnectionCheck
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.isConnectedToMainWifiWithEvent();

            return;
        }

        protected void onConnectedToMainWifi(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.startMainWifiCounter();
            } finally {
                context.setState(WifiConnectionStateMachineMap.ConnectedToMainWifi);
                context.getState().entry(context);
            }
            return;
        }

        protected void onNotConnectedToMainWifi(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.WifiScanInit);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_InitialConnectionCheck(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Start state. Entry asks whether the device is on the main Wi-Fi or on the internet. Reaching
     * the internet keeps the machine here with a one-minute timer, waiting for that timer or for
     * onUserLoginFinished before it moves to InitialConnectionCheck.
     */
    private static final class WifiConnectionStateMachineMap_StartUpConnectionCheck
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();

            owner.isConnectedToMainWifiOrInternet();

            return;
        }

        /**
         * A timer is stopped on exit because onConnectedToInternet may have started one while the
         * machine stayed in this state.
         */
        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        /**
         * This is a transition back into the same state. The state is saved, cleared around the
         * owner action and restored, without calling exit or entry, so the start-up check does not
         * run again.
         */
        protected void onConnectedToInternet(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            final WifiConnectionManagerState endState = context.getState();
            context.clearState();
            try {
                // 1000 * 60 = 60000 ms, one minute. When it expires, onTimeout moves the machine
                // on to InitialConnectionCheck.
                owner.startTimer(1000 * 60);
            } finally {
                context.setState(endState);
            }
            return;
        }

        protected void onConnectedToMainWifi(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.startMainWifiCounter();
            } finally {
                context.setState(WifiConnectionStateMachineMap.ConnectedToMainWifi);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * With no internet there is nothing to wait for, so the machine goes straight to the main
         * Wi-Fi check.
         */
        protected void onNotConnectedToInternet(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        protected void onUserLoginFinished(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.InitialConnectionCheck);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_StartUpConnectionCheck(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entry reads back the list that WifiScanStarted stored and has the owner analyse it. The
     * owner answers with onWifiFound(setting) or onNoWifiFound.
     */
    private static final class WifiConnectionStateMachineMap_WifiScanFinished
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.analyseScanResult(owner.getLastScanResult());

            return;
        }

        protected void onNoWifiFound(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.CheckConnection);
            context.getState().entry(context);
            return;
        }

        protected void onWifiFound(final WifiConnectionStateMachine context, final WifiConnectionSetting setting) {
            final WifiConnectionManager owner = context.getOwner();

            // If the device is already on the found SSID, a reconnect is skipped and the
            // connection is only re-classified in CheckConnection.
            if (owner.isAlreadyConnectedToWifi(setting.getSSID())) {
                context.getState().exit(context);
                context.setState(WifiConnectionStateMachineMap.CheckConnection);
                context.getState().entry(context);
            } else {
                context.getState().exit(context);
                context.clearState();
                try {
                    // The reconnect is started while the state is cleared. ConnectingToWifi then
                    // arms its 15-second timer, even if reconnect throws.
                    owner.reconnect(setting);
                } finally {
                    context.setState(WifiConnectionStateMachineMap.ConnectingToWifi);
                    context.getState().entry(context);
                }
            }
            return;
        }

        private WifiConnectionStateMachineMap_WifiScanFinished(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entry enables Wi-Fi before starting the scan, so the scan request is made with the radio on.
     * The state then waits for onWifiScanStarted and has no timer of its own.
     */
    private static final class WifiConnectionStateMachineMap_WifiScanInit
            extends WifiConnectionStateMachineMap_Default {
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();

            owner.setWiFiEnabled();

            owner.startWifiScan();

            return;
        }

        protected void onWifiScanStarted(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.WifiScanStarted);
            context.getState().entry(context);
            return;
        }

        private WifiConnectionStateMachineMap_WifiScanInit(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    private static final class WifiConnectionStateMachineMap_WifiScanStarted
            extends WifiConnectionStateMachineMap_Default {
        /**
         * 1000 * 60 * 2 = 120000 ms, two minutes to wait for scan results before giving up and
         * going to CheckConnection.
         */
        protected void entry(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.startTimer(1000 * 60 * 2);

            return;
        }

        protected void exit(final WifiConnectionStateMachine context) {
            final WifiConnectionManager owner = context.getOwner();
            owner.stopTimer();

            return;
        }

        protected void onTimeout(final WifiConnectionStateMachine context) {
            context.getState().exit(context);
            context.setState(WifiConnectionStateMachineMap.CheckConnection);
            context.getState().entry(context);
            return;
        }

        protected void onWifiScanFinished(final WifiConnectionStateMachine context,
                                          final List<ScanResult> scanResultList) {
            final WifiConnectionManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                // The list must be stored before WifiScanFinished is entered, because that entry
                // fetches it again through getLastScanResult.
                owner.setLastScanResult(scanResultList);
            } finally {
                context.setState(WifiConnectionStateMachineMap.WifiScanFinished);
                context.getState().entry(context);
            }
            return;
        }

        private WifiConnectionStateMachineMap_WifiScanStarted(final String s, final int i) {
            super(s, i);
        }

        private static final long serialVersionUID = 1L;
    }

    private static final long serialVersionUID = 1L;

// ------------------------------ FIELDS ------------------------------

    private transient WifiConnectionManager _owner;
}
