/*
 * Base for scheduled remote download tasks: it keeps a base scheduled time, a delay added on top
 * of it, the downloaded bytes and a send flag. Save stores the bytes, and getRemoteDownloadMessage
 * wraps them under the subclass's downloaded file name into a gzip attachment. getScheduledTime
 * shifts the base time by the delay, and compareTo orders tasks by that shifted time. Only
 * scheduledTime and sendFile are mapped as XML attributes, so delay and data are not kept by that
 * mapping.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.rdl.CompressionType;
import de.obvitix.mobile.android.spedionapp.model.msg.rdl.RemoteDownloadAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.rdl.RemoteDownloadMessage;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.IDtcoFile;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public abstract class AbstractRemoteDownloadTask implements IRemoteDownloadTask {

    @Attribute(name = "scheduledTime")
    private final Date scheduledTime;
    /**
     * Milliseconds added to scheduledTime by getScheduledTime; zero means no shift.
     */
    private long delay = 0;
    byte[] data = null;
    @Attribute(name = "sendFile")
    private boolean sendFile;

    public AbstractRemoteDownloadTask(final Date scheduleTime, final boolean sendFile) {
        this.scheduledTime = scheduleTime;
        this.sendFile = sendFile;
    }

    /**
     * Always gzip, and it is passed to both the attachment and the message so the two agree.
     */
    private CompressionType getCompresseionType() {
        return CompressionType.gzip;
    }

    @Override
    public void delayTaskAtLeastAfterNow(final long i, final Date refDate) {
        // Counts from the base time, not the delayed one, so any earlier delay is replaced rather
        // than added to.
        long timeOfTask = this.getScheduledTimeWithoutDelay().getTime();
        // add steps of i until the delayed task time is not before refDate + i
        long waitingTime = 0;
        // Example: task at 10:00, refDate 10:07, i = 5 min; waitingTime goes 5, 10, 15 and stops
        // once 10:15 is no longer before 10:12, so the task moves to 10:15.
        while (timeOfTask + waitingTime < refDate.getTime() + i) {
            waitingTime += i;
        }
        this.setDelay(waitingTime);
    }

    protected String getInfoString() {
        return "scheduledTime=" + DateUtilities.toString(this.getScheduledTime()) + ";delay=" + this.delay
                + ";scheduledTimeWithoutDelay=" + DateUtilities.toString(this.getScheduledTimeWithoutDelay())
                + ";send=" + this.sendFile;
    }

    @Override
    public RemoteDownloadMessage getRemoteDownloadMessage(final ContextWrapper context) {
        final IDtcoFile file = this.getDownloadedDtcoFile();

        // this.data stays null until Save has been called.
        final RemoteDownloadAttachment attachment = new RemoteDownloadAttachment(file.getFileName(), this.data,
                this.getCompresseionType(), context);
        final RemoteDownloadMessage msg = new RemoteDownloadMessage(attachment, this.getCompresseionType());
        return msg;
    }

    @Override
    public Date getScheduledTime() {
        // Only a positive delay shifts the time; zero or negative returns the base time unchanged.
        if (this.delay > 0) {
            return DateUtilities.add(this.scheduledTime, this.delay);
        }
        return this.scheduledTime;
    }

    @Override
    public int compareTo(final IRemoteDownloadTask another) {
        // Compares delayed times, so setting a delay moves a task later in any sorted order.
        return this.getScheduledTime().compareTo(another.getScheduledTime());
    }

    @Override
    public void Save(final byte[] data) {
        this.data = data;

    }

    @Override
    public void clearDelay() {
        this.delay = 0;
    }

    public byte[] getFileData() {
        return this.data;
    }

    @Override
    public Date getScheduledTimeWithoutDelay() {
        return this.scheduledTime;
    }

    @Override
    public boolean isSendAllowed(final IDtcoFile file) {
        return true;
    }

    @Override
    public boolean isSendFile() {
        return this.sendFile;
    }

    /**
     * Only the base time is checked; getScheduledTime and compareTo need it to be non-null.
     */
    @Override
    public boolean isValid() {
        return this.scheduledTime != null;
    }

    @Override
    public void setDelay(final long delay) {
        this.delay = delay;
    }

    @Override
    public void skipUpload() {
        // sendFile has no setter in this class, so once cleared isSendFile stays false.
        this.sendFile = false;
    }

    private static final long serialVersionUID = -6070224301807568085L;
}
