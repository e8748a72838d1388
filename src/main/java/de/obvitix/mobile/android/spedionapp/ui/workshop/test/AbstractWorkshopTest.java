/*
 * Holds a test's name, state and warning in one WorkshopTestData object and publishes changes to
 * listeners. setStateAndNotifyOnChange and setWarning notify only when the value changes, while
 * setState stores the value without notifying. A state set with a timeout arms a delayed switch to
 * Failure on a Handler, which the next state call cancels. Saved state is this data object, stored
 * under the test's runtime class.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class AbstractWorkshopTest extends AbstractWorkshoptestChangePublisher implements IWorkshopTest {
    public static long TRUCKBOX_STATE_TIMEOUT = 15000;

    private final ContextWrapper context;
    private WorkshopTestData workshopTestData;
    private Handler timeoutHandler;
    /**
     * Fails the test when an armed timeout expires. Its own call passes no timeout, so it cancels
     * itself and arms nothing new.
     */
    private Runnable timeoutRunnable = () -> setStateAndNotifyOnChange(WorkshopTestState.Failure);


    public AbstractWorkshopTest(String name, ContextWrapper context) {
        this.context = context;

        workshopTestData = new WorkshopTestData();
        // Handler() binds to the Looper of the constructing thread, so tests must be built on a
        // thread that has one, and timeouts run on that thread.
        timeoutHandler = new Handler();
        setName(name);
    }

    public AbstractWorkshopTest(int nameId, ContextWrapper context) {
        this.context = context;

        workshopTestData = new WorkshopTestData();
        timeoutHandler = new Handler();
        setNameById(nameId);
    }

    @Override
    public ArrayList<IWorkshopAction> getActions() {
        return null;
    }

    @Override
    public String getName() {
        return workshopTestData.name;
    }

    @Override
    public HashMap<Class<?>, WorkshopTestData> getSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState) {
        // Keyed by runtime class, so two tests of the same class writing to one map share a single
        // entry and the later write wins.
        savedInstanceState.put(getClass(), workshopTestData);
        return savedInstanceState;
    }

    @Override
    public WorkshopTestState getState() {
        return workshopTestData.state;
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return null;
    }

    protected String getString(int id) {
        return context.getString(id);
    }

    protected ContextWrapper getContext() {
        return context;
    }

    @Override
    public String getWarning() {
        return workshopTestData.warning;
    }

    protected void setName(String name) {
        workshopTestData.name = name;
    }

    protected void setNameById(int nameId) {
        workshopTestData.name = getString(nameId);
    }

    @Override
    public void setSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState) {
        if (savedInstanceState.containsKey(getClass())) {
            // Replaces the whole data object, name included, with the one stored in the map.
            workshopTestData = savedInstanceState.get(getClass());
        }
    }

    public void setState(WorkshopTestState state) {
        workshopTestData.state = state;
    }

    protected void setStateAndNotifyOnChange(WorkshopTestState state) {
        setStateAndNotifyOnChange(state, null);
    }

    protected void setWarning(String warning) {
        String oldWarning = workshopTestData.warning;
        workshopTestData.warning = warning;

        // Also notifies when the old warning was null, even if the new one is null as well.
        if (oldWarning == null || !oldWarning.equals(warning)) {
            notifyTestChangeListeners();
        }
    }

    protected String translateBoolean(boolean value) {
        return (value) ? getString(R.string.yes) : getString(R.string.no);
    }

    protected void setStateAndNotifyOnChange(WorkshopTestState state, Long timeoutMs) {
        WorkshopTestState oldState = workshopTestData.state;
        setState(state);
        if (oldState != state) {
            notifyTestChangeListeners();
        }

        // Any pending timeout is cancelled on every call, even when the state is unchanged. With
        // timeoutMs of 15000, the test becomes Failure after 15 seconds unless another state call
        // comes first.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (timeoutMs != null) {
            timeoutHandler.postDelayed(timeoutRunnable, timeoutMs);
        }
    }
}
