/*
 * Compression choices; RemoteDownloadMessage writes their constant names as strings.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.rdl;

public enum CompressionType {
	no, gzip
}
