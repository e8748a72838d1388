package de.obvitix.mobile.android.spedionapp.util.svg.elements;

import java.io.Serializable;

/**
 * Abstract class to build Signature svg Elements like
 * M 0 1123 L 130 1123 L 129.1461 1125.605 L 128.6709
 * 1128.2515
 */
public abstract class AbstractMoveOrLineElement implements ISvgElement, Serializable {

  private static final long serialVersionUID = 5385153581724620404L;

  /**
   * Both coordinates are written truncated to int by the subclasses.
   */
  protected float x;

  protected float y;

}
