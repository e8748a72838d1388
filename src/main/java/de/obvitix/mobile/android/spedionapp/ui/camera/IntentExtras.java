/*
 * Holds the key strings for intent extras. ImageViewIntent and PictureResultIntent put extras
 * under some of these keys and read them back. A key's value must stay the same on both the
 * sending and the receiving side.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

public class IntentExtras {

	public static final String LEFTBUTTONLABEL = "leftbuttonlabel";

	public static final String RIGHTBUTTONLABEL = "rightbuttonlabel";

	public static final String HASTURNBUTTON = "hasTurnButton";

	/**
	 * ImageViewIntent and PictureResultIntent both use this key for the serialized attachment.
	 */
	public static final String PICTURE = "picture";

	public static final String PICTURE_CHANGED = "picture_changed";

	public static final String HASURL = "hasUrl";

	public static final String URL = "url";

	public static final String VIEWATTACHMENT = "viewAttachment";

	public static final String PICTURE_PICTURE = "PICTURE_PICTURE";

	public static final String PICTURE_NAME = "PICTURE_NAME";

	public static final String PICTURE_SIZE = "PICTURE_SIZE";

	public static final String PICTURE_DATE = "PICTURE_DATE";

	public static final String PICTURE_DATE_OBJECT = "PICTURE_DATE_OBJECT";

	public static final String PHOTOEDITOR_ENABLED = "PHOTOEDITOR_ENABLED";

	public static final String FROM_GALLERY = "FROM_GALLERY";

	public static final String PHOTOEDITOR_SAVE_AS_COPY_ON_SAVE = "PHOTOEDITOR_SAVE_AS_COPY_ON_SAVE";

}
