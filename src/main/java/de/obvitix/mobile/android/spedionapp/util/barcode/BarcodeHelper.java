/*
 * Renders barcodes as bitmaps with ZXing and turns scanner results delivered in Intents into text
 * attachments. The two extra keys are shared with IntentIntegrator, which reads the same extras
 * into an IntentResult. Both createTextAttachment overloads name the file "Barcode_<format>.txt"
 * and store the scanned contents as its text.
 */
package de.obvitix.mobile.android.spedionapp.util.barcode;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;

import java.io.UnsupportedEncodingException;

public class BarcodeHelper {

	// ############################################################################
	// # Fields
	// ############################################################################

	public static final String EXTRA_SCAN_FORMAT = "SCAN_RESULT_FORMAT";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	/**
	 * Width and height in pixels requested for QR codes.
	 */
	private static final int QRCODE_SIZE = 500;

	// ############################################################################
	// # Utility
	// ############################################################################

	public static Bitmap createBarcodeBitmap(String barcodeData, BarcodeFormat type, int width, int height)
			throws WriterException, UnsupportedEncodingException {
		MultiFormatWriter writer = new MultiFormatWriter();

		// Converts the string to UTF-8 bytes and back before encoding.
		barcodeData = new String(barcodeData.getBytes("UTF-8"), "UTF-8");
		BitMatrix bitMatrix = writer.encode(barcodeData, type, width, height);
		// The size is read from the matrix instead of using the requested width and height.
		int barcodeHeight = bitMatrix.getHeight();
		int barcodeWidth = bitMatrix.getWidth();

		// RGB_565 has no alpha channel, which is enough for pure black and white pixels.
		Bitmap barcodeBitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.RGB_565);

		for (int x = 0; x < barcodeWidth; x++) {
			for (int y = 0; y < barcodeHeight; y++) {
				// Set matrix bits become black pixels and clear bits become white. Example: a
				// 500×500 matrix means 250,000 setPixel calls.
				barcodeBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}

		return barcodeBitmap;
	}

	public static Bitmap createQRCodeBitmap(String content) throws WriterException, UnsupportedEncodingException {
		return BarcodeHelper.createBarcodeBitmap(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
	}

	public static TextAttachment createTextAttachment(Intent scanResult, ContextWrapper context) {
		// Reads both extras through IntentIntegrator. A missing format extra puts "null" into the
		// file name through string concatenation.
		IntentResult barcodeScanResult = IntentIntegrator.getBarcodeScanResult(scanResult);
		return new TextAttachment("Barcode_" + barcodeScanResult.getFormatName() + ".txt", barcodeScanResult.getContents(), context);
	}

	public static String getBarcodeFormat(Intent data) {
		// Returns null if the scanner set no format extra.
		return data.getStringExtra(EXTRA_SCAN_FORMAT);
	}

	public static String getBarcodeText(Intent data) {
		return data.getStringExtra(EXTRA_SCAN_RESULT);
	}

	public static TextAttachment createTextAttachment(IntentResult scanResult, ContextWrapper context) {
		return new TextAttachment("Barcode_" + scanResult.getFormatName() + ".txt", scanResult.getContents(), context);
	}
}
