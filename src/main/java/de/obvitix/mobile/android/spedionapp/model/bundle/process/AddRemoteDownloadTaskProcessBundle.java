/*
 * Transports one remote download task, stored as Java-serialized bytes in `content`, with
 * identifier 1035 and data type DTCO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

/**
 * Add a remote download task.
 *
 */
public class AddRemoteDownloadTaskProcessBundle extends AbstractProcessBundle {
	
	/**
	 * Constructor.
	 */
	public AddRemoteDownloadTaskProcessBundle() {
		super();
		bundleIdentifyer = 1035;
		dataType = DataType.DTCO;
	}

	/**
	 * Constructor.
	 * @param remoteDownloadTask task to transport in bundle
	 */
	public AddRemoteDownloadTaskProcessBundle(final IRemoteDownloadTask remoteDownloadTask) {
		// Runs the no-arg constructor first, so identifier and data type are set even if
		// serializing the task fails below.
		this();
		// serializes the task into the bundle content
		try {
			putTask(remoteDownloadTask);
		} catch (IOException e) {
			// A serialization failure is only logged, so callers get a bundle whose `content` was
			// not filled by this task and can only notice when `getEvent` is called.
			LogEx.e(e);
		}
	}

	// generic getters
	
	public IRemoteDownloadTask getEvent() throws IOException, ClassNotFoundException {
		// Returns the task written by `putTask`; each call deserializes anew and may throw if the
		// bytes are missing or of another class.
		return (IRemoteDownloadTask) GenericJavaObjectSerializer.deserializeFromByte(content);
	}
	
	public void putTask(final IRemoteDownloadTask remoteDownloadTask) throws IOException {
		content = GenericJavaObjectSerializer.serializeToByte(remoteDownloadTask);
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
}
