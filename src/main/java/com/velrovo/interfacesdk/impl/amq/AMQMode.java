/*
 * Mode strings that AMQConnectionFactory.getConnection compares case-sensitively to choose an
 * implementation.
 */
package com.velrovo.interfacesdk.impl.amq;

public class AMQMode {
	public static final String Default = "default";
	public static final String Client = "client";
	public static final String Local = "local";
}
