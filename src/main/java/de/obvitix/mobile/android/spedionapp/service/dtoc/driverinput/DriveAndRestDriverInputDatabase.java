/*
 * Room database base type whose only member hands out the driver input DAO.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import androidx.room.RoomDatabase;

public abstract class DriveAndRestDriverInputDatabase extends RoomDatabase {
    public abstract DriveAndRestDriverInputDao driveAndRestDriverInputDao();
}
