package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Schlüssel ist R.id für die Favoriten-Schaltfläche auf dem Dasboard
 * Wert ist Favorite_Storage für die entsprechende Favoriten-Schaltfläche
 *
 */
public class DashboardFavoriteStoragePerButtonId implements Serializable {

    /**
     * Keyed by button id. A stored storage may still have a null entries list.
     */
    private HashMap<Integer, DashboardFavoriteStorage> dashboardFavoriteStorageHashMap = new HashMap<>();

    private boolean isDashboardFavoriteStorageForButtonEmpty() {
        return dashboardFavoriteStorageHashMap.isEmpty();
    }

    /*
     * Lädt den serialisierten Favoriten-Speicher für alle Button-IDs
     */
    public static DashboardFavoriteStoragePerButtonId loadDashboardFavoriteStoragePerButtonId(ContextWrapper context) {
        // The new empty instance is the fallback when nothing is stored under the key.
        return PrefsHelper.loadObject(context, "FAV_WIDGET_LIST", new DashboardFavoriteStoragePerButtonId());
    }

    /**
     * Writes the given object under the same key that loadDashboardFavoriteStoragePerButtonId
     * reads.
     */
    private void save(ContextWrapper context, DashboardFavoriteStoragePerButtonId dashboardFavoriteStoragePerButtonId) {
        PrefsHelper.saveObject(context, "FAV_WIDGET_LIST", dashboardFavoriteStoragePerButtonId);
    }

    public boolean containsButtonIdForFavoriteStorage(int buttonId) {
        return getDashboardFavoriteStorageForButton(buttonId) != null;
    }

    /**
     * @param buttonId : siehe ${@link DashboardFavoriteStoragePerButtonId}
     * @return : ${@link DashboardFavoriteStorage}
     */
    public DashboardFavoriteStorage getDashboardFavoriteStorageForButton(int buttonId) {
        // A key mapped to null also yields null.
        if (dashboardFavoriteStorageHashMap.containsKey(buttonId)) {
            return dashboardFavoriteStorageHashMap.get(buttonId);
        }
        return null;
    }
    /**
     * Holt sich das Favorite was auf einer Schaltfläche (buttonId)
     * für den zugehörigen Fahrercode (driverId) enthalten ist
     *
     * @param driverId : driverCode (aktueller Fahrer)
     * @param buttonId : siehe ${@link DashboardFavoriteStoragePerButtonId}
     * @return das Favoriten-Modul des Fahrers oder null
     */
    public IFavoriteModule getFavForDriver(int driverId, int buttonId, ContextWrapper context) {

        // The old FAV_WIDGET_V2 storage is attached only to the first button asked for. Buttons
        // asked for later get empty storages. This call then returns null, and the migrated
        // entries are found from the next call on.
        if (isDashboardFavoriteStorageForButtonEmpty()) {//Kein Favoriten für keinen Fahrer für keinen Button vorhanden
            // noch nix in der DashboardFavoriteStorageForButton Datei vorhanden,
            // Suche die alte Favoriten-Eintragsdatei auf dem Device,
            // wenn vorhanden, dann konvertiere diesen in die neuen Speicherort für native Favoriten-Schaltflächen
            // oder erzeuge neuen dummy-Favoriten-Speicher für den Favoriten eines Fahrers hinterlegen
            DashboardFavoriteStorage dashboardFavoriteStorage = PrefsHelper.loadObject(context, "FAV_WIDGET_V2", new DashboardFavoriteStorage());
            // After this, the migrated storage never has a null entries list.
            if (dashboardFavoriteStorage.getEntries() == null) {//alte Datei kann definitiv nicht geladen werden ?
                dashboardFavoriteStorage.setEntries(new ArrayList<>());
            }
            setDashboardFavoriteStorageForButton(buttonId, dashboardFavoriteStorage);
        } else if (!containsButtonIdForFavoriteStorage(buttonId)) {// Keine Übereinstimmende Button-ID vorhanden,
            // dann erstelle einen leeren ${@link DashboardFavoriteStorage} für diesen Button an
            setDashboardFavoriteStorageForButton(buttonId, new DashboardFavoriteStorage());
        } else if (containsButtonIdForFavoriteStorage(buttonId)
                && getDashboardFavoriteStorageForButton(buttonId).getEntries() != null) {
            // Es ist genau die Richtige Button ID vorhanden, mit darunter hinterlegten unqiue Favoriten-IDs

            //Durchsuche nun die Datei genau auf unsere Ziel-Button-Id,
            // um dann genau den Fahrer (nach Fahrer-ID abgelegt) dort wieder zu finden
            for (DashboardFavoriteStorage.DashboardFavoriteStorageEntry e : getDashboardFavoriteStorageForButton(buttonId).getEntries()) {
                // The first match wins; saveFavForDriver keeps at most one entry per driver and
                // button.
                if (e.driverID == driverId) {//nun habe ich die Soll Button ID und den Ist Fahrer immer noch
                    // Can be null for a legacy entry with an unknown or missing name.
                    return e.createIFavoriteModule();//Treffer
                }
            }
        }
        // Falls gar nichts wirklich vorhanden sein sollte muss ich was fallback machen

        PrefsHelper.saveObject(context, "FAV_WIDGET_LIST", this);
        // Every miss persists the map, including any storage created above.
        return null;


    }

