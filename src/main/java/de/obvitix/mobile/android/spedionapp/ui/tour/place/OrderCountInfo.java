/*
 * Holds order counts split by input state and sums them across instances with add, for example to
 * total several groups.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

public class OrderCountInfo {
    public int total;
    public int undone;
    public int done;
    public int noInputReq;

    public void add(OrderCountInfo val) {
        this.total = this.total + val.total;
        this.undone = this.undone + val.undone;
        this.done = this.done + val.done;
        this.noInputReq = this.noInputReq + val.noInputReq;
    }

    public int getDoneAndNoInputReq() {
        return done + noInputReq;
    }

    /**
     * True when any order needs input, whether done or not; orders that need no input do not
     * count.
     */
    public boolean hasRequiredInputs() {
        return undone > 0 || done > 0;
    }

}
