/*
 * Holds a class and method name, printed by toString as Class.method().
 */
package de.obvitix.mobile.android.spedionapp.util.info;

public class CallingStackInfo
{
   public String className;
   public String methodName;
   
   @Override
   public String toString()
   {
      return className + "." + methodName + "()";
   }
}
