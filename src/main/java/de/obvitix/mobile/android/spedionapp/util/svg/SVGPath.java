package de.obvitix.mobile.android.spedionapp.util.svg;

import de.obvitix.mobile.android.spedionapp.util.svg.elements.AbstractMoveOrLineElement;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.AbstractOtherSvgElement;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.ISvgElement;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.SvgLine;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.SvgLineFromTo;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.SvgMove;
import de.obvitix.mobile.android.spedionapp.util.svg.elements.SvgText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * class to buil svg xml path element
 *
 */
public class SVGPath implements Serializable {

  private static final long serialVersionUID = 7980788865077062263L;
  private int width;
  private int height;
  private List<AbstractMoveOrLineElement> commandsMoveAndLine = new ArrayList<>();
  private List<AbstractOtherSvgElement> otherCommandList = new ArrayList<>();

  public SVGPath(int width, int height) {
    this.width  = width;
    this.height = height;
  }

  /**
   * moveTo must come before the first addLine, because SVG path data has to start with a move
   * command.
   */
  public SVGPath addLine(float x1, float y1) {
    commandsMoveAndLine.add(new SvgLine(x1, y1));
    return this;
  }

  public SVGPath addSignatureLine(float x1, float y1, float x2, float y2) {
    otherCommandList.add(new SvgLineFromTo(x1, y1, x2, y2));
    return this;
  }

  /**
   * build path. need to be like
   *  <svg version="1.1" xmlns="http://www.w3.org/2000/svg" xmlns:xlink="http://www.w3.org/1999/xlink" x="0px" y="0px">
   * <path d="M 206.7156 398.0519 L 373 206.5 L 119 153 L 260 52 L 446 8 L 604.1048 176.312" fill="none"
   * stroke="#000000" stroke-width="30" />
   * </svg>
   *
   * @return svg String
   */
  public String build() {
    StringBuilder svgStr = new StringBuilder(128);
    // Width and height are written as px values. For example, 300x100, moveTo(10.7,20) and
    // addLine(50,20) give width="300px" height="100px" and d=" M 10 20 L 50 20".
    svgStr.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
          .append(width)
          .append("px\" height=\"")
          .append(height)
          .append("px\" >");
    // Moves and lines are joined in insertion order into one d attribute. If there are none, d is
    // empty and the path draws nothing.
    svgStr.append("<path d=\"");
    for (ISvgElement ySvgElement : commandsMoveAndLine) {
      svgStr.append(ySvgElement.getXml());
    }
    svgStr.append("\" stroke=\"#000000\" stroke-width=\"" + 5 + "\" fill=\"none\" />");
    // Text and signature lines are added after the path, so they are painted over the stroke.
    for (ISvgElement ySvgElement : otherCommandList) {
      svgStr.append(ySvgElement.getXml());
    }
    svgStr.append("</svg>");
    return svgStr.toString();
  }

  /**
   * Removes all elements to start new signature
   */
  public void clear() {
    // Width and height are kept; only the drawn content is reset.
    commandsMoveAndLine.clear();
    otherCommandList.clear();
  }

  /**
   * moves to the point
   *
   * @param x1 coordinate of point
   * @param y1 coordinate of point
   * @return this
   */
  public SVGPath moveTo(float x1, float y1) {
    commandsMoveAndLine.add(new SvgMove(x1, y1));
    return this;
  }

  /**
   * puts text on  the point
   *
   * @param x1         coordinate of point
   * @param y1         coordinate of point
   * @param text       to put on (x1,y1), if null will be ignored
   * @param textAnchor {@link SVGTextAnchorTag}
   * @return this
   */
  public SVGPath putText(float x1, float y1, String text, SVGTextAnchorTag textAnchor) {

    // textAnchor must not be null, because SvgText.getXml calls toString on it.
    if (text != null) {
      otherCommandList.add(new SvgText(x1, y1, text, textAnchor));
    }

    return this;
  }
}
