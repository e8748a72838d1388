/*
 * Rejects a fuel-and-pay action unless the vehicle FMS data is present, recent enough and shows a
 * total distance above one. Instead of returning false, it fails by throwing
 * FuelAndPaySecurityCheckException, which carries a localized message. @SneakyThrows lets this
 * checked exception leave a method whose interface signature declares none.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.text.MessageFormat;

import lombok.SneakyThrows;

public class FmsDataFuelAndPaySecurityCheck implements IFuelAndPaySecurityCheck {
  
  /**
   * Supplies the timeout; it is read on every call, so changing the config object later changes
   * the check's behaviour.
   */
  private final FmsDataFuelAndPaySecurityCheckConfig config;
  
  public FmsDataFuelAndPaySecurityCheck(FmsDataFuelAndPaySecurityCheckConfig config) {
    this.config = config;
  }

  @SneakyThrows
  @Override
  public boolean isPassed(FmsData fmsData, ContextWrapper contextWrapper) {
    // Any one of three conditions fails the check: no data at all; a timestamp that
    // DateUtilities.isNewerThan does not accept for the configured timeout; or a total distance
    // that is not greater than 1, so 0 or exactly 1 fails.
    if (fmsData == null || !DateUtilities.isNewerThan(fmsData.getTimestampOfFmsData(), config.fmsDataTimeoutInMs) || !(fmsData.getTotalDistance() > 1)) {
      // The message is filled with the timeout in minutes and the formatted data timestamp; the
      // timestamp argument is null when fmsData is null, which avoids a second null dereference.
      throw new FuelAndPaySecurityCheckException(MessageFormat.format(contextWrapper.getString(R.string.fuel_and_pay_security_check_old_fms_data_error), new Duration(config.fmsDataTimeoutInMs).getTotalMinutes(), (fmsData != null ? DateUtilities.toString(fmsData.getTimestampOfFmsData()) : null)));
    }
    
    return true;
  }
}
