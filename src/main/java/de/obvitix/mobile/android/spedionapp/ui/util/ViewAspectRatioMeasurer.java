/*
 * Computes a width and height that keep a fixed width-to-height ratio within the limits of Android
 * measure specs, for use from a view's onMeasure. measure() must run before either getter; until
 * then the getters throw IllegalStateException, and afterwards they return the last computed pair.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.view.View.MeasureSpec;

public class ViewAspectRatioMeasurer {
    private Integer measuredHeight = null;

    private Integer measuredWidth = null;

    /**
     * Width divided by height. The one-argument measure() uses it, and the three-argument form
     * replaces it for a single call.
     */
    private double aspectRatio;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getMeasuredHeight() {
        if (this.measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return this.measuredHeight;
    }

    public int getMeasuredWidth() {
        if (this.measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return this.measuredWidth;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec, this.aspectRatio);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec, double desiredAspect) {
        // Variables to hold the suggested height and width:
        int width = Integer.MAX_VALUE;
        int height = Integer.MAX_VALUE;
        
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED side counts as Integer.MAX_VALUE, so in the min() below the size derived
        // from the other side wins.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        } else {
            // We are told to be a certain size:
        	width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = Integer.MAX_VALUE;
        } else {
            // We are told to be a certain size:
        	height = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode == MeasureSpec.EXACTLY) {
            // Fixed size
            this.measuredWidth = width;
            this.measuredHeight = height;
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            // Height is fixed, so width can vary
            this.measuredWidth = (int) Math.min(width, height * desiredAspect);
            this.measuredHeight = (int) (measuredWidth / desiredAspect);
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            // Width is fixed, so height can vary
            this.measuredHeight = (int) Math.min(height, width / desiredAspect);
            this.measuredWidth = (int) (measuredHeight * desiredAspect);
        } else {
            int h;
            int w;
            // Both can vary
            if (width > height * desiredAspect) {
                h = height;
                w = (int) (h * desiredAspect);
            } else {
                w = width;
                h = (int) (w / desiredAspect);
            }
            this.measuredWidth = w;
            this.measuredHeight = h;
        }
    }

}
