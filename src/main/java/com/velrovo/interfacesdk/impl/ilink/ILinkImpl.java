package com.velrovo.interfacesdk.impl.ilink;

import com.mococo.ILinkAPI.jms.ILConnectionFactory;
import com.mococo.ILinkAPI.jms.ILSession;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.NoMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.exception.ilink.ILinkHelperRC;
import com.velrovo.interfacesdk.spec.AbstractMQInterface;
import com.velrovo.interfacesdk.spec.ConnectOption;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;

/**
 * Keeps one factory and connection per instance and replaces the session on every connect.
 */
public class ILinkImpl extends AbstractMQInterface {
	protected ConnectOption option = null;
	private ConnectionFactory connectionFactory = null;
	private Connection connection = null;
	private Session session = null;

	/**
	 * Creates the connection factory and connection if needed and opens a
	 * transacted session.
	 * 
	 * @param opt
	 * @throws ConnectException
	 */
	public void connect(ConnectOption opt) throws ConnectException {
		option = opt;
		try {
			// The factory and connection are created only on the first connect; later calls reuse
			// them with the first host and port.
			if (connectionFactory == null) {
				connectionFactory = new ILConnectionFactory(option.getPropertyString(ILinkConnectionOption.hostName),
						option.getPropertyInt(ILinkConnectionOption.port));
			}
			if (connection == null) {
				connection = connectionFactory.createConnection();
				connection.start();
			}

			// Every connect opens a new transacted session, so work must be committed or rolled
			// back explicitly; the previous session is closed first.
			if (session != null) {
				session.close();
			}
			session = connection.createSession(true, Session.AUTO_ACKNOWLEDGE);

		} catch (JMSException e) {
			// The original JMS cause is dropped; callers only see error code 2002.
			throw new ConnectException(new JMSException("ILink connection not obtain.", ILinkHelperRC.ILRC_Q_CONNECTION_NOT_OBTAIN + ""));
		}
	}

	/**
	 * @throws CommunicationException
	 */
	public void disconnect() throws CommunicationException {
		try {
			// The closed connection is dropped, so the next connect opens a new one.
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (JMSException e) {
			throw new CommunicationException(new JMSException(e.getMessage(), ILinkHelperRC.ILRC_Q_CONNECTION_CANNOT_CLOSE + ""));
		}
	}

	/**
	 * @return
	 */
	public boolean isConnected() {
		try {
			// Only ILSession can report connection state; any other session, or an exception,
			// counts as not connected.
			if (session != null && session instanceof ILSession) {
				return ((ILSession) session).isConnected();
			}
		} catch (JMSException e) {
		}
		return false;
	}

	/**
	 * @return
	 */
	public boolean isOpened() {
		return false;
	}

	/**
	 * Sends a prepared BytesMessage to the queue.
	 * 
	 * @param queueName  
	 * @param message    
	 * @return the JMS message ID
	 * @throws PutMessageException
	 */
	public byte[] put(String queueName, Object message) throws PutMessageException {
		Queue queue = null;
		MessageProducer msgProducer = null;
		BytesMessage prodMessage = null;
		byte[] resultMessageID = null;

		try {
			
			if (message instanceof BytesMessage) {
				prodMessage = (BytesMessage) message;
			}
			queue = session.createQueue(queueName);
			msgProducer = session.createProducer(queue);
			msgProducer.send(prodMessage);

		} catch (JMSException ex) {
			throw new PutMessageException(ex);

		} finally {
			// The message ID is read after send; if reading it or closing the producer fails, null
			// is returned instead of an exception.
			try {
				if (prodMessage != null && prodMessage.getJMSMessageID() != null) {
					resultMessageID = prodMessage.getJMSMessageID().getBytes();
				}

				if (msgProducer != null) {
					msgProducer.close();
					msgProducer = null;
				}
			} catch (JMSException e) {
				resultMessageID = null;
			}
		}
		return resultMessageID;// byte[]

	}

	/**
	 * @throws CommunicationException
	 */
	public void commit() throws CommunicationException {
		try {
			if (session != null)
				session.commit();
		} catch (JMSException e) {
			e.printStackTrace();
			throw new CommunicationException(new JMSException(e.getMessage(), ILinkHelperRC.ILRC_PROCESS_FAIL_SESSION_BROKEN + ""));
		}
	}

	/**
	 * @throws CommunicationException
	 */
	public void rollback() throws CommunicationException {
		try {
			if (session != null)
				session.rollback();
		} catch (JMSException e) {
			throw new CommunicationException(new JMSException(e.getMessage(), ILinkHelperRC.ILRC_PROCESS_FAIL_SESSION_BROKEN + ""));
		}
	}

	/**
	 * @param queueName
	 *        - queue name
	 * @param data
	 *        - message body
	 * @param expiry
	 *        - time to live
	 * @param messageId
	 *        - message ID
	 * @param correlationId
	 *        - correlation ID
	 * @return the JMS message ID
	 * @throws PutMessageException
	 */
	@Override
	public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId, byte[] correlationId)
			throws PutMessageException {
		Queue queue = null;
		MessageProducer msgProducer = null;
		BytesMessage prodMessage = null;
		byte[] resultMessageID = null;
		try {
			queue = session.createQueue(queueName);
			prodMessage = session.createBytesMessage();
			msgProducer = session.createProducer(queue);
			// An expiry of zero or less leaves the default time to live, so the message never
			// expires.
			if (expiry > 0) {
				msgProducer.setTimeToLive(expiry);
			}
			if (messageId != null) {
				// A caller-supplied ID takes precedence, and in that case the correlation ID is
				// ignored. The provider still assigns its own ID on send, which is returned.
				prodMessage.setJMSMessageID(new String(messageId));
			} else if (correlationId != null) {
				prodMessage.setJMSCorrelationID(new String(correlationId));
			}
			if (data != null) {
				prodMessage.writeBytes(data);
			}
			msgProducer.send(prodMessage);
		} catch (JMSException ex) {
			throw new PutMessageException(ex);
		} finally {
			try {
				if (prodMessage != null && prodMessage.getJMSMessageID() != null) {
					resultMessageID = prodMessage.getJMSMessageID().getBytes();
				}
				if (msgProducer != null) {
					msgProducer.close();
					msgProducer = null;
				}
			} catch (JMSException e) {
				resultMessageID = null;
			}
		}
		return resultMessageID;
	}

