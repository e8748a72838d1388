/*
 * Root of the about config XML, holding the entry list. getBestMatchingItem returns the
 * current-language URL of the first entry whose label equals appname, or null.
 */
package de.obvitix.mobile.android.spedionapp.ui.about;

import android.content.ContextWrapper;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AboutActivityItems", strict = false)
public class AboutActivityItemList
{
  @ElementList(inline = true, required = false)
  public List<AboutActivityItem> apps;

  public String getBestMatchingItem(ContextWrapper contextWrapper, String appname)
  {
    // The loop needs apps and appname to be non-null. The label match is exact and case-sensitive,
    // and the first match wins even if its URL resolves to null.
    for (AboutActivityItem item : apps)
    {
      if (appname.equals(item.label))
      {
        return item.getUrlForCurrentLanguage(contextWrapper);
      }
    }
    return null;
  }
}
