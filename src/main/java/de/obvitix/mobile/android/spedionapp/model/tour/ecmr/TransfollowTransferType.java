/*
 * Maps an order's numeric type to a transfer type and back to an intent string.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

public enum TransfollowTransferType {
  COLLECTION, CARRIER_TO_CARRIER, DELIVERY, UNKNOWN;

  /**
   * Type 0 gives COLLECTION, type 1 gives DELIVERY, and anything else gives UNKNOWN.
   * CARRIER_TO_CARRIER never comes from here.
   */
  public static TransfollowTransferType getTransferTypeForOrder(Order order){
    switch (order.getType()) {
      case 0:
        return COLLECTION;
      case 1:
        return DELIVERY;
      default:
        return UNKNOWN;
    }
  }

  /**
   * UNKNOWN also yields null.
   */
  public String toIntentStringValue(){
    switch (this){
      case COLLECTION: return "COLLECTION";
      case DELIVERY: return "DELIVERY";
    }
    //carrier to carrier is not part of this list
    return null;
  }
}
