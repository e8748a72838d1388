/*
 * Root of the XML list of security checks. Simple XML reads each inline entry as the config
 * subclass that matches its element name, and strict mode rejects unexpected content.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = true)
public class FuelAndPaySecurityCheckConfig {

  /**
   * The union maps each entry element name to its subclass; both entry types are optional and may
   * be mixed in one list.
   */
  @ElementListUnion({
    @ElementList(entry = "FmsDataFuelAndPaySecurityCheckConfig", type = FmsDataFuelAndPaySecurityCheckConfig.class, inline = true, required = false),
    @ElementList(entry = "NoFuelAndPaySecurityCheckConfig", type = NoFuelAndPaySecurityCheckConfig.class, inline = true, required = false)
  })
  public ArrayList<AbstractFuelAndPaySecurityCheckConfig> securityCheckConfigs;
  
  
}