    /**
     * @param driverId   : Aktuelle ID des Fahrers
     * @param module      : Modul, das als Favorit gespeichert wird
     * @param context    : Context
     * @param favButtonId ReferenzID der Favoriten-Schaltfläche
     */
    public void saveFavForDriver(int driverId, IFavoriteModule module, ContextWrapper context, int favButtonId) {
        // Precondition: a storage must already exist for favButtonId, for example one created by
        // getFavForDriver. Otherwise this throws a NullPointerException.
        if (getDashboardFavoriteStorageForButton(favButtonId).getEntries() == null) {
            getDashboardFavoriteStorageForButton(favButtonId).setEntries(new ArrayList<>());
        }
        //Suche passenden Eintragen der zum verarbeitenden Fahrer
        //Und entferne diesen, bevor ich den neuen Fav. hinzufüge
        for (Iterator<DashboardFavoriteStorage.DashboardFavoriteStorageEntry> dashboardFavoriteStorageEntryIterator = getDashboardFavoriteStorageForButton(favButtonId).getEntries().iterator(); dashboardFavoriteStorageEntryIterator.hasNext(); ) {
            DashboardFavoriteStorage.DashboardFavoriteStorageEntry e = dashboardFavoriteStorageEntryIterator.next();
            if (e.driverID == driverId) {
                dashboardFavoriteStorageEntryIterator.remove();
            }
        }
        // The new entry is appended at the end of the list.
        getDashboardFavoriteStorageForButton(favButtonId).getEntries().add((new DashboardFavoriteStorage.ObjectBasedDashboardFavoriteStorageEntry(driverId, module)));
        // Lösche überschüssige Einträge
        if (getDashboardFavoriteStorageForButton(favButtonId).getEntries().size() > DashboardFavoriteStorage.MAX_SIZE) {
            while (getDashboardFavoriteStorageForButton(favButtonId).getEntries().size() > DashboardFavoriteStorage.MAX_SIZE) {
                getDashboardFavoriteStorageForButton(favButtonId).getEntries().remove(0);
            }
        }
        setDashboardFavoriteStorageForButton(favButtonId, (getDashboardFavoriteStorageForButton(favButtonId)));
        // Persists the whole map for all buttons, not just this one.
        save(context, this);

    }

    /**
     * Replaces any storage already held for this button.
     */
    public void setDashboardFavoriteStorageForButton(int buttonId, DashboardFavoriteStorage dashboardFavoriteStorage) {
        dashboardFavoriteStorageHashMap.put(buttonId, dashboardFavoriteStorage);
    }
}
