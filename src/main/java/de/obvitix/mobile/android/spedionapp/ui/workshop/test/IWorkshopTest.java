/*
 * One workshop check shown to the user, with a name, a result state, an optional warning,
 * key/value details and actions. It is serializable and publishes change notifications to
 * registered listeners.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface IWorkshopTest extends IWorkshopTestChangePubisher, IPersistenWorkshopTest, Serializable {

    String getName();

    WorkshopTestState getState();

    String getWarning();

    LinkedHashMap<String, String> getValues();

    void finish();

    ArrayList<IWorkshopAction> getActions();

}
