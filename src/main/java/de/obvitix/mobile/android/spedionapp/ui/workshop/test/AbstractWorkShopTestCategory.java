/*
 * Groups workshop tests under a name and description and exposes them as one unit. Tests added
 * through addTest are kept in order and get the category's own listener, so any test change is
 * re-published to the category's listeners. Actions and values are merged across the tests in list
 * order, and hasAnyInfo decides whether the category shows anything. finish and the saved-state
 * calls are passed on to each test.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class AbstractWorkShopTestCategory extends AbstractWorkshoptestChangePublisher implements IWorkshopTestCategory {
    protected int keyValueSpanSize = 1;
    private List<IWorkshopTest> tests;
    private String description;
    private String name;

    public AbstractWorkShopTestCategory(int nameId, int descriptionId, ContextWrapper context) {
        setName(context.getString(nameId));
        // Tab characters are stripped from the description text read from resources.
        setDescription(context.getString(descriptionId).replace("\t", ""));

        tests = new ArrayList<>();
    }

    public AbstractWorkShopTestCategory(String name, String description) {
        setName(name);
        setDescription(description);

        tests = new ArrayList<>();
    }

    @Override
    public void addTest(IWorkshopTest test) {
        tests.add(test);
        // A test added twice appears twice in the list but gets the listener only once, because
        // the publisher skips duplicates.
        test.addListener(testChangeListener);
    }

    @Override
    public void finish() {
        for (IWorkshopTest test : getTests()) {
            test.finish();
        }
    }

    @Override
    public List<IWorkshopAction> getActions() {
        ArrayList<IWorkshopAction> actions = new ArrayList<>();
        for (IWorkshopTest test : getTests()) {
            // A test may return null to mean it has no actions, and that test is skipped.
            if (test.getActions() != null) {
                actions.addAll(test.getActions());
            }
        }

        return actions;
    }

    @Override
    public HashMap<Class<?>, WorkshopTestData> getSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState) {
        for (IWorkshopTest test : getTests()) {
            savedInstanceState = test.getSavedInstanceState(savedInstanceState);
        }

        return savedInstanceState;
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        for (IWorkshopTest test : getTests()) {
            if (test.getValues() != null) {
                // A key given by two tests keeps the later test's value, at the position where the
                // earlier test first put it.
                values.putAll(test.getValues());

            }
        }

        return values;
    }

    @Override
    public boolean hasAnyInfo() {
        // True when there is a description, any value, any test whose state is not Hidden, or any
        // action. A category with only hidden tests and no description shows nothing.
        return (getDescription() != null) ||
                (getValues() != null && getValues().size() > 0) ||
                (getTests() != null && CollectionHelper.filter(getTests(), test -> test.getState() != WorkshopTestState.Hidden).size() > 0) ||
                (getActions() != null && getActions().size() > 0);
    }

    @Override
    public void setSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState) {
        for (IWorkshopTest test : getTests()) {
            test.setSavedInstanceState(savedInstanceState);
        }
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getKeyValueSpanSize() {
        return keyValueSpanSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IWorkshopTest> getTests() {
        return tests;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list without attaching testChangeListener to its tests; only addTest hooks a
     * test up for change forwarding.
     */
    public void setTests(List<IWorkshopTest> tests) {
        this.tests = tests;
    }

    private final IWorkshopTestChangeListener testChangeListener = new IWorkshopTestChangeListener() {
        @Override
        public void onChange() {
            notifyTestChangeListeners();
        }
    };
}
