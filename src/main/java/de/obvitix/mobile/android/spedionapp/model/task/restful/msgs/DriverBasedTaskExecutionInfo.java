package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;

import org.simpleframework.xml.Root;

/**
 * Driver based task...
 * 
 *
 */
@Root(name="DriverBasedTaskExecutionInfo", strict=false)
public class DriverBasedTaskExecutionInfo extends TaskExecutionInfo  {

	/**
	 * Default constructor necessary for XML Deserialization
	 */
	public DriverBasedTaskExecutionInfo () {
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfo#getType()
	 */
	@Override
	public TaskDefintionType getType() {
		// The type comes from the subclass, not from XML. The element name chooses this class on
		// reading.
		return TaskDefintionType.Driver;
	}

	/**
	 * Constructor
	 * @param id
	 * @param name
	 */
	public DriverBasedTaskExecutionInfo (int id, String name) {
		// id and name are required attributes, so both must be set before serializing.
		setId(id);
		setName(name);
	}

	
}
