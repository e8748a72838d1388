/*
 * Simple XML binding for protected-document check settings: a required RequiredInputs list of
 * RequiredInput strings, and an optional DriverInputCheck element holding the driver-input check.
 */
package de.obvitix.mobile.android.spedionapp.service.document.protect;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ProtectedDocumentCheckConfig {
    @ElementList(entry = "RequiredInput" ,name = "RequiredInputs")
    public ArrayList<String> requiredInputs;

    @Element(name = "DriverInputCheck", required = false)
    public DriverInputProtectedDocumentCheck driverInputProtectedDocumentCheck;
}
