package com.velrovo.interfacesdk.exception;

/**
 * Raised when a get fails; takes the reason code and reason string from its cause.
 */
public class GetMessageException extends CommunicationException {

	public GetMessageException(Throwable cause) {
		// The message becomes cause.toString(), or stays null when the cause is null.
		super(cause);
	}

}
