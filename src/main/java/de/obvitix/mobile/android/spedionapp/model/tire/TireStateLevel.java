/*
 * Tire state severities, whose declaration order gives the ordinal ranking used when levels are
 * compared.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import java.io.Serializable;

public enum TireStateLevel implements Serializable {
    OK,
    WARNING,
    ERROR,
    NONE
}
