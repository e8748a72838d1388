/*
 * Abstract class with no fields or methods, so it only declares a type and cannot be instantiated
 * itself.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.registration;

public abstract class AbstractKnoxRegistrationTag {
}
