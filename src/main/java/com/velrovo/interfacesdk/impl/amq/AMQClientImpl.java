/*
 * Connects to the broker at the host and port named in an AMQConnectionOption and stores the
 * factory, connection and session in the static fields shared through AMQBaseImpl. Options of any
 * other type are ignored without error, so the existing connection state stays as it was.
 */
package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.spec.ConnectOption;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

public class AMQClientImpl extends AMQBaseImpl
{
	public void connect(ConnectOption opt) throws ConnectException
	{
		String host = null;
		String port = null;
		String user = null;
		String password = null;
		boolean transacted = true;
		
		if ( opt instanceof AMQConnectionOption ) {
			// Validation needs only the host, port, user and password keys to be present.
			if ( ! opt.isValid()  ) {
				throw new ConnectException("Connection Option validation failure.");
			}
			
			host = opt.getPropertyString(AMQConnectionOption.host);
			port = opt.getPropertyString(AMQConnectionOption.port);
			user = opt.getPropertyString(AMQConnectionOption.user);
			password = opt.getPropertyString(AMQConnectionOption.password);
			// parseBoolean gives false for null or any text other than "true" in any letter case.
			transacted = Boolean.parseBoolean(opt.getPropertyString(AMQConnectionOption.transacted));
			String sessionString = opt.getPropertyString(AMQConnectionOption.session);
			
			/*
			 * ActiveMQ 에 접속한다.
			 */
			connectionFactory = new ActiveMQConnectionFactory( user, password, "" + host + ":" + port );
			
			try {
				connection = connectionFactory.createConnection();
				// JMS delivers no messages to consumers until the connection is started.
				connection.start();
				session = connection.createSession( transacted , AMQConnectionOption.getSessionOption(sessionString) );
				connection_status = true;
			} catch (JMSException e) {
				throw new com.velrovo.interfacesdk.exception.ConnectException(e);
			}
		}
	}

}
