/*
 * Declares an empty abstract class with no fields, methods or constructors of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

public abstract class AbstractFmsBase
{
}
