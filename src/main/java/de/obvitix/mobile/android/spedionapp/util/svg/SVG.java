/*
 * Holds a recorded Picture with its bounds and optional limits; package code builds it and may set
 * limits, and callers read them or wrap the picture in a new PictureDrawable.
 */
package de.obvitix.mobile.android.spedionapp.util.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class SVG {

	private Picture picture;
	private RectF bounds;
	/**
	 * Stays null until setLimits is called.
	 */
	private RectF limits = null;

	SVG(Picture picture, RectF bounds) {
		this.picture = picture;
		this.bounds = bounds;
	}

	public PictureDrawable createPictureDrawable() {

		return new PictureDrawable(this.picture);
	}


	public RectF getBounds() {

		return bounds;
	}

	void setLimits(RectF limits) {
		this.limits = limits;
	}

	public RectF getLimits() {
		return limits;
	}

	public Picture getPicture() {
		return picture;
	}
}
