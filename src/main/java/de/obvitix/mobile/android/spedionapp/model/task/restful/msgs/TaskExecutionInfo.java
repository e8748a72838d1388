package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 
 * Base class for task execution infos
 * 
 *
 */
@Root(name="TaskExecutionInfo", strict=false)
public abstract class TaskExecutionInfo implements Serializable {
	private static final long serialVersionUID = 4520155371507305571L;
	
	/**
	 * The id
	 */
	@Attribute
	private int id;

	/**
	 * Name of the task
	 */
	@Attribute
	private String name;
	
	/**
	 * Date when the task was last time executed/called (successfull)
	 */
	@Attribute(name="lastExcecutionDate", required = false)
	private Date lastExcecutionDate;
	
	/**
	 * Contains the reason why this task will be updated on server
	 */
	@Attribute(required = false)
	private TaskUpdateType taskUpdateType = null;
	
	/**
	 * Each subclass reports a fixed type. The value is not stored as an attribute.
	 */
	public abstract TaskDefintionType getType();

	/**
	 * The id is a required attribute, so XML without it fails to deserialize.
	 */
	public int getId() {
		return id;
	}

	public Date getLastExcecutionDate() {
		return lastExcecutionDate;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * This is null unless a reason was set or present in the XML, since the attribute is optional.
	 */
	public TaskUpdateType getTaskUpdateType() {
		return taskUpdateType;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}

	public void setLastExcecutionDate(Date lastExcecutionDate) {
		this.lastExcecutionDate = lastExcecutionDate;
	}

	public void setName(String name) {
		this.name = name;
	}
	

	public void setTaskUpdateType(TaskUpdateType taskUpdateType) {
		this.taskUpdateType = taskUpdateType;
	}
}
