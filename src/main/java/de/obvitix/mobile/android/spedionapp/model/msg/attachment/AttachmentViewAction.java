package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

/**
 * This enum represents the action which should be made when we are rendering the attachment.
 *
 */
public enum AttachmentViewAction
{
	/**
	 * AttachmentFactory builds typed attachments only for jpg, png, text and pdf. Any other value
	 * yields NotSupportedAttachmentType.
	 */
	imageView,

	jpgImageView,

	pngImageView,

	textView,

	svgView,

	unknown,

	pdfView,

	@Deprecated bcrView,

	/**
	 * This enum constant is used to mark SVG and Alk Navigation route attachments
	 */
	navigationPreplannedRouteView,

    installApk,
}
