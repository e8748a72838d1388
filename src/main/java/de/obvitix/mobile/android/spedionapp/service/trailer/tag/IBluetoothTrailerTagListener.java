/*
 * Callback contract through which tag connect and disconnect events reach interested code; each
 * call passes the tag concerned.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

/**
 * Provides notifications for a {@link BluetoothTrailerTag}'s connect and 
 * disconnect events.
 */
public interface IBluetoothTrailerTagListener
{
   // -----------------------------------------------------------------
   // Public methods.
   // -----------------------------------------------------------------

   /**
    * Notifies that a BluetoothTrailerTag has connected.
    * 
    * @param trailerTag The connected tag.
    */
   public void onConnect(BluetoothTrailerTag trailerTag);


   /**
    * Counterpart of onConnect; it receives the same tag instance whose disconnect is being
    * reported.
    */
   public void onDisConnect(BluetoothTrailerTag trailerTag);
}
