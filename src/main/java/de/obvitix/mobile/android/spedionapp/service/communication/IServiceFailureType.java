/*
 * Lets a failure tell callers whether it is temporary through isTemporaryFailure.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

public interface IServiceFailureType {

    boolean isTemporaryFailure();
}
