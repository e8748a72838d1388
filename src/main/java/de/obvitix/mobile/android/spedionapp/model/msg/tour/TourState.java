/*
 * Integer status codes shared by tours and places, plus a reflective reverse lookup from a code to
 * its constant name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.lang.reflect.Field;

public class TourState {
    public static final int SEND = 10;

    public static final int RECEIVED = 30;

    public static final int READ = 40;

    public static final int ACCEPTED = 50;
    public static final int ACTIVATED = 70;
    public static final int AUTOMATIC_APPROACHED = 75;
    public static final int APPROACHED = 80;
    public static final int COMPLETED = 100;

    public static final int BEGIN_LOAD = 85;
    public static final int END_LOAD = 90;

    public static final int STORNO_REQUEST = 120;
    public static final int STORNO_OK = 140;
    public static final int STORNO_ERROR = 141;

    public static final int MODIFY_REQUEST = 150;
    public static final int MODIFY_OK = 170;
    public static final int MODIFY_ERROR = 171;

    /**
     * DELETED is 60, between ACCEPTED and ACTIVATED. Range checks such as state >= ACTIVATED
     * therefore treat a deleted entry as not yet active.
     */
    public static final int DELETED = 60;

    /** Liefert den Namen der Konstante zum Statuswert */
    public static String getName(int state) {
        // Scans the public int fields and returns the name whose value matches; the codes are
        // distinct, so a match is unique. An unlisted code such as 55 gets the fixed fallback
        // string, and any int constant added here becomes nameable automatically.
        TourState obj = new TourState();
        for (Field field : TourState.class.getFields()) {
            if (field.getType().isPrimitive()) {
                boolean primitive = field.getType().equals(int.class);
                if (primitive) {
                    try {
                        int val = field.getInt(obj);
                        if (val == state) {
                            return field.getName();
                        }
                    } catch (Exception e) {
                        LogEx.e(e);
                    }
                }
            }
        }
        return "Unkown";
    }

    /**
     * Only STORNO_OK and DELETED count as finished; COMPLETED (100) does not.
     */
    public static boolean isFinished(int status) {
        return status==STORNO_OK || status == DELETED;
    }

}
