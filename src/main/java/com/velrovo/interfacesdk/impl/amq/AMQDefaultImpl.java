/*
 * Connects through a failover URL to localhost port 61616 with ActiveMQ's default user and
 * password, reading only the transacted and session options. The results go into the static fields
 * shared through AMQBaseImpl. An option of another type does nothing.
 */
package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.spec.ConnectOption;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class AMQDefaultImpl extends AMQBaseImpl
{
	public void connect(ConnectOption opt) throws ConnectException
	{
		if ( opt instanceof AMQConnectionOption ) {
			// isValid is not called, so an option without host, port, user or password still
			// connects.
			boolean transacted = Boolean.parseBoolean(opt.getPropertyString(AMQConnectionOption.transacted));
			String sessionString = opt.getPropertyString(AMQConnectionOption.session);
			
			connectionFactory = new ActiveMQConnectionFactory( 
					ActiveMQConnection.DEFAULT_USER,
					ActiveMQConnection.DEFAULT_PASSWORD,
					"failover://tcp://localhost:61616");
			try {
				connection = connectionFactory.createConnection();
				connection.start();
				session = connection.createSession( transacted , AMQConnectionOption.getSessionOption(sessionString) );
				connection_status = true;
			} catch (JMSException e) {
				throw new com.velrovo.interfacesdk.exception.ConnectException(e);
			}
		}
	}

}
