/*
 * Implements ActiveMQ send, receive and transaction handling on one JMS session kept in static
 * fields, so every instance of every subclass shares one connection and session, and a connect on
 * any instance replaces them for all. A subclass's connect must fill connectionFactory, connection
 * and session before put, get, commit or rollback are used; disconnect closes and clears them.
 * Each put and get creates its own producer or consumer for the named queue and closes it before
 * returning. JMS failures surface as CommunicationException, and send failures are wrapped in
 * PutMessageException.
 */
package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.spec.AbstractMQInterface;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQBytesMessage;

public abstract class AMQBaseImpl extends AbstractMQInterface {

	protected static ActiveMQConnectionFactory connectionFactory = null;
	protected static Connection connection = null;
	protected static Session session = null;
	/**
	 * Set true only once connect has created the session, and set false at the start of
	 * disconnect; isConnected reports it without asking the broker.
	 */
	protected static boolean connection_status = false;

	@Override
	public void disconnect() throws CommunicationException {
		try {
			// Cleared before closing, so the flag already reads false even if a close below
			// throws.
			connection_status = false;
			// Nulling each handle after closing lets put and get see the closed state through
			// their session null check, and makes a second disconnect skip both closes.
			if (session != null) {
				session.close();
				session = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (JMSException e) {
			throw new CommunicationException(e);
		}
	}

	@Override
	public boolean isConnected() {
		return connection_status;
	}

	@Override
	public boolean isOpened() {
		return false;
	}

	/**
	 * The message must be a javax.jms.Message or the cast throws ClassCastException. A null
	 * message sends nothing and returns null.
	 */
	@Override
	public byte[] put(String queueName, Object message) throws PutMessageException, CommunicationException {
		MessageProducer producer = null;
		Destination destination = null;
		Message msg = null;
		byte[] resultMessageID = null;

		if (session == null) {
			throw new CommunicationException("The session has closed.");
		}
		
		try {
			destination = session.createQueue(queueName);
			producer = session.createProducer(destination);
			// Messages from this overload are sent non-persistent, so the broker need not store
			// them to disk.
			producer.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);
			
			if ( message != null ) {
				msg = (Message)message;
			}

			try {
				if ( msg != null ) {
					producer.send(msg);
				}
			} catch (JMSException e) {
				throw new PutMessageException(e);
			}
		} catch (JMSException e) {
			throw new CommunicationException(e);
		} finally {
			try {
				// JMS assigns the message ID during send, so this reads the ID just given; the
				// bytes use the platform default charset.
				if ( msg != null && msg.getJMSMessageID() != null ) {
					resultMessageID = msg.getJMSMessageID().getBytes();
				}
				
				if (producer != null) {
					producer.close();
					producer = null;
				}
			} catch (JMSException e) {
				// A failure reading the ID or closing the producer returns null instead of raising
				// an exception.
				resultMessageID = null;
			}
		}

		return resultMessageID;		
	}

	@Override
	public void commit() throws CommunicationException {
		try {
			// On a non-transacted session JMS rejects commit with a JMSException, which surfaces
			// here as CommunicationException; rollback behaves the same way.
			session.commit();
		} catch (JMSException e) {
			throw new CommunicationException(e);
		}
	}
	
	@Override
	public void rollback() throws CommunicationException {
		try {
			session.rollback();
		} catch (JMSException e) {
			throw new CommunicationException(e);
		}
	}
	
	@Override
	public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId, byte[] correlationId) throws PutMessageException, CommunicationException {
		MessageProducer producer = null;
		Destination destination = null;
		ActiveMQBytesMessage msg = null;
		byte[] resultMessageID = null;

		if (session == null) {
			throw new CommunicationException("The session has closed.");
		}
		
		try {
			destination = session.createQueue(queueName);
			producer = session.createProducer(destination);
			// Expiry is a JMS time to live in milliseconds; 0 or a negative value leaves the
			// producer default.
			if (expiry > 0) {
				producer.setTimeToLive(expiry);
			}
			
			msg = (ActiveMQBytesMessage)session.createBytesMessage();
            // Both IDs are turned into strings with the platform default charset, the same charset
            // used to turn the returned ID back into bytes.
            if (messageId != null) {
                msg.setJMSMessageID(new String(messageId));
            }
            if (correlationId != null) {
            	msg.setCorrelationId(new String(correlationId));
            }

            if ( data != null ) {
				msg.writeBytes(data);
			}

			try {
				producer.send(msg);
			} catch (JMSException e) {
				throw new PutMessageException(e);
			}
		} catch (JMSException e) {
			
			e.printStackTrace();
			throw new CommunicationException(e);
		} finally {
			try {
				if ( msg != null && msg.getJMSMessageID() != null ) {
					resultMessageID = msg.getJMSMessageID().getBytes();
				}
				
				if (producer != null) {
					producer.close();
					producer = null;
				}
			} catch (JMSException e) {
				resultMessageID = null;
			}
		}

		return resultMessageID;
	}
	/*
	 * waitTime 이 음수이면 메시지를 받을 때까지 계속 대기한다.
	 * waitTime 이 0 이면 대기하지 않고, 양수이면 waitTime 동안 반복하여 receive 한다.
	 * waitTime 이 2000 미만일 경우 receive() 의 대기 시간을 2000이 아닌 1000으로 조정한다.
	 */
	@Override
	public Object get(String queueName, int waitTime, byte[] messageId, byte[] correlationId) throws GetMessageException, CommunicationException {
		MessageConsumer consumer = null;
		Destination destination = null;
		Message msg = null;
		
		if (session == null) {
			throw new CommunicationException("The session has closed.");
		}
		
		try {
			try {
				destination = session.createQueue(queueName);
				
				// If both IDs are given, the message ID alone selects the message.
				if (messageId != null) {
					// Single quotes in the ID are doubled so it stays one selector literal, for
					// example a'b becomes 'a''b'.
					consumer = session.createConsumer(destination, "JMSMessageID='" + new String(messageId).replace("'", "''") + "'");					
				} else if (correlationId != null) {
					consumer = session.createConsumer(destination, "JMSCorrelationID='" + new String(correlationId).replace("'", "''") + "'");					
				} else {
					consumer = session.createConsumer(destination);
				}
				
				if ( waitTime < 0 ) {
					// With a negative waitTime, each receive waits 3000 ms, and the loop ends only
					// on a message or a thread interrupt.
					do {
						/* 
						 * timeout value : 동적으로 변경하지 않고 3000 으로 고정한다.
						 */
						msg = consumer.receive(3000);
					} while ( msg == null && !Thread.currentThread().isInterrupted() );
				} else {
					// Elapsed time is checked only after each receive, so waitTime 5000 gives
					// receives ending near 2000, 4000 and 6000 ms. With waitTime 0 the elapsed
					// test fails at once, so receiveNoWait runs exactly once.
					int receiveWaitTime = 2000;
					if ( waitTime < 2000) {
						receiveWaitTime = 1000;
					}
					long startTime = System.currentTimeMillis();
					do {
						if (waitTime == 0) {
							msg = consumer.receiveNoWait();
						} else {
							msg = consumer.receive(receiveWaitTime);
						}
					} while ( msg == null && !Thread.currentThread().isInterrupted() && (System.currentTimeMillis() - startTime < waitTime) );
				}
			} catch (JMSException e) {
				throw new CommunicationException(e);
			}
		} finally {
			try {
				// A failure to close the consumer is thrown as CommunicationException and replaces
				// any exception already leaving the try block.
				if (consumer != null) {
					consumer.close();
					consumer = null;
				}
			} catch (JMSException e) {
				throw new CommunicationException(e);
			}
		}
		// Returns the received javax.jms.Message, or null when nothing arrived in time or the
		// thread was interrupted.
		return msg;
	}
}
