/*
 * Stand-in for the ILink client library's session, which no registry serves: an ActiveMQ session
 * that answers whether its connection is still open. Only what ILinkImpl calls.
 */
package com.mococo.ILinkAPI.jms;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.SessionId;

public class ILSession extends ActiveMQSession {

	protected ILSession(ActiveMQConnection connection, SessionId sessionId, int acknowledgeMode, boolean asyncDispatch,
			boolean sessionAsyncDispatch) throws JMSException {
		super(connection, sessionId, acknowledgeMode, asyncDispatch, sessionAsyncDispatch);
	}

	public boolean isConnected() throws JMSException {
		return !isClosed() && !connection.isClosed() && !connection.isTransportFailed();
	}
}
