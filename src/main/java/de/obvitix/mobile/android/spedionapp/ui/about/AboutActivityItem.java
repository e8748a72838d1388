/*
 * XML-mapped about entry with a required label, an optional drawable icon name and URLs keyed by
 * their lang attribute. getUrlForCurrentLanguage returns the URL for the locale's language code,
 * or falls back to an entry whose key is null.
 */
package de.obvitix.mobile.android.spedionapp.ui.about;

import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "AboutActivityItem", strict = false)
public class AboutActivityItem
{

  @Attribute(name = "label")
  public String label;

  @Attribute(required = false)
  public String icon;

  /**
   * Each inline url element becomes one map entry, keyed by its lang attribute.
   */
  @ElementMap(entry = "url", key = "lang", attribute = true, inline = true, required = false)
  public HashMap<String, String> urls;

  public String getUrlForCurrentLanguage(ContextWrapper contextWrapper)
  {
    String isoLanguageCode = contextWrapper.getResources().getConfiguration().locale.getLanguage();
    String url = urls != null ? urls.get(isoLanguageCode) : null;

    // Example: with device language "fr" and entries for "de" and a null key, the direct lookup
    // misses and the null-key URL is returned. If there is no null key either, the result is null.
    if (url == null && urls != null)
    {
      // try standard language
      for (Map.Entry<String, String> entry : urls.entrySet())
      {
        if (entry.getKey() == null)
        {
          url = entry.getValue();
          break;
        }
      }
    }

    return url;
  }
}
