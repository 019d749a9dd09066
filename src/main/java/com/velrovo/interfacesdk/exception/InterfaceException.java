package com.velrovo.interfacesdk.exception;

/**
 * Base of the SDK's exceptions. Unchecked, so tracking and pooled calls can pass its subclasses on
 * without declaring them; reasonCode and reasonString carry the middleware's reason.
 */
public class InterfaceException extends RuntimeException {

	/**
	 * These stay 0 and null until set through the setters or by a subclass; no constructor here
	 * sets them.
	 */
	protected int reasonCode = 0;
	protected String reasonString = null;

	public InterfaceException() {
		super();
	}

	public InterfaceException(String message) {
		super(message);
	}

	public InterfaceException(Throwable cause) {
		super(cause);
	}

	public InterfaceException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getReasonString() {
		return reasonString;
	}

	public void setReasonString(String reasonString) {
		this.reasonString = reasonString;
	}
}
