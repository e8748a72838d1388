/*
 * Touch events build two records of each stroke: a Path for drawing on screen and lists of points
 * for the SVG export. onDraw and createBitmap both go through drawSignature, and getSignatureSVG
 * repeats the same line position and text spacing from the point lists, so raster and vector
 * results match. The time in the info line is fixed when the view is built, while the GPS position
 * can be replaced at any time and triggers a redraw.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.JpgPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PngPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SVGSignatureAttachment;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.svg.SVGPath;
import de.obvitix.mobile.android.spedionapp.util.svg.SVGTextAnchorTag;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The canvas the signer draws on with a finger: a signature line with the signer's name (and the
 * time and position of the signing) below it, and the drawn strokes. The result is handed out as
 * PNG, JPG or SVG attachment.
 */
public class SignatureView extends View {

	/**
	 * Width in pixels of the on-screen and bitmap strokes; the SVG export gets only the points.
	 */
	private static final float STROKE_WIDTH = 5f;

	/**
	 * Name written below the signature line; null for none.
	 */
	public String signatoryName;

	/**
	 * May be null; it is told only once, at the first touch ever, through drawingStarted.
	 */
	private final ISignatureDrawingListener drawingListener;
	/**
	 * path and strokes must stay in step: the path feeds the pixels, the stroke lists feed the
	 * SVG, and clear resets both.
	 */
	private final Path path = new Path();
	private final List<List<PointF>> strokes = new ArrayList<List<PointF>>();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GpsInfo lastGPSInfo;
	private boolean drawingStarted = false;
	/**
	 * Taken once at construction, so the info line shows when the view was created and not when it
	 * is exported.
	 */
	private final Date created = DateUtilities.getActDateTime();

	public SignatureView(Context context, AttributeSet attrs, ISignatureDrawingListener drawingListener) {
		super(context, attrs);
		this.drawingListener = drawingListener;
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(STROKE_WIDTH);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2f);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 14 sp converted to pixels, for example 28 px at a scaledDensity of 2; the same size sets
		// the 1.3 line spacing below.
		textPaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);
	}

	public Path getPath() {
		return path;
	}

	public void setLastGPSInfo(GpsInfo lastGPSInfo) {
		this.lastGPSInfo = lastGPSInfo;
		invalidate();
	}

	public void clear() {
		path.reset();
		strokes.clear();
		invalidate();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!drawingStarted) {
					drawingStarted = true;
					if (drawingListener != null) {
						drawingListener.onStartDrawing();
					}
				}
				// Stops enclosing scroll views from taking the rest of the gesture as a scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				path.moveTo(x, y);
				List<PointF> stroke = new ArrayList<PointF>();
				stroke.add(new PointF(x, y));
				strokes.add(stroke);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// A move or up with no preceding down has no stroke to extend and is left
				// unconsumed.
				if (strokes.isEmpty()) {
					return false;
				}
				List<PointF> current = strokes.get(strokes.size() - 1);
				// Historical points batched into this event are added first and in order, so a
				// fast stroke keeps its curve instead of a straight chord.
				for (int i = 0; i < event.getHistorySize(); i++) {
					addPoint(current, event.getHistoricalX(i), event.getHistoricalY(i));
				}
				addPoint(current, x, y);
				break;
			default:
				// Other actions, such as cancel or second-finger events, are ignored and left
				// unconsumed.
				return false;
		}
		invalidate();
		return true;
	}

	private void addPoint(List<PointF> stroke, float x, float y) {
		path.lineTo(x, y);
		stroke.add(new PointF(x, y));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSignature(canvas, getWidth(), getHeight());
	}

	private float getSignatureLineY(int height) {
		// Three quarters down, for example y 300 in a 400-pixel view.
		return height * 0.75f;
	}

	/**
	 * Lines below the signature line: the name, then the time and, with a GPS fix, the position.
	 */
	private List<String> getInfoLines() {
		List<String> lines = new ArrayList<String>();
		if (signatoryName != null && !signatoryName.isEmpty()) {
			lines.add(signatoryName);
		}
		String info = DateUtilities.toString(created, "dd.MM.yyyy HH:mm");
		if (lastGPSInfo != null && lastGPSInfo.location != null) {
			info += String.format(Locale.US, "  %.5f, %.5f", lastGPSInfo.location.latitude, lastGPSInfo.location.longitude);
		}
		lines.add(info);
		return lines;
	}

	private void drawSignature(Canvas canvas, int width, int height) {
		float lineY = getSignatureLineY(height);
		canvas.drawLine(width * 0.05f, lineY, width * 0.95f, lineY, linePaint);
		// Each line sits 1.3 text sizes below the previous one: with 28 px text and the line at
		// 300, text lines fall at 336.4 and 372.8.
		float textY = lineY + textPaint.getTextSize() * 1.3f;
		for (String line : getInfoLines()) {
			canvas.drawText(line, width / 2f, textY, textPaint);
			textY += textPaint.getTextSize() * 1.3f;
		}
		// Strokes are drawn last, so they cover the line and the text.
		canvas.drawPath(path, strokePaint);
	}

	private Bitmap createBitmap() {
		// At least 1, because Bitmap.createBitmap rejects zero sizes; a view not yet laid out
		// gives a 1 x 1 image.
		int width = Math.max(getWidth(), 1);
		int height = Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new PngPictureCanvas(bitmap);
		// A new ARGB_8888 bitmap is transparent, so it is filled white before drawing.
		canvas.drawColor(Color.WHITE);
		drawSignature(canvas, width, height);
		return bitmap;
	}

	private ContextWrapper getContextWrapper() {
		// Assumes the view's Context is a ContextWrapper; any other Context makes this cast throw.
		return (ContextWrapper) getContext();
	}

	private String getAttachmentName(String suffix) {
		return AttachmentHelper.getAttachmentFileNameWithVehicleDriverAndTimestamp("_Signature" + suffix, getContextWrapper());
	}

	public IAttachment getSignaturePNG() {
		return new PngPictureAttachment(createBitmap(), getAttachmentName(".png"), getContextWrapper());
	}

	public IAttachment getSignatureJPG() {
		return new JpgPictureAttachment(createBitmap(), getAttachmentName(".jpg"), getContextWrapper());
	}

	public IAttachment getSignatureSVG() {
		// Unlike createBitmap, the current size is used without a minimum of 1.
		int width = getWidth();
		int height = getHeight();
		SVGPath svgPath = new SVGPath(width, height);
		for (List<PointF> stroke : strokes) {
			// Each stroke starts with its ACTION_DOWN point, so index 0 always exists.
			PointF first = stroke.get(0);
			svgPath.moveTo(first.x, first.y);
			for (int i = 1; i < stroke.size(); i++) {
				svgPath.addLine(stroke.get(i).x, stroke.get(i).y);
			}
		}
		float lineY = getSignatureLineY(height);
		svgPath.addSignatureLine(width * 0.05f, lineY, width * 0.95f, lineY);
		// Same spacing as drawSignature, so the texts sit where they do in the bitmap.
		float textY = lineY + textPaint.getTextSize() * 1.3f;
		for (String line : getInfoLines()) {
			svgPath.putText(width / 2f, textY, line, SVGTextAnchorTag.middle);
			textY += textPaint.getTextSize() * 1.3f;
		}
		return new SVGSignatureAttachment(getAttachmentName(".svg"), svgPath.build(), svgPath, getContextWrapper());
	}
}
