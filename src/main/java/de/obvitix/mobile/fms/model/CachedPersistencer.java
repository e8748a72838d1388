/*
 * Wraps an IPersistencer and keeps typed reads in one map per result type. On a miss, a typed load
 * reads the stored string, using Prefs.defaults for that key as the default, then converts, caches
 * and returns it. Later calls for the key skip the store. save and saveObject write straight
 * through without touching any cache, so a typed value read before a save is still returned
 * afterwards by this instance. load with a default, loadObject and getEcoTotalRankingWeighting are
 * not cached, and the same key read as two types is parsed and stored separately.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.model.grade.IEcoTotalRankingWeighting;
import de.obvitix.mobile.fms.prefs.Prefs;

import java.io.Serializable;
import java.util.HashMap;

public class CachedPersistencer implements IExtendedPersistencer
{
   /**
    * Entries are added on first successful read and never removed.
    */
   private final HashMap<String, String> cacheForStrings = new HashMap<String, String>();
   private final HashMap<String, Double> cacheForDouble = new HashMap<String, Double>();
   private final HashMap<String, Duration> cacheForDuration = new HashMap<String, Duration>();
   private final HashMap<String, Integer> cacheForInts = new HashMap<String, Integer>();
   private final HashMap<String, Long> cacheForLongs = new HashMap<String, Long>();
   private final HashMap<String, Boolean> cacheForBooleans = new HashMap<String, Boolean>();

   private final IPersistencer persistencer;

   public CachedPersistencer(IPersistencer persistencer)
   {
      this.persistencer = persistencer;
   }

   public IEcoTotalRankingWeighting getEcoTotalRankingWeighting()
   {
      return this.persistencer.getEcoTotalRankingWeighting();
   }

   public String load(String key, String defaultValue)
   {
      return this.persistencer.load(key, defaultValue);
   }

   public Boolean loadBoolean(String key)
   {
      if (this.cacheForBooleans.containsKey(key))
      {
         return this.cacheForBooleans.get(key);

      }
      else
      {
         // new Boolean(String) is true only for "true" in any letter case; null or any other text
         // gives false, so this never throws.
         Boolean returnValue = new Boolean(this.load(key));

         this.cacheForBooleans.put(key, returnValue);

         return returnValue;
      }
   }

   public Double loadDouble(String key)
   {
      if (this.cacheForDouble.containsKey(key))
      {
         return this.cacheForDouble.get(key);

      }
      else
      {
         // Double.valueOf throws on null or unparsable text, so nothing is cached and the next
         // call reads the store again.
         Double returnValue = Double.valueOf(this.load(key));

         this.cacheForDouble.put(key, returnValue);

         return returnValue;
      }
   }

   public Duration loadDuration(String key)
   {
      if (this.cacheForDuration.containsKey(key))
      {
         return this.cacheForDuration.get(key);

      }
      else
      {
         Duration returnValue = new Duration(this.load(key));

         this.cacheForDuration.put(key, returnValue);

         return returnValue;
      }
   }

   public Integer loadInteger(String key)
   {
      if (this.cacheForInts.containsKey(key))
      {
         return this.cacheForInts.get(key);

      }
      else
      {
         // new Integer(String) throws NumberFormatException on null or non-integer text such as
         // "3.5", and then nothing is cached.
         Integer returnValue = new Integer(this.load(key));

         this.cacheForInts.put(key, returnValue);

         return returnValue;
      }
   }
   
   public Long loadLong(String key)
   {
      if (this.cacheForLongs.containsKey(key))
      {
         return this.cacheForLongs.get(key);

      }
      else
      {
         // Same rule as loadInteger: null or text that is not a whole number throws before
         // anything is cached.
         Long returnValue = new Long(this.load(key));

         this.cacheForLongs.put(key, returnValue);

         return returnValue;
      }
   }

   public <T extends Serializable> T loadObject(String key)
   {
      return this.persistencer.loadObject(key);
   }

   public String loadString(String key)
   {
      // containsKey tells a cached null apart from a missing key, so a null result is cached too
      // and not fetched again.
      if (this.cacheForStrings.containsKey(key))
      {
         return this.cacheForStrings.get(key);

      }
      else
      {
         String returnValue = this.load(key);
         
         this.cacheForStrings.put(key, returnValue);

         return returnValue;
      }
   }

   public void save(String key, String value)
   {
      this.persistencer.save(key, value);
   }

   public <T extends Serializable> void saveObject(String key, T value)
   {
      this.persistencer.saveObject(key, value);
   }
   
   private String load(String key)
   {
	   // The default comes from Prefs.defaults under the same key, so a key's default applies to
	   // every typed load.
	   return this.persistencer.load(key, Prefs.defaults.get(key));
   }
}
