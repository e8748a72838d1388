package de.obvitix.mobile.android.spedionapp.util.strings;

/**
 * Deletes Chars
 */
public class StringBuilderDeletionHelper {

  /**
   * StringBuilder has to delete the last chars like , in String
   * because then add somethings to string StringBuilder.delete works not as expected
   * Caution: string length must be >= counter
   *
   * @param builder to delete last counter chars
   * @param counter number of chars
   */
  public static StringBuilder deleteLastChars(StringBuilder builder, int counter) {
    // Precondition: 0 <= counter <= length, otherwise delete throws
    // StringIndexOutOfBoundsException. For "a,b," with counter 1 the result is "a,b"; the same
    // builder is changed and returned.
    return builder.delete(builder.length() - counter, builder.length());
  }
}
