/*
 * Lists the six states a download can report, including UNKNOWN.
 */
package de.obvitix.mobile.android.base.util.download;

public enum HttpDownloadState {
	  PENDING,PAUSE,RUNNING,FAILED,SUCCESSFUL,UNKNOWN;
	  
}
