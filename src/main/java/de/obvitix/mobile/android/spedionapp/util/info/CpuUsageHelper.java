/*
 * Runs top once, gathers its whole output line by line, logs it and returns it, or returns an
 * error message when reading or waiting fails.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuUsageHelper
{
   public static String getCPUUsageLog()
   {
      Process process = null;
      BufferedReader reader = null;
      String result = "";
      try
      {
         // Limits top to 20 processes (-m 20) and a single pass (-n 1) with a one-second delay (-d
         // 1).
         process = Runtime.getRuntime().exec("top -m 20 -d 1 -n 1");
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
         String line;
         while ((line = reader.readLine()) != null)
         {
            result += line + "\n";
         }
         // Waits only after all output is read, so top cannot stall on a full output pipe.
         process.waitFor();

         LogEx.i("CPU Usage = " + result);
      }
      catch (IOException e)
      {
         LogEx.e(e);
         result = "Exception at getting CPU usage: " + e.getMessage();
      }
      catch (InterruptedException e)
      {
         LogEx.e(e);
         result = "Exception at getting CPU usage: " + e.getMessage();
      }
      finally
      {
         if (reader != null)
         {
            try
            {
               reader.close();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
         }
      }
      return result;
   }
}
