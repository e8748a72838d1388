/*
 * Holds options for a PDF editor screen as plain public fields, with nested toolbar settings;
 * EXTRA_PDF_EDITOR_CONFIG is a key string, and boxed types let every option stay null when unset.
 */
package de.obvitix.mobile.android.base.model.pdfeditor;

public class PdfEditorConfig {
	public static String EXTRA_PDF_EDITOR_CONFIG = "EXTRA_PDF_EDITOR_CONFIG";
	public Boolean disableAnnotating;
	public Boolean disablePrinting;
	public Boolean disableShareButton;
	public String branding;
	public String driverName;
	public Integer customerId;
	public String customerName;
	public Integer vehicleId;
	public PdfEditorToolbarConfig toolbarConfig;
}
