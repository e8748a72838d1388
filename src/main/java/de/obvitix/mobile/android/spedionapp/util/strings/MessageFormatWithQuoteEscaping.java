package de.obvitix.mobile.android.spedionapp.util.strings;

import java.text.MessageFormat;

/**
 * MesssageFormat.format with single Quotes escaped. To use ' in Message-Format in Java the user need to escape with doublequote
 *
 */
public class MessageFormatWithQuoteEscaping {

  /**
   * Doubles every single quote so MessageFormat prints it literally instead of starting a quoted
   * section; "it's {0}" becomes "it''s {0}" and formats to "it's x". A side effect is that quotes
   * can no longer be used to print braces literally.
   */
  public static String format(String p, Object... arguments) {
    return MessageFormat.format(p.replace("'", "''"), arguments);
  }
}
