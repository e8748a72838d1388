/*
 * Shared single instance that resolves a trailer or load carrier by its tag through the REST
 * client, with lookups going through an LRU cache. getInstance creates the instance lazily on the
 * first call and keeps it for the process.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.util.LRUCacheWithTimeout;

public class TrailerByTagResolver {

    private static TrailerByTagResolver instance = null;

    private final LRUCacheWithTimeout<String, Vehicle, RestfulSimpexException> cache;

    private final RestfulSimpexClient restfulSimpexClient;

    private TrailerByTagResolver(ContextWrapper context) {
        // The cache is built with 32 and 1000 * 60 * 10 = 600000.
        cache = new LRUCacheWithTimeout<String, Vehicle, RestfulSimpexException>(32, 1000L * 60 * 10);
        restfulSimpexClient = RestfulSimpexClient.createClient(context);
    }

    /**
     * The context is used only on the first call, to build the client; later contexts are ignored.
     * The null check is not synchronized.
     */
    public static TrailerByTagResolver getInstance(ContextWrapper context) {
        if (instance == null) {
            instance = new TrailerByTagResolver(context);
        }

        return instance;
    }

    public Vehicle getTrailerOrLoadCarrierByTag(final String tag) {

        // The REST call is given to the cache as a callback that captures the tag; the cache key
        // is the tag itself.
        return cache.get(tag, new LRUCacheWithTimeout.ValueQueryFunction<Vehicle, RestfulSimpexException>() {

            @Override
            public Vehicle getValue() {
                return restfulSimpexClient.getTrailerOrLoadCarierByTag(tag);
            }

        });
    }
}
