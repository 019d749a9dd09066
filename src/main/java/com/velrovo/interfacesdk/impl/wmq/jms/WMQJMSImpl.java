package com.velrovo.interfacesdk.impl.wmq.jms;

import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.NoMessageException;
import com.velrovo.interfacesdk.impl.amq.AMQBaseImpl;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.impl.wmq.WMQErrorCodeTable;
import com.velrovo.interfacesdk.spec.ConnectOption;

import javax.jms.JMSException;

/**
 * MQInterface over IBM MQ's JMS connection factory; put, get, commit and rollback are the JMS ones
 * of AMQBaseImpl, so it shares that class's connection and session. The session is transacted
 * unless the option's transacted is "false", since its callers commit and roll back.
 */
public class WMQJMSImpl extends AMQBaseImpl {

	public void connect(ConnectOption option) throws ConnectException {
		// An invalid option fails before any factory or connection is made.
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
			// Without a user, createConnection() is called with no credentials; the password is
			// read only together with a user.
			if (user != null) {
				connection = factory.createConnection(user, option.getPropertyString(WMQConnectionOption.password));
			} else {
				connection = factory.createConnection();
			}
			// A JMS connection delivers no messages until it is started, so without this a get
			// would wait out its whole time.
			connection.start();
			// The session is transacted for null or any value but "false", in any case.
			session = connection.createSession(
					!"false".equalsIgnoreCase(option.getPropertyString(WMQConnectionOption.transacted)),
					WMQConnectionOption.getSessionOption(option.getPropertyString(WMQConnectionOption.session)));
			// This is set only once both the connection and the session exist, so a failure above
			// leaves it unchanged.
			connection_status = true;
		} catch (JMSException e) {
			// Every connect failure is reported with error code "2059" and the original message.
			throw new ConnectException(new JMSException(e.getMessage(), "2059"));
		}
	}

	/**
	 * Raises NoMessageException with reason 2033 when nothing comes within the wait, as the bind
	 * and client implementations do.
	 */
	@Override
	public Object get(String queueName, int waitTime, byte[] messageId, byte[] correlationId)
			throws GetMessageException, CommunicationException {
		Object message = super.get(queueName, waitTime, messageId, correlationId);
		if (message == null) {
			throw new NoMessageException(new JMSException(WMQErrorCodeTable.getReason(2033), "2033"));
		}
		return message;
	}
}
