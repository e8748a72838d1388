/*
 * Serializable store of dashboard favourites, holding entries that tie a driver ID to the module
 * that driver chose. The base entry keeps only a legacy name string and turns it into a
 * FavoriteObvitixModule when ExtendedDashboardModules knows that name, otherwise it yields null.
 * The object-based subclass keeps the IFavoriteModule itself and returns it directly. Callers read
 * the favourite through createIFavoriteModule either way.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardFavoriteStorage implements Serializable {
    /**
     * Upper bound on the number of entries; this class does not enforce it itself.
     */
    public static final int MAX_SIZE = 10;

    public DashboardFavoriteStorage(){}

    public ArrayList<DashboardFavoriteStorageEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<DashboardFavoriteStorageEntry> entries) {
        this.entries = entries;
    }

    private static final long serialVersionUID = 7553971464411776745L;

    /**
     * Stays null until setEntries is called, because the constructor creates no list.
     */
    private ArrayList<DashboardFavoriteStorageEntry> entries;

    @Deprecated
    public static class DashboardFavoriteStorageEntry implements Serializable {
        private static final long serialVersionUID = 1546227366848224929L;
        @Deprecated
        public String fav;

        /**
         * Package-private, so code in this package can match entries to the current driver.
         */
        int driverID;

        public DashboardFavoriteStorageEntry(int driverId) {
            this.driverID = driverId;
        }

        /**
         * Erzeugt das IFavoriteModule je nach Implementation
         * Hier wird die alte Variante als {@link FavoriteObvitixModule} in ein IFavoriteModule gekapselt
         *
         * @return ein IFavoriteModule
         */
        public IFavoriteModule createIFavoriteModule() {
            if (fav != null && ExtendedDashboardModules.contains(fav))
                return new FavoriteObvitixModule(fav);
            else
                return null;
        }

    }

    public static class ObjectBasedDashboardFavoriteStorageEntry extends DashboardFavoriteStorage.DashboardFavoriteStorageEntry {

        private static final long serialVersionUID = 7678919212657234840L;

        private IFavoriteModule favoriteModule;

        public ObjectBasedDashboardFavoriteStorageEntry(int driverId, IFavoriteModule favoriteModule) {
            super(driverId);
            this.favoriteModule = favoriteModule;
        }

        @Override
        public IFavoriteModule createIFavoriteModule() {
            return favoriteModule;
        }
    }

}
