/*
 * Keeps attachment metadata keyed by attachment hash in one map, stored in preferences under a
 * single key. Each get or set loads the whole map again, and set writes it back, so every call
 * works on the persisted state.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MetaDataStorage {
    public static MetaData get(String attachmentHash, ContextWrapper contextWrapper) {
        LinkedHashMap<String, MetaData> metaData = load(contextWrapper);
        if (metaData.containsKey(attachmentHash)) {
            LogEx.v("Get Metadata for " + attachmentHash + " - found");
            return metaData.get(attachmentHash);
        } else {
            LogEx.v("Get Metadata for " + attachmentHash + " - not found");
            return null;
        }
    }

    private static LinkedHashMap<String, MetaData> load(android.content.ContextWrapper contextWrapper) {
        return PrefsHelper.loadObject(contextWrapper, "ATTACHMENT_META_DATA_STORAGE", new LinkedHashMap<String, MetaData>());
    }

    private static void save(LinkedHashMap<String, MetaData> metaData, android.content.ContextWrapper contextWrapper) {
        PrefsHelper.saveObject(contextWrapper, "ATTACHMENT_META_DATA_STORAGE", metaData);
    }

    public static void set(String attachmentHash, MetaData metaData, ContextWrapper contextWrapper) {
        LinkedHashMap<String, MetaData> metaDataStorage = load(contextWrapper);

        // Caps the store: at 101 or more entries, the first key in iteration order is dropped
        // before the put; for a LinkedHashMap that is the oldest insertion. For example, 101
        // entries become 100 and then 101 again.
        if (metaDataStorage.size() > 100)
            metaDataStorage.remove((new ArrayList<String>(metaDataStorage.keySet())).get(0));

        metaDataStorage.put(attachmentHash, metaData);
        save(metaDataStorage, contextWrapper);

        LogEx.v("Set Metadata for " + attachmentHash);
    }
}
