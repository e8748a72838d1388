/*
 * One SVG line element from (x1, y1) to (x2, y2), drawn black with width 2.
 */
package de.obvitix.mobile.android.spedionapp.util.svg.elements;

/**
 * A straight line on its own, drawn after the path, such as the line a signature is written on.
 * <line x1="0" y1="0" x2="200" y2="0" stroke="#000000" stroke-width="2" />
 */
public class SvgLineFromTo extends AbstractOtherSvgElement {

  private static final long serialVersionUID = -4264880470866364932L;

  float x1;

  float y1;

  float x2;

  float y2;

  public SvgLineFromTo(float x1, float y1, float x2, float y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  /**
   * The cast truncates toward zero, so 12.9 gives 12 and -0.5 gives 0. Stroke colour and width are
   * fixed.
   */
  @Override
  public String getXml() {
    // Coordinates are truncated to int like those of the other elements.
    return "<line x1=\"" + (int) x1 + "\" y1=\"" + (int) y1 + "\" x2=\"" + (int) x2 + "\" y2=\"" + (int) y2
        + "\" stroke=\"#000000\" stroke-width=\"2\" />";
  }

}
