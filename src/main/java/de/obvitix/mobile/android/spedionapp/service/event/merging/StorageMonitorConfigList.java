/*
 * Declares an empty class with no fields, methods or superclass.
 */
package de.obvitix.mobile.android.spedionapp.service.event.merging;

public class StorageMonitorConfigList {

}
