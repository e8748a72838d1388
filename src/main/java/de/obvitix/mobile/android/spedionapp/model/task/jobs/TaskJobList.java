/*
 * Wraps exactly one task job so it can be written to and read from XML. The element name records
 * which job class is inside.
 */
package de.obvitix.mobile.android.spedionapp.model.task.jobs;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * Container klasse für verschiedene Task jobs. erzeugt für die Serializisierung von Tasks
 */
public class TaskJobList implements Serializable {

	private static final long serialVersionUID = -5454671094301273026L;

	/**
	 * Only ActionTaskJob and RemoteDownloadTaskJob map to XML element names. Both are optional, so
	 * job may be null after reading.
	 */
	@ElementUnion(value = { @Element(name = "ActionTaskJob", required = false, type = ActionTaskJob.class),
			@Element(name = "RemoteDownloadTaskJob", required = false, type = RemoteDownloadTaskJob.class) })
	private ITaskJob job;

	public ITaskJob getJob() {
		return this.job;
	}

	public void setJob(ITaskJob job) {
		this.job = job;
	}
}
