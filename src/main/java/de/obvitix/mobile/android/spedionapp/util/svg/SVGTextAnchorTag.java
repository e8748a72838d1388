/*
 * Constants whose names are written as the SVG text-anchor attribute value.
 */
package de.obvitix.mobile.android.spedionapp.util.svg;

public enum SVGTextAnchorTag {

  start, middle, end

}
