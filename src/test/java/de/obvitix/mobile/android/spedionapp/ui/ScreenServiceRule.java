/*
 * JUnit rule that layers its own steps inside a ServiceRig. startService must run before any
 * screen that binds the service starts, because only then is the recording stub registered for
 * that binding. The stub appends each get and process bundle to requested and processed, and the
 * tests read those lists back through processedBundle and requestedBundle. start keeps every
 * controller, so after() can tear the screens down once the test is over.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/**
 * Support for the screen tests: the shared {@link ServiceRig} (static state reset, external
 * storage mounted and, on request, the back-office stand-in plus DataProcessingService built as the app
 * builds it), the key lock shadow quiet, and the service handed to every screen that binds it. The
 * binder records each bundle a screen sends on and then passes it to the real service. Screens started
 * through {@link #start} are destroyed afterwards, which ends their DataServiceProvider threads.
 */
public class ScreenServiceRule extends ExternalResource {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rig this rule wraps. Through apply, its setup and teardown surround this rule's own
     * steps.
     */
    private final ServiceRig rig = new ServiceRig(false);
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Binder calls add to these lists while first() iterates them inside a wait. Copy-on-write
     * iteration uses a snapshot, so this never throws ConcurrentModificationException.
     */
    public final List<IBuildableBundle> processed = new CopyOnWriteArrayList<>();
    public final List<IBuildableBundle> requested = new CopyOnWriteArrayList<>();
    /**
     * Both data and service are set by startService and stay null until then.
     */
    public File data;
    public DataProcessingService service;

    /** The shared rig is set up first and torn down last, around this rule's own steps. */
    @Override
    public Statement apply(Statement base, Description description) {
        // super.apply wraps the test in before() and after(). Passing that statement to rig.apply
        // runs the rig's setup before before() and its teardown after after().
        return rig.apply(super.apply(base, description), description);
    }

    @Override
    protected void before() throws Throwable {
        // Robolectric's keyguard shadow answers requestDismissKeyguard(activity, null) on an unlocked
        // screen by calling the null callback; KeyLockDisabler runs in every screen's onCreate.
        Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    /** Starts the back-office stand-in and the data service; screens started later bind it. */
    public DataProcessingService startService() throws Exception {
        rig.startServer();
        data = rig.data;
        service = rig.start();
        // The real binder, from the running service's onBind. The recording stub forwards every
        // call to it.
        final IDataProcessingService real = IDataProcessingService.Stub.asInterface(service.onBind(new Intent(IDataProcessingService.class.getName())));
        // Only get and process are recorded; the other calls go straight through.
        IBinder recording = new IDataProcessingService.Stub() {
            @Override
            public void alarmRecieved(int alarmTyp) throws RemoteException {
                real.alarmRecieved(alarmTyp);
            }

            @Override
            public void registriereCallback(IDataProcessingCallback callback, int typ) throws RemoteException {
                real.registriereCallback(callback, typ);
            }

            @Override
            public void entferneCallback(IDataProcessingCallback callback, int typ) throws RemoteException {
                real.entferneCallback(callback, typ);
            }

            @Override
            public void get(Bundle data) throws RemoteException {
                // The bundle is decoded before forwarding, so a bundle that can't be decoded fails
                // the call here and never reaches the service.
                requested.add(decode(data));
                real.get(data);
            }

            @Override
            public void process(Bundle data) throws RemoteException {
                processed.add(decode(data));
                real.process(data);
            }

            @Override
            public boolean isStarted() throws RemoteException {
                return real.isStarted();
            }
        };
        // From here on, a screen binding DataProcessingService receives the recording stub.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataProcessingService.class), recording);
        return service;
    }

    /**
     * Checked exceptions from BundleBuilder are rethrown unchecked, so the binder methods, which
     * declare only RemoteException, can call decode.
     */
    private static IBuildableBundle decode(Bundle b) {
        try {
            return BundleBuilder.getObjectFromBundle(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the screen for the intent its callers send. */
    public <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate and resume, and makes the screen visible.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        // the screen in front has the window focus, as on a device (responses check it)
        c.windowFocusChanged(true);
        // Runs the tasks the screen posted while starting, so callers see the state after them.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    public <T extends android.app.Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** The first bundle of that class the screens sent to the service, waiting up to 10 s for it. */
    public <B> B processedBundle(Class<B> type) throws Exception {
        return first(processed, type);
    }

    public <B> B requestedBundle(Class<B> type) throws Exception {
        return first(requested, type);
    }

    private <B> B first(List<IBuildableBundle> list, Class<B> type) throws Exception {
        // A one-element array, because the lambda can't assign a local variable.
        final Object[] found = new Object[1];
        await(() -> {
            // Every poll scans from the start of the list, so the earliest match wins: with two
            // NavigateProcessBundles, the one sent first is returned.
            for (IBuildableBundle b : list) {
                if (type.isInstance(b)) {
                    found[0] = b;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Runs the main looper and waits up to 10 s for the condition. */
    public void await(Callable<Boolean> condition) throws Exception {
        // The timeout is 10000 ms.
        ServiceRig.waitFor(condition, 10000);
    }

    @Override
    protected void after() {
        // Each screen, in start order, goes through pause, stop and destroy.
        for (ActivityController<?> c : screens) {
            try {
                // Swallowing the exception lets the remaining screens still be torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
    }
}
