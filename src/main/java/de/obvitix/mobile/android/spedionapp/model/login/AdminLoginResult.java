/*
 * Holds the reply to an admin login, read by the Simple framework from an AdminLoginResult root.
 * The administrator and login type are required elements. The driver PIN and vehicle PIN may be
 * absent, and then they stay null. Values come either from the framework or from the two-argument
 * constructor, which leaves both PINs null. Only getters are exposed.
 */
package de.obvitix.mobile.android.spedionapp.model.login;

import de.obvitix.mobile.android.spedionapp.model.data.Administrator;
import de.obvitix.mobile.android.spedionapp.model.login.singleTour.RestfulSimpexLoginType;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AdminLoginResult", strict = false)
public class AdminLoginResult extends AbstractResult {
	  @Element(name="Admin", required=true)
  	  private Administrator administrator;

	  @Element(name="LoginType", required=true)
	  private RestfulSimpexLoginType loginType;

	  @Element(name="DriverPIN", required=false)
	  private String driverPin;

	  @Element(name="VehiclePIN", required=false)
	  private String vehiclePin;

	  /**
	   * The no-argument constructor lets the framework create the object before it fills the
	   * fields.
	   */
	  public AdminLoginResult() {
		  // Nothing to add here.

	  }

	  public AdminLoginResult(final Administrator administrator, final RestfulSimpexLoginType loginType) {
		  this.administrator = administrator;
		  this.loginType = loginType;
    }

	  public Administrator getAdministrator() {
		  return administrator;
	  }

	  public String getDriverPin() {
		  return driverPin;
	  }

	  public RestfulSimpexLoginType getLoginType() {
		  return loginType;
	  }

	  /**
	   * @return the vehiclePin
	   */
	  public String getVehiclePin() {
		  return vehiclePin;
	  }
}
