/*
 * Turns a numeric activity code into a constant, so callers never receive null.
 */
package de.obvitix.mobile.base.utils.fms;

/**
 * Driver activity as the tachograph records it. The codes 0 to 3 are those of the card
 * activity record and of the FMS "driver working state" (rest, available, work, drive); every
 * other code is Undefined.
 */
public enum ActivityType {
    BreakRest, Availablility, Work, Driving, Undefined;

    public static ActivityType parse(Integer code) {
        if (code == null) {
            return Undefined;
        }
        // The null check must come first, because switching on an Integer unboxes it and would
        // throw on null.
        switch (code) {
            case 0: return BreakRest;
            case 1: return Availablility;
            case 2: return Work;
            case 3: return Driving;
            default: return Undefined;
        }
    }
}
