/*
 * CommunicationException subtype thrown by the connect methods. Only the cause-only constructor
 * fills the reason code and string from the cause.
 */
package com.velrovo.interfacesdk.exception;

public class ConnectException extends CommunicationException {

	public ConnectException(Throwable cause) {
		super(cause);
	}
	
	public ConnectException(Throwable cause,String message){
		super(message, cause);
	}
	
	public ConnectException(String message){
		super(message);
	}
	
}
