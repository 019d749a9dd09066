/*
 * Stand-in for IBM MQ's MQQueueManager (IBM MQ classes for Java). The queue manager's queues and
 * its unit of work live on an ActiveMQ broker: tcp://MQEnvironment.hostname:port in client mode,
 * the local queue manager at tcp://localhost:1414 in bindings mode (no hostname).
 */
package com.ibm.mq;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueManager {

	static final int MQCC_FAILED = 2;
	static final int MQRC_CONNECTION_BROKEN = 2009;
	static final int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
	static final int MQRC_UNKNOWN_OBJECT_NAME = 2085;

	private ActiveMQConnection connection;
	Session session;

	public MQQueueManager(String queueManagerName) throws MQException {
		String host = MQEnvironment.hostname;
		String url = (host == null || host.isEmpty()) ? "tcp://localhost:1414" : "tcp://" + host + ":" + MQEnvironment.port;
		try {
			// No prefetch: a consumer takes only the message it receives.
			connection = (ActiveMQConnection) new ActiveMQConnectionFactory(url + "?jms.prefetchPolicy.all=0").createConnection();
			connection.start();
			session = connection.createSession(true, Session.SESSION_TRANSACTED);
		} catch (JMSException e) {
			throw new MQException(MQCC_FAILED, MQRC_Q_MGR_NOT_AVAILABLE, this);
		}
	}

	/**
	 * openOptions is ignored and any nonblank name opens a queue, unlike IBM MQ, which rejects an
	 * undefined queue with 2085.
	 */
	public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
		if (queueName == null || queueName.trim().isEmpty()) {
			throw new MQException(MQCC_FAILED, MQRC_UNKNOWN_OBJECT_NAME, this);
		}
		try {
			return new MQQueue(this, session.createQueue(queueName));
		} catch (JMSException e) {
			throw new MQException(MQCC_FAILED, MQRC_CONNECTION_BROKEN, this);
		}
	}

	public void commit() throws MQException {
		try {
			session.commit();
		} catch (JMSException e) {
			throw new MQException(MQCC_FAILED, MQRC_CONNECTION_BROKEN, this);
		}
	}

	public void backout() throws MQException {
		try {
			session.rollback();
		} catch (JMSException e) {
			throw new MQException(MQCC_FAILED, MQRC_CONNECTION_BROKEN, this);
		}
	}

	public boolean isConnected() {
		return !connection.isClosed() && !connection.isTransportFailed();
	}

	public void disconnect() throws MQException {
		try {
			((Connection) connection).close();
		} catch (JMSException e) {
			throw new MQException(MQCC_FAILED, MQRC_CONNECTION_BROKEN, this);
		}
	}
}
