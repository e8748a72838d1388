/*
 * Shows a bitmap that the user can pan with one finger and pinch-zoom with two, all through one
 * image matrix. setImage or rotateImage store the bitmap size, display size and angle, then build
 * a rotated, fitted and centred start matrix and derive the lowest allowed zoom from it. The touch
 * listener then rebuilds the matrix from savedMatrix on each move. It rejects drags that would
 * push the picture out of the padded visible area and clamps zooms below that minimum.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

@SuppressWarnings("deprecation")
public class TouchImageView extends ImageView {

	// These matrices will be used to move and zoom image
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix bufferMatrix = new Matrix();
	/**
	 * Display rectangle inset by VISIBLE_AREA_PADDING on each side; it stays null until the first
	 * setImage or rotateImage, and dragging does nothing while it is null.
	 */
	Rect visiableArea = null;

	//Bitmap and display dimensions
	int bitmapWidth = 0;
	int bitmapHeigth = 0;
	int displayWidth = 0;
	int displayHeigth= 0;
	float angle = 0;

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	
    /**
     * Lowest allowed zoom factor, 90 percent of the fit-to-screen scale; it is 0 until a start
     * matrix has been built.
     */
    float minScale = 0;

	Context context;

	private static final String TAG = "Touch";

	private static final int VISIBLE_AREA_PADDING = 50;
	
	/**
	 * Last offset from the touch-down point that still left the picture visible; a rejected move
	 * falls back to it.
	 */
	private float possibleXDragDiff = 0.0f;
	private float possibleYDragDiff = 0.0f;
		

	public TouchImageView(Context context, AttributeSet attrs)
	{
		this(context);
	}
	
	/**
	 * Rotates about the bitmap centre, scales so the rotated picture fits the display on its
	 * tighter side, then translates the centre to mid-screen. The rotation keeps the centre fixed
	 * and the scale is about the origin, so centring with the unrotated sizes also works at 90 and
	 * 270 degrees.
	 */
	private void calculateAndSetInitMatrix(int displayWidth, int displayHeigth, int sourceImageWidth, int sourceImageHeight, float angle)
	{
		resetMatrix();
		
		LogEx.v("TouchImageView: " + displayWidth + " - " + displayHeigth);
		visiableArea = new Rect(VISIBLE_AREA_PADDING, VISIBLE_AREA_PADDING, displayWidth - VISIBLE_AREA_PADDING, displayHeigth - VISIBLE_AREA_PADDING);
		
		// At 90 or 270 degrees the bitmap's sides are swapped on screen.
		boolean sidesSwapped = !(angle == 0 || angle == 180);
		double sourceHeightToScreenHeigthRatio = (sidesSwapped ? sourceImageWidth : sourceImageHeight)/(double)displayHeigth;
		double sourceWidthToScreenWidthRatio = (sidesSwapped ? sourceImageHeight : sourceImageWidth)/(double)displayWidth;
		
		LogEx.v("TouchImageView: HeigthRatio " + sourceHeightToScreenHeigthRatio + " - WidthRatio: " + sourceWidthToScreenWidthRatio);
		
		savedMatrix.set(matrix);
  		matrix.set(savedMatrix);
  		matrix.postRotate(angle, (sourceImageWidth / 2), (sourceImageHeight / 2));
  		float scale;
		// Example at 0 degrees, 1000x2000 display, 2000x1000 bitmap: height ratio 0.5 is below
		// width ratio 2, so scale is 1000/2000 = 0.5 and the translate is (0, 750).
		if (sourceHeightToScreenHeigthRatio < sourceWidthToScreenWidthRatio)
  		{
			if (angle == 0 || angle == 180)
			{
	  			 scale = (float)displayWidth/(float)(sourceImageWidth);
			}
			else
			{
				scale = (float)displayWidth/(float)(sourceImageHeight);
			}
  		}
  		else
  		{
  			if (angle == 0 || angle == 180)
  			{
  				scale = (float)displayHeigth/(float)(sourceImageHeight);
  			}
  			else
  			{
  				scale = (float)displayHeigth/(float)(sourceImageWidth);
  			}
  		}
		savedMatrix.set(matrix);
		matrix.set(savedMatrix);
		// mid was just reset to (0,0) by resetMatrix, so this scales about the origin.
		matrix.postScale(scale, scale, mid.x, mid.y);
		
		savedMatrix.set(matrix);
  		matrix.set(savedMatrix);
  		matrix.postTranslate((displayWidth - sourceImageWidth * scale)/2, (displayHeigth - sourceImageHeight * scale)/2);
  		
		// Example: a fit scale of 0.5 gives minScale 0.45.
		minScale = (float)(getScaleOfMatrix(matrix)*0.9);
  		
  		setImageMatrix(matrix);
	}
	
	public TouchImageView(Context context) 
	{
		super(context);
		super.setClickable(true);
		this.context = context;

		// Make the image level at the start
		resetMatrix();
	
		// Handle touch events here...
		setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent rawEvent) 
			{
				final WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
				
				switch (event.getAction()&MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: 
					// Each move is computed from this snapshot plus the total offset from start,
					// not incrementally.
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
	                possibleXDragDiff = 0.0f;
	                possibleYDragDiff = 0.0f;
					LogEx.v("mode=DRAG");
					mode = DRAG;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					Log.d(TAG, "oldDist=" + oldDist);
					// Pinches starting closer than 10 pixels are ignored, which keeps the later
					// newDist/oldDist ratio away from tiny divisors.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
						LogEx.v("mode=ZOOM");
					}
					break;

				case MotionEvent.ACTION_UP:
					int xDiff = (int) Math.abs(event.getX() - start.x);
					int yDiff = (int) Math.abs(event.getY() - start.y);
					// A release under 8 pixels from touch-down on both axes counts as a tap.
					if (xDiff < 8 && yDiff < 8) {
						performClick();
					}
				// ACTION_UP falls through here, so a tap also ends the drag.
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					LogEx.v("mode=NONE");
					break;
					
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) 
	                {
	                	if (visiableArea != null)
	                	{
	    					matrix.set(savedMatrix);
	    					//Buffer the matrix to revert results
	 
	    					bufferMatrix.set(matrix);
	     					// If the moved picture no longer overlaps the visible area, the last
	     					// accepted offset is applied instead, so the picture stops at the
	     					// edge.
	     					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
	    					
	    					//Check if at least part of the image is in the visible area
	    					if (Rect.intersects(visiableArea, getPictureRect(matrix)))
	    					{
	                           possibleXDragDiff = event.getX() - start.x;
	                           possibleYDragDiff = event.getY() - start.y;
	    					}
	    					else
	    					{
	    						matrix.set(bufferMatrix);
	    						matrix.postTranslate(possibleXDragDiff, possibleYDragDiff);
	    					}
	                	}
	    				
	                }
	                else if (mode == ZOOM) 
	                {
	                	
	                	float newDist = spacing(event);
						if (newDist > 10f)
						{
							matrix.set(savedMatrix);
							
							//Buffer the matrix to revert results
							bufferMatrix.set(matrix);

							float scale = (newDist / oldDist);
							float originalScale = getScaleOfMatrix(matrix);
							matrix.postScale(scale, scale, mid.x, mid.y);
							
							float newScale = getScaleOfMatrix(matrix);
							// Example: minScale 0.45, originalScale 0.5 and a pinch ratio of 0.8
							// give 0.4, so the saved matrix is scaled by 0.45/0.5 = 0.9 instead,
							// landing on 0.45.
							if (newScale < minScale)
							{
								matrix.set(bufferMatrix);
								float alternativeScale = minScale/originalScale;
								matrix.postScale(alternativeScale, alternativeScale, mid.x, mid.y);
							}
						}
	                }
	                break;
				}
				
				setImageMatrix(matrix);
				return true; // indicate event was handled
			}
		});

	}

	/**
	 * Screen bounds of the bitmap from its mapped top-left and bottom-right corners; at multiples
	 * of 90 degrees these opposite corners span the whole picture.
	 */
	private Rect getPictureRect(Matrix refMatrix)
	{
		float pointArray[] = new float[4];
		pointArray[0] = 0;
		pointArray[1] = 0;
		pointArray[2] = bitmapWidth;
		pointArray[3] = bitmapHeigth;
		refMatrix.mapPoints(pointArray);
		int tempLeft = (int)Math.min(pointArray[0], pointArray[2]);
		int tempTop = (int)Math.min(pointArray[1], pointArray[3]);
		int tempRight = (int)Math.max(pointArray[0], pointArray[2]);
		int tempBottom = (int)Math.max(pointArray[1], pointArray[3]);
		
		return new Rect(tempLeft, tempTop, tempRight, tempBottom);
	}
	
	/**
	 * MSCALE_X of a rotated matrix holds scale times cosine, 0 at 90 degrees. A copy is therefore
	 * rotated by the remaining 360 - angle degrees first.
	 */
	private float getScaleOfMatrix(Matrix referenceMatrix)
	{
		Matrix matrix = new Matrix(referenceMatrix);
		matrix.postRotate(360 - angle, bitmapWidth / 2, bitmapHeigth / 2);
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}
	
	private void resetMatrix()
	{
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.bufferMatrix = new Matrix();
		this.start = new PointF();
		this.mid = new PointF();
		this.oldDist = 1.0f;
        this.mode = NONE;
        this.possibleXDragDiff = 0.0f;
        this.possibleYDragDiff = 0.0f;
        
		matrix.setTranslate(1f, 1f);
		setImageMatrix(matrix);
		// ImageView applies the image matrix only with ScaleType.MATRIX.
		setScaleType(ScaleType.MATRIX);
	}

	/** Show an event in the LogEx console */
	private void dumpEvent(WrapMotionEvent event) {
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
		      "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		sb.append("event ACTION_" ).append(names[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
		      || actionCode == MotionEvent.ACTION_POINTER_UP) {
		   sb.append("(pid " ).append(  
		   action >> MotionEvent.ACTION_POINTER_ID_SHIFT );
		   sb.append(")" );
		}
		sb.append("[" );
		for (int i = 0; i < event.getPointerCount(); i++) {
			sb.append("#" ).append(i);
			sb.append("(pid " ).append(event.getPointerId(i));
			sb.append(")=" ).append((int) event.getX(i));
			sb.append("," ).append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
				sb.append(";" );
		}
		sb.append("]" );
		LogEx.v(sb.toString());
	}

	/** Determine the space between the first two fingers */
	private float spacing(WrapMotionEvent event) {
		// Needs two pointers; fingers at (0,0) and (30,40) are 50 apart.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, WrapMotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public void dispose() 
	{
		setImageBitmap(null);
	}
	
	public void rotateImage(float angle)
	{
		this.angle = angle;
		// Refits with the stored sizes, which are all zero before setImage has run.
		this.calculateAndSetInitMatrix(displayWidth, displayHeigth, bitmapWidth, bitmapHeigth, angle);
	}
	
	public void setImage(Bitmap bitmap, int displayWidth, int displayHeigth, int angle)
	{
        super.setImageBitmap(bitmap);
        Drawable resultDrawable = getDrawable();
        if (resultDrawable != null) resultDrawable.setDither(true);
        
		bitmapWidth = bitmap.getWidth();
		bitmapHeigth = bitmap.getHeight();
		this.displayWidth = displayWidth;
		this.displayHeigth = displayHeigth;
		this.angle = angle;
		this.calculateAndSetInitMatrix(displayWidth, displayHeigth, bitmapWidth, bitmapHeigth, angle);
	}
}
