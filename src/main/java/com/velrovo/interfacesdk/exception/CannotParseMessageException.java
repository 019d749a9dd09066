/*
 * Subclass of InterfaceException whose constructors pass nothing, a message or a cause straight to
 * it.
 */
package com.velrovo.interfacesdk.exception;

public class CannotParseMessageException extends InterfaceException {

	public CannotParseMessageException() {
		super();
	}

	public CannotParseMessageException(String message) {
		super(message);
	}

	public CannotParseMessageException(Exception e) {
		super(e);
	}

}
