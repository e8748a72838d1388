/*
 * Line-to path command; getXml truncates coordinates, so 12.9, 3.2 gives " L 12 3".
 */
package de.obvitix.mobile.android.spedionapp.util.svg.elements;

public class SvgLine extends AbstractMoveOrLineElement {

  public SvgLine(float x1, float y1) {
    this.x = x1;
    this.y = y1;
  }

  @Override
  public String getXml() {
    return " L " + (int) x + " " + (int) y;
  }

}
