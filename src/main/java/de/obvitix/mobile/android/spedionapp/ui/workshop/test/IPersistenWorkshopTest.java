/*
 * Lets a test write its state into a class-keyed map and read it back from one.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import java.util.HashMap;

public interface IPersistenWorkshopTest {
    HashMap<Class<?>, WorkshopTestData> getSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState);
    void setSavedInstanceState(HashMap<Class<?>, WorkshopTestData> savedInstanceState);
}
