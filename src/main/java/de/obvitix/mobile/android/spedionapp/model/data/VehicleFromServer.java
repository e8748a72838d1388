/*
 * Maps a server "vehicle" element to id, name, PIN, number plate and an optional nested customer
 * element, skipping anything else. It has no methods, so only the public Id, Pin and Customer
 * fields are reachable from other classes.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "vehicle", strict = false)
// strict = false: unbekannte Elemente und Attribute in der xml werden ignoriert
public class VehicleFromServer implements Serializable {
    private static final long serialVersionUID = 1668445631250314784L;

    @Attribute(name = "id")
    public int Id;
    @Attribute(name = "name", required = false)
    private String Name;
    @Attribute(name = "pin", required = false)
    public String Pin;
    @Attribute(name = "number_plate", required = false)
    private String NumberPlate;
    @Element(name = "customer", required = false)
    public Customer Customer;
}
