/*
 * Adds a tour version guard in front of DataStorageImpl's update. For changes from a source other
 * than the web service, it compares the stored tour with the incoming one. If both have versions
 * and the stored one is higher, it logs the event, tells update listeners that the tour stayed as
 * it was, and throws TourVersionDowngradeException so the caller stops. In every other case the
 * update is passed to the parent unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

public class TourDataStorageImpl extends DataStorageImpl {

  public TourDataStorageImpl(File fileDirectory, File dataDirectory, DataType dataType) {
    super(fileDirectory, dataDirectory, dataType);
  }

  /**
   * Reports the blocked downgrade to the crash handler and writes both versions and both XML forms
   * to TourLog.txt. Any failure here is only logged, so the downgrade exception thrown afterwards
   * still reaches the caller.
   */
  private void writeDowngradeBlockedLog(TourMessage tour, TourMessage tourWithUpdates, DataSource source) {
    try {
      CrashHandler.getInstance().logException(new Throwable("Tour version downgrade detected! Discard inputs by " + source + "!!!"));
      StringBuilder logText = new StringBuilder();
      logText.append("!!! Tour version downgrade detected !!! Discard inputs by " + source + "!!! - ID:" + tourWithUpdates.getID() + "\n*********************************************\n");
      logText.append("TourWithUpdates: (Version:" + tourWithUpdates.getVersion() + ") \n" + tourWithUpdates.serializeToXml() + "\n\n");
      logText.append("TourWithOutUpdates: (Version:" + tour.getVersion() + ") \n" + tour.serializeToXml() + "\n\n");
      writeLog(logText.toString());
    } catch (Exception e) {
      LogEx.e(e);
    }

  }

  private void writeLog(String logText) {
    LogFileWriter.writeLargeLog(logText, "TourLog.txt");
  }

  @Override
  public void update(IMessage newMessage, DataSource source) throws MsgNotInDataStorageException, TourVersionDowngradeException {
    // A null source skips the check in the same way WEBSERVICE does, so neither of them is ever
    // blocked.
    if (source != null && source != DataSource.WEBSERVICE) { // only verification of version number when modification was done from Client!

      IMessage currentTour = get(newMessage);
      if ((currentTour instanceof TourMessage && newMessage instanceof TourMessage)) {
        TourMessage currentTourMessage = (TourMessage)currentTour;
        TourMessage newTourMessage = (TourMessage)newMessage;
        // Example: stored version 5 and incoming 4 gives 5 > 4, so the update is blocked. Incoming
        // 5 or 6 passes, and so does a null version on either side.
        if (currentTourMessage.getVersion() != null && newTourMessage.getVersion() != null
            && currentTourMessage.getVersion() > newTourMessage.getVersion()) {
          writeDowngradeBlockedLog(currentTourMessage, newTourMessage, source);
          // Listeners receive the stored tour as both the old and the new value, so they keep the
          // stored tour as the current state.
          notifyOnUpdateListeners(currentTourMessage, currentTourMessage, source); // Notify listeners with the unchanged tour
          // With an exception we make sure that not further actions are done
          throw new TourVersionDowngradeException();
        }
      }
    }
    super.update(newMessage, source);
  }

}
