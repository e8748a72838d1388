/*
 * Declares an empty public class that has no fields, methods or explicit constructor.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

public class AbstractDTCO {

}
