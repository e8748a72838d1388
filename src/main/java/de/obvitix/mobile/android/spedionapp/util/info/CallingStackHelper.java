package de.obvitix.mobile.android.spedionapp.util.info;

import java.util.regex.Pattern;

/**
 * With this class is it possible to get calling stack information. The information is about the class and
 * the method, which was the origin of the current logical code stack position.
 */
public class CallingStackHelper
{
   /**
    * callLevelOfCaller indexes the current thread's stack trace. If it is out of range, both
    * fields of the result stay null.
    */
   public static CallingStackInfo getStackInfo(int callLevelOfCaller) {
      CallingStackInfo stackInfo = new CallingStackInfo();
      
      StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
      if (stackTraceElements.length > callLevelOfCaller) {
         // Keeps only the text after the last dot, e.g. "a.b.Foo" gives "Foo". Nested classes keep
         // their "$Inner" suffix.
         String[] splitName = stackTraceElements[callLevelOfCaller].getClassName().split(Pattern.quote("."));
         stackInfo.className = splitName[splitName.length-1];
         stackInfo.methodName = stackTraceElements[callLevelOfCaller].getMethodName();
      }
      return stackInfo;
   }
}
