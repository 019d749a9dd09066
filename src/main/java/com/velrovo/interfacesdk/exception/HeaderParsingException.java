/*
 * InterfaceException subtype whose only constructor wraps a cause.
 */
package com.velrovo.interfacesdk.exception;

public class HeaderParsingException extends InterfaceException {

	public HeaderParsingException(Throwable e) {
		super(e);
	}
	
}
