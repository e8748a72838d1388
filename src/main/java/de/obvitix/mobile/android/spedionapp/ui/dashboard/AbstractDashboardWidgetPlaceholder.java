/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

public abstract class AbstractDashboardWidgetPlaceholder {
}
