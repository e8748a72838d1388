/*
 * Provider keys read from the inspection XML to pick an intent interface.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

public enum ECMRProvider {
  TRANSFOLLOW, PIONIRA
}
