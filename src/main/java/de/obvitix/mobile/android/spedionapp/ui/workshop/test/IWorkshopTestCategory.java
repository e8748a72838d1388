/*
 * A named and described group of workshop tests that collects tests through addTest. It exposes
 * the group's actions and key/value details, reports through hasAnyInfo whether it has
 * information, and publishes changes to listeners.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public interface IWorkshopTestCategory extends IWorkshopTestChangePubisher, IPersistenWorkshopTest, Serializable {
    String getName();

    String getDescription();

    void addTest(IWorkshopTest test);

    List<IWorkshopTest> getTests();

    void finish();

    List<IWorkshopAction> getActions();

    boolean hasAnyInfo();

    LinkedHashMap<String, String> getValues();

    int getKeyValueSpanSize();
}
