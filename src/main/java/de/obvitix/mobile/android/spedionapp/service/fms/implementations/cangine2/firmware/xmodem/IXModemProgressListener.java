/*
 * Receives bytes sent, total bytes and percent after each acknowledged XModem packet.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem;

public interface IXModemProgressListener {
  public void onProgressUpdate(int bytesSent, int totalBytes, int percent);
}
