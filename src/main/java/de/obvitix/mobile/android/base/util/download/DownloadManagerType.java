package de.obvitix.mobile.android.base.util.download;

/**
 * Only the choice of backend. The enum values carry no behavior.
 */
public enum DownloadManagerType {
	/** Wähle den besten DownloadManager (android / thin) aus */
	Auto,
	/** Benutze den Thin Download Manager */
	ThinDownloadManager,
	/** Benutze den Android Download Manager */
	AndroidDownloadManager
}
