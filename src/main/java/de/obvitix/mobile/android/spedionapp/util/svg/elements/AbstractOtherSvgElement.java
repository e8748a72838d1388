/*
 * Base for serializable elements that SVGPath writes after the closing path tag, such as text and
 * lines.
 */
package de.obvitix.mobile.android.spedionapp.util.svg.elements;

import java.io.Serializable;

/**
 * text and signatureLines svg Elements
 */
public abstract class AbstractOtherSvgElement implements ISvgElement, Serializable {

  private static final long serialVersionUID = 2907458044392131670L;

}
