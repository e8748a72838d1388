/*
 * Declares an empty abstract class that gives subclasses no fields or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

abstract public class AbstractCameraStubA {
}
