/*
 * Common record for an attached trailer or load carrier, shared by both subclasses. It is
 * serialized as XML attributes plus an optional position element. Fields are filled through
 * setters, and only id and name have getters; AttachedObjectsList matches entries by that name.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public abstract class AttachedObjectInfo implements Serializable {
  private static final long serialVersionUID = 3817142550265737696L;
  /**
   * All attributes are optional, so an unset field, meaning a null reference, is simply omitted
   * from the XML.
   */
  @Attribute(required = false)
  private Integer id;
  @Attribute(required = false)
  private Integer attachedToId;
  @Attribute(required = false)
  private AttachedObjectChangeType change;
  @Attribute(required = false)
  private String name;
  @Attribute(required = false)
  private String attachedToName;
  /**
   * Boolean rather than boolean, so it can stay unset and be left out of the XML.
   */
  @Attribute(required = false)
  private Boolean actionPerformed;
  /**
   * AttachedObjectPosition is Serializable too, so a Java-serialized info keeps its position.
   */
  @Element(name = "AttachedObjectPosition", required = false)
  private AttachedObjectPosition attachedObjectPosition;
  @Attribute(name = "automaticDetachSource", required = false)
  private AutomaticTrailerAttachmentSource automaticDetachSource;
  @Attribute(name = "subCat", required = false)
  private String subCategorie;

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setActionPerformed(Boolean actionPerformed) {
    this.actionPerformed = actionPerformed;
  }

  public void setAttachedObjectPosition(AttachedObjectPosition attachedObjectPosition) {
    this.attachedObjectPosition = attachedObjectPosition;
  }

  public void setAttachedToId(Integer attachedToId) {
    this.attachedToId = attachedToId;
  }

  public void setAttachedToName(String attachedToName) {
    this.attachedToName = attachedToName;
  }

  public void setAutomaticDetachSource(AutomaticTrailerAttachmentSource automaticDetachSource) {
    this.automaticDetachSource = automaticDetachSource;
  }

  public void setChange(AttachedObjectChangeType change) {
    this.change = change;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSubCategorie(String subCategorie) {
    this.subCategorie = subCategorie;
  }

}
