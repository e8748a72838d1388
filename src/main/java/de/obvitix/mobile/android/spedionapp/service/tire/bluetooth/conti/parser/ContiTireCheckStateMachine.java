/*
 * Drives the Conti tire check through a fixed sequence of steps using the statemap (SMC) runtime:
 * each public event method dispatches to the current state object, whose handler may run exit,
 * switch state, then run the new state's entry action. Entry actions call back into the owning
 * ContiTireCheckCanDataParser to send CAN requests, switch the CAN data being decoded, reset tire
 * data and start named timers. A Bluetooth connect leads to a CPC connect, then the CPC version,
 * then the target pressure. The path then splits: with ATL running or finished, tire positions are
 * detected before tire infos are read; with ATL disabled or no CPC status, tire infos are read
 * directly. Timeouts arrive as onTimeout events carrying the timer name, and each state checks
 * only the names it started.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

import statemap.FSMContext;
import statemap.State;
import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

public class ContiTireCheckStateMachine extends FSMContext { 
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so after deserialization it is null until setOwner is called; every entry action
   * and timeout handler dereferences it through getOwner.
   */
  private transient ContiTireCheckCanDataParser _owner;

  /**
   * Starts in Start, which has no entry action and reacts only to onBluetoothConnected through the
   * default state.
   */
  public ContiTireCheckStateMachine(ContiTireCheckCanDataParser owner) {
    this(owner, ContiTireCheckStateMachineMap.Start);
  } 

  /**
   * Runs the entry action of whatever state is current; for Start this does nothing, but with the
   * two-argument constructor it is the call that fires the chosen state's requests and timers.
   */
  public synchronized void enterStartState() {
    getState().entry(this);
    return;
  }

  /**
   * Throws while the state is cleared, which happens only while an owner timeout callback runs
   * inside a BTConnected or ProcessTirePositionsATLRunning timeout handler.
   */
  public ContiTireCheckCanDataParserState getState() {
    if (_state == null)
      throw(new StateUndefinedException());
    return((ContiTireCheckCanDataParserState) _state);
  }

  /**
   * Every event method follows this pattern: synchronized so that one event is handled at a time,
   * with the event name held in _transition during dispatch so that Default can report it through
   * getTransition.
   */
  public synchronized void onATLDisabled() {
    _transition = "onATLDisabled";
    getState().onATLDisabled(this);
    _transition = "";
    return;
  }

  public synchronized void onATLScanFinished() {
    _transition = "onATLScanFinished";
    getState().onATLScanFinished(this);
    _transition = "";
    return;
  }

  public synchronized void onATLScanRunning() {
    _transition = "onATLScanRunning";
    getState().onATLScanRunning(this);
    _transition = "";
    return;
  }

  public synchronized void onBluetoothConnected() {
    _transition = "onBluetoothConnected";
    getState().onBluetoothConnected(this);
    _transition = "";
    return;
  }

  public synchronized void onCPCSystemStatusAvailable() {
    _transition = "onCPCSystemStatusAvailable";
    getState().onCPCSystemStatusAvailable(this);
    _transition = "";
    return;
  }

  public synchronized void onTargetPressureAvailable() {
    _transition = "onTargetPressureAvailable";
    getState().onTargetPressureAvailable(this);
    _transition = "";
    return;
  }

  /**
   * The name lets one event type serve several timers; a state compares it with the names it
   * started and hands any other name to the default handler, which drops it.
   */
  public synchronized void onTimeout(String timerName) {
    _transition = "onTimeout";
    getState().onTimeout(this, timerName);
    _transition = "";
    return;
  }

  public synchronized void onTireConditionDataAvailable() {
    _transition = "onTireConditionDataAvailable";
    getState().onTireConditionDataAvailable(this);
    _transition = "";
    return;
  }

  public synchronized void onTirePositionsDetected() {
    _transition = "onTirePositionsDetected";
    getState().onTirePositionsDetected(this);
    _transition = "";
    return;
  }

  public synchronized void onVersionAvailable() {
    _transition = "onVersionAvailable";
    getState().onVersionAvailable(this);
    _transition = "";
    return;
  }

  /**
   * Rejects null because entry actions and timeout handlers would otherwise fail later with less
   * context.
   */
  public void setOwner(ContiTireCheckCanDataParser owner) {
    if (owner == null) {
      throw(
        new NullPointerException(
          "null owner"));
    }
    else {
      _owner = owner;
    }
    return;
  }

