/*
 * Marker type shared by the detection algorithms; it declares no methods.
 */
package de.obvitix.mobile.fms.algorithm.base;

public interface IDetectionAlgo {

}
