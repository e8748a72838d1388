/*
 * Base for alarm-driven document download controllers. It holds the context and the document
 * service that subclasses use in process(). A manual check runs that same process() call, and the
 * class names the alarm receiver service class to the interval generator it extends.
 */
package de.obvitix.mobile.android.spedionapp.service.document.controller;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.DocumentManagementControllerAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;

public abstract class AbstractDocumentDownloadController extends AbstractTimespanIntervalGenerator implements IDocumentDownloadController {

	private final ContextWrapper context;
	private final IDocumentDownloadControls documentManagementService;

	public AbstractDocumentDownloadController(ContextWrapper context, IDocumentDownloadControls documentManagementService) {
		this.context = context;
		this.documentManagementService = documentManagementService;
	}

	@Override
	public void checkDocumentDownloadManually() {
		// A manual check runs the same pass as a timer tick, synchronously on the caller's thread.
		process();
	}

	public ContextWrapper getContext() {
		return context;
	}
	
	protected IDocumentDownloadControls getDocumentManagementService() {
		return documentManagementService;
	}
	
	@Override
	protected Class<?> getGenaratorClass() {		
		return DocumentManagementControllerAlarmRecieverService.class;
	}

}
