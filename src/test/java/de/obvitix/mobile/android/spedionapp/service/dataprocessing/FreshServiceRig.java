package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import java.lang.reflect.Field;
import java.util.Map;

import de.obvitix.mobile.android.spedionapp.service.communication.queue.SQLLiteBasedPersistentMessageQueue;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabase;

/**
 * ServiceRig that first drops what the app keeps in static fields from an earlier test in the same
 * JVM: the open preference and queue databases (whose files are gone) and the singletons holding the
 * earlier service. Without this, preferences set by one test are seen by the next.
 */
public class FreshServiceRig extends ServiceRig {

	@Override
	protected void before() throws Throwable {
		clear(KeyValueSQLLiteDatabase.class, "dataBase");
		clear(SQLLiteBasedPersistentMessageQueue.class, "dataBase");
		forget(BatteryInfoHelper.class, "instance");
		forget(GpsPositionCache.class, "instance");
		super.before();
	}

	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		((Map<?, ?>) field.get(null)).clear();
	}

	private static void forget(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
