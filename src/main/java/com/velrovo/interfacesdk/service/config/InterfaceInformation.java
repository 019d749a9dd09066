package com.velrovo.interfacesdk.service.config;

import com.velrovo.interfacesdk.service.log.Logger;

/**
 * Per-interface settings built from one interface element of ilink.config.xml.
 */
public class InterfaceInformation {
	/**
	 * Fields start as empty strings, so getters return "" rather than null when a setter was never
	 * called.
	 */
	private String hostId = "";
	private String groupId = "";
	private String interfaceId = "";
	private String processId = "";
	private String rcvProcessId = "";

	private String putQueue = "";
	private String getQueue = "";

	private String eventQueue = "";
	private String errorQueue = "";

	private String encoding = "";

	/**
	 * Kept as strings; initialize fills them with "0" for expiry and "10000" for timeout when the
	 * attributes are absent.
	 */
	private String expiryTime = "";
	private String timeout = "";

	private Logger logger = null;

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Key of the queue manager entry this interface belongs to, matching a key in ServiceConfig's
	 * connection map.
	 */
	private ConnectInformation.ConnectionKey connectionKey = null;

	public ConnectInformation.ConnectionKey getConnectionKey() {
		return connectionKey;
	}

	public void setConnectionKey(ConnectInformation.ConnectionKey connectionKey) {
		this.connectionKey = connectionKey;
	}

	/**
	 * @return the hostId
	 */
	public String getHostId() {
		return hostId;
	}
	/**
	 * @param hostId the hostId to set
	 */
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @return the interfaceId
	 */
	public String getInterfaceId() {
		return interfaceId;
	}
	/**
	 * @param interfaceId the interfaceId to set
	 */
	public void setInterfaceId(String interfaceId) {
		this.interfaceId = interfaceId;
	}
	/**
	 * @return the processId
	 */
	public String getProcessId() {
		return processId;
	}
	/**
	 * @param processId the processId to set
	 */
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	/**
	 * @return the putQueue
	 */
	public String getPutQueue() {
		return putQueue;
	}
	/**
	 * @param putQueue the putQueue to set
	 */
	public void setPutQueue(String putQueue) {
		this.putQueue = putQueue;
	}
	/**
	 * @return the getQueue
	 */
	public String getGetQueue() {
		return getQueue;
	}
	/**
	 * @param getQueue the getQueue to set
	 */
	public void setGetQueue(String getQueue) {
		this.getQueue = getQueue;
	}
	/**
	 * @return the eventQueue
	 */
	public String getEventQueue() {
		return eventQueue;
	}
	/**
	 * @param eventQueue the eventQueue to set
	 */
	public void setEventQueue(String eventQueue) {
		this.eventQueue = eventQueue;
	}
	/**
	 * @return the errorQueue
	 */
	public String getErrorQueue() {
		return errorQueue;
	}
	/**
	 * @param errorQueue the errorQueue to set
	 */
	public void setErrorQueue(String errorQueue) {
		this.errorQueue = errorQueue;
	}

	/**
	 * @return the expiryTime
	 */
	public String getExpiryTime() {
		return expiryTime;
	}

	/**
	 * @param expiryTime the expiryTime to set
	 */
	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	/**
	 * @return the timeout
	 */
	public String getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getRcvProcessId() {
		return rcvProcessId;
	}

	public void setRcvProcessId(String rcvProcessId) {
		this.rcvProcessId = rcvProcessId;
	}

	/**
	 * Includes logger and connectionKey through their own toString, and is written to the startup
	 * log per interface.
	 */
	@Override
	public String toString() {
		return "InterfaceInformation [hostId=" + hostId + ", groupId="
				+ groupId + ", interfaceId=" + interfaceId + ", processId="
				+ processId + ", rcvProcessId=" + rcvProcessId
				+ ", putQueue=" + putQueue + ", getQueue=" + getQueue
				+ ", eventQueue=" + eventQueue + ", errorQueue=" + errorQueue
				+ ", encoding=" + encoding + ", expiryTime=" + expiryTime
				+ ", timeout=" + timeout + ", logger=" + logger
				+ ", connectionKey=" + connectionKey + "]";
	}

}
