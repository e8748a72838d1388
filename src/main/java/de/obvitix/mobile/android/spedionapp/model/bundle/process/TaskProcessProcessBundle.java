/*
 * Carries a single Task in a DataType.TASK process bundle, with the task serialized into the
 * inherited content bytes. putTask writes the bytes, getTask reads them back and casts them to
 * Task, and visit hands the bundle to the visitor overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TaskProcessProcessBundle extends AbstractProcessBundle  {

	public TaskProcessProcessBundle() {
		super();
		this.bundleIdentifyer = 1046;
		this.dataType = DataType.TASK;
	}
	
	public TaskProcessProcessBundle(Task task) {
		this();
		// Serialization errors are logged and dropped, so a bundle built this way may carry no
		// task payload.
		try {
			putTask(task);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}
	
	public Task getTask() throws IOException, ClassNotFoundException {
		return (Task) GenericJavaObjectSerializer.deserializeFromByte(content);
	}
	
	public void putTask(Task task) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(task);
	}

		
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
