/*
 * Names the property keys an ActiveMQ connection reads and maps session text to a JMS acknowledge
 * mode. isValid checks only that the host, port, user and password keys are present, not their
 * values.
 */
package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.spec.AbstractConnectOption;

import javax.jms.Session;

public class AMQConnectionOption extends AbstractConnectOption {
	public static String host = "host";
	public static String user = "user";
	public static String password = "password";
	public static String port = "port";
	public static String session = "session";
	public static String transacted = "transacted";
	
	private static String AUTO_ACKNOWLEDGE = "AUTO";
	private static String CLIENT_ACKNOWLEDGE = "CLIENT";
	private static String DUPS_OK_ACKNOWLEDGE = "DUPS_OK";
	private static String SESSION_TRANSACTED = "TRANSACTED";

	/**
	 * The match is case-sensitive and anything unknown, including null, gives AUTO_ACKNOWLEDGE, so
	 * "client" in lower case yields AUTO_ACKNOWLEDGE rather than CLIENT_ACKNOWLEDGE.
	 */
	public static int getSessionOption(String value) {
		int result = 0;
		if (AUTO_ACKNOWLEDGE.equals(value)) {
			result = Session.AUTO_ACKNOWLEDGE;
		} else if (CLIENT_ACKNOWLEDGE.equals(value)) {
			result = Session.CLIENT_ACKNOWLEDGE;
		} else if(DUPS_OK_ACKNOWLEDGE.equals(value)) {
			result = Session.DUPS_OK_ACKNOWLEDGE;
		} else if (SESSION_TRANSACTED.equals(value)) {
			// createSession ignores this mode whenever its transacted argument is true.
			result = Session.SESSION_TRANSACTED;
		} else {
			result = Session.AUTO_ACKNOWLEDGE;
		}
		return result;
	}
	
	@Override
	public boolean isValid() {
		if ( containsKey(host) && containsKey(port) && containsKey(user) && containsKey(password) ) { 
			return true;
		}
		return false;
	}

	@Override
	public void dump() {	
		
	}
	
}
