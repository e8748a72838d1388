/*
 * Holds a document's read confirmation data: the acknowledge action name, whether the driver
 * should be notified, and whether the action was performed. It is filled from XML or from a
 * database row. Both flags are nullable, and the getters turn null into false.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import android.database.Cursor;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReadConfirmationInfo", strict = false)
public class ReadConfirmationInfo implements Serializable {
	private static final long serialVersionUID = -2348184568848148318L;

	@Element(name = "ReadConfirmationAction", required = false)
	private String readConfirmationAction;

	@Element(name = "NotifyDriver", required = false)
	Boolean notifyDriver;

	@Element(name = "ReadConfirmationActionPerformed", required = false)
	Boolean readConfirmationActionPerformed;

	public ReadConfirmationInfo(Cursor oneRow) {
		this.readConfirmationAction = oneRow.getString(oneRow.getColumnIndexOrThrow("ackAction"));
		int columnNotifyDriverIndex = oneRow.getColumnIndexOrThrow("markUnread");
		// A NULL markUnread column leaves the flag null rather than false, keeping all three
		// states that DocumentFile.getValues writes back.
		notifyDriver = oneRow.isNull(columnNotifyDriverIndex) ? null : 0 != oneRow.getInt(columnNotifyDriverIndex);
		int columnActionPerformedIndex = oneRow
				.getColumnIndexOrThrow("ackActionPerformed");
		// A NULL column leaves the field null, which getReadConfirmationActionPerformed reports as
		// false.
		if (!oneRow.isNull(columnActionPerformedIndex)) {
			readConfirmationActionPerformed = oneRow.getInt(columnActionPerformedIndex) != 0;
		}
	}

	public ReadConfirmationInfo() {
	};

	public String getReadConfirmationAction() {
		return readConfirmationAction;
	}

	public Boolean getReadConfirmationActionPerformed() {
		return readConfirmationActionPerformed == null ? Boolean.FALSE : readConfirmationActionPerformed;
	}

	public boolean needsDriverNotification() {
		return notifyDriver == null ? false : notifyDriver.booleanValue();
	}

	public void setNotifyDriver(Boolean notifyDriver) {
		this.notifyDriver = notifyDriver;
	}

}
