/*
 * Abstract type with no fields, constructors or methods of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

abstract public class TrailerTagSession {
}
