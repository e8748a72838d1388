/*
 * Checked exception whose temporary-or-permanent verdict comes only from its cause.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

public class  CommunicationServiceException  extends Exception implements IServiceFailureType {

	/**
	 * A cause that implements IServiceFailureType decides the result. Any other cause, or no cause
	 * at all, makes the failure permanent, so sendOutgoingMessages drops the message.
	 */
	@Override
	public boolean isTemporaryFailure() {
		if (super.getCause() instanceof IServiceFailureType)
			return ((IServiceFailureType)super.getCause()).isTemporaryFailure();
		else
			return false;
	}

	public CommunicationServiceException() {
		super();
	}
	
	public CommunicationServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public CommunicationServiceException(String detailMessage) {
		super(detailMessage);
	}
	
	public CommunicationServiceException(Throwable throwable) {
		super(throwable);
	}
	

}
