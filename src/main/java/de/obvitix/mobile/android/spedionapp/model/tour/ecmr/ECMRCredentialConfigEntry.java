/*
 * Holds one provider's credential set, read from the XML attributes of a single entry element.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * class to retrieve ecmr credentials
 */
@Root(name = "ECMRCredentialConfigEntry", strict = false)
public class ECMRCredentialConfigEntry {
  /**
   * Every attribute is optional, so each getter returns null when its attribute is missing. There
   * are no setters; the fields are filled only when the XML is read.
   */
  @Attribute(name = "packageName", required = false)
  private String packageName;

  @Attribute(name = "clientId", required = false)
  private String clientId;

  @Attribute(name = "clientSecret", required = false)
  private String clientSecret;

  @Attribute(name = "username", required = false)
  private String username;

  @Attribute(name = "password", required = false)
  private String password;

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getPassword() {
    return password;
  }

  public String getUsername() {
    return username;
  }
}
