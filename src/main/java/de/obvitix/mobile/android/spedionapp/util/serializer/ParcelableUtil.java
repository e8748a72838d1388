/*
 * Converts Parcelables to and from raw bytes through a pooled Parcel. Maps are stored as a size
 * followed by alternating keys and values, which readHashMapFromParcel reads back in the same
 * order.
 */
package de.obvitix.mobile.android.spedionapp.util.serializer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Parcelables into bytes and back (for example to carry them in an alarm intent), and
 * writes maps into parcels.
 */
public class ParcelableUtil {

    private ParcelableUtil() {
    }

    public static byte[] marshall(Parcelable parcelable) {
        // Pooled parcel, recycled in finally on every path.
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            // Parcel.marshall throws for parcels holding binders or file descriptors. The bytes
            // are only readable with the same Parcelable layout.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is reset before the creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes the size (-1 for null) and then each key and value with Parcel.writeValue.
     */
    public static <K, V> void writeHashMapToParcel(Parcel dest, Map<K, V> map) {
        if (map == null) {
            // A size of -1 marks null, so readHashMapFromParcel can tell it from an empty map.
            dest.writeInt(-1);
            return;
        }
        // Example: {a=1} is written as int 1, value "a", value 1.
        dest.writeInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Reads what writeHashMapToParcel wrote; null when a null map was written.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> readHashMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // Class loader used to load Parcelable and Serializable values written with writeValue.
        ClassLoader classLoader = ParcelableUtil.class.getClassLoader();
        HashMap<K, V> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // The unchecked casts trust that the parcel holds the types the caller expects.
            K key = (K) in.readValue(classLoader);
            V value = (V) in.readValue(classLoader);
            map.put(key, value);
        }
        return map;
    }
}
