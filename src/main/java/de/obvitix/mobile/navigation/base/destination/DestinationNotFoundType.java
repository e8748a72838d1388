/*
 * Reasons an address lookup failed; both sides must share the constant names, because values
 * travel by name.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * Why the navigation could not find an address. Carried over the binder by name.
 */
public enum DestinationNotFoundType {
    INVALID_NATION,
    NO_MAP,
    INVALID_ZIP,
    INVALID_STEET,
    PARAMS_MISSING,
    UNKOWN_ERROR
}
