package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;

/**
 * Reference description of CAN filter
 * 
 */
public interface ICanFilter {

  /**
   * CAN ID of the filter
   */
  public abstract byte[] getCanID();


  /**
   * Decode the CAN data of a CAN message
   * 
   * @param messageData
   *          the CAN data
   * @param processingData
   *          the tire info data
   */
  public abstract void decode(byte[] messageData, TireInfoForProcessing processingData);


  /**
   * If needed a "reset" of the filter
   */
  public abstract void reset();

}
