/*
 * Declares an empty class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

public class DownloadRequest {
}
