/*
 * Single-method callback that signals a new remote download task is available.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

public interface INewRemoteDownloadTaskListener {
	void newTaskAvailable();
}
