/*
 * Reads eCMR credentials stored as XML in the preference ECMR_CREDENTIALS and holds one optional
 * credential entry per provider. Callers get an instance only through loadFromConfig and then read
 * the entry they need. Either getter can return null when its element is absent.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * class to retrieve ecmr credentials for both providers (transfollow and pionira)
 */
@Root(name = "ECMRCredentialConfig", strict = false)
public class ECMRCredentialConfig {
  @Element(name = "TransfollowCredentialConfig", required = false)
  private ECMRCredentialConfigEntry transfollowCredentialConfig;

  @Element(name = "PioniraCredentialConfig", required = false)
  private ECMRCredentialConfigEntry pioniraCredentialConfig;

  /**
   * Returns null when the preference is missing or empty and also when the XML cannot be parsed.
   * Parse failures are logged rather than thrown, so every caller must check for null.
   */
  public static ECMRCredentialConfig loadFromConfig(Context context){
    String serialized_config = PrefsHelper.loadPref(context, "ECMR_CREDENTIALS");
    if (serialized_config != null && serialized_config.length() > 0) {
      try {
        ECMRCredentialConfig ecmrCredentialConfig = (ECMRCredentialConfig) SimpleXMLSerializer
                .deserializeFromString(ECMRCredentialConfig.class,
                        serialized_config);
        return ecmrCredentialConfig;
      } catch (Exception e){
        LogEx.e(e);
      }
    }
    return null;
  }

  public ECMRCredentialConfigEntry getPioniraCredentialConfig() {
    return pioniraCredentialConfig;
  }

  public ECMRCredentialConfigEntry getTransfollowCredentialConfig() {
    return transfollowCredentialConfig;
  }
}
