/*
 * Loads eCMR inspection entries from the XML preference ECMR_INSPECTION_CONFIG. isActive reports
 * whether any entry was loaded, and each entry builds the intent for its own provider.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ECMRInspectionConfig", strict = false)
public class ECMRInspectionConfig {

  @ElementList(inline = true)
  private List<ECMRInspectionConfigEntry> entries;

  /**
   * Returns null for a missing or empty preference and for XML that fails to parse. The failure is
   * logged, not thrown.
   */
  public static ECMRInspectionConfig loadFromConfig(ContextWrapper contextWrapper){
    String serialized_config = PrefsHelper.loadPref(contextWrapper, "ECMR_INSPECTION_CONFIG");
    if (serialized_config != null && serialized_config.length() > 0) {
      try {
        ECMRInspectionConfig ecmrInspectionConfig = (ECMRInspectionConfig) SimpleXMLSerializer
                .deserializeFromString(ECMRInspectionConfig.class,
                        serialized_config);
        return ecmrInspectionConfig;
      } catch (Exception e){
        LogEx.e(e);
      }
    }
    return null;
  }

  /**
   * is this feature activated (at least one entry is configured)
   * @return yes, if enabled
   */
  public boolean isActive(){
    // A null field, meaning nothing was read into the list, returns false before size() is called.
    return entries != null && entries.size() > 0;
  }

  public List<ECMRInspectionConfigEntry> getEntries() {
    return entries;
  }
}
