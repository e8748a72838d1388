package de.obvitix.mobile.android.spedionapp.util.svg.elements;

/**
 * The fragment is appended unchanged, so it must fit where SVGPath places it: inside d or as a
 * standalone element.
 */
public interface ISvgElement {

  /**
   * Generate the svg xml fragment of this element
   * e.g. <line x1="0" y1="0" x2="200" y2="200" style=
   * "stroke:rgb(255,0,0);stroke-width:2" />
   *
   * @return Xml fragment
   */
  String getXml();
  
}
