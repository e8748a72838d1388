/*
 * Requests that selected services be triggered, using three public boolean flags that all default
 * to true. The flags travel as Bundle extras: addAdditionalDataToBundle writes them and
 * readAdditionalDataFromBundle restores them.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class TriggerCommunicationServiceProcessBundle extends AbstractProcessBundle {

	public boolean triggerCommunicationService = true;
	public boolean triggerDocumentService = true;
	public boolean triggerTimeCheckService = true;
	
	public TriggerCommunicationServiceProcessBundle(){
		super();
		bundleIdentifyer = 1010;
		this.dataType = DataType.INFO;
	}
	
	public void addAdditionalDataToBundle(Bundle addBundle) {
		addBundle.putBoolean("triggerCommunicationService", triggerCommunicationService);
		addBundle.putBoolean("triggerDocumentService", triggerDocumentService);
		addBundle.putBoolean("triggerTimeCheckService", triggerTimeCheckService);
	}
	
	public void readAdditionalDataFromBundle(Bundle addBundle) {
		// A missing key reads as true, matching the field defaults, so a bundle without these
		// extras leaves all three flags set.
		triggerCommunicationService =  addBundle.getBoolean("triggerCommunicationService",true);
		triggerDocumentService = addBundle.getBoolean("triggerDocumentService",true);
		triggerTimeCheckService = addBundle.getBoolean("triggerTimeCheckService",true);
	}
	
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
