/*
 * Holds the connection options for ILinkImpl as keys in the inherited property store, and isValid
 * requires hostName, queueManagerName and port.
 */
package com.velrovo.interfacesdk.impl.ilink;

import com.velrovo.interfacesdk.spec.AbstractConnectOption;

public class ILinkConnectionOption extends AbstractConnectOption {

	public static final String hostName = "hostName";
	public static final String queueManagerName = "queueManagerName";
	public static final String port = "port";

	/**
	 * 
	 * @return true : ok, false : ng
	 */
	@Override
	public boolean isValid() {
		// Only the presence of each key is checked, not its value.
		if (this.containsKey(ILinkConnectionOption.hostName)
				&& this.containsKey(ILinkConnectionOption.queueManagerName)
				&& this.containsKey(ILinkConnectionOption.port)) {
			return true;
		} else
			return false;
	}

	@Override
	public void dump() {
	}
}