/**
 * The initial state is only stored; its entry action runs once enterStartState is called.
 */
public ContiTireCheckStateMachine(ContiTireCheckCanDataParser owner, ContiTireCheckCanDataParserState initState) {
    super(initState);

    _owner = owner;
    return;
  }

/**
 * Protected so that the nested state classes can call back into the parser.
 */
protected ContiTireCheckCanDataParser getOwner() {
    return (_owner);
  }

/* package */ static abstract class ContiTireCheckStateMachineMap {
    /**
     * Twelve shared, stateless singletons with ids 0 to 11; per-run data lives in the owner, so
     * the same instances serve every machine.
     */
    public static final ContiTireCheckStateMachineMap_Start Start = new ContiTireCheckStateMachineMap_Start("ContiTireCheckStateMachineMap.Start", 0);
    public static final ContiTireCheckStateMachineMap_BTConnected BTConnected = new ContiTireCheckStateMachineMap_BTConnected("ContiTireCheckStateMachineMap.BTConnected", 1);
    public static final ContiTireCheckStateMachineMap_TireConditionDataAvailable TireConditionDataAvailable = new ContiTireCheckStateMachineMap_TireConditionDataAvailable("ContiTireCheckStateMachineMap.TireConditionDataAvailable", 2);
    public static final ContiTireCheckStateMachineMap_ProcessCPCVersionInfo ProcessCPCVersionInfo = new ContiTireCheckStateMachineMap_ProcessCPCVersionInfo("ContiTireCheckStateMachineMap.ProcessCPCVersionInfo", 3);
    public static final ContiTireCheckStateMachineMap_ProcessTargetPressureInfo ProcessTargetPressureInfo = new ContiTireCheckStateMachineMap_ProcessTargetPressureInfo("ContiTireCheckStateMachineMap.ProcessTargetPressureInfo", 4);
    public static final ContiTireCheckStateMachineMap_ProcessTargetPressureInfoJ1939OnlyATLOff ProcessTargetPressureInfoJ1939OnlyATLOff = new ContiTireCheckStateMachineMap_ProcessTargetPressureInfoJ1939OnlyATLOff("ContiTireCheckStateMachineMap.ProcessTargetPressureInfoJ1939OnlyATLOff", 5);
    public static final ContiTireCheckStateMachineMap_ProcessATLInfos ProcessATLInfos = new ContiTireCheckStateMachineMap_ProcessATLInfos("ContiTireCheckStateMachineMap.ProcessATLInfos", 6);
    public static final ContiTireCheckStateMachineMap_ProcessTirePositionsATLRunning ProcessTirePositionsATLRunning = new ContiTireCheckStateMachineMap_ProcessTirePositionsATLRunning("ContiTireCheckStateMachineMap.ProcessTirePositionsATLRunning", 7);
    public static final ContiTireCheckStateMachineMap_ProcessTirePositionsATLFinished ProcessTirePositionsATLFinished = new ContiTireCheckStateMachineMap_ProcessTirePositionsATLFinished("ContiTireCheckStateMachineMap.ProcessTirePositionsATLFinished", 8);
    public static final ContiTireCheckStateMachineMap_ProcessTireInfosATLRunning ProcessTireInfosATLRunning = new ContiTireCheckStateMachineMap_ProcessTireInfosATLRunning("ContiTireCheckStateMachineMap.ProcessTireInfosATLRunning", 9);
    public static final ContiTireCheckStateMachineMap_ProcessTireInfosATLFinished ProcessTireInfosATLFinished = new ContiTireCheckStateMachineMap_ProcessTireInfosATLFinished("ContiTireCheckStateMachineMap.ProcessTireInfosATLFinished", 10);
    public static final ContiTireCheckStateMachineMap_ProcessTireInfosWithoutATL ProcessTireInfosWithoutATL = new ContiTireCheckStateMachineMap_ProcessTireInfosWithoutATL("ContiTireCheckStateMachineMap.ProcessTireInfosWithoutATL", 11);
  }

  private final static class ContiTireCheckStateMachineMap_ProcessTireInfosWithoutATL
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTireInfosWithoutATL(String name, int id) {
      super(name, id);
    }
  }

  private final static class ContiTireCheckStateMachineMap_ProcessTireInfosATLFinished
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTireInfosATLFinished(String name, int id) {
      super(name, id);
    }

    /**
     * Final step of the ATL-finished path: no handler here except the inherited Bluetooth one, so
     * the machine stays in this state.
     */
    protected void entry(ContiTireCheckStateMachine sm) {
      sm.getOwner().switchToTireInfosCanData();
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessTireInfosATLRunning
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTireInfosATLRunning(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      sm.getOwner().switchToTireInfosCanData();
    }

    /**
     * An ATL scan finishing while infos are read restarts position detection through the finished
     * variant, which again resets positions and tire info before decoding positions.
     */
    protected void onATLScanFinished(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTirePositionsATLFinished);
      sm.getState().entry(sm);
      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessTirePositionsATLFinished
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTirePositionsATLFinished(String name, int id) {
      super(name, id);
    }

    /**
     * Same actions as the running variant but without a timer, so this state waits for
     * onTirePositionsDetected with no time limit.
     */
    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      fsm.resetTirePositions();
      fsm.resetTireInfo();
      fsm.switchToTirePositionCanData();
    }

    protected void onTirePositionsDetected(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTireInfosATLFinished);
      sm.getState().entry(sm);
      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessTirePositionsATLRunning
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTirePositionsATLRunning(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      fsm.resetTirePositions();
      fsm.resetTireInfo();
      fsm.switchToTirePositionCanData();
      // Gives position detection 60000 ms; on expiry the owner is told but the state does not
      // change.
      fsm.startTimeout("ProcessTirePositionsATLRunningTimeout", 60000);
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      if ("ProcessTirePositionsATLRunningTimeout".equals(timerIdValue)) {
        // The state is cleared while the owner callback runs and restored in finally even if the
        // callback throws; an event fired on this machine from that callback on the same thread
        // would hit getState with no state and throw.
        ContiTireCheckCanDataParserState restore = sm.getState();
        sm.clearState();
        try {
          fsm.onProcessTirePositionsATLRunningTimeout();
        }
        finally {
          sm.setState(restore);
        }
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

    protected void onTirePositionsDetected(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTireInfosATLRunning);
      sm.getState().entry(sm);
      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessATLInfos
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessATLInfos(String name, int id) {
      super(name, id);
    }

    /**
     * ProcessATLInfos has no entry action and sends no request, so it relies on the owner firing
     * one of these three ATL events, and it waits without a timer.
     */
    protected void onATLDisabled(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTireInfosWithoutATL);
      sm.getState().entry(sm);
      return;
    }

    protected void onATLScanFinished(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTirePositionsATLFinished);
      sm.getState().entry(sm);
      return;
    }

    protected void onATLScanRunning(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTirePositionsATLRunning);
      sm.getState().entry(sm);
      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessTargetPressureInfoJ1939OnlyATLOff
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTargetPressureInfoJ1939OnlyATLOff(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      // Like ProcessTargetPressureInfo but with a 5000 ms timeout, and success leads straight to
      // tire infos without ATL.
      fsm.requestTargetPressureCanData();
      fsm.startTimeout("RequestTargetPressureCanDataTimeout", 5000);
    }

    protected void onTargetPressureAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTireInfosWithoutATL);
      sm.getState().entry(sm);
      return;
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      if ("RequestTargetPressureCanDataTimeout".equals(timerIdValue)) {
        sm.getState().exit(sm);
        // Re-entering the same state resends the request and restarts the timer, so with no reply
        // it retries every 5000 ms without limit until the pressure arrives or Bluetooth
        // reconnects.
        sm.setState(ContiTireCheckStateMachineMap.ProcessTargetPressureInfoJ1939OnlyATLOff);
        sm.getState().entry(sm);
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessTargetPressureInfo
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessTargetPressureInfo(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      fsm.requestTargetPressureCanData();
      // Timeout is 7500 ms here versus 5000 ms on the J1939-only path.
      fsm.startTimeout("RequestTargetPressureCanDataTimeout", 7500);
    }

    protected void onTargetPressureAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessATLInfos);
      sm.getState().entry(sm);
      return;
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      if ("RequestTargetPressureCanDataTimeout".equals(timerIdValue)) {
        sm.getState().exit(sm);
        // Same unbounded self-retry as the J1939-only state, repeated every 7500 ms.
        sm.setState(ContiTireCheckStateMachineMap.ProcessTargetPressureInfo);
        sm.getState().entry(sm);
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_ProcessCPCVersionInfo
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_ProcessCPCVersionInfo(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      fsm.requestCPCVersionCanData();
      fsm.startTimeout("CPCVersion", 10000);
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      // The counter is read from the owner and never changed here, so the retry loop ends only
      // when the owner's count reaches 3; with counts 0, 1 and 2 the request is resent, and at 3
      // the next branch runs.
      if ("CPCVersion".equals(timerIdValue) && fsm.getVersionCounter()<3) {
        sm.getState().exit(sm);
        sm.setState(ContiTireCheckStateMachineMap.ProcessCPCVersionInfo);
        sm.getState().entry(sm);
      }

      else if ("CPCVersion".equals(timerIdValue)) {
        sm.getState().exit(sm);
        // Once retries are used up the version is skipped and the flow moves on to the target
        // pressure anyway, the same target as a successful reply.
        sm.setState(ContiTireCheckStateMachineMap.ProcessTargetPressureInfo);
        sm.getState().entry(sm);
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

    /**
     * This is the only state that reacts to onVersionAvailable; in every other state the event
     * is ignored.
     */
    protected void onVersionAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessTargetPressureInfo);
      sm.getState().entry(sm);
      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_TireConditionDataAvailable
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_TireConditionDataAvailable(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      // Waits 15000 ms for a CPC system status; without one the flow falls back to the J1939-only
      // path that assumes ATL is off.
      sm.getOwner().startTimeout("TireConditionData", 15000);
    }

    /**
     * A status arriving in time continues exactly as from BTConnected.
     */
    protected void onCPCSystemStatusAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessCPCVersionInfo);
      sm.getState().entry(sm);
      return;
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      if ("TireConditionData".equals(timerIdValue)) {
        sm.getState().exit(sm);
        // ProcessTargetPressureInfoJ1939OnlyATLOff skips the version and ATL steps and ends in
        // ProcessTireInfosWithoutATL.
        sm.setState(ContiTireCheckStateMachineMap.ProcessTargetPressureInfoJ1939OnlyATLOff);
        sm.getState().entry(sm);
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

  }

  private final static class ContiTireCheckStateMachineMap_BTConnected
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_BTConnected(String name, int id) {
      super(name, id);
    }

    protected void entry(ContiTireCheckStateMachine sm) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      // Requests the CPC connection and allows 60000 ms for a system status or tire condition data
      // before the owner is notified.
      fsm.connectToCPC();
      fsm.startTimeout("BTConnected", 60000);
    }

    protected void onCPCSystemStatusAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.ProcessCPCVersionInfo);
      sm.getState().entry(sm);
      return;
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      ContiTireCheckCanDataParser fsm = sm.getOwner();
      if ("BTConnected".equals(timerIdValue)) {
        // As in ProcessTirePositionsATLRunning, the owner is told of the timeout with the state
        // cleared and the machine stays in BTConnected afterwards.
        ContiTireCheckCanDataParserState restore = sm.getState();
        sm.clearState();
        try {
          fsm.onConnectToCPCTimeout();
        }
        finally {
          sm.setState(restore);
        }
      }

      else {
        super.onTimeout(sm, timerIdValue);
      }

      return;
    }

    /**
     * Tire condition data without a system status takes the detour that waits up to 15000 ms more
     * for the status.
     */
    protected void onTireConditionDataAvailable(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.TireConditionDataAvailable);
      sm.getState().entry(sm);
      return;
    }

  }

  /**
   * Base for all map states: unhandled events are silently ignored.
   */
  protected static class ContiTireCheckStateMachineMap_Default
  extends ContiTireCheckCanDataParserState {
    private static final long serialVersionUID = 1L;
    protected ContiTireCheckStateMachineMap_Default(String name, int id) {
      super(name, id);
    }

    protected void onATLDisabled(ContiTireCheckStateMachine sm) {
    }

    protected void onATLScanFinished(ContiTireCheckStateMachine sm) {
    }

    protected void onATLScanRunning(ContiTireCheckStateMachine sm) {
    }

    /**
     * Handled here for every state, so a Bluetooth connect from any point, including BTConnected
     * itself, restarts the whole sequence with a new CPC connect and timer.
     */
    protected void onBluetoothConnected(ContiTireCheckStateMachine sm) {
      sm.getState().exit(sm);
      sm.setState(ContiTireCheckStateMachineMap.BTConnected);
      sm.getState().entry(sm);
      return;
    }

    protected void onCPCSystemStatusAvailable(ContiTireCheckStateMachine sm) {
    }

    protected void onTargetPressureAvailable(ContiTireCheckStateMachine sm) {
    }

    /**
     * Drops timeouts whose names the current state does not check, such as a BTConnected timer
     * firing after the machine has moved to ProcessCPCVersionInfo.
     */
    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
    }

    protected void onTireConditionDataAvailable(ContiTireCheckStateMachine sm) {
    }

    protected void onTirePositionsDetected(ContiTireCheckStateMachine sm) {
    }

    protected void onVersionAvailable(ContiTireCheckStateMachine sm) {
    }

  }

  private final static class ContiTireCheckStateMachineMap_Start
  extends ContiTireCheckStateMachineMap_Default {
    private static final long serialVersionUID = 1L;
    private ContiTireCheckStateMachineMap_Start(String name, int id) {
      super(name, id);
    }
  }

  public static abstract class ContiTireCheckCanDataParserState
  extends State {
    protected ContiTireCheckCanDataParserState(String name, int id) {
    super(name, id);
  }

    /**
     * Reached only for events no subclass handles; with the map above no event reaches it.
     */
    protected void Default(ContiTireCheckStateMachine sm) {
      throw(
        new TransitionUndefinedException(
          "State: " +
          sm.getState().getName() +
          ", Transition: " +
          sm.getTransition()));
    }

    protected void onATLDisabled(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onATLScanFinished(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onATLScanRunning(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onBluetoothConnected(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onCPCSystemStatusAvailable(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onTargetPressureAvailable(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onTimeout(ContiTireCheckStateMachine sm, String timerIdValue) {
      Default(sm);
    }

    protected void onTireConditionDataAvailable(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onTirePositionsDetected(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    protected void onVersionAvailable(ContiTireCheckStateMachine sm) {
      Default(sm);
    }

    /**
     * No-op unless a state overrides it; Start, ProcessATLInfos and ProcessTireInfosWithoutATL
     * keep it and so send nothing on entry.
     */
    protected void entry(ContiTireCheckStateMachine sm) { 
      return;
    }

    /**
     * No state overrides exit, so a transition stops none of the timers started in entry; their
     * later timeouts reach whatever state is then current.
     */
    protected void exit(ContiTireCheckStateMachine sm) { 
      return;
    }
  }
}
