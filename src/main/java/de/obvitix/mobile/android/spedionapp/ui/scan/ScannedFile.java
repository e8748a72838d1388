/*
 * Holds one scanned file's name, time, size in bytes, path and a selection flag that starts as
 * false. The scan screen builds these objects from directory listings, and the adapter sets the
 * flag from each row's checkbox. getAsAttachment turns the file into a PDF or picture attachment,
 * chosen by the ending of its name.
 */
package de.obvitix.mobile.android.spedionapp.ui.scan;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPdfAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;

import java.io.File;
import java.util.Date;

public class ScannedFile {

  private String name;
  private Date creationTime;
  private Long size;
  private Boolean selected;
  private String path;



  public ScannedFile(String name, Date creationTime, Long size,String path) {
    this.name = name;
    this.size = size;
    this.creationTime = creationTime;
    this.selected = Boolean.valueOf(false);
    this.path= path;
  }

  /**
   * Returns null when the name ends in neither pdf nor jpg. The match ignores case, so SCAN.PDF
   * gives a PDF attachment.
   */
  public SDCardBasedAttachment getAsAttachment() {
    SDCardBasedAttachment attachment = null;
    if(getName().toLowerCase().endsWith("pdf")){
      attachment = new SDCardBasedPdfAttachment (getPath(),getName(),true, true);
    } else if(getName().toLowerCase().endsWith("jpg")){
      attachment = new SDCardBasedPictureAttachment(getPath(),getName(),true, true);
    }
    return attachment;
  }
  
  /**
   * Builds a new File from the stored path on each call; nothing here checks that the file exists.
   */
  public File getFile(){
    return new File(getPath());
  }

  public boolean isSelected() {
    // The flag is never null, because the constructor and the setter store only false or a
    // primitive, so unboxing here cannot throw.
    return selected;
  }
  
  public void setSelected(boolean isSelected){
    selected = isSelected;
  }  

  public Date getCreationTime() {
    return creationTime;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public Long getSize() {
    return size;
  }

  public void setCreationTime(Date creationTime) {
    this.creationTime = creationTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSize(Long size) {
    this.size = size;
  }
 

}
