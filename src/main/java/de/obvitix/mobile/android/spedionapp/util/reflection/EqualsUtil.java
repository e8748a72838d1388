package de.obvitix.mobile.android.spedionapp.util.reflection;

public final class EqualsUtil{

  public static boolean areEqual(boolean aThis, boolean aThat){
    return aThis == aThat;
  }

  public static boolean areEqual(char aThis, char aThat){
    return aThis == aThat;
  }

  public static boolean areEqual(long aThis, long aThat){
    return aThis == aThat;
  }

  /**
  * Note that float is not compared with ==, but rather by
  * its bit pattern.
  */
  public static boolean areEqual(float aThis, float aThat){
    // Bit-pattern comparison makes NaN equal to NaN, but 0.0f and -0.0f unequal.
    return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
  }

  /**
  * Note that double is not compared with ==, but rather by
  * its bit pattern.
  */
  public static boolean areEqual(double aThis, double aThat){
    // Same rule as for float: NaN equals NaN, and 0.0 differs from -0.0.
    return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
  }

  /**
  * Possibly-null object field.
  */
  public static  boolean areEqual(Object aThis, Object aThat){
    // Two nulls are equal. A null is never equal to a non-null value.
    return aThis == null ? aThat == null : aThis.equals(aThat);
  }
}
