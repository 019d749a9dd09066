/*
 * GetMessageException subtype that only wraps a cause and passes it upward.
 */
package com.velrovo.interfacesdk.exception;

public class NoMessageException extends GetMessageException {

	public NoMessageException(Throwable e){
		super(e);
	}

}
