/*
 * Base type for one configured check; build() turns the parsed settings into a runnable check.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

public abstract class AbstractFuelAndPaySecurityCheckConfig {

  public abstract IFuelAndPaySecurityCheck build();
  
}
