package com.velrovo.interfacesdk.exception;

import com.ibm.mq.MQException;
import com.velrovo.interfacesdk.impl.wmq.WMQErrorCodeTable;

import javax.jms.JMSException;

public class CommunicationException extends InterfaceException {

	/**
	 * Keeps e as the cause and fills in the reason code and reason string from it.
	 */
	public CommunicationException(Throwable e){
		super(e);

		// Matches the exact class name, so subclasses of MQException or JMSException fall through
		// and leave both fields unset.
		if (e.getClass().getName().equals("com.ibm.mq.MQException")) {
			reasonCode = ((MQException)e).getReason();
			reasonString = WMQErrorCodeTable.getReason(reasonCode);
		} else if (e.getClass().getName().equals("javax.jms.JMSException")) { 
			// A null or non-numeric JMS error code leaves the reason code at 0.
			try {
				reasonCode = Integer.parseInt(((JMSException)e).getErrorCode());
			} catch (NumberFormatException notNumeric) {
			}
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
