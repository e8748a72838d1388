/*
 * Declares the motion and scan queries that the trailer tag logic can ask of a worker without
 * depending on the concrete class that answers them.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

/**
 * All three methods are side-effect-free boolean queries as declared; the units of stopDuration
 * and minimumSpeed are set by the implementer.
 */
public interface ITrailerAttachServiceWorker
{
   // -----------------------------------------------------------------
   // Public methods.
   // -----------------------------------------------------------------

   /**
    * Determines if driving has recently stopped.
    */
   boolean hadDrivingStopRecently(long stopDuration);

   /**
    * Determines if the vehicle is driving.
    * 
    * @param minimumSpeed Minimum speed we need to consider the vehicle
    *                   driving.
    */
   boolean isDriving(double minimumSpeed);

   // ----------------------------------------------------------------
   // Returns true if other trailer tag found but different from the 
   // existing one.
   // ----------------------------------------------------------------
   boolean hasFoundOtherTagsThan(BluetoothTrailerTag trailerTag);
}
