package com.velrovo.interfacesdk.exception;

import com.ibm.mq.MQException;
import com.velrovo.interfacesdk.impl.wmq.WMQErrorCodeTable;

import javax.jms.JMSException;

public class CommunicationException extends InterfaceException {

	/**
	 * Only the reason code and reason string are filled in; neither a message nor a cause is
	 * passed up.
	 */
	public CommunicationException(Throwable e){
		super();

		// Matches the exact class name, so subclasses of MQException or JMSException fall through
		// and leave both fields unset.
		if (e.getClass().getName().equals("com.ibm.mq.MQException")) {
			reasonCode = ((MQException)e).getReason();
			reasonString = WMQErrorCodeTable.getReason(reasonCode);
		} else if (e.getClass().getName().equals("javax.jms.JMSException")) { 
			// The JMS error code must be a decimal number; a null or non-numeric code throws
			// NumberFormatException out of this constructor.
			reasonCode = Integer.parseInt(((JMSException)e).getErrorCode());	
			reasonString = ((JMSException)e).getMessage();
		} else if (e instanceof CommunicationException) {
			reasonCode = ((CommunicationException)e).getReasonCode();
			reasonString = ((CommunicationException)e).getReasonString();
		}
	}

	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommunicationException(String message) {
		super(message);
	}

	
}
