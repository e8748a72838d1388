package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

/**
 * Interface, representing a single downloading task, which can be scheduled and
 * remote transfered.
 */
public interface ISingletonRemoteDownloadTask extends IRemoteDownloadTask {

}
