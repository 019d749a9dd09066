/*
 * CommunicationException subtype. Its cause-only constructor copies the reason code from MQ or JMS
 * causes.
 */
package com.velrovo.interfacesdk.exception;

public class PutMessageException extends CommunicationException {

	public PutMessageException(Throwable cause) {
		super(cause);
	}

	public PutMessageException(String message, Throwable cause) {
		super(message, cause);
	}

	
}
