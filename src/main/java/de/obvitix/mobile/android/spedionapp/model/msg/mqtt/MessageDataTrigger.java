/*
 * Maps an MDT XML element with customer ID, vehicle ID and timestamp attributes, all required; the
 * timestamp stays a raw string.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.mqtt;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "MDT")
public class MessageDataTrigger {

  @Attribute(name = "customerId")
  public int customerId;

  @Attribute(name = "vehicleId")
  public int vehicleId;

  @Attribute(name = "timestamp")
  public String timestamp;
}
