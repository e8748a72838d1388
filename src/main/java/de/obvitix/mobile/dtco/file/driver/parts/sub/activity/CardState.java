/*
 * Whether a card was inserted, as decoded from bit 5 of an activity change.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub.activity;

public enum CardState {

    Inserted, NotInserted

}
