package com.velrovo.interfacesdk.impl.wmq.jms;

import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.amq.AMQBaseImpl;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.spec.ConnectOption;

import javax.jms.JMSException;

/**
 * MQInterface over IBM MQ's JMS connection factory; put, get, commit and rollback are the JMS ones
 * of AMQBaseImpl, so it shares that class's connection and session.
 */
public class WMQJMSImpl extends AMQBaseImpl {

	public void connect(ConnectOption option) throws ConnectException {
		if (!option.isValid()) {
			throw new ConnectException("Connection Option validation failure.");
		}
		MQQueueConnectionFactory factory = new MQQueueConnectionFactory();
		try {
			factory.setHostName(option.getPropertyString(WMQConnectionOption.hostName));
			factory.setPort(option.getPropertyInt(WMQConnectionOption.port));
			factory.setQueueManager(option.getPropertyString(WMQConnectionOption.queueManagerName));
			factory.setChannel(option.getPropertyString(WMQConnectionOption.channel));
			factory.setCCSID(option.getPropertyInt(WMQConnectionOption.ccsid));

			String user = option.getPropertyString(WMQConnectionOption.user);
			if (user != null) {
				connection = factory.createConnection(user, option.getPropertyString(WMQConnectionOption.password));
			} else {
				connection = factory.createConnection();
			}
			connection.start();
			session = connection.createSession(
					Boolean.parseBoolean(option.getPropertyString(WMQConnectionOption.transacted)),
					WMQConnectionOption.getSessionOption(option.getPropertyString(WMQConnectionOption.session)));
			connection_status = true;
		} catch (JMSException e) {
			throw new ConnectException(new JMSException(e.getMessage(), "2059"));
		}
	}
}
