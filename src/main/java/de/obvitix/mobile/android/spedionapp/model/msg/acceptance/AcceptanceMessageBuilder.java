/*
 * Empty class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.acceptance;

public class AcceptanceMessageBuilder {
}
