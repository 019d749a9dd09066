package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.spec.MQInterface;

public class AMQConnectionFactory {
	private static AMQConnectionFactory instance = new AMQConnectionFactory();

	/**
	 * getInstance
	 * 
	 * @return AMQConnectionFactory
	 */
	static public synchronized AMQConnectionFactory getInstance() {
		if (instance == null) {
			instance = new AMQConnectionFactory();
		}
		return instance;
	}

	/**
	 * <p>
	 * Constructor for AMQConnectionFactory.java.
	 * </p>
	 */
	private AMQConnectionFactory() {
	}

	/**
	 * The Connection Mode is defined as Local, Client, Default.<br>
	 * Refer to the class AMQMode
	 * <p>
	 * mode value : AMQMode.[mode]
	 * </p>
	 * 
	 * @param mode
	 * @return MQInterface
	 */
	public static MQInterface getConnection(String mode) {
		MQInterface result = null;

		if (AMQMode.Default.equals(mode)) {
			result = new AMQDefaultImpl();

		} else if (AMQMode.Client.equals(mode)) {
			result = new AMQClientImpl();

		} else if (AMQMode.Local.equals(mode)) {
			result = new AMQLocalImpl();

		} else {
			// -------------------------------------------
			// Invalid Mode Value
			// -------------------------------------------
			result = null;
		}
		return result;
	}
}
