/*
 * Writes a row of nullable values through ParcelHelper into one Parcel, rewinds it and reads them
 * back in the same order. Most types are written once with a value and once as null, so each read
 * must consume exactly what its write produced. A Parcel has no field names, so any mismatch
 * between a read and its write would shift every later value.
 */
package de.obvitix.mobile.android.base.util.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nullable values written to a parcel come back in the same order, nulls included. */
@RunWith(RobolectricTestRunner.class)
public class ParcelHelperTest {

    @Test
    public void nullableValuesRoundTrip() {
        Parcel parcel = Parcel.obtain();
        ParcelHelper.writeDate(parcel, new Date(1700000000000L));
        ParcelHelper.writeDate(parcel, null);
        ParcelHelper.writeDuration(parcel, new Duration(90000L));
        ParcelHelper.writeInt(parcel, null);
        ParcelHelper.writeLong(parcel, 42L);
        ParcelHelper.writeDouble(parcel, 2.5);
        ParcelHelper.writeBoolean(parcel, false);
        ParcelHelper.writeBoolean(parcel, null);
        ParcelHelper.writeEnum(parcel, HttpDownloadState.RUNNING);
        ParcelHelper.writeEnum(parcel, null);
        // Rewinds to the start; without it the reads would begin after the last written value.
        parcel.setDataPosition(0);

        assertEquals(new Date(1700000000000L), ParcelHelper.readDate(parcel));
        assertNull(ParcelHelper.readDate(parcel));
        // Duration is compared through its getDuration value, 90000 ms, rather than as an object.
        assertEquals(Long.valueOf(90000L), ParcelHelper.readDuration(parcel).getDuration());
        assertNull(ParcelHelper.readInt(parcel));
        assertEquals(Long.valueOf(42L), ParcelHelper.readLong(parcel));
        assertEquals(2.5, ParcelHelper.readDouble(parcel), 0);
        assertEquals(Boolean.FALSE, ParcelHelper.readBoolean(parcel));
        assertNull(ParcelHelper.readBoolean(parcel));
        assertEquals(HttpDownloadState.RUNNING, ParcelHelper.readEnum(parcel, HttpDownloadState.class));
        assertNull(ParcelHelper.readEnum(parcel, HttpDownloadState.class));
        // Returns the parcel to the platform's pool once the test is done with it.
        parcel.recycle();
    }
}
