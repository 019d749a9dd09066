/*
 * Stand-in for IBM MQ's JMS MQQueueConnectionFactory (IBM MQ classes for JMS): connections go to
 * the ActiveMQ broker at tcp://hostName:port; queue manager, channel and CCSID mean nothing there.
 */
package com.ibm.mq.jms;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueConnectionFactory extends ActiveMQConnectionFactory {

	private String hostName = "localhost";
	private int port = 1414;

	public void setHostName(String hostName) {
		this.hostName = hostName;
		setBrokerURL("tcp://" + hostName + ":" + port);
	}

	public void setPort(int port) {
		this.port = port;
		setBrokerURL("tcp://" + hostName + ":" + port);
	}

	public void setQueueManager(String queueManager) {
	}

	public void setChannel(String channel) {
	}

	public void setCCSID(int ccsid) {
	}
}