	/**
	 * Receives a message, optionally filtered by message ID or correlation ID.
	 * A negative wait time blocks until a message arrives or the thread is interrupted.
	 * 
	 * @param queueName
	 *        - queue name
	 * @param waitTime
	 *        - wait time in milliseconds
	 * @param messageId
	 *        - message ID
	 * @param correlationId
	 *        - correlation ID
	 * @return
	 * @throws GetMessageException
	 */
	@Override
	public Object get(String queueName, int waitTime, byte[] messageId, byte[] correlationId)
			throws GetMessageException {
		Message msg = null;
		MessageConsumer mqGet = null;

		Queue queue = null;
		try {
			queue = session.createQueue(queueName);
			if (messageId != null) {
				mqGet = session.createConsumer(queue, "JMSMessageID='" + new String(messageId).replace("'", "''") + "'");
			} else if (correlationId != null) {
				mqGet = session.createConsumer(queue, "JMSCorrelationID='" + new String(correlationId).replace("'", "''") + "'");
			} else {
				mqGet = session.createConsumer(queue);
			}

			// A negative wait polls in 3-second slices, returning only with a message or null on
			// interrupt.
			if (waitTime < 0) {
				do {
					msg = mqGet.receive(3000);
				} while (msg == null && !Thread.currentThread().isInterrupted());
				return msg;
			}
			
		
			// Poll slice: 1000 ms when the wait is under 2 s, otherwise 2000 ms, so the total may
			// overrun waitTime by up to one slice; a 5000 ms wait can take about 6 s.
			int recevieWaitTime = 2000;
			if (waitTime < 2000)
				recevieWaitTime = 1000;
			
			long startTime = System.currentTimeMillis();
			try {
				do {
					if (waitTime == 0) {
						// A wait of 0 checks once without blocking, because the loop condition
						// then fails at once.
						msg = (BytesMessage) mqGet.receiveNoWait();
					} else {
						msg = (BytesMessage) mqGet.receive(recevieWaitTime);
					}
											
				} while (Thread.currentThread().isInterrupted() == false && msg == null
						&& System.currentTimeMillis() - startTime < waitTime);
			} catch (ClassCastException e) {
				// A non-bytes message failing the cast is reported as no message; a JMS failure
				// while receiving is passed on as a GetMessageException.
				throw new NoMessageException(new JMSException("Message get fail(no more messagee)", ILinkHelperRC.ILRC_WAIT_TIME_OUT + ""));
			}
			if (msg == null)
				throw new NoMessageException(new JMSException("Message get fail(no more message)", ILinkHelperRC.ILRC_WAIT_TIME_OUT + ""));
		} catch (CommunicationException e) {
			e.printStackTrace();
			throw new GetMessageException(e);
		} 
		catch (Exception ex) {
			throw new GetMessageException(ex);
		} finally {
			// The consumer is always closed so it does not go on taking messages from the session.
			try {
				if (mqGet != null) {
					mqGet.close();
					mqGet = null;
				}
			} catch (JMSException e) {
			}

		}

		return msg;
	}

}
