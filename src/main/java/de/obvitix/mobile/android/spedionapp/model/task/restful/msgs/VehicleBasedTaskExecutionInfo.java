package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;

import org.simpleframework.xml.Root;

/**
 * Vehickle based task...
 * 
 *
 */
@Root(name="VehicleBasedTaskExecutionInfo", strict=false)
public class VehicleBasedTaskExecutionInfo extends TaskExecutionInfo {

	/**
	 * Default constuctor necessary for XML Deserialization
	 */
	public VehicleBasedTaskExecutionInfo () {}
	
	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfo#getType()
	 */
	@Override
	public TaskDefintionType getType() {
		// The type is fixed by the subclass. The element name selects this class when reading.
		return TaskDefintionType.Vehicle;
	}

	/**
	 * Constructor
	 * @param pId
	 * @param pName
	 */
	public VehicleBasedTaskExecutionInfo(int pId, String pName ) {
		// id and name are required attributes, so both must be set before serializing.
		setId(pId);
		setName(pName);		
	}

}
