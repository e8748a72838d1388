/*
 * Holds a list of task execution infos that Simple XML reads and writes, with each entry stored as
 * an inline element whose name selects either the driver-based or the vehicle-based subclass. The
 * list field stays null until something is read, set or added. addTaskExecutionInfos creates the
 * list on first use, and toXml serializes this whole object through SimpleXMLSerializer.
 */
package de.obvitix.mobile.android.spedionapp.model.task.restful.msgs;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

@Root(name="TaskExecutionInfoList", strict=false)
public class TaskExecutionInfoList extends AbstractResult implements Serializable {
	
	private static final long serialVersionUID = -5834204991059689055L;
	
	/**
	 * Both list variants are optional, so a document with no matching entries leaves the field
	 * null rather than empty.
	 */
	@ElementListUnion({@ElementList(inline=true, required=false, type=DriverBasedTaskExecutionInfo.class), @ElementList(inline=true, required=false, type=VehicleBasedTaskExecutionInfo.class)})
	private ArrayList<TaskExecutionInfo> taskExecutionInfos;
	
	/**
	 * The list is created on demand, so entries can be added to a freshly built or deserialized
	 * instance that had none; null and duplicate entries are appended as given.
	 */
	public void addTaskExecutionInfos(TaskExecutionInfo pTaskExecutionInfo) {
		if(taskExecutionInfos == null) {
			taskExecutionInfos = new ArrayList<TaskExecutionInfo>();
		}
		taskExecutionInfos.add(pTaskExecutionInfo);		
	}

	public String toXml() throws IOException, IllegalAccessException, InstantiationException,NoSuchMethodException,
	InvocationTargetException, XMLStreamException, ConvertException, PersistenceException, NodeException, XmlPullParserException {
		return SimpleXMLSerializer.serializeToString(this);
	}
	
	/**
	 * @return the taskExecutionInfos
	 */
	public ArrayList<TaskExecutionInfo> getTaskExecutionInfos() {
		// Returns the live list, not a copy, or null when nothing was read, set or added; changes
		// made to it show up in the next toXml call.
		return taskExecutionInfos;
	}

	/**
	 * @param taskExecutionInfos the taskExecutionInfos to set
	 */
	public void setTaskExecutionInfos(ArrayList<TaskExecutionInfo> taskExecutionInfos) {
		this.taskExecutionInfos = taskExecutionInfos;
	}
}
