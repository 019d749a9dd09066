/*
 * Runs the ActiveMQ implementations against the shared test broker: the usage main end to end, the
 * mode factory, transacted put and get by ids in the default mode, and the two ways a client
 * connect fails.
 */
package com.velrovo.interfacesdk.impl.amq;

import static org.junit.Assert.*;

import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.ilink.ILinkUtil;
import com.velrovo.interfacesdk.spec.ConnectOption;

import java.io.File;
import java.nio.file.Files;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;

import org.junit.BeforeClass;
import org.junit.Test;

public class AMQTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		TestBroker.start();
	}

	@Test
	public void usagePutsCommitsAndReadsBackItsMessage() throws Exception {
		// The usage main writes the body it got into this file; deleting it first means the read
		// below sees only this run's output.
		File file = new File("bxml_ERR.dat");
		file.delete();
		String out = TestBroker.capture(() -> AMQUsage.main(new String[0]));
		assertTrue(out, out.contains("Get Message [TEST_MESSAGE ]"));
		assertTrue(out, out.contains("Disconnected"));
		assertEquals("TEST_MESSAGE ", new String(Files.readAllBytes(file.toPath())));
		file.delete();
	}

	@Test
	public void factoryGivesEachModeAndNullForAnUnknownOne() {
		assertTrue(AMQConnectionFactory.getConnection(AMQMode.Client) instanceof AMQClientImpl);
		assertTrue(AMQConnectionFactory.getConnection(AMQMode.Default) instanceof AMQDefaultImpl);
		assertTrue(AMQConnectionFactory.getConnection(AMQMode.Local) instanceof AMQLocalImpl);
		// An unknown mode gives null here, where the ILink and IBM MQ factories throw instead.
		assertNull(AMQConnectionFactory.getConnection("remote"));
	}

	@Test
	public void defaultModeReachesTheLocalBroker() throws Exception {
		ConnectOption option = new AMQConnectionOption();
		// Transacted, so each put is only readable after commit.
		option.setPropertyString(AMQConnectionOption.transacted, "true");
		AMQBaseImpl service = (AMQBaseImpl) AMQConnectionFactory.getConnection(AMQMode.Default);
		service.connect(option);
		try {
			assertTrue(service.isConnected());
			service.put("AMQTest.DEFAULT", "x".getBytes());
			service.commit();
			assertNotNull(service.get("AMQTest.DEFAULT", 2000, null));
			service.commit();

			service.put("AMQTest.IDS", "A".getBytes(), -1, null, "CORR".getBytes());
			// Both messages share the correlation id; naming the second one's message id as well
			// picks B over the older A, and the plain get then takes A.
			byte[] second = service.put("AMQTest.IDS", "B".getBytes(), -1, null, "CORR".getBytes());
			service.commit();
			Message byBoth = (Message) service.get("AMQTest.IDS", 2000, second, "CORR".getBytes());
			assertArrayEquals("B".getBytes(), ILinkUtil.getMessageByte((BytesMessage) byBoth));
			assertNotNull(service.get("AMQTest.IDS", 2000, null));
			service.commit();
			try {
				// The Object form of put casts its argument to a JMS message, so a String fails
				// with ClassCastException.
				service.put("AMQTest.IDS", "not a JMS message");
				fail("a string was put as a message");
			} catch (ClassCastException e) {
			}
		} finally {
			service.disconnect();
		}
		assertFalse(service.isConnected());
	}

	@Test
	public void clientWithoutABrokerFailsWithTheCause() {
		ConnectOption option = new AMQConnectionOption();
		option.setPropertyString(AMQConnectionOption.host, "tcp://127.0.0.1");
		// No broker listens on 61699, so the failure must carry the JMSException as its cause.
		option.setPropertyString(AMQConnectionOption.port, "61699");
		option.setPropertyString(AMQConnectionOption.user, "admin");
		option.setPropertyString(AMQConnectionOption.password, "admin");
		try {
			new AMQClientImpl().connect(option);
			fail("connected without a broker");
		} catch (ConnectException e) {
			assertTrue(e.getCause() instanceof JMSException);
		}
	}

	@Test(expected = ConnectException.class)
	public void clientOptionWithoutHostIsRefused() {
		// Only the host is left unset, so the refusal comes from that gap.
		ConnectOption option = new AMQConnectionOption();
		option.setPropertyString(AMQConnectionOption.port, "61616");
		option.setPropertyString(AMQConnectionOption.user, "admin");
		option.setPropertyString(AMQConnectionOption.password, "admin");
		new AMQClientImpl().connect(option);
	}
}
