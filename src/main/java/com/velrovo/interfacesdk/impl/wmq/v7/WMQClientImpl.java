/*
 * Copies the client settings from the option into MQEnvironment and then connects through the
 * inherited connect(String), so puts, gets and syncpoint handling are the bindings ones.
 */
package com.velrovo.interfacesdk.impl.wmq.v7;

import com.ibm.mq.MQEnvironment;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.spec.ConnectOption;

/**
 * The bindings implementation in client mode: connects through hostName, port, channel and ccsid.
 */
public class WMQClientImpl extends WMQBindImpl {

	public void connect(ConnectOption option) throws ConnectException {
		if (!option.isValid()) {
			throw new ConnectException("Connection Option validation failure.");
		}
		// The fields are static; filling them and connecting under the lock the bindings connect
		// also takes keeps concurrent connects from mixing their settings.
		synchronized (MQEnvironment.class) {
			MQEnvironment.hostname = option.getPropertyString(WMQConnectionOption.hostName);
			MQEnvironment.port = option.getPropertyInt(WMQConnectionOption.port);
			MQEnvironment.channel = option.getPropertyString(WMQConnectionOption.channel);
			MQEnvironment.CCSID = option.getPropertyInt(WMQConnectionOption.ccsid);
			connect(option.getPropertyString(WMQConnectionOption.queueManagerName));
		}
	}
}
