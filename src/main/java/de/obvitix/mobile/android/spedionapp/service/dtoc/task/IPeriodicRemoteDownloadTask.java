/*
 * Extends a remote download task with an id, a period length, creation of the following task, and
 * clearing.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.base.utils.datetime.Duration;

public interface IPeriodicRemoteDownloadTask extends IRemoteDownloadTask {

	int getId();

	IPeriodicRemoteDownloadTask getNextTask(ContextWrapper context);

	Duration getPeriodLength();

	@Override
	String toString();

	void clear();
}
