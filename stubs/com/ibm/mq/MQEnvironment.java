/*
 * Stand-in for IBM MQ's MQEnvironment (IBM MQ classes for Java), whose queue manager cannot run
 * here: the client connection settings that MQQueueManager reads, and a version notice.
 */
package com.ibm.mq;

public class MQEnvironment {

	/** Null or empty: bindings mode, the local queue manager. */
	public static String hostname = null;
	public static int port = 1414;
	public static String channel = "";
	public static int CCSID = 0;

	/**
	 * This stub returns fixed text, not IBM MQ's own notice.
	 */
	public static String getVersionNotice() {
		return "IBM MQ classes for Java stand-in v7, queues kept on an ActiveMQ broker";
	}
}
