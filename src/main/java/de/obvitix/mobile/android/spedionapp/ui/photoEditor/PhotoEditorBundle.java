/*
 * Carries the photo editor's settings between Android components as a Parcelable: a title, a
 * description, eight boolean flags and an optional picture attachment. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, because a Parcel holds
 * values by position, not by name. The booleans go through writeSerializable/readSerializable as
 * boxed Boolean values rather than as plain booleans. A field added to one side but not the other
 * shifts every later read onto the wrong value.
 */
package de.obvitix.mobile.android.spedionapp.ui.photoEditor;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;

public class PhotoEditorBundle implements Parcelable {


    // Object //////////////////////////////////////////////////////////////////////////////////////
    private String title;
    private String desc;
    /**
     * Defaults to false for a bundle built with the no-argument constructor; the Parcel
     * constructor always overwrites it.
     */
    private boolean isInActionDefinition=false;
    private boolean isAlreadySavedInActionDefinition=false;
    private IPictureAttachment picture;
    private boolean usePictureFromGallery;
    private boolean useWhiteBackground;
    private boolean useAttachmentFromActionInput;
    private boolean usePictureFromDocumentManagement;

    private boolean saveAsCopy=false;

    /**
     * Android rebuilds a PhotoEditorBundle from a Parcel by looking up this public static field
     * named CREATOR, so it must keep this exact name and type.
     */
    public static final Parcelable.Creator<PhotoEditorBundle> CREATOR = new Parcelable.Creator<PhotoEditorBundle>(){
        public PhotoEditorBundle createFromParcel(Parcel parcel) {
            return new PhotoEditorBundle(parcel);
        }

        public PhotoEditorBundle[] newArray(int size) {
            return new PhotoEditorBundle[size];
        }
    };
    /**
     * Leaves every field at its Java default: null strings and picture, and false for all flags.
     */
    public PhotoEditorBundle()
    {
    }
    // Constructors ////////////////////////////////////////////////////////////////////////////////
    public PhotoEditorBundle(Parcel parcel)
    {
        // Reads title, description, the eight flags and then the picture, matching the write order
        // in writeToParcel one for one.
        setTitle(parcel.readString());
        setDesc(parcel.readString());
        // readSerializable returns the boxed Boolean that writeToParcel stored; the setter unboxes
        // it to a plain boolean.
        setIsInActionDefinition((Boolean)parcel.readSerializable());
        setIsAlreadySavedInActionDefinition((Boolean)parcel.readSerializable());
        setUsePictureFromGallery((Boolean) parcel.readSerializable());
        setUseWhiteBackground((Boolean) parcel.readSerializable());
        setUseAttachmentFromActionInput((Boolean) parcel.readSerializable());
        setUsePictureFromDocumentManagement((Boolean) parcel.readSerializable());
        setSaveAsCopy((Boolean)parcel.readSerializable());
        // The picture is read last; a null written by writeToParcel comes back as null.
        setPicture((IPictureAttachment) parcel.readSerializable());
    }

    // Implements //////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors needing special handling.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any change in this order must be made in the Parcel constructor too, or the fields read
        // back shifted.
        parcel.writeString(getTitle());
        parcel.writeString(getDesc());
        // The boolean getters' results are autoboxed here, so each flag is written as a non-null
        // Boolean that the constructor's unboxing can read back.
        parcel.writeSerializable(getIsInActionDefinition());
        parcel.writeSerializable(getIsAlreadySavedInActionDefinition());
        parcel.writeSerializable(getUsePictureFromGallery());
        parcel.writeSerializable(getUseWhiteBackground());
        parcel.writeSerializable(getUseAttachmentFromActionInput());
        parcel.writeSerializable(getUsePictureFromDocumentManagement());
        parcel.writeSerializable(getSaveAsCopy());
        // Passing the picture to writeSerializable compiles only because IPictureAttachment is a
        // Serializable type; a null picture is written as null.
        parcel.writeSerializable(getPicture());

    }

    // Methods /////////////////////////////////////////////////////////////////////////////////////
    public String getDesc()
    {
        return desc;
    }

    public boolean getIsAlreadySavedInActionDefinition()
    {
        return this.isAlreadySavedInActionDefinition;
    }
    public boolean getIsInActionDefinition()
    {
        return this.isInActionDefinition;
    }
    public IPictureAttachment getPicture()
    {
        return this.picture;
    }
    public boolean getSaveAsCopy()
    {
        return this.saveAsCopy;
    }
    public String getTitle()
    {
        return this.title;
    }

    public boolean getUseAttachmentFromActionInput()
    {
        return useAttachmentFromActionInput;
    }
    public boolean getUsePictureFromDocumentManagement()
    {
        return usePictureFromDocumentManagement;
    }
    public boolean getUsePictureFromGallery()
    {
        return this.usePictureFromGallery;
    }
    public boolean getUseWhiteBackground()
    {
        return this.useWhiteBackground;
    }
    public void setDesc(String desc)
    {
        this.desc=desc;
    }
    public void setIsAlreadySavedInActionDefinition(boolean isAlreadySavedInActionDefinition)
    {
        this.isAlreadySavedInActionDefinition=isAlreadySavedInActionDefinition;
    }
    public void setIsInActionDefinition(boolean isInActionDefinition)
    {
        this.isInActionDefinition=isInActionDefinition;
    }
    public void setPicture(IPictureAttachment picture)
    {
        this.picture=picture;
    }
    public void setSaveAsCopy(boolean saveAsCopy)
    {
        this.saveAsCopy=saveAsCopy;
    }
    public void setTitle(String title)
    {
        this.title=title;
    }
    public void setUseAttachmentFromActionInput(boolean useAttachmentFromActionInput)
    {
        this.useAttachmentFromActionInput=useAttachmentFromActionInput;
    }
    public void setUsePictureFromDocumentManagement(boolean usePictureFromDocumentManagement)
    {
        this.usePictureFromDocumentManagement=usePictureFromDocumentManagement;
    }
    public void setUsePictureFromGallery(boolean usePictureFromGallery)
    {
        this.usePictureFromGallery=usePictureFromGallery;
    }
    public void setUseWhiteBackground(boolean useWhiteBackground)
    {
        this.useWhiteBackground=useWhiteBackground;
    }

}
