/*
 * Drives a Bluetooth firmware update of a CANgine device as a table of state objects. Each public
 * event method stores its event name and passes the event to the current state. The state either
 * moves the machine on by running exit, setState and entry, or stays where it is and runs owner
 * actions. The owner does the real work (sending commands, timers, download, transfer) and reports
 * back through these events. There are two routes to BurnFirmware: a full route through version
 * and config reading and a download, and a shorter route for a device that already answers from
 * update mode. Both routes rejoin at BurnFirmware, then restore the config and end in
 * FinishedSuccessful or Error.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.SwitchableCangine2BluetoothBlockReaderAndWriter;

import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

/**
 * Extends statemap.FSMContext, which holds the current state in _state and the event name in
 * _transition. Every event method is synchronized, so one machine handles one event at a time. An
 * event fired from the same thread while a handler runs re-enters the lock at once, because Java
 * monitors are reentrant.
 */
public class FirmwareUpdateStateMachine extends statemap.FSMContext
{
	private static final long serialVersionUID = 1L;
	
	// Fields
	private transient CangineFirmwareUpdateUtility _owner;
	
	// Constructors
	
	public FirmwareUpdateStateMachine(CangineFirmwareUpdateUtility owner)
	{
		// Starts in Pause, whose entry does nothing. The update begins only when onStart moves the
		// machine to ConnectToCangine.
		this(owner, FirmwareUpdateStateMachineMap.Pause);		
	}
	
	public FirmwareUpdateStateMachine(CangineFirmwareUpdateUtility owner, FirmwareUpdateUtilityState init)
	{					
		// Only sets the initial state. Its entry action runs later, in enterStartState.
		super(init);
		// The owner field is transient, so a deserialized machine has no owner until setOwner is
		// called. Every state action reaches the owner through getOwner.
		_owner = owner;
	}
	
	// Methoden
	
	/**
	 * Enter the start state.
	 */
	public synchronized void enterStartState()
	{
		// Runs the initial state's entry once. With the default Pause start this has no effect,
		// but passing ConnectToCangine to the two-argument constructor would start the connection
		// here.
		getState().entry(this);
		return;
	}
	
	// Übergangsmethoden
	
