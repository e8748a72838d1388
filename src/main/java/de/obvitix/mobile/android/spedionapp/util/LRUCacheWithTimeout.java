/*
 * Memoises query results per key for a fixed time with LRU eviction. get looks the key up under a
 * lock on the map and returns a fresh entry. Otherwise it drops the stale entry, runs the query
 * outside the lock and stores a non-null result with the time it was fetched.
 */
package de.obvitix.mobile.android.spedionapp.util;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of at most maxSize values, each valid for timeoutInMs after it was fetched. A missing or
 * expired value is fetched through the query function; when the cache is full, the value used
 * longest ago is dropped. A null value (the query found nothing or failed) is not cached, so the
 * next get asks again.
 *
 * @param <K> key type
 * @param <V> value type
 * @param <E> failure the query handles itself (for example a server error)
 */
public class LRUCacheWithTimeout<K, V, E extends Exception> {

    public interface ValueQueryFunction<V, E extends Exception> {
        V getValue();
    }

    /**
     * Value paired with the elapsedRealtime at which it was stored, so age is measured from the
     * end of the query.
     */
    private static class Entry<V> {
        final V value;
        final long fetchedAt;

        Entry(V value, long fetchedAt) {
            this.value = value;
            this.fetchedAt = fetchedAt;
        }
    }

    private final long timeoutInMs;
    private final LinkedHashMap<K, Entry<V>> entries;

    public LRUCacheWithTimeout(final int maxSize, long timeoutInMs) {
        this.timeoutInMs = timeoutInMs;
        // The third argument true puts the map in access order, so every get moves its key to the
        // end and the eldest entry is the one used longest ago.
        this.entries = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
                // Runs after each put, so the map briefly holds maxSize + 1 entries before the
                // eldest is removed. With maxSize 2, putting a third key drops whichever of the
                // first two was read or written least recently.
                return size() > maxSize;
            }
        };
    }

    public V get(K key, ValueQueryFunction<V, E> query) {
        // elapsedRealtime counts from boot and is not moved by changes to the wall clock, so a
        // user changing the time does not expire or revive entries.
        long now = SystemClock.elapsedRealtime();
        synchronized (entries) {
            Entry<V> entry = entries.get(key);
            // An entry counts as expired once its age equals the timeout. With a timeout of 60000,
            // a value fetched at 1000 is still returned at 60999 but queried again at 61000.
            if (entry != null && now - entry.fetchedAt < timeoutInMs) {
                return entry.value;
            }
            // Removes the expired or absent entry so a failed query leaves nothing stale behind.
            entries.remove(key);
        }
        // The query runs without the lock, so a slow query blocks no other key. Two callers that
        // miss the same key may both query; the later put wins.
        V value = query.getValue();
        if (value != null) {
            synchronized (entries) {
                entries.put(key, new Entry<V>(value, SystemClock.elapsedRealtime()));
            }
        }
        return value;
    }
}
