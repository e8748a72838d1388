// Stand-in for the SMC (State Machine Compiler) Java runtime class statemap.FSMContext, which is not
// served by Maven Central. Written from what the generated state machines of the app call: the
// current state, the state stack, the transition name, debug output and state change listeners.
package statemap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EmptyStackException;

public abstract class FSMContext implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The current state; null while a transition runs (between clearState and setState). */
    protected State _state;
    /** The name of the transition being run, empty between transitions. */
    protected String _transition = "";
    protected State _previousState;
    protected transient Deque<State> _stateStack = new ArrayDeque<>();
    protected boolean _debugFlag;
    protected transient PrintStream _debugStream = System.err;
    private transient PropertyChangeSupport _listeners = new PropertyChangeSupport(this);

    protected FSMContext(State initState) {
        _state = initState;
    }

    /** Runs the entry actions of the start state; called once before the first transition. */
    public abstract void enterStartState();

    public boolean getDebugFlag() {
        return _debugFlag;
    }

    public void setDebugFlag(boolean flag) {
        _debugFlag = flag;
    }

    public PrintStream getDebugStream() {
        return _debugStream;
    }

    public void setDebugStream(PrintStream stream) {
        _debugStream = stream;
    }

    public boolean isInTransition() {
        return _state == null;
    }

    public String getTransition() {
        return _transition;
    }

    public State getState() throws StateUndefinedException {
        if (_state == null) {
            throw new StateUndefinedException();
        }
        return _state;
    }

    public State getPreviousState() {
        return _previousState;
    }

    /** Called when a transition leaves the current state; the state stays undefined until setState. */
    public void clearState() {
        _previousState = _state;
        _state = null;
    }

    public void setState(State state) {
        State previous = _state != null ? _state : _previousState;
        _state = state;
        if (_debugFlag && _debugStream != null) {
            _debugStream.println("ENTER STATE     : " + state.getName());
        }
        listeners().firePropertyChange("State", previous, state);
    }

    /** Remembers the current state and enters the given one; popState returns to it. */
    public void pushState(State state) {
        if (_state == null) {
            throw new StateUndefinedException();
        }
        if (_debugFlag && _debugStream != null) {
            _debugStream.println("PUSH TO STATE   : " + state.getName());
        }
        stack().push(_state);
        setState(state);
    }

    public void popState() throws EmptyStackException {
        if (stack().isEmpty()) {
            throw new EmptyStackException();
        }
        State state = stack().pop();
        if (_debugFlag && _debugStream != null) {
            _debugStream.println("POP TO STATE    : " + state.getName());
        }
        setState(state);
    }

    public boolean isStateStackEmpty() {
        return stack().isEmpty();
    }

    public int getStateStackDepth() {
        return stack().size();
    }

    public void emptyStateStack() {
        stack().clear();
    }

    public void addStateChangeListener(PropertyChangeListener listener) {
        listeners().addPropertyChangeListener("State", listener);
    }

    public void removeStateChangeListener(PropertyChangeListener listener) {
        listeners().removePropertyChangeListener("State", listener);
    }

    // The transient members are null after deserialization.
    private Deque<State> stack() {
        if (_stateStack == null) {
            _stateStack = new ArrayDeque<>();
        }
        return _stateStack;
    }

    private PropertyChangeSupport listeners() {
        if (_listeners == null) {
            _listeners = new PropertyChangeSupport(this);
        }
        return _listeners;
    }
}
