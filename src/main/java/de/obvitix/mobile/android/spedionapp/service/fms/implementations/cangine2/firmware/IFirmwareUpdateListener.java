/*
 * Callbacks for a firmware update: one at start, progress with a number and message, one at
 * finish.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

public interface IFirmwareUpdateListener {
  public void onUpdateStarted();
  public void onProgressChange(int progress, String message);
  public void onUpdateFinished();
}
