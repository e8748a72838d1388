/*
 * Holds attached objects as one XML list, writing AttachedTrailerInfo as "Trl" entries and
 * AttachedLoadCarrierInfo as "Lc" entries. compareEasy treats this list as the expected one,
 * checks it against another list and appends readable differences to the caller's diff list.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparableWithLocalDiffs;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "AttObjts", strict = false)
public class AttachedObjectsList implements Serializable, IEasyComparableWithLocalDiffs<AttachedObjectsList> {

  private static final long serialVersionUID = -302442919038225485L;
  /**
   * Stays null until the first add, or until XML containing entries is read.
   */
  @ElementListUnion({@ElementList(entry = "Trl", inline = true, type = AttachedTrailerInfo.class, required = false),
          @ElementList(entry = "Lc", inline = true, type = AttachedLoadCarrierInfo.class, required = false),})
  public ArrayList<AttachedObjectInfo> attachedObjects;

  public void addAttachedObject(AttachedObjectInfo attachedObjectInfo) {
    if (attachedObjects == null) {
      attachedObjects = new ArrayList<>();
    }
    attachedObjects.add(attachedObjectInfo);
  }

  /**
   * A null list counts as 0, so null and empty lists have equal counts.
   */
  public int count() {
    return attachedObjects == null ? 0 : attachedObjects.size();
  }

  @Override
  public boolean compareEasy(AttachedObjectsList with, List<EasyCompareDiff> diffs) {
    boolean isEqual = true;

    if (this.count() != with.count()) {
      isEqual = false;
      EasyCompareDiff diff = new EasyCompareDiff();
      diff.key = "AttachmentList";
      diff.desc = "Anzahl der Attachments ist unterschiedlich. soll:" + this.count() + " ist: " + with.count();
      diff.xmlAttributeName = "INCOMING_ATTACHMENTS";
      diffs.add(diff);
    }
    // With no entries here, only the count check can report a difference.
    if (attachedObjects == null) {
      return isEqual;
    }
    for (AttachedObjectInfo attachmentSoll : attachedObjects) {
      String name = attachmentSoll.getName();
      boolean found = false;
      if (with.attachedObjects != null) {
        for (AttachedObjectInfo attachmentIst : with.attachedObjects) {
          if (Objects.equals(name, attachmentIst.getName())) {
            found = true;
            // details are only compared while no difference has been found yet
            isEqual = isEqual && ReflectionHelper.compareEasy(attachmentSoll, attachmentIst, diffs);
            break;
          }
        }
      }
      if (!found) {
        isEqual = false;
        EasyCompareDiff diff = new EasyCompareDiff();
        diff.key = "AttachmentList";
        diff.desc = "Attachment " + name + " nicht vorhanden";
        diff.xmlAttributeName = "INCOMING_ATTACHMENTS";
        diffs.add(diff);
      }
    }
    return isEqual;
  }
}
