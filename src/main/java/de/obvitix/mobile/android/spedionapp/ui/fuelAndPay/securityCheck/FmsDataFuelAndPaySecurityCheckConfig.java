/*
 * Simple XML settings for the FMS data check. The non-strict root ignores unknown attributes, and
 * build() creates a check bound to this instance.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FmsDataFuelAndPaySecurityCheckConfig extends AbstractFuelAndPaySecurityCheckConfig  {

  @Attribute(required = false)
  public int fmsDataTimeoutInMs = 300_000;

  @Override
  public IFuelAndPaySecurityCheck build() {
    return new FmsDataFuelAndPaySecurityCheck(this);
  }

}
