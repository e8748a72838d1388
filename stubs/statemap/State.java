// Stand-in for the SMC (State Machine Compiler) Java runtime class statemap.State, which is not served
// by Maven Central: the base of the generated states, with a name and a numeric id.
package statemap;

import java.io.Serializable;

public abstract class State implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String _name;
    protected int _id;

    protected State(String name, int id) {
        _name = name;
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public int getId() {
        return _id;
    }

    @Override
    public String toString() {
        return _name;
    }
}
