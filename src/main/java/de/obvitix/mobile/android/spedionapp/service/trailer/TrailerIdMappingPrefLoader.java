/*
 * Lazily deserializes the trailer ID mapping from an XML string in preferences. It caches the
 * result in a static field shared by all callers until reset() clears it.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerIdMapping;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class TrailerIdMappingPrefLoader {

    private static TrailerIdMapping mapping;

    public static TrailerIdMapping getTrailerIdMapping(ContextWrapper context) {

        if (mapping == null) {
            LogEx.v("Trailer load mapping");
            try {
                String ids = PrefsHelper.loadString(context, "TRAILER_MANAGEMENT_ID_CONVERTING_LIST", "");
                // An empty or missing preference leaves the cache null, so every later call reads
                // preferences again. A deserialization error is logged and also yields null.
                if (ids != null && (!ids.equals(""))) {
                    mapping = (TrailerIdMapping) SimpleXMLSerializer.deserializeFromString(TrailerIdMapping.class, ids);
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return mapping;
    }

    public static void reset() {
        mapping = null;
    }

}
