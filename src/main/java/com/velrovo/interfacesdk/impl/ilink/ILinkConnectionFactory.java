package com.velrovo.interfacesdk.impl.ilink;

import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.spec.MQInterface;

/**
 * Static factory only; the private constructor blocks instantiation.
 */
public class ILinkConnectionFactory {
	private ILinkConnectionFactory() {

	}

	/**
	 * @param mode
	 *        - one of the {@link ILinkMode} values
	 * @return the connection for the mode, or null for the JMS mode
	 * @throws ConnectException
	 *         if the mode is unknown
	 */
	public static MQInterface getConnection(String mode) throws ConnectException {
		// Mode matching ignores case, and a null mode throws NullPointerException here rather than
		// ConnectException.
		if (mode.equalsIgnoreCase(ILinkMode.JMS)) {
			return null;
		} else if (mode.equalsIgnoreCase(ILinkMode.Bind)) {
			return new ILinkImpl();
		} else if (mode.equalsIgnoreCase(ILinkMode.Client)) {
			return new ILinkImpl();
		} else {
			throw new ConnectException("ILinkMode [" + mode + "] is not available.");
		}
	}
}
