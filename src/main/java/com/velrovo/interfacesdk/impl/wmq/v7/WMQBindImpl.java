/*
 * Connects one MQQueueManager, then serves each put and get by opening the queue through
 * openQueue, moving one message and closing the queue again. The open queue manager is the only
 * state these calls share, and commit and rollback act on it for everything done since the last of
 * them. Failures come back as SDK exceptions wrapping the MQException, with an empty get told
 * apart by its reason code, and with the dump on each successful put and get adds a line to the
 * shared dump buffer.
 */
package com.velrovo.interfacesdk.impl.wmq.v7;

import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.NoMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.impl.wmq.WMQUtil;
import com.velrovo.interfacesdk.service.ServiceUtil;
import com.velrovo.interfacesdk.spec.AbstractMQInterface;
import com.velrovo.interfacesdk.spec.ConnectOption;

import java.io.IOException;

/**
 * MQInterface over the IBM MQ classes for Java in bindings mode: only the queue manager name is
 * used. Puts and gets run under syncpoint until commit or rollback. Each queue is opened for one
 * call, retried retryCount times retryInterval ms apart.
 */
public class WMQBindImpl extends AbstractMQInterface {

	/**
	 * MQ reason code for a get whose wait ran out with no matching message; get turns it into
	 * NoMessageException.
	 */
	private static final int MQRC_NO_MSG_AVAILABLE = 2033;

	/**
	 * Null until connect succeeds; subclasses set it through connect(String), and the queue calls,
	 * commit and rollback all use it.
	 */
	protected MQQueueManager queueManager = null;

	public void connect(ConnectOption option) throws ConnectException {
		// MQEnvironment's fields are static and the client subclass fills them under this same
		// lock, so clearing the host and connecting inside it keeps another thread's client
		// settings out of this connection; a null host makes the library connect in bindings mode.
		synchronized (MQEnvironment.class) {
			MQEnvironment.hostname = null;
			connect(option.getPropertyString(WMQConnectionOption.queueManagerName));
		}
	}

	protected void connect(String queueManagerName) throws ConnectException {
		try {
			queueManager = new MQQueueManager(queueManagerName);
		} catch (MQException e) {
			throw new ConnectException(e);
		}
	}

	public void disconnect() throws CommunicationException {
		try {
			if (queueManager != null) {
				queueManager.disconnect();
			}
		} catch (MQException e) {
			throw new CommunicationException(e);
		}
	}

	public boolean isConnected() {
		return queueManager != null && queueManager.isConnected();
	}

	public boolean isOpened() {
		return false;
	}

	private MQQueue openQueue(String queueName, int openOptions) throws MQException {
		// Tries once, then up to retryCount more times: with retryCount 2 and retryInterval 100
		// that is three opens and two 100 ms pauses before the last MQException is thrown. An
		// interrupt during a pause ends the retries with the failure just caught.
		for (int attempt = 0;; attempt++) {
			try {
				// MQOO_FAIL_IF_QUIESCING makes the open fail instead of waiting while the queue
				// manager is shutting down.
				return queueManager.accessQueue(queueName, openOptions | MQC.MQOO_FAIL_IF_QUIESCING);
			} catch (MQException e) {
				if (attempt >= retryCount) {
					throw e;
				}
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	private void addDump(String action, String queueName, MQMessage message) throws IOException {
		if (!isDumpable) {
			return;
		}
		if (dumpString == null) {
			dumpString = new StringBuffer();
		}
		dumpString.append(action).append(" [").append(queueName).append("] messageId=[")
				.append(WMQUtil.toHexString("messageId", message.messageId)).append("] correlationId=[")
				.append(WMQUtil.toHexString("correlationId", message.correlationId)).append("] data=[")
				.append(WMQUtil.toHexString("data", WMQUtil.getMessageByte(message))).append("]\n");
		// Rewinds the message to its first byte once the dump has read its body, so a caller of
		// get reads the data from the start.
		message.seek(0);
	}

	@Override
	public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId, byte[] correlationId)
			throws PutMessageException, CommunicationException {
		try {
			MQMessage message = WMQUtil.newMessage(data);
			ServiceUtil.setMessageHeader(message, messageId, correlationId, expiry, 0);
			return put(queueName, message);
		} catch (IOException e) {
			throw new PutMessageException(e);
		}
	}

	/**
	 * Puts the given MQMessage and returns its messageId.
	 */
	public byte[] put(String queueName, Object context) throws PutMessageException, CommunicationException {
		MQMessage message = (MQMessage) context;
		try {
			MQQueue queue = openQueue(queueName, MQC.MQOO_OUTPUT);
			MQPutMessageOptions pmo = new MQPutMessageOptions();
			// Under syncpoint the message stays unseen by other readers until commit, and rollback
			// drops it.
			pmo.options = MQC.MQPMO_SYNCPOINT;
			queue.put(message, pmo);
			queue.close();
			addDump("PUT", queueName, message);
			return message.messageId;
		} catch (MQException e) {
			throw new PutMessageException(e);
		} catch (IOException e) {
			throw new PutMessageException(e);
		}
	}

	/**
	 * Returns the MQMessage; waitTime in ms, negative without limit, 0 without waiting.
	 */
	@Override
	public Object get(String queueName, int waitTime, byte[] messageId, byte[] correlationId)
			throws GetMessageException, CommunicationException {
		try {
			MQQueue queue = openQueue(queueName, MQC.MQOO_INPUT_AS_Q_DEF);
			MQMessage message = new MQMessage();
			ServiceUtil.setMessageHeader(message, messageId, correlationId, 0, 0);
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			gmo.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT;
			// For example waitTime -1 waits without limit, 0 returns at once on an empty queue,
			// and 1000 waits up to one second.
			gmo.waitInterval = waitTime < 0 ? MQC.MQWI_UNLIMITED : waitTime;
			queue.get(message, gmo);
			queue.close();
			addDump("GET", queueName, message);
			return message;
		} catch (MQException e) {
			// Only an empty wait becomes NoMessageException; every other MQ reason, and any
			// IOException, becomes GetMessageException.
			if (e.getReason() == MQRC_NO_MSG_AVAILABLE) {
				throw new NoMessageException(e);
			}
			throw new GetMessageException(e);
		} catch (IOException e) {
			throw new GetMessageException(e);
		}
	}

	public void commit() throws CommunicationException {
		try {
			// Makes every syncpoint put and get since the last commit or rollback final, on all
			// queues.
			queueManager.commit();
		} catch (MQException e) {
			throw new CommunicationException(e);
		}
	}

	public void rollback() throws CommunicationException {
		try {
			// Backs out those puts and gets: messages taken go back to their queues and messages
			// put are dropped.
			queueManager.backout();
		} catch (MQException e) {
			throw new CommunicationException(e);
		}
	}
}
