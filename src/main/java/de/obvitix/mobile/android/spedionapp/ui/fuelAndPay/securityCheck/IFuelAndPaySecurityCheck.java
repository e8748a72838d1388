package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

/**
 * Implementations are built from the configuration classes.
 */
public interface IFuelAndPaySecurityCheck {

  /**
   * Checks if security constraints are passed
   * 
   * @param fmsData: the current or last valid fms data
   * @param contextWrapper: context hosting this activity
   * @throws FuelAndPaySecurityCheckException if security constraints are not passed
   */
  boolean isPassed(FmsData fmsData, ContextWrapper contextWrapper);

}
