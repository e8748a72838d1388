/*
 * Kinds of tire alert: temperature and pressure limits and the stages of a trailer search.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import java.io.Serializable;

public enum TireStateCode implements Serializable {

	HIGH_TEMP,
	HIGH_PRESSURE,

	LOW_PRESSURE,

	OTHER,

	TRAILER_SEARCH_ONGOING,

	TRAILER_SEARCH_FINISHED,

	TRAILER_SEARCH_FOUND_ISSUE
}
