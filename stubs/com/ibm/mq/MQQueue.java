/*
 * Stand-in for IBM MQ's MQQueue (IBM MQ classes for Java): puts and gets MQMessages on a queue of
 * the ActiveMQ broker, keeping messageId, correlationId, format, characterSet, encoding and expiry
 * (tenths of a second) with each message. A get matches a messageId or correlationId that is set
 * (not all zero) and fails with reason 2033 when nothing comes within waitInterval.
 */
package com.ibm.mq;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;

public class MQQueue {

	static final int MQRC_NO_MSG_AVAILABLE = 2033;

	private final MQQueueManager queueManager;
	private final Queue queue;

	MQQueue(MQQueueManager queueManager, Queue queue) {
		this.queueManager = queueManager;
		this.queue = queue;
	}

	private static boolean isSet(byte[] id) {
		return id != null && !Arrays.equals(id, new byte[id.length]);
	}

	private static String hex(byte[] id) {
		return String.format("%0" + (id.length * 2) + "x", new BigInteger(1, id));
	}

	private static byte[] unhex(String hex) {
		byte[] id = new byte[hex.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return id;
	}

	public void put(MQMessage message, MQPutMessageOptions options) throws MQException {
		try {
			if (!isSet(message.messageId)) {
				UUID uuid = UUID.randomUUID();
				message.messageId = String.format("%016x%08x", uuid.getMostSignificantBits(),
						(int) uuid.getLeastSignificantBits()).getBytes(StandardCharsets.US_ASCII);
			}
			BytesMessage jms = queueManager.session.createBytesMessage();
			jms.writeBytes(message.buffer);
			jms.setStringProperty("MQMsgId", hex(message.messageId));
			jms.setStringProperty("MQCorrelId", hex(message.correlationId));
			jms.setStringProperty("MQFormat", message.format);
			jms.setIntProperty("MQCharacterSet", message.characterSet);
			jms.setIntProperty("MQEncoding", message.encoding);
			jms.setIntProperty("MQExpiry", message.expiry);
			MessageProducer producer = queueManager.session.createProducer(queue);
			if (message.expiry > 0) {
				producer.setTimeToLive(message.expiry * 100L);
			}
			producer.send(jms);
			producer.close();
			if ((options.options & MQC.MQPMO_SYNCPOINT) == 0) {
				queueManager.commit();
			}
		} catch (JMSException e) {
			throw new MQException(MQQueueManager.MQCC_FAILED, MQQueueManager.MQRC_CONNECTION_BROKEN, this);
		}
	}

	public void get(MQMessage message, MQGetMessageOptions options) throws MQException {
		String selector = null;
		if (isSet(message.messageId)) {
			selector = "MQMsgId = '" + hex(message.messageId) + "'";
		}
		if (isSet(message.correlationId)) {
			selector = (selector == null ? "" : selector + " AND ") + "MQCorrelId = '" + hex(message.correlationId) + "'";
		}
		try {
			MessageConsumer consumer = queueManager.session.createConsumer(queue, selector);
			Message received;
			if ((options.options & MQC.MQGMO_WAIT) == 0 || options.waitInterval == 0) {
				received = consumer.receiveNoWait();
			} else if (options.waitInterval < 0) {
				received = consumer.receive();
			} else {
				received = consumer.receive(options.waitInterval);
			}
			consumer.close();
			if (!(received instanceof BytesMessage)) {
				throw new MQException(MQQueueManager.MQCC_FAILED, MQRC_NO_MSG_AVAILABLE, this);
			}
			BytesMessage jms = (BytesMessage) received;
			byte[] body = new byte[(int) jms.getBodyLength()];
			jms.readBytes(body);
			message.setBody(body);
			message.messageId = unhex(jms.getStringProperty("MQMsgId"));
			message.correlationId = unhex(jms.getStringProperty("MQCorrelId"));
			message.format = jms.getStringProperty("MQFormat");
			message.characterSet = jms.getIntProperty("MQCharacterSet");
			message.encoding = jms.getIntProperty("MQEncoding");
			message.expiry = jms.getIntProperty("MQExpiry");
			if ((options.options & MQC.MQGMO_SYNCPOINT) == 0) {
				queueManager.commit();
			}
		} catch (JMSException e) {
			throw new MQException(MQQueueManager.MQCC_FAILED, MQQueueManager.MQRC_CONNECTION_BROKEN, this);
		}
	}

	/**
	 * Does nothing in this stub; IBM MQ's close releases the open queue handle.
	 */
	public void close() throws MQException {
	}
}
