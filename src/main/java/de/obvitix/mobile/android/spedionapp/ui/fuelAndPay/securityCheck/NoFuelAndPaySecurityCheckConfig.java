/*
 * Config entry that turns checks off; build() returns a check that always passes.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class NoFuelAndPaySecurityCheckConfig extends AbstractFuelAndPaySecurityCheckConfig {

  @Override
  public IFuelAndPaySecurityCheck build() {
    return new NoFuelAndPaySecurityCheck();
  }

}
