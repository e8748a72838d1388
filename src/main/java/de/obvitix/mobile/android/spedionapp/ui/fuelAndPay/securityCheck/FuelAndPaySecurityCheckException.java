/*
 * Checked exception that signals a failed check; its message is meant for display.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

public class FuelAndPaySecurityCheckException extends Exception {

  private static final long serialVersionUID = 2856969459107658544L;

  public FuelAndPaySecurityCheckException(String message) {
    super(message);
  }
}
