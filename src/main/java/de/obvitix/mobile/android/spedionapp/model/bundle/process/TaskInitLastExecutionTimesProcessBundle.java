/*
 * Wraps a TaskExecutionInfoList in a DataType.TASK process bundle, keeping it only as serialized
 * bytes in the inherited content field. putTask writes those bytes and getTask deserializes them
 * and casts the result, so content written from another type makes getTask throw
 * ClassCastException.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TaskInitLastExecutionTimesProcessBundle extends AbstractProcessBundle  {

	public TaskInitLastExecutionTimesProcessBundle() {
		super();
		this.bundleIdentifyer = 1047;
		this.dataType = DataType.TASK;
	}
	
	public TaskInitLastExecutionTimesProcessBundle(TaskExecutionInfoList taskList) {
		this();
		// Any exception from serializing is only logged, so the bundle is still built and content
		// keeps whatever value the superclass gave it.
		try {
			putTask(taskList);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}
	
	public TaskExecutionInfoList getTask() throws IOException, ClassNotFoundException {
		return (TaskExecutionInfoList) GenericJavaObjectSerializer.deserializeFromByte(content);
	}
	
	public void putTask(TaskExecutionInfoList task) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(task);
	}

		
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
