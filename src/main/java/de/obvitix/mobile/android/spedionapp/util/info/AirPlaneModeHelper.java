package de.obvitix.mobile.android.spedionapp.util.info;

import android.content.ContextWrapper;
import android.provider.Settings;

/**
 * Provide methods around the airplane mode. Changing the mode would need the
 * android.permission.WRITE_SETTINGS permission, which may only be granted to system
 * processes, so the methods to en/disable the mode do nothing.
 * 
 */
public class AirPlaneModeHelper
{
   public static boolean isEnabled(ContextWrapper context)
   {
      // Reads the flag as 1 for on; if the setting is missing, the default 0 makes it count as
      // off.
      return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
   }
   
   public static void setState(ContextWrapper context, int state)
   {
   }
   
   public static void enable(ContextWrapper context)
   {
   }
   
   public static void disable(ContextWrapper context)
   {
      // This goes through setState, so it changes nothing while setState has no body.
      setState(context, 0);
   }
}
