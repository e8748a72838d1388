package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.rdl.RemoteDownloadMessage;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.saver.IDtcoDownloadSaver;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface, representing a downloading task, which can be scheduled and remote
 * transfered.
 */
public interface IRemoteDownloadTask extends Comparable<IRemoteDownloadTask>, Serializable, IDtcoDownloadSaver {

	/**
	 * returns the IDtcoFile, which was downloaded.
	 * 
	 * @return the IDtcoFile, which was downloaded.
	 */
	public IDtcoFile getDownloadedDtcoFile();

	/**
	 * returns the downloadtype of the downloading task.
	 * 
	 * @return the downloadtype of the downloading task.
	 */
	public int getDownloadType();

	/**
	 * 
	 * @return message representing the DTCO file content.
	 */
	RemoteDownloadMessage getRemoteDownloadMessage(ContextWrapper context);

	/**
	 * return the timestamp, when the downloadtask should be launched.
	 * 
	 * @return the timestamp, when the downloadtask should be launched.
	 */
	public Date getScheduledTime();

	/**
	 * returns the planned time, without any delay or
	 * modification
	 * 
	 * @return planned time.
	 */
	public Date getScheduledTimeWithoutDelay();

	/**
	 * 
	 * @return indicating task has valid time settings.
	 */
	public boolean isValid();

	/**
	 * Checks, if uploading of the given file is allowed.
	 * 
	 * @return true, if uploading is allowed.
	 */
	public boolean isSendAllowed(IDtcoFile dtcoFile);

	/**
	 * Checks, if DTCO file should be send to backend.
	 * 
	 * @return true, if DTCO file should be send to backend.
	 */
	public boolean isSendFile();

	/**
	 * set the delay which is added later to the GetScheduledTime().
	 * 
	 * @param delay
	 *            delay
	 */
	void setDelay(long delay);

	/**
	 * Clears the delay of the task.
	 */
	void clearDelay();

	/**
	 * In AbstractRemoteDownloadTask the delay becomes the smallest multiple of maxExecutionTime
	 * that puts the undelayed time at or after arrivingTime plus maxExecutionTime. Example: 10:00,
	 * 5 min and 10:12 give 10:20. The result replaces any earlier delay.
	 */
	public void delayTaskAtLeastAfterNow(long maxExecutionTime, Date arrivingTime);

	/**
	 * In AbstractRemoteDownloadTask this makes isSendFile return false from then on. The download
	 * itself is not affected.
	 */
	void skipUpload();

	/**
	 * 
	 * @return the parameters of the download
	 */
	Object getDownloadParameters();
}
