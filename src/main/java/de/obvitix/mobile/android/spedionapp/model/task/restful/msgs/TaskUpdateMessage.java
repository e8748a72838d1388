package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
 * Message to notify the obviTix Service for updating a task on the server,
 * 
 *
 */
@Root(name="TaskUpdateMessage", strict=false)
public class TaskUpdateMessage extends AbstractMessage {
	private static final long serialVersionUID = 3919749443528824254L;

	/**
	 * The task which shall be updated
	 */
	@ElementUnion({
		// The element name decides which subclass is read. Only one of the two is expected. Both
		// are optional, so updatedTask may be null after deserialization.
		@Element(name="DriverBasedTaskExecutionInfo", required = false, type= DriverBasedTaskExecutionInfo.class), 
		@Element(name="VehicleBasedTaskExecutionInfo", required = false, type= VehicleBasedTaskExecutionInfo.class)})	
	private TaskExecutionInfo updatedTask;

	public TaskExecutionInfo getUpdatedTask() {
		return updatedTask;
	}

	public void setUpdatedTask(TaskExecutionInfo updatedTask) {
		this.updatedTask = updatedTask;
	}

}
