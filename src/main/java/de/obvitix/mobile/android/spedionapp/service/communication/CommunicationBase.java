/*
 * Declares an abstract base type that has no fields or methods of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

public abstract class CommunicationBase {

}
