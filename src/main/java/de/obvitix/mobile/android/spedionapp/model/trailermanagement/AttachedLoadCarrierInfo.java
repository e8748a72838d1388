/*
 * Load-carrier form of AttachedObjectInfo, written as an "Lc" entry inside AttachedObjectsList.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import org.simpleframework.xml.Root;

@Root(name = "LoadCarrier", strict = false)
public class AttachedLoadCarrierInfo extends AttachedObjectInfo {
  private static final long serialVersionUID = -3505460638740165024L;

}
