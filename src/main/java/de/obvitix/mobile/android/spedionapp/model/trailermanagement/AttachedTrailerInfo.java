/*
 * Trailer form of AttachedObjectInfo, written as a "Trl" element, also inside AttachedObjectsList.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import org.simpleframework.xml.Root;

@Root(name = "Trl", strict = false)
public class AttachedTrailerInfo extends AttachedObjectInfo {
  private static final long serialVersionUID = -3505460638740165024L;

}