	public synchronized void onCangineTypeDetectedFailure()
	{
		// Stores the event name so that Default's TransitionUndefinedException can name it. It is
		// reset to empty once the handler returns normally. Every event method below follows this
		// same pattern.
		_transition = "onCangineTypeDetectedFailure";
		
		// Only DetectCangineTypeViaBluetoothAdapterName handles this event. In any other state it
		// reaches Default and throws.
		getState().onCangineTypeDetectedFailure(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onCangineTypeDetectedSuccessfully()
	{
		_transition = "onCangineTypeDetectedSuccessfully";
		
		// The success counterpart moves the machine to
		// DownloadFirmwareWhenAlreadyInFirmwareUpdateMode, and only from
		// DetectCangineTypeViaBluetoothAdapterName.
		getState().onCangineTypeDetectedSuccessfully(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onConnected()
	{
		_transition = "onConnected";
		
		// Handled only in ConnectToCangine. A late onConnected in any other state throws
		// TransitionUndefinedException.
		getState().onConnected(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onDownloadFirmwareException(String errorText)
	{
		_transition = "onDownloadFirmwareException";
		
		// The errorText is passed to owner.setErrorText in DownloadFirmware and
		// DownloadFirmwareWhenAlreadyInFirmwareUpdateMode, and the Error entry then shows it.
		getState().onDownloadFirmwareException(this, errorText);
		_transition = "";
		
		return;
	}
	
	public synchronized void onDownloadFirmwareFinished()
	{
		_transition = "onDownloadFirmwareFinished";
		
		getState().onDownloadFirmwareFinished(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onDownloadFirmwareStarted()
	{
		_transition = "onDownloadFirmwareStarted";
		
		// DownloadFirmware does not handle onDownloadFirmwareStarted, so a repeated start event in
		// that state throws. DownloadFirmwareWhenAlreadyInFirmwareUpdateMode ignores it on
		// purpose.
		getState().onDownloadFirmwareStarted(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onFirmwareUpdateNotPossible(String reason)
	{
		_transition = "onFirmwareUpdateNotPossible";
		
		// The reason becomes the error text when CheckIfFirmwareUpdatePossible moves the machine
		// to Error.
		getState().onFirmwareUpdateNotPossible(this, reason);
		_transition = "";
		
		return;
	}
	
	public synchronized void onFirmwareUpdatePossible()
	{
		_transition = "onFirmwareUpdatePossible";
		
		getState().onFirmwareUpdatePossible(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onNotConnected()
	{
		_transition = "onNotConnected";
		
		getState().onNotConnected(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onReceive(String received)
	{
		_transition = "onReceive";
		
		// Each reply from the device arrives here. States that expect no special prefix fall back
		// to the no-op in FirmwareUpdateStateMachineMap_Default, so stray replies are dropped.
		// ValidateFirmwareUpdate is the exception: it sends every reply that is not the success
		// reply to Error.
		getState().onReceive(this, received);
		_transition = "";
		
		return;
	}
	
	public synchronized void onStart()
	{
		_transition = "onStart";
		
		// Accepted only in Pause, FinishedSuccessful and Error. Starting while an update is
		// running throws TransitionUndefinedException.
		getState().onStart(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onTimeout()
	{
		_transition = "onTimeout";
		
		// The states that start the owner's timer are the ones that handle this event:
		// ConnectToCangine, ConnectedToCangine, SwitchCangineToUpdateMode and GoToConfigMode.
		// Their exit actions stop the timer again.
		getState().onTimeout(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onTransferError()
	{
		_transition = "onTransferError";
		
		// Ignored in every state except BurnFirmware, because
		// FirmwareUpdateStateMachineMap_Default overrides it with a no-op.
		getState().onTransferError(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onTransferFinishedSuccessful()
	{
		_transition = "onTransferFinishedSuccessful";
		
		getState().onTransferFinishedSuccessful(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onWriteDefaultConfigFinished()
	{
		_transition = "onWriteDefaultConfigFinished";
		
		getState().onWriteDefaultConfigFinished(this);
		_transition = "";
		
		return;
	}
	
	public synchronized void onWriteSavedConfigFinished()
	{
		_transition = "onWriteSavedConfigFinished";
		
		getState().onWriteSavedConfigFinished(this);
		_transition = "";
		
		return;
	}
	
	// Zugriffsmethoden
	
	public FirmwareUpdateUtilityState getState()
	{
        // _state is null while a state action runs between clearState and setState. An event
        // dispatched in that window fails here instead of reaching a half-switched state.
        statemap.State state = _state;
        if (state == null)
        {
            throw (new StateUndefinedException());
        }

        return ((FirmwareUpdateUtilityState) state);
    }
	
	/**
	 * Protected, so only the nested state classes and the package use it. It returns the field as
	 * it is and may be null after deserialization.
	 */
	protected CangineFirmwareUpdateUtility getOwner()
	{
		return (_owner);
	}
	
	public void setOwner(CangineFirmwareUpdateUtility owner)
	{
		// Rejects null so that later state actions do not fail deep inside owner calls.
		if (owner == null)
        {
            throw (new NullPointerException("null owner"));
        }

        _owner = owner;

        return;
	}
	
	// statische innere Klasse
	
	public abstract static class FirmwareUpdateUtilityState extends statemap.State
	{
		/**
		 * The name is used in the TransitionUndefinedException text and the id in statemap.State.
		 * The FirmwareUpdateStateMachineMap constants give each state a distinct id, from 0 to 21.
		 */
		protected FirmwareUpdateUtilityState(String name, int id)
		{
			super(name, id);
			return;
		}
		
		// Methoden
		
		protected void Default(FirmwareUpdateStateMachine context)
		{
			// Fallback for any event a state does not override. The message joins the current
			// state name and the stored _transition, for example "State:
			// FirmwareUpdateStateMachineMap.Pause, Transition: onTimeout".
			throw (new TransitionUndefinedException("State: " +
						context.getState().getName() + ", Transition: " +
						context.getTransition()));
		}
		
		/**
		 * Every event defaults to Default. A concrete state answers an event only by overriding
		 * the matching method.
		 */
		protected void onReceive(FirmwareUpdateStateMachine context, String received) { Default(context); return; }
		protected void onStart(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onConnected(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onNotConnected(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onTimeout(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onTransferError(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onTransferFinishedSuccessful(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onDownloadFirmwareStarted(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onDownloadFirmwareFinished(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onDownloadFirmwareException(FirmwareUpdateStateMachine context,
									               String errorText) { Default(context); return; }
		protected void onCangineTypeDetectedSuccessfully(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onCangineTypeDetectedFailure(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onFirmwareUpdatePossible(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onFirmwareUpdateNotPossible(FirmwareUpdateStateMachine context, String reason) { Default(context); return; }
		protected void onWriteDefaultConfigFinished(FirmwareUpdateStateMachine context) { Default(context); return; }
		protected void onWriteSavedConfigFinished(FirmwareUpdateStateMachine context) { Default(context); return; }
		
		/**
		 * Entry and exit do nothing unless a state overrides them. This lets every transition call
		 * exit and entry without checking.
		 */
		protected void entry(FirmwareUpdateStateMachine context) { return; }
		protected void exit(FirmwareUpdateStateMachine context) { return; }
	}
	
	// Konstanten
	
	abstract static class FirmwareUpdateStateMachineMap
	{
		/**
		 * All 22 states are static singletons shared by every machine instance. They hold only a
		 * name and an id, so all per-run data lives in the owner.
		 */
		public static final FirmwareUpdateStateMachineMap_Pause Pause =
			new FirmwareUpdateStateMachineMap_Pause("FirmwareUpdateStateMachineMap.Pause", 0);

		public static final FirmwareUpdateStateMachineMap_ConnectToCangine ConnectToCangine =
			new FirmwareUpdateStateMachineMap_ConnectToCangine("FirmwareUpdateStateMachineMap.ConnectToCangine", 1);

		public static final FirmwareUpdateStateMachineMap_ConnectedToCangine ConnectedToCangine =
			new FirmwareUpdateStateMachineMap_ConnectedToCangine("FirmwareUpdateStateMachineMap.ConnectedToCangine", 2);

		public static final FirmwareUpdateStateMachineMap_ReadCurrentVersion ReadCurrentVersion =
			new FirmwareUpdateStateMachineMap_ReadCurrentVersion("FirmwareUpdateStateMachineMap.ReadCurrentVersion", 3);

		public static final FirmwareUpdateStateMachineMap_CheckIfFirmwareUpdatePossible CheckIfFirmwareUpdatePossible =
			new FirmwareUpdateStateMachineMap_CheckIfFirmwareUpdatePossible("FirmwareUpdateStateMachineMap.CheckIfFirmwareUpdatePossible", 4);

		public static final FirmwareUpdateStateMachineMap_ReadCurrentConfig ReadCurrentConfig =
			new FirmwareUpdateStateMachineMap_ReadCurrentConfig("FirmwareUpdateStateMachineMap.ReadCurrentConfig", 5);

		public static final FirmwareUpdateStateMachineMap_SaveCurrentConfig SaveCurrentConfig =
			new FirmwareUpdateStateMachineMap_SaveCurrentConfig("FirmwareUpdateStateMachineMap.SaveCurrentConfig", 6);

		public static final FirmwareUpdateStateMachineMap_DownloadFirmware DownloadFirmware =
			new FirmwareUpdateStateMachineMap_DownloadFirmware("FirmwareUpdateStateMachineMap.DownloadFirmware", 7);

		public static final FirmwareUpdateStateMachineMap_DetectCangineTypeViaBluetoothAdapterName DetectCangineTypeViaBluetoothAdapterName =
			new FirmwareUpdateStateMachineMap_DetectCangineTypeViaBluetoothAdapterName("FirmwareUpdateStateMachineMap.DetectCangineTypeViaBluetoothAdapterName", 8);

		public static final FirmwareUpdateStateMachineMap_DownloadFirmwareWhenAlreadyInFirmwareUpdateMode DownloadFirmwareWhenAlreadyInFirmwareUpdateMode =
			new FirmwareUpdateStateMachineMap_DownloadFirmwareWhenAlreadyInFirmwareUpdateMode("FirmwareUpdateStateMachineMap.DownloadFirmwareWhenAlreadyInFirmwareUpdateMode", 9);

		public static final FirmwareUpdateStateMachineMap_SwitchCangineToUpdateMode SwitchCangineToUpdateMode =
			new FirmwareUpdateStateMachineMap_SwitchCangineToUpdateMode("FirmwareUpdateStateMachineMap.SwitchCangineToUpdateMode", 10);

		public static final FirmwareUpdateStateMachineMap_InitFirmwareUpdate InitFirmwareUpdate =
			new FirmwareUpdateStateMachineMap_InitFirmwareUpdate("FirmwareUpdateStateMachineMap.InitFirmwareUpdate", 11);

		public static final FirmwareUpdateStateMachineMap_InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode =
			new FirmwareUpdateStateMachineMap_InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode("FirmwareUpdateStateMachineMap.InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode", 12);

		public static final FirmwareUpdateStateMachineMap_BurnFirmware BurnFirmware =
			new FirmwareUpdateStateMachineMap_BurnFirmware("FirmwareUpdateStateMachineMap.BurnFirmware", 13);

		public static final FirmwareUpdateStateMachineMap_ValidateFirmwareUpdate ValidateFirmwareUpdate =
			new FirmwareUpdateStateMachineMap_ValidateFirmwareUpdate("FirmwareUpdateStateMachineMap.ValidateFirmwareUpdate", 14);

		public static final FirmwareUpdateStateMachineMap_GoToConfigMode GoToConfigMode =
			new FirmwareUpdateStateMachineMap_GoToConfigMode("FirmwareUpdateStateMachineMap.GoToConfigMode", 15);

		public static final FirmwareUpdateStateMachineMap_WriteDefaultConfig WriteDefaultConfig =
			new FirmwareUpdateStateMachineMap_WriteDefaultConfig("FirmwareUpdateStateMachineMap.WriteDefaultConfig", 16);

		public static final FirmwareUpdateStateMachineMap_WriteSavedConfig WriteSavedConfig =
			new FirmwareUpdateStateMachineMap_WriteSavedConfig("FirmwareUpdateStateMachineMap.WriteSavedConfig", 17);

		public static final FirmwareUpdateStateMachineMap_ReadNewVersion ReadNewVersion =
			new FirmwareUpdateStateMachineMap_ReadNewVersion("FirmwareUpdateStateMachineMap.ReadNewVersion", 18);

		public static final FirmwareUpdateStateMachineMap_SwitchCangineToLiveMode SwitchCangineToLiveMode =
			new FirmwareUpdateStateMachineMap_SwitchCangineToLiveMode("FirmwareUpdateStateMachineMap.SwitchCangineToLiveMode", 19);

		public static final FirmwareUpdateStateMachineMap_FinishedSuccessful FinishedSuccessful =
			new FirmwareUpdateStateMachineMap_FinishedSuccessful("FirmwareUpdateStateMachineMap.FinishedSuccessful", 20);

		/**
		 * Error and FinishedSuccessful are the two end states. Each shows a summary, calls
		 * onUpdateFinished and accepts only onStart.
		 */
		public static final FirmwareUpdateStateMachineMap_Error Error =
			new FirmwareUpdateStateMachineMap_Error("FirmwareUpdateStateMachineMap.Error", 21);
	}

	/**
	 * Base class of every concrete state. It changes the top-level default so that received text
	 * and transfer errors are dropped instead of throwing.
	 */
	protected static class FirmwareUpdateStateMachineMap_Default extends FirmwareUpdateUtilityState
	{
		private static final long serialVersionUID = 1L;
	
	    protected FirmwareUpdateStateMachineMap_Default(String name, int id)
	    {
	    	super(name, id);
	    }
	    
	    /**
	     * Matching states call super.onReceive for unmatched replies and end up here, staying in
	     * their state.
	     */
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	return;
	    }
	    
	    protected void onTransferError(FirmwareUpdateStateMachine context)
	    {
	    	return;
	    }
	}
	
	/**
	 * Idle start state. Its only handled event is onStart.
	 */
	private static final class FirmwareUpdateStateMachineMap_Pause extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_Pause(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void onStart(FirmwareUpdateStateMachine context)
	    {
	    	// A plain transition: the old state's exit runs first, so timers are stopped before
	    	// the next state's entry can start new ones.
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ConnectToCangine);
			context.getState().entry(context);
	
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ConnectToCangine extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ConnectToCangine(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    /**
	     * Opens a run by clearing the owner's per-run data, announcing the start, arming the timer
	     * with 2000, opening the Bluetooth connection and posting a status line. The order
	     * matters: reset comes before anything else uses the owner.
	     */
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.reset();
			owner.onUpdateStarted();
			// The timer is armed before connecting, so a connection attempt that never reports
			// back still produces onTimeout.
			owner.startTimer(2000);
			owner.connectToCangineViaBluetooth();
			owner.setInfo("Starte Verbindung zur Cangine");
	
	    	return;
	    }
	
	    /**
	     * Each transition out of this state cancels its timer.
	     */
	    protected void exit(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.stopTimer();
	
	    	return;
	    }
	
	    protected void onConnected(FirmwareUpdateStateMachine context)
	    {
	    	// Exit stops the connect timer, and ConnectedToCangine's entry arms a fresh one.
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ConnectedToCangine);
			context.getState().entry(context);
			
	    	return;
	    }
	
	    protected void onNotConnected(FirmwareUpdateStateMachine context)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
			    FirmwareUpdateUtilityState state = context.getState();
		        
		    	// An internal transition: the state is cleared while the action runs and restored
		    	// in finally. Exit and entry do not run, so the action must re-arm the timer
		    	// itself.
		    	context.clearState();
		
		    	try
		    	{							
					// A failed connection only re-arms the timer. The next onTimeout then asks the
					// owner to check the connection again.
					owner.startTimer(2000);
		    	}
		    	finally
		    	{
		    		context.setState(state);
		    	}
	    	}

	    	return;
	    }
	
	    protected void onTimeout(FirmwareUpdateStateMachine context)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
			    FirmwareUpdateUtilityState state = context.getState();
		        
		    	context.clearState();
		
		    	try
		    	{
		    		// The check runs with no current state. Any event that the owner fires back
		    		// synchronously before finally restores the state fails in getState.
		    		owner.checkConnectionToCangine();
		    	}
		    	finally
		    	{
		    		context.setState(state);
		    	}
	    	}

	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ConnectedToCangine extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ConnectedToCangine(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Sends an empty line to draw a prompt and arms a timer that keeps nudging the device
			// until one of the expected replies arrives.
			owner.setInfo("Bitte min. 30 Sekunden warten. Konfigurationsverbindung wird aufgebaut.");
			owner.send("");
			owner.startTimer(2000);
	
	    	return;
	    }
	
	    protected void exit(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.stopTimer();
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	// A normal prompt means the device is in live mode. The machine reads its current
	    	// version and follows the full update route.
	    	if (received.startsWith("CANgineII>"))
	    	{
	    		context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.ReadCurrentVersion);
				context.getState().entry(context);
	    	}
	    	else if (received.startsWith("Cg2_upd>"))
	    	{
	    		// An update-mode prompt means the device is already waiting for firmware. The
	    		// machine skips the version and config steps.
	    		context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode);
				context.getState().entry(context);
	    	}
	    	else if (received.equals("CC"))
	    	{
	    		// Must equal exactly "CC", unlike the startsWith checks above. It leads to the
	    		// type detection of the update-mode route.
	    		context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.DetectCangineTypeViaBluetoothAdapterName);
				context.getState().entry(context);
	    	}
	    	else
	    	{
		    	FirmwareUpdateUtilityState state = context.getState();
		    	
		    	// Any other reply is answered with "|" and the machine stays here. The running
		    	// timer is not re-armed on this branch.
		    	context.clearState();
		
		        try
		        {
					owner.send("|");
		    	}
		    	finally
		    	{
			    	context.setState(state);
		    	}
	    	}
	    	
	    	return;
	    }
	
	    protected void onTimeout(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	// The counter decides when to change the working mode. If it starts at 0, nine
	    	// timeouts raise it to 9, and the tenth sees 9 > 8, resets it to 0 and switches.
	    	if (owner.getConnectCounter() > 8)
	    	{
		    	FirmwareUpdateUtilityState state = context.getState();
		        
		    	context.clearState();
		
		    	try
		    	{
		    		owner.setConnectCounter(0);
					// The mode is switched, the counter reset and a fresh nudge and timer issued,
					// all without leaving the state.
					owner.switchWorkingMode();
					owner.send("");
					owner.startTimer(2000);
		    	}
		    	finally
		    	{
		    		context.setState(state);
		    	}
	    	}
	    	else
	    	{
		    	FirmwareUpdateUtilityState state = context.getState();
		        
		    	context.clearState();
		
		    	try
		    	{
		   			// Below the threshold each timeout only counts, resends the empty line and
		   			// re-arms the timer.
		   			owner.incrementConnectCounter();
					owner.send("");
					owner.startTimer(2000);
		    	}
		    	finally
		    	{
		    		context.setState(state);
		    	}
	    	}
	
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ReadCurrentVersion extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ReadCurrentVersion(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Asks for the version. Replies without the "CANgineII-" prefix are dropped, and this
			// state has no timer.
			owner.send("v");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	if (received.startsWith("CANgineII-"))
	    	{
	    		// A transition with actions: exit, then clearState, then the actions, then
	    		// setState and entry in finally. The next state is therefore entered even if
	    		// setInfo or saveVersion throws, and the exception then propagates to the caller.
	    		context.getState().exit(context);
	    		
		    	context.clearState();
		
		    	try
		    	{
			    	owner.setInfo("Die alte Firmware ist:\n" + received);
			    	// The raw reply is stored before the check. checkIfFirmwareUpdatePossible runs
			    	// in the next state's entry, which may rely on this stored version.
			    	owner.saveVersion(received);
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.CheckIfFirmwareUpdatePossible);
					context.getState().entry(context);
		    	}
	    	}
	    	else
	    	{
		    	super.onReceive(context, received);
	    	}
	    	
	    	return;
	    }
	}
	
	private static final class FirmwareUpdateStateMachineMap_CheckIfFirmwareUpdatePossible extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_CheckIfFirmwareUpdatePossible(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// The machine waits here until the owner reports onFirmwareUpdatePossible or
			// onFirmwareUpdateNotPossible.
			owner.checkIfFirmwareUpdatePossible();
	
	    	return;
	    }
	
	    protected void onFirmwareUpdateNotPossible(FirmwareUpdateStateMachine context, String reason)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
		        
		    	context.getState().exit(context);
		    	context.clearState();
		
		    	try
		    	{				
			    	// The reason is set as error text before Error's entry, which reads it back
			    	// through getErrorText.
			    	owner.setErrorText(reason);
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.Error);
					context.getState().entry(context);
		    	}
	    	}

	    	return;
	    }
	
	    protected void onFirmwareUpdatePossible(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			// An update is allowed, so the current config is read next and can be restored after
			// flashing.
			context.setState(FirmwareUpdateStateMachineMap.ReadCurrentConfig);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ReadCurrentConfig extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ReadCurrentConfig(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Requests the configuration dump. Only a reply starting with "Configuration data:"
			// moves the machine on.
			owner.send("?");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	if (received.startsWith("Configuration data:"))
	    	{
	    		context.getState().exit(context);
	    		
		    	context.clearState();
		
		    	try
		    	{
			    	// The display drops the header line, but saveConfig receives the full reply,
			    	// header included.
			    	owner.setInfo("Die alte Configuration ist:\n" + received.replace("Configuration data:\n", ""));
			    	owner.saveConfig(received);
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.SaveCurrentConfig);
					context.getState().entry(context);
		    	}
	    	}
	    	else
	    	{
		    	super.onReceive(context, received);
	    	}
	    	
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_SaveCurrentConfig extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_SaveCurrentConfig(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Entry starts the firmware download. The machine leaves only when the owner signals
			// onDownloadFirmwareStarted.
			owner.downloadFirmware();
	
	    	return;
	    }
	
	    protected void onDownloadFirmwareStarted(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.DownloadFirmware);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_DownloadFirmware extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_DownloadFirmware(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void onDownloadFirmwareException(FirmwareUpdateStateMachine context, String errorText)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
		        
		    	context.getState().exit(context);
		    	context.clearState();
		
		    	try
		    	{				
			    	// The download failure text becomes the error text shown by Error's entry.
			    	owner.setErrorText(errorText);
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.Error);
					context.getState().entry(context);
		    	}
	    	}

	    	return;
	    }
	
	    protected void onDownloadFirmwareFinished(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			// On the full route the device is still in live mode, so it must be switched to update
			// mode before burning.
			context.setState(FirmwareUpdateStateMachineMap.SwitchCangineToUpdateMode);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_DetectCangineTypeViaBluetoothAdapterName extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_DetectCangineTypeViaBluetoothAdapterName(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Tries to identify the device from the Bluetooth adapter name. The machine waits for
			// the success or failure event.
			owner.DetectCangineTypeViaBluetoothAdapterName();
	
	    	return;
	    }
	
	    protected void onCangineTypeDetectedFailure(FirmwareUpdateStateMachine context)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
		        
		    	context.getState().exit(context);
		    	context.clearState();
		
		    	try
		    	{				
			    	// A fixed German message is used as error text because the failure event
			    	// carries no reason.
			    	owner.setErrorText("Cangine Type kann nicht bestimmt werden.");
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.Error);
					context.getState().entry(context);
		    	}
	    	}

	    	return;
	    }
	
	    protected void onCangineTypeDetectedSuccessfully(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			// On success the download runs in the variant state that leads straight to burning.
			context.setState(FirmwareUpdateStateMachineMap.DownloadFirmwareWhenAlreadyInFirmwareUpdateMode);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_DownloadFirmwareWhenAlreadyInFirmwareUpdateMode extends FirmwareUpdateStateMachineMap_Default
	{

		private static final long serialVersionUID = 1L;

		private FirmwareUpdateStateMachineMap_DownloadFirmwareWhenAlreadyInFirmwareUpdateMode(
				String name, int id) {
			super(name, id);
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Both onDownloadFirmwareStarted and onDownloadFirmwareFinished arrive while the
			// machine sits in this state.
			owner.downloadFirmware();
	
	    	return;
	    }
	
	    /**
	     * Unlike SaveCurrentConfig, this state does not advance on the start event. It waits for
	     * onDownloadFirmwareFinished or an exception.
	     */
	    protected void onDownloadFirmwareStarted(FirmwareUpdateStateMachine context)
	    {
	    	// ignored in this state
	    	return;
	    }
	
	    protected void onDownloadFirmwareException(FirmwareUpdateStateMachine context, String errorText)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
		        
		    	context.getState().exit(context);
		    	context.clearState();
		
		    	try
		    	{				
			    	owner.setErrorText(errorText);
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.Error);
					context.getState().entry(context);
		    	}
	    	}

	    	return;
	    }
	
	    protected void onDownloadFirmwareFinished(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			// Goes straight to BurnFirmware, because this route reached detection from an
			// update-mode prompt or a "CC" reply.
			context.setState(FirmwareUpdateStateMachineMap.BurnFirmware);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_SwitchCangineToUpdateMode extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_SwitchCangineToUpdateMode(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// "upd" is handed to send before the reader switches to the multi-byte mode, so the
			// update-mode prompt is read with the new mode.
			owner.send("upd");
			owner.changeTransferProtocol(SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode.MultiByteBluethoothBlockReader);
			owner.startTimer(2000);
	
	    	return;
	    }
	
	    protected void exit(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.stopTimer();
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	// Line feeds are stripped before the prefix check, because the multi-byte reader may
	    	// deliver the prompt split over lines. super receives the raw text.
	    	String oneLineReceived = owner.removeNewLineFeed(received);
			
			if (oneLineReceived.startsWith("Cg2_upd>"))
			{
				context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.InitFirmwareUpdate);
				context.getState().entry(context);
			}
			else
			{
				super.onReceive(context, received);
			}
	    	
	    	return;
	    }
	
	    protected void onTimeout(FirmwareUpdateStateMachine context)
	    {
	    	{
		    	CangineFirmwareUpdateUtility owner = context.getOwner();
			    FirmwareUpdateUtilityState state = context.getState();
		        
		    	context.clearState();
		
		    	try
		    	{
		    		// Until the prompt appears, each timeout resends an empty line and re-arms the
		    		// timer without leaving the state.
		    		owner.send("");
					owner.startTimer(2000);
		    	}
		    	finally
		    	{
		    		context.setState(state);
		    	}
	    	}

	    	return;
	    }
	}
	
	private static final class FirmwareUpdateStateMachineMap_InitFirmwareUpdate extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_InitFirmwareUpdate(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Sends "u" and waits for a reply starting with "CC" before burning. Other replies are
			// dropped, and no timer guards this wait.
			owner.send("u");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	// startsWith is used here, so any reply beginning with "CC" counts, not only the exact
	    	// text.
	    	if (received.startsWith("CC"))
			{
				context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.BurnFirmware);
				context.getState().entry(context);
			}
			else
			{
				super.onReceive(context, received);
			}
	    	
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_InitFirmwareUpdateWhenAlreadyInFirmwareUpdateMode(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.send("u");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received)
	    {
	    	if (received.startsWith("CC"))
			{
				context.getState().exit(context);
				// On the update-mode route, the "CC" reply leads to type detection instead of
				// straight to burning.
				context.setState(FirmwareUpdateStateMachineMap.DetectCangineTypeViaBluetoothAdapterName);
				context.getState().entry(context);
			}
			else
			{
				super.onReceive(context, received);
			}
	    	
	    	return;
	    }
	}
	
	private static final class FirmwareUpdateStateMachineMap_BurnFirmware extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_BurnFirmware(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// The owner runs the transfer and reports onTransferFinishedSuccessful or
			// onTransferError.
			owner.startTransferFirmware();
	
	    	return;
	    }
	
	    protected void onTransferError(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			// No error text is set on this path, so Error's entry shows whatever text getErrorText
			// holds at that point.
			context.setState(FirmwareUpdateStateMachineMap.Error);
			context.getState().entry(context);
			
	    	return;
	    }
	
	    protected void onTransferFinishedSuccessful(FirmwareUpdateStateMachine context)
	    {
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ValidateFirmwareUpdate);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ValidateFirmwareUpdate extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ValidateFirmwareUpdate(String name, int id) {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Sends an empty line. The first reply then decides success or failure, since no reply
			// is dropped here.
			owner.send("");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Control characters are removed before matching, so a reply such as "RESULT: 01"
			// preceded or followed by control bytes still matches. Every other reply leads to
			// Error.
			if (owner.removeControlChars(received).startsWith("RESULT: 01")) {
				context.getState().exit(context);
	    		
		    	context.clearState();
			
		    	try
		    	{
					owner.setInfo("Firmware erfolgreich aktualisiert");
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.GoToConfigMode);
					context.getState().entry(context);
		    	}
			}
			else {
				context.getState().exit(context);
	    		
		    	context.clearState();
			
		    	try
		    	{
						// The cleaned reply is appended to the error text, so Error's entry shows
						// what the device answered.
						owner.setErrorText("Firmware Update Fehler: " + owner.removeControlChars(received));
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.Error);
					context.getState().entry(context);
		    	}
			}
		}
	}

	private static final class FirmwareUpdateStateMachineMap_GoToConfigMode extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_GoToConfigMode(String name, int id) {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Sends "r", then switches the reader back to the Cangine2 block mode, so the live
			// prompt is read as in ConnectedToCangine.
			owner.send("r");
			owner.changeTransferProtocol(SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader);
			owner.startTimer(2000);
	
	    	return;
	    }
	
	    protected void exit(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.stopTimer();
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
			// Only the normal prompt moves the machine on. Other replies are dropped while the
			// timer keeps running.
			if (received.startsWith("CANgineII>"))
			{
				context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.WriteDefaultConfig);
				context.getState().entry(context);
			}
			else
			{
				super.onReceive(context, received);
			}
	    	
	    	return;
	    }
	
	    protected void onTimeout(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	FirmwareUpdateUtilityState state = context.getState();
    		
	    	context.clearState();
    		
	    	try
	    	{
				// Each timeout resends an empty line and re-arms the timer until the prompt
				// arrives.
				owner.send("");
				owner.startTimer(2000);
	    	}
	    	finally
	    	{
	    		context.setState(state);
	    	}
	    	
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_WriteDefaultConfig extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_WriteDefaultConfig(String name, int id) {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Writes the default config. Every reply in the meantime is only shown, and the
			// machine leaves only on onWriteDefaultConfigFinished.
			owner.writeDefaultConfig();
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	FirmwareUpdateUtilityState state = context.getState();
    		
	    	context.clearState();
    		
	    	try
	    	{
	    		// Device output is shown with control characters removed. The state is restored
	    		// afterwards, so the machine stays here.
	    		owner.setInfo(owner.removeControlChars(received));
	    	}
	    	finally
	    	{
	    		context.setState(state);
	    	}
	    	
	    	return;
	    }
	
	    protected void onWriteDefaultConfigFinished(FirmwareUpdateStateMachine context) {
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.WriteSavedConfig);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_WriteSavedConfig extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_WriteSavedConfig(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Writes back the config saved from ReadCurrentConfig. As with the default config,
			// replies are only shown until the finished event arrives.
			owner.writeSavedConfig();
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	FirmwareUpdateUtilityState state = context.getState();
    		
	    	context.clearState();
    		
	    	try
	    	{
	    		owner.setInfo(owner.removeControlChars(received));
	    	}
	    	finally
	    	{
	    		context.setState(state);
	    	}
	    	
	    	return;
	    }
	
	    protected void onWriteSavedConfigFinished(FirmwareUpdateStateMachine context) {
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ReadNewVersion);
			context.getState().entry(context);
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_ReadNewVersion extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_ReadNewVersion(String name, int id) {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Reads the version again after the restore, matching the same "CANgineII-" prefix as
			// ReadCurrentVersion.
			owner.send("v");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
	    	if (received.startsWith("CANgineII-"))
	    	{
	    		context.getState().exit(context);
	    		
		    	context.clearState();
		
		    	try
		    	{
			    	// The cleaned version text is stored for FinishedSuccessful's entry, which
			    	// shows it through getNewFirmwareInfo.
			    	owner.saveNewFirmwareInfo(owner.removeControlChars(received));
		    	}
		    	finally
		    	{
		    		context.setState(FirmwareUpdateStateMachineMap.SwitchCangineToLiveMode);
					context.getState().entry(context);
		    	}
	    	}
	    	else
	    	{
		    	super.onReceive(context, received);
	    	}
			
	    	return;
	    }
	}

	private static final class FirmwareUpdateStateMachineMap_SwitchCangineToLiveMode extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_SwitchCangineToLiveMode(String name, int id) {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context) {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Sends "r" again without changing the transfer protocol, since GoToConfigMode has
			// already switched it back.
			owner.send("r");
	
	    	return;
	    }
	
	    protected void onReceive(FirmwareUpdateStateMachine context, String received) {
			// Only a reply starting with "examplefleet" completes the run. Other replies are
			// dropped, and no timer guards this wait.
			if (received.startsWith("examplefleet"))
			{
				context.getState().exit(context);
				context.setState(FirmwareUpdateStateMachineMap.FinishedSuccessful);
				context.getState().entry(context);
			}
			else
			{
				super.onReceive(context, received);
			}
	    	
	    	return;
	    }
	}
	
	private static final class FirmwareUpdateStateMachineMap_FinishedSuccessful extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_FinishedSuccessful(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			// Posts a framed summary with the new version, then calls onUpdateFinished as the last
			// step of a successful run.
			owner.setInfo("*****************************************************");
			owner.setInfo("Die Aktualisierung der Firmware war erfolgreich.");
			owner.setInfo("Neue Version: " + owner.getNewFirmwareInfo());
			owner.setInfo("*****************************************************");
			owner.onUpdateFinished();
	
	    	return;
	    }
	
	    protected void onStart(FirmwareUpdateStateMachine context)
	    {
	    	// A new onStart reruns the whole update, starting again with ConnectToCangine's reset.
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ConnectToCangine);
			context.getState().entry(context);
	
	    	return;
	    }
	}
	
	private static final class FirmwareUpdateStateMachineMap_Error extends FirmwareUpdateStateMachineMap_Default
	{
		private static final long serialVersionUID = 1L;
	
	    private FirmwareUpdateStateMachineMap_Error(String name, int id)
	    {
	    	super(name, id);
	       	return;
		}
	
	    protected void entry(FirmwareUpdateStateMachine context)
	    {
	    	CangineFirmwareUpdateUtility owner = context.getOwner();
			
			owner.setInfo("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			owner.setInfo("Fehler bei Aktualisierung der Firmware.");
			owner.setInfo("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// Shows the error text set by the transition that led here. onUpdateFinished is called
			// on failure as well.
			owner.setInfo(owner.getErrorText());
			owner.onUpdateFinished();
	
	    	return;
	    }
	
	    protected void onStart(FirmwareUpdateStateMachine context)
	    {
	    	// Like FinishedSuccessful, Error accepts onStart, so a failed update can be retried
	    	// without creating a new machine.
	    	context.getState().exit(context);
			context.setState(FirmwareUpdateStateMachineMap.ConnectToCangine);
			context.getState().entry(context);
	
	    	return;
	    }
	}
}
