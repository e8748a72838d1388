/*
 * Declares an empty final class with no fields or methods.
 */
package de.obvitix.mobile.android.base.util.download;

public final class DownloadManagerResolver {

}
