package com.velrovo.interfacesdk.impl.amq;

import static org.junit.Assert.*;

import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.spec.ConnectOption;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class AMQTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		TestBroker.start();
	}

	@Test
	public void usagePutsCommitsAndReadsBackItsMessage() throws Exception {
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
		assertNull(AMQConnectionFactory.getConnection("remote"));
	}

	@Test
	public void defaultModeReachesTheLocalBroker() throws Exception {
		ConnectOption option = new AMQConnectionOption();
		option.setPropertyString(AMQConnectionOption.transacted, "true");
		AMQBaseImpl service = (AMQBaseImpl) AMQConnectionFactory.getConnection(AMQMode.Default);
		service.connect(option);
		try {
			assertTrue(service.isConnected());
			service.put("AMQTest.DEFAULT", "x".getBytes());
			service.commit();
			assertNotNull(service.get("AMQTest.DEFAULT", 2000, null));
			service.commit();
		} finally {
			service.disconnect();
		}
		assertFalse(service.isConnected());
	}

	@Test(expected = ConnectException.class)
	public void clientOptionWithoutHostIsRefused() {
		ConnectOption option = new AMQConnectionOption();
		option.setPropertyString(AMQConnectionOption.port, "61616");
		option.setPropertyString(AMQConnectionOption.user, "admin");
		option.setPropertyString(AMQConnectionOption.password, "admin");
		new AMQClientImpl().connect(option);
	}
}
