package de.obvitix.mobile.android.spedionapp.util.svg.elements;

import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.util.svg.SVGTextAnchorTag;

/**
 * Generate a svg text at point (x,y)
 * <text x="0" y="15" fill="red">I love SVG!</text>
 */
public class SvgText extends AbstractOtherSvgElement {

  private static final long serialVersionUID = 9209182310876139688L;

  float x;

  float y;

  String text;

  SVGTextAnchorTag textAnchor;

  public SvgText(float x1, float y1, String _text, SVGTextAnchorTag pTextAnchor) {
    this.x = x1;
    this.y = y1;
    this.text = _text;
    this.textAnchor = pTextAnchor;
  }

  @Override
  public String getXml() {

    // The font size is fixed at 26px. Coordinates are truncated to int, and text is XML-escaped.
    return "<text text-anchor=\"" + textAnchor.toString() + "\" x=\"" + (int) x + "\" y=\"" + (int) y + "\" font-size =\"" + (26) + "px\">" + TextUtils.htmlEncode(text) + "</text>";
  }

}
