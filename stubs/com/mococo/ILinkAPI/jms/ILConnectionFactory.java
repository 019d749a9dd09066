/*
 * Stand-in for the ILink client library's connection factory, which no registry serves. It hands
 * the messaging on to the ActiveMQ broker at tcp://hostName:port; the sessions of its connections
 * are ILSessions. Only what ILinkImpl calls.
 */
package com.mococo.ILinkAPI.jms;

import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;

public class ILConnectionFactory extends ActiveMQConnectionFactory {

	public ILConnectionFactory(String hostName, int port) {
		// No prefetch: a consumer takes only the message it receives.
		super("tcp://" + hostName + ":" + port + "?jms.prefetchPolicy.all=0");
	}

	@Override
	protected ActiveMQConnection createActiveMQConnection(Transport transport, JMSStatsImpl stats) throws Exception {
		return new ActiveMQConnection(transport, getClientIdGenerator(), getConnectionIdGenerator(), stats) {
			@Override
			public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
				checkClosedOrFailed();
				ensureConnectionInfoSent();
				return new ILSession(this, getNextSessionId(), transacted ? Session.SESSION_TRANSACTED : acknowledgeMode,
						isDispatchAsync(), isAlwaysSessionAsync());
			}
		};
	}
}
