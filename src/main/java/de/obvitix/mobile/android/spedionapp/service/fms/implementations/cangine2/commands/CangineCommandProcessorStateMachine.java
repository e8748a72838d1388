/*
 * Drives one queued command through a text exchange with a device whose prompt starts with
 * "CANgineII>". The machine waits for a queued command and confirms the connection. It then brings
 * up the prompt, sends each sub-command and collects its reply, and reports the results. After
 * that it answers "r" at each prompt until other output arrives, then returns to waiting. Public
 * event methods pass each event to the current state object. That state ignores the event, handles
 * it in place, or moves on by running the old state's exit, setting the new state and running its
 * entry. All work, timers and queue access go through the CangineCommandProcessor owner, and
 * events a state does not handle reach Default and throw TransitionUndefinedException.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

public class CangineCommandProcessorStateMachine extends statemap.FSMContext	{
		  
		  /**
		   * Starts in WaitForCommands, but the constructor does not run that state's entry, so
		   * enterStartState must be called before the first event to clear the processing flag and
		   * check the queue.
		   */
		  public CangineCommandProcessorStateMachine(CangineCommandProcessor owner) {
		    this(owner, CangineCommandProcessorStateMachineMap.WaitForCommands);
		  }

		  /**
		   * Lets the caller choose the start state; the owner is stored directly here, so unlike
		   * setOwner a null owner is not rejected.
		   */
		  public CangineCommandProcessorStateMachine(CangineCommandProcessor owner, CangineCommandProcessorState state) {
		    super(state);
		    _owner = owner;
		  }

		  /**
		   * Runs only the entry action of the current state, with no exit of any earlier one;
		   * calling it again repeats that entry, for example restarting the timer of a waiting
		   * state.
		   */
		  public synchronized void enterStartState() {
		    getState().entry(this);
		  }

		  
		  /**
		   * Throws StateUndefinedException when no state is set, as while a handler runs an owner
		   * action between clearState and setState.
		   */
		  public CangineCommandProcessorState getState() {
		    if (_state == null) {
		      throw (new StateUndefinedException());
		    }

		    return ((CangineCommandProcessorState)(_state));
		  }

		  /**
		   * Each event method stores its name in _transition so that a Default failure can report
		   * it, dispatches to the current state, then resets the name to an empty string; being
		   * synchronized, events on one machine are handled one at a time.
		   */
		  public synchronized void onCangineCommandResultsSended() {
		    _transition = "onCangineCommandResultsSended";
		    getState().onCangineCommandResultsSended(this);
		    _transition = "";
		    return;
		  }

		  public synchronized void onCommandInQueue() {
		    _transition = "onCommandInQueue";
		    getState().onCommandInQueue(this);
		    _transition = "";
		    return;
		  }

		  
		  public synchronized void onConnectedToCagine() {
		    _transition = "onConnectedToCagine";
		    getState().onConnectedToCagine(this);
		    _transition = "";
		    return;
		  }

		  
		  public synchronized void onNotConnectedToCagine() {
		    _transition = "onNotConnectedToCagine";
		    getState().onNotConnectedToCagine(this);
		    _transition = "";
		    return;
		  }

		  
		  /**
		   * The raw received text is passed on unchanged; each state applies removeNewLineFeed or
		   * removeControlChars itself before comparing.
		   */
		  public synchronized void onReceive(String data) {
		    _transition = "onReceive";
		    getState().onReceive(this,data);
		    _transition = "";
		    return;
		  }

		  
		  public synchronized void onSubCommandFinished() {
		    _transition = "onSubCommandFinished";
		    getState().onSubCommandFinished(this);
		    _transition = "";
		    return;
		  }

		  
		  public synchronized void onTimeout() {
		    _transition = "onTimeout";
		    getState().onTimeout(this);
		    _transition = "";
		    return;
		  }

		  
		  /**
		   * State objects call this on every event instead of keeping the owner, because one
		   * instance of each state is shared by all machines.
		   */
		  protected CangineCommandProcessor getOwner() {
		    return (_owner);
		  }

		  
		  /**
		   * The owner field is transient, so a machine restored by Java serialization has no owner
		   * until this is called; null is rejected with NullPointerException before the owner is
		   * replaced.
		   */
		  public void setOwner(CangineCommandProcessor owner) {
		    if (owner == null) {
		      throw (new NullPointerException("null owner"));
		    }

		    _owner = owner;
		    return;
		  }

		  //---------------------------------------------------------------
		  // Member data.
		  //---------------------------------------------------------------

		  transient private CangineCommandProcessor _owner;
		  /**
		   * Holds one shared instance of every state, with ids 0 to 7; machines store only
		   * references to these, so states must hold no per-machine data.
		   */
		  static abstract class CangineCommandProcessorStateMachineMap
		  {

		    //-----------------------------------------------------------
		    // Constants.
		    //-----------------------------------------------------------

		    public static final CangineCommandProcessorStateMachineMap_WaitForCommands WaitForCommands = new CangineCommandProcessorStateMachineMap_WaitForCommands("CangineCommandProcessorStateMachineMap.WaitForCommands", 0);
		    public static final CangineCommandProcessorStateMachineMap_WaitForConnectionToCangine WaitForConnectionToCangine = new CangineCommandProcessorStateMachineMap_WaitForConnectionToCangine("CangineCommandProcessorStateMachineMap.WaitForConnectionToCangine", 1);
		    public static final CangineCommandProcessorStateMachineMap_WaitForConfigMode WaitForConfigMode = new CangineCommandProcessorStateMachineMap_WaitForConfigMode("CangineCommandProcessorStateMachineMap.WaitForConfigMode", 2);
		    public static final CangineCommandProcessorStateMachineMap_WaitForSendCommand WaitForSendCommand = new CangineCommandProcessorStateMachineMap_WaitForSendCommand("CangineCommandProcessorStateMachineMap.WaitForSendCommand", 3);
		    public static final CangineCommandProcessorStateMachineMap_SendCommand SendCommand = new CangineCommandProcessorStateMachineMap_SendCommand("CangineCommandProcessorStateMachineMap.SendCommand", 4);
		    public static final CangineCommandProcessorStateMachineMap_ProcessSubCommandResult ProcessSubCommandResult = new CangineCommandProcessorStateMachineMap_ProcessSubCommandResult("CangineCommandProcessorStateMachineMap.ProcessSubCommandResult", 5);
		    public static final CangineCommandProcessorStateMachineMap_SendCangineCommandResult SendCangineCommandResult = new CangineCommandProcessorStateMachineMap_SendCangineCommandResult("CangineCommandProcessorStateMachineMap.SendCangineCommandResult", 6);
		    public static final CangineCommandProcessorStateMachineMap_WaitForLiveMode WaitForLiveMode = new CangineCommandProcessorStateMachineMap_WaitForLiveMode("CangineCommandProcessorStateMachineMap.WaitForLiveMode", 7);
		  }

		  //---------------------------------------------------------------
		  // Abstract base state class.
		  //---------------------------------------------------------------

		  public static abstract class CangineCommandProcessorState extends statemap.State
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    protected CangineCommandProcessorState(String name, int id)
		    {
		      // The name appears in the TransitionUndefinedException message that Default builds.
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void Default(CangineCommandProcessorStateMachine context)
		    {
		      // Reached by any event a state does not override; for example, onTimeout in
		      // SendCommand gives the message "State:
		      // CangineCommandProcessorStateMachineMap.SendCommand, Transition: onTimeout".
		      throw (new TransitionUndefinedException("State: " + context.getState().getName() + ", Transition: " + context.getTransition()));
		    }

		    /**
		     * Entry and exit do nothing unless a state overrides them, so moving into or out of
		     * such a state has no side effects there.
		     */
		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      return;
		    }

		    /**
		     * Every event falls through to Default and throws; subclasses override only the events
		     * they accept.
		     */
		    protected void onCangineCommandResultsSended(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }

		    protected void onCommandInQueue(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }

		    protected void onConnectedToCagine(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }

		    protected void onNotConnectedToCagine(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      Default(context);

		      return;
		    }

		    protected void onSubCommandFinished(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }

		    protected void onTimeout(CangineCommandProcessorStateMachine context)
		    {
		      Default(context);

		      return;
		    }
		  }

		  //---------------------------------------------------------------
		  // State classes.
		  //---------------------------------------------------------------

		  protected static class CangineCommandProcessorStateMachineMap_Default extends CangineCommandProcessorState
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    protected CangineCommandProcessorStateMachineMap_Default(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void onCommandInQueue(CangineCommandProcessorStateMachine context)
		    {
		      // onCommandInQueue and onReceive are ignored by every state that does not override
		      // them, so a queue notice or a stray line during a command does not throw.
		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Idle and initial state. Its entry clears the processing flag and asks the owner to
		   * check the queue, and leaving it sets the flag again, so the flag marks whether the
		   * machine is outside this state.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_WaitForCommands extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_WaitForCommands(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.setCommandProcessingActive(false);
					// Runs after the flag is cleared, so a command found here starts from the idle
					// state.
					ctxt.checkIfACommandIsInQueue();

		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.setCommandProcessingActive(true);

		      return;
		    }

		    protected void onCommandInQueue(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // Exit runs first and sets the processing flag before the first command is pulled;
		      // the finally block moves on to WaitForConnectionToCangine even if pullFirstCommand
		      // throws.
		      context.getState().exit(context);
		      context.clearState();
		      try
		      {
		        ctxt.pullFirstCommand();
		      }
		      finally
		      {
		        context.setState(CangineCommandProcessorStateMachineMap.WaitForConnectionToCangine);
		        context.getState().entry(context);
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Waits for the owner to report the connection, and asks it to check again after each
		   * timeout while commands remain queued.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_WaitForConnectionToCangine extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_WaitForConnectionToCangine(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      // The timer started here is stopped by exit, so every transition out of this state
		      // cancels the pending timeout.
		      context.getOwner().startTimer(2000);

		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().stopTimer();

		      return;
		    }

		    protected void onConnectedToCagine(CangineCommandProcessorStateMachine context)
		    {
		      // Connection confirmed: exit stops this timer and the entry of WaitForConfigMode
		      // starts a fresh one.
		      context.getState().exit(context);
		      context.setState(CangineCommandProcessorStateMachineMap.WaitForConfigMode);
		      context.getState().entry(context);

		      return;
		    }

		    protected void onNotConnectedToCagine(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // Internal transition: no exit or entry runs, so the timer is restarted explicitly
		      // here, and the saved state is put back in finally even if startTimer throws.
		      CangineCommandProcessorState tempState = context.getState();
		      context.clearState();
		      try
		      {
		        ctxt.startTimer(2000);
		      }
		      finally
		      {
		        context.setState(tempState);
		      }

		      return;
		    }

		    protected void onTimeout(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // With a queue size of 0, for example after clear, the machine returns to idle. With
		      // a size of 2 it stays and asks the owner to check the connection, and this handler
		      // does not restart the timer.
		      if (ctxt.getCommandQueueSize() == 0)
		      {
		        context.getState().exit(context);
		        context.setState(CangineCommandProcessorStateMachineMap.WaitForCommands);
		        context.getState().entry(context);
		      }
		      else
		      {
		        CangineCommandProcessorState tempState = context.getState();
		        context.clearState();
		        try
		        {
		          ctxt.checkConnectionToCangine();
		        }
		        finally
		        {
		          context.setState(tempState);
		        }
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Waits for text starting with the prompt. Other text gets "|" in reply and each timeout
		   * sends an empty string, until the prompt appears.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_WaitForConfigMode extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_WaitForConfigMode(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().startTimer(2000);

		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().stopTimer();

		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // On a match, exit stops this timer and the entry of WaitForSendCommand starts a new
		      // one; any other text leaves the state unchanged after "|" is sent.
		      if (ctxt.removeNewLineFeed(data).startsWith("CANgineII>"))
		      {
		        context.getState().exit(context);
		        context.setState(CangineCommandProcessorStateMachineMap.WaitForSendCommand);
		        context.getState().entry(context);
		      }
		      else
		      {
		        CangineCommandProcessorState tempState = context.getState();
		        context.clearState();
		        try
		        {
		          ctxt.send("|");
		        }
		        finally
		        {
		          context.setState(tempState);
		        }
		      }

		      return;
		    }

		    /**
		     * Sends an empty string and restarts the timer as an internal transition, so the
		     * machine keeps retrying once per timer period until the prompt arrives.
		     */
		    protected void onTimeout(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      CangineCommandProcessorState tempState = context.getState();
		      context.clearState();
		      try
		      {
		        ctxt.send("");
		        ctxt.startTimer(2000);
		      }
		      finally
		      {
		        context.setState(tempState);
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Pauses for one timer period after the prompt before the first sub-command is sent;
		   * received text is ignored meanwhile.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_WaitForSendCommand extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_WaitForSendCommand(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.startTimer(2000);

		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().stopTimer();

		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      return;
		    }

		    /**
		     * The timeout is the only way out of this state; exit stops the timer before
		     * SendCommand sends.
		     */
		    protected void onTimeout(CangineCommandProcessorStateMachine context)
		    {
		      context.getState().exit(context);
		      context.setState(CangineCommandProcessorStateMachineMap.SendCommand);
		      context.getState().entry(context);

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Sends the next sub-command on entry and waits for its reply. It starts no timer and
		   * does not handle onTimeout, so a timeout here reaches Default.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_SendCommand extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_SendCommand(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.sendNextSubCommand();

		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // The prompt test uses equals on the text from removeNewLineFeed, so only
		      // "CANgineII> " with its trailing space is skipped, unlike the prefix tests in other
		      // states; the echo test runs on the text from removeControlChars.
		      if (ctxt.removeNewLineFeed(data).equals("CANgineII> ") || ctxt.isCommandEcho(ctxt.removeControlChars(data)))
		      {
		      }
		      else
		      {
		        // The reply is stored before ProcessSubCommandResult's entry runs, and that entry
		        // processes the stored reply, so this order must stay; finally still moves on if
		        // storing throws.
		        context.getState().exit(context);
		        context.clearState();
		        try
		        {
		          ctxt.setSubCommandResult(ctxt.removeControlChars(data));
		        }
		        finally
		        {
		          context.setState(CangineCommandProcessorStateMachineMap.ProcessSubCommandResult);
		          context.getState().entry(context);
		        }
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Hands the stored reply to the owner on entry, then waits for onSubCommandFinished;
		   * received text is ignored here through the inherited no-op.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_ProcessSubCommandResult extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_ProcessSubCommandResult(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.processSubCommandResult();

		      return;
		    }

		    protected void onSubCommandFinished(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // With more sub-commands the machine goes straight back to SendCommand, skipping the
		      // WaitForSendCommand pause used before the first one; otherwise it goes on to report
		      // the results.
		      if (ctxt.hasFurtherSubCommands())
		      {
		        context.getState().exit(context);
		        context.setState(CangineCommandProcessorStateMachineMap.SendCommand);
		        context.getState().entry(context);
		      }
		      else
		      {
		        context.getState().exit(context);
		        context.setState(CangineCommandProcessorStateMachineMap.SendCangineCommandResult);
		        context.getState().entry(context);
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Reports the collected results on entry and waits for the owner to confirm with
		   * onCangineCommandResultsSended.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_SendCangineCommandResult extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_SendCangineCommandResult(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      ctxt.sendCangineCommandResults();

		      return;
		    }

		    protected void onCangineCommandResultsSended(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // The finished command leaves the queue only after its results were sent; the
		      // finally block reaches WaitForLiveMode even if removal throws.
		      context.getState().exit(context);
		      context.clearState();
		      try
		      {
		        ctxt.removeFirstCommand();
		      }
		      finally
		      {
		        context.setState(CangineCommandProcessorStateMachineMap.WaitForLiveMode);
		        context.getState().entry(context);
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  /**
		   * Answers each prompt with "r" and returns to idle on the first text that is neither a
		   * prompt nor "r"; timeouts send an empty string.
		   */
		  private static final class CangineCommandProcessorStateMachineMap_WaitForLiveMode extends CangineCommandProcessorStateMachineMap_Default
		  {

		    //-----------------------------------------------------------
		    // Constructors.
		    //-----------------------------------------------------------

		    private CangineCommandProcessorStateMachineMap_WaitForLiveMode(String name, int id)
		    {
		      super(name, id);

		      return;
		    }

		    //-----------------------------------------------------------
		    // API.
		    //-----------------------------------------------------------

		    protected void entry(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().startTimer(2000);

		      return;
		    }

		    protected void exit(CangineCommandProcessorStateMachine context)
		    {
		      context.getOwner().stopTimer();

		      return;
		    }

		    protected void onReceive(CangineCommandProcessorStateMachine context, String data)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // Line breaks are stripped before the prefix test, so the prompt may arrive with a
		      // leading newline. Answering "r" keeps the state and does not restart the timer.
		      if (ctxt.removeNewLineFeed(data).startsWith("CANgineII>"))
		      {
		        CangineCommandProcessorState tempState = context.getState();
		        context.clearState();
		        try
		        {
		          ctxt.send("r");
		        }
		        finally
		        {
		          context.setState(tempState);
		        }
		      }
		      else if (ctxt.removeControlChars(data).equals("r"))
		      {
		      }
		      else
		      {
		        context.getState().exit(context);
		        context.clearState();
		        try
		        {
		          // Any other text ends this state: it is logged in full, then WaitForCommands'
		          // entry checks the queue for the next command.
		          ctxt.log("LiveMode Start data = " + data);
		        }
		        finally
		        {
		          context.setState(CangineCommandProcessorStateMachineMap.WaitForCommands);
		          context.getState().entry(context);
		        }
		      }

		      return;
		    }

		    protected void onTimeout(CangineCommandProcessorStateMachine context)
		    {
		      CangineCommandProcessor ctxt = context.getOwner();

		      // Internal transition as in WaitForConfigMode: exit and entry do not run, so
		      // startTimer is called directly to keep the timeout cycle going.
		      CangineCommandProcessorState tempState = context.getState();
		      context.clearState();
		      try
		      {
		        ctxt.send("");
		        ctxt.startTimer(2000);
		      }
		      finally
		      {
		        context.setState(tempState);
		      }

		      return;
		    }
		    //-----------------------------------------------------------
		    // Members.
		    //-----------------------------------------------------------

		    private static final long serialVersionUID = 1L;
		  }

		  //---------------------------------------------------------------
		  // Member data.
		  //---------------------------------------------------------------

		  private static final long serialVersionUID = 1L;
}
