package com.velrovo.interfacesdk;

import com.velrovo.interfacesdk.stubs.BrokerStarter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * One broker for the whole test run, on the ports the mains and the settings name: 61616 (AMQ
 * modes), 11010 (ILink), 2424 (IBM MQ client), 1414 (IBM MQ bindings).
 */
public class TestBroker {

	private static boolean started = false;

	public static synchronized void start() throws Exception {
		// The guard lets every test class call start while the broker comes up only once.
		if (!started) {
			BrokerStarter.start("61616", "11010", "2424", "1414");
			started = true;
		}
	}

	/** Runs a main and returns what it printed. */
	public static String capture(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			// System.out is restored even when the main throws, so later tests print normally.
			System.setOut(out);
		}
		return buffer.toString();
	}
}
