// Stand-in for the SMC (State Machine Compiler) Java runtime class statemap.StateUndefinedException,
// which is not served by Maven Central: thrown when the current state is read during a transition.
package statemap;

public class StateUndefinedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public StateUndefinedException() {
        super();
    }

    public StateUndefinedException(String reason) {
        super(reason);
    }
}
