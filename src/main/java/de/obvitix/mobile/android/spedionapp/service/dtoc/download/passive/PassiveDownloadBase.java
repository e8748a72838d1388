/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive;

public abstract class PassiveDownloadBase {
}
