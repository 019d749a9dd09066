/*
 * Starts the ActiveMQ broker that hosts the AMQ modes and the queues of the ILink and IBM MQ
 * stand-ins: not persistent, JMX off, a tcp connector on 127.0.0.1 for each port given on the
 * command line (61616 when none). Runs until stopped.
 */
package com.velrovo.interfacesdk.stubs;

import org.apache.activemq.broker.BrokerService;

public class BrokerStarter {

	public static BrokerService start(String... ports) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("localhost");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(true);
		for (String port : ports.length == 0 ? new String[] { "61616" } : ports) {
			broker.addConnector("tcp://127.0.0.1:" + port);
		}
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static void main(String[] args) throws Exception {
		BrokerService broker = start(args);
		System.out.println("Broker started");
		broker.waitUntilStopped();
	}
}
