// Stand-in for the SMC (State Machine Compiler) Java runtime class
// statemap.TransitionUndefinedException, which is not served by Maven Central: thrown when the current
// state has no handler for an event.
package statemap;

public class TransitionUndefinedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TransitionUndefinedException() {
        super();
    }

    public TransitionUndefinedException(String reason) {
        super(reason);
    }
}
