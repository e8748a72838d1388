/*
 * Move-to path command; getXml truncates toward zero, so -1.7, 4.6 gives " M -1 4".
 */
package de.obvitix.mobile.android.spedionapp.util.svg.elements;

public class SvgMove extends AbstractMoveOrLineElement {

  public SvgMove(float x1, float y1) {
    x = x1;
    y = y1;
  }

  @Override
  public String getXml() {
    return " M " + (int) x + " " + (int) y;
  }

}
