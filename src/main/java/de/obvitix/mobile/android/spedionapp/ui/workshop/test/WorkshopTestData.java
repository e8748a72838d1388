/*
 * Serializable holder for a test's state, name, warning and values, whose state starts as Failure
 * until assigned.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import java.io.Serializable;
import java.util.HashMap;

public class WorkshopTestData implements Serializable {
    public WorkshopTestState state = WorkshopTestState.Failure;
    public String name;
    public String warning;
    private HashMap<String, String> values;
}
