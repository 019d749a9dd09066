/*
 * Base MQ client that reduces each shorter put and get overload to the fullest abstract form,
 * filling in missing arguments with -1 or null. Subclasses implement those two abstract methods
 * plus the remaining interface methods such as connect and commit. The class also holds debug dump
 * state, two retry settings and a logger as protected fields for subclasses to read.
 */
package com.velrovo.interfacesdk.spec;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.service.log.Logger;

public abstract class AbstractMQInterface  implements MQInterface {

	protected boolean isDumpable = false;

	/**
	 * Stays null until a subclass fills it; dumpToString then returns null and dump prints the
	 * word null.
	 */
	protected StringBuffer dumpString = null;

	/**
	 * Short retry defaults are zero retries with a one-second spacing; setRetry changes both
	 * values together.
	 */
	protected long retryInterval = 1000;
	protected int  retryCount    = 0;

	/**
	 * Long retry defaults are a count of -1 with a 60-second interval; only setRetryLong changes
	 * them.
	 */
	protected long longInterval = 60000;
	protected int  longCount    = -1;

	protected Logger logger = null;

	@Override
	public byte[] put(String queueName, byte[] data)
			throws PutMessageException, CommunicationException {
		// With no expiry given, -1 is passed; the subclass decides what it means.
		return put(queueName, data, -1);
	}

	@Override
	public byte[] put(String queueName, byte[] data, int expiry)
			throws PutMessageException, CommunicationException {
		return put(queueName, data, expiry, null);
	}

	@Override
	public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId)
			throws PutMessageException, CommunicationException {
		return put(queueName, data, expiry, messageId, null);
	}

	@Override
	public abstract byte[] put(String queueName, byte[] data, int expiry, byte[] messageId, byte[] correlationId)
			throws PutMessageException, CommunicationException;


	@Override
	public Object get(String queueName) throws GetMessageException,
			CommunicationException {
		// With no wait time given, -1 is passed on to the subclass.
		return get(queueName, -1);
	}

	@Override
	public Object get(String queueName, int waitTime)
			throws GetMessageException, CommunicationException {
		return get(queueName, waitTime, null);
	}

	@Override
	public Object get(String queueName, int waitTime, byte[] correlationId)
			throws GetMessageException, CommunicationException {
		// The third argument here is the correlation id, so it moves to the last slot and
		// messageId becomes null.
		return get(queueName, waitTime, null, correlationId);
	}

	@Override
	public abstract Object get(String queueName, int waitTime, byte[] messageId, byte[] correlationId)
			throws GetMessageException, CommunicationException;

	@Override
	public void setDump(boolean dumpable) {
		this.isDumpable = dumpable;
	}

	@Override
	public void dump() {
		 System.out.println(dumpToString());
	}

	@Override
	public String dumpToString() {
		if (dumpString != null){
			return dumpString.toString();
		}
		return null;
	}

	@Override
	public void setRetry(int retry, long retryInterval) {
		this.retryCount    = retry;
		this.retryInterval = retryInterval;
	}

	/**
	 * This method is not declared in MQInterface, so callers need this class type to reach it.
	 */
	public void setRetryLong(int retry, long retryInterval) {
		this.longCount    = retry;
		this.longInterval = retryInterval;
	}

	@Override
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	@Override
	public Logger getLogger() {
		return this.logger;
	}

}
