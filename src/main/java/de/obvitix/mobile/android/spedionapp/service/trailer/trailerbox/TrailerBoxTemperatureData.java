/*
 * Holds up to six temperature readings in fixed slots, each null until set. Readings go to the
 * event engine as "Temp1" to "Temp6", and iteration returns all six slots in order including empty
 * ones.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;
import java.util.Iterator;

public class TrailerBoxTemperatureData extends AbstractTrailerBoxData implements
        Iterable<Double> {

    private static final long serialVersionUID = -8090753047736237153L;
    private Double[] temperatures;

    @Override
    protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues) {
        // Slot 0 is exported as "Temp1". Null slots are left out but the numbering still advances,
        // so a reading in slot 3 always appears as "Temp4".
        int number = 1;
        for (Double temperature : temperatures) {
            if (temperature != null) {
                importantValues.put("Temp" + number, "" + temperature); //$NON-NLS-1$ //$NON-NLS-2$
            }
            number++;
        }
    }

    public TrailerBoxTemperatureData() {
        temperatures = new Double[6];
    }

    public Double getTemperature(int i) {
        // Out-of-range indexes return null here, while setTemperature has no such check.
        if (i < temperatures.length && i >= 0) {
            return temperatures[i];
        } else {
            return null;
        }
    }

    @Override
    public boolean hasData() {
        // True as soon as one slot holds a reading.
        for (Double temperature : temperatures) {
            if (temperature != null)
                return true;
        }
        return false;
    }

    @Override
    public Iterator<Double> iterator() {
        return new Iterator<Double>() {
            private int pos = 0;

            @Override
            public boolean hasNext() {
                return temperatures.length > pos;
            }

            @Override
            public Double next() {
                return temperatures[pos++];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException(
                        "Cannot remove an element of an array."); //$NON-NLS-1$
            }
        };
    }

    public void setTemperature(int i, Double temperature) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException; passing null clears the
        // slot.
        temperatures[i] = temperature;
    }

    public int size() {
        // Always 6, the slot count, not the number of readings present.
        return temperatures.length;
    }

}
