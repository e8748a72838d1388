package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

/**
 * Check that never blocks: it returns true for any input, including null FMS data or a null
 * context.
 */
public class NoFuelAndPaySecurityCheck implements IFuelAndPaySecurityCheck {
  
  @Override
  public boolean isPassed(FmsData fmsData, ContextWrapper contextWrapper) {
    return true;
  }

}
