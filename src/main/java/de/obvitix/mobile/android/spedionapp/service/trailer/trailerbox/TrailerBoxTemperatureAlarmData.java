/*
 * Holds up to six temperature alarm values, one slot per sensor, each null until the device sends
 * it. Values are exported to the event engine as "Temp1Alarm" to "Temp6Alarm" and rendered as text
 * through DecodeHelper. Iteration walks the slots in order, empty slots included.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;

import java.util.HashMap;
import java.util.Iterator;

public class TrailerBoxTemperatureAlarmData extends AbstractTrailerBoxData implements
        Iterable<Integer> {

    private static final long serialVersionUID = 8215132156184514310L;
    private Integer[] alarms;

    @Override
    protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues) {
        // Keys are numbered from 1 while slots start at 0, so slot 2 appears as "Temp3Alarm".
        // Empty slots are skipped but still advance the number.
        int number = 1;
        for (Integer alarm : alarms) {
            if (alarm != null) {
                importantValues.put("Temp" + number + "Alarm", "" + alarm); //$NON-NLS-1$ //$NON-NLS-2$
            }
            number++;
        }
    }

    public TrailerBoxTemperatureAlarmData() {
        alarms = new Integer[6];
    }

    public Integer getAlarm(int i) {
        // Indexes outside 0 to 5 yield null instead of throwing.
        if (i < alarms.length && i >= 0) {
            return alarms[i];
        } else {
            return null;
        }
    }

    public String getAlarmStringRepresentation(int i, Context context) {
        if (i < alarms.length && i >= 0) {
            // A null alarm in a valid slot is still handed to DecodeHelper; an out-of-range index
            // gives null.
            return DecodeHelper.getAlarmStringRepresentation(alarms[i], context);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasData() {
        for (Integer temperature : alarms) {
            // Any single filled slot counts as data.
            if (temperature != null)
                return true;
        }
        return false;
    }

    @Override
    public Iterator<Integer> iterator() {
        // Walks all six slots in order and returns null for empty ones; remove is not supported.
        return new Iterator<Integer>() {
            private int pos = 0;

            @Override
            public boolean hasNext() {
                return alarms.length > pos;
            }

            @Override
            public Integer next() {
                return alarms[pos++];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException(
                        "Cannot remove an element of an array."); //$NON-NLS-1$
            }
        };
    }

    /**
     * @param i       enumerated from 0 to 5
     * @param alarm   integer as send by the device
     */
    public void setAlarm(int i, Integer alarm) {
        // Only the upper bound is checked here; a negative index fails with
        // ArrayIndexOutOfBoundsException from the array access itself.
        if (i >= alarms.length) {
            throw new IndexOutOfBoundsException("Only " + alarms.length + " alarms supported");
        }
        alarms[i] = alarm;
    }

    public int size() {
        // Always 6, the fixed slot count, regardless of how many slots hold a value.
        return alarms.length;
    }

}
