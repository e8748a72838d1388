package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Contains informations from remote data source for a device
 */
@SuppressWarnings("serial")
@Root(name = "device", strict = false)
public class Device extends AbstractResult implements Serializable {
	/**
	 * Serialization ID of current model-version 
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 789990764006921938L;


	public Device() {
		// empty constr. (for SimpleXML-object creation)		
	}

	/** PUBLIC FIELDS / PROPERTIES */	

	/** Unique identifier for current device on server-side.*/
	@Attribute(name="id")
	public int Id;

	/**
	 * id and name are required attributes. The elements below are optional and stay null when
	 * missing.
	 */
	@Attribute(name="name")
	public String Name;

	@Element(name="vehicle", required = false)
	public VehicleFromServer Vehicle;

	@Element(name="driver", required = false)
	public DriverFromServer Driver;

	/**
	 * An absent reset attribute leaves Reset false.
	 */
	@Attribute(name="reset", required = false)
	public boolean Reset;

	@Element(name="customer", required = false)
	public Customer Customer;
}
