/*
 * Serializable record of one gallery picture file: its path, name, modification date and byte
 * size, plus a selection flag that the adapter toggles. It also acts as ContextMenuInfo, so a
 * context menu handler can receive the item directly. It can turn itself into a picture attachment
 * carrying metadata looked up by the file name.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;
import android.view.ContextMenu;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataStorage;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

public class GalleryListItem implements Serializable, ContextMenu.ContextMenuInfo {

	private static final long serialVersionUID = 5313477620063050421L;

	private String url;

	private String name;

	private Date date;

	/**
	 * Boxed, so the setter can store null. getSizeStringRepresentation unboxes it, and a null
	 * value would throw NullPointerException there.
	 */
	private Long size;

	/**
	 * The constructor does not set it, so new items start unselected.
	 */
	private boolean selection;

	public GalleryListItem(final String url, final String name, final Date dateModified, final long sizeInBytes) {
		super();
		this.url = url;
		this.name = name;
		this.date = dateModified;
		this.size = sizeInBytes;
	}

	/**
	 * The attachment gets the path, the name and two false flags. Metadata is looked up under the
	 * file name, not the full path.
	 */
	public SDCardBasedPictureAttachment generatePictureAttachment(ContextWrapper contextWrapper) {
		SDCardBasedPictureAttachment sdCardBasedPictureAttachement = new SDCardBasedPictureAttachment(getUrl(), getName(), false, false);
		MetaData metaDataStorage = MetaDataStorage.get(getName(), contextWrapper);
		sdCardBasedPictureAttachement.setMetaData(metaDataStorage);
		return sdCardBasedPictureAttachement;
	}

	public String getDateStringRepresentation() {
		return DateUtilities.toString(date);
	}

	public String getSizeStringRepresentation() {
		return AttachmentHelper.getReadableFileSize(size.longValue());
	}

	public Date getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public Long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelected() {
		return selection;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelection(boolean selected) {
		this.selection = selected;
	}

	/**
	 * Stores the raw byte count even though the method name says string.
	 */
	public void setSizeStringRepresentation(Long size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
