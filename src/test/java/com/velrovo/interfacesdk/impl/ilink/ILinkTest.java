/*
 * Drives the ILink client against the test broker on port 11010, queue manager POLICE. The take
 * helper gets within two seconds, parses body and header fields into a map and commits so the
 * message is gone. Tests cover the usage main, the factory's modes, put and get by ids with
 * rollback, the reason codes for an empty queue and a missing broker, and the older ILinkService's
 * send, receive and error events.
 */
package com.velrovo.interfacesdk.impl.ilink;

import static org.junit.Assert.*;

import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.service.MTEHeader;
import com.velrovo.interfacesdk.service.ServiceUtil;
import com.velrovo.interfacesdk.service.bak.ILinkService;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;

import java.util.Map;

import javax.jms.BytesMessage;

import org.junit.BeforeClass;
import org.junit.Test;

public class ILinkTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		TestBroker.start();
		// Loads the settings file once before any test, ahead of the ILinkService calls in the
		// last test.
		new ILinkService().setProperty("conf/ILinkService.properties");
	}

	private static ConnectOption option(int port) {
		ConnectOption option = new ILinkConnectionOption();
		option.setPropertyString(ILinkConnectionOption.hostName, "127.0.0.1");
		// The port is a parameter so a test can aim at one that no broker listens on.
		option.setPropertyInt(ILinkConnectionOption.port, port);
		option.setPropertyString(ILinkConnectionOption.queueManagerName, "POLICE");
		return option;
	}

	public static MQInterface connect(int port) {
		MQInterface service = ILinkConnectionFactory.getConnection(ILinkMode.Client);
		service.connect(option(port));
		return service;
	}

	public static Map<?, ?> take(MQInterface service, String queue) {
		Map<?, ?> parsed = ServiceUtil.parseJMSMessage((BytesMessage) service.get(queue, 2000));
		service.commit();
		return parsed;
	}

	@Test
	public void usagePrintsTheWaitingMessageAndLeavesIt() throws Exception {
		MQInterface service = connect(11010);
		service.put("GET.LQ", "WAITING".getBytes());
		service.commit();
		// Sets ilink.host to the local broker before the usage main runs.
		System.setProperty("ilink.host", "127.0.0.1");
		String out = TestBroker.capture(() -> ILinkUsage.main(new String[0]));
		assertTrue(out, out.contains("returned ... [WAITING]"));
		// The usage only printed the message; taking it here clears GET.LQ for later tests.
		assertEquals("WAITING", new String((byte[]) take(service, "GET.LQ").get("data")));
		service.disconnect();
	}

	@Test
	public void factoryGivesImplForBindAndClientAndNullForJms() {
		assertTrue(ILinkConnectionFactory.getConnection(ILinkMode.Bind) instanceof ILinkImpl);
		assertTrue(ILinkConnectionFactory.getConnection("ILINK.CLIENT") instanceof ILinkImpl);
		// JMS mode gives null, while an unknown mode throws ConnectException whose message names
		// it.
		assertNull(ILinkConnectionFactory.getConnection(ILinkMode.JMS));
		try {
			ILinkConnectionFactory.getConnection("ilink.other");
			fail("unknown mode accepted");
		} catch (ConnectException e) {
			assertTrue(e.getMessage().contains("ilink.other"));
		}
	}

	@Test
	public void putAndGetByIdsCommitRollbackAndDisconnect() throws Exception {
		MQInterface service = connect(11010);
		assertTrue(service.isConnected());

		byte[] first = service.put("ILinkTest.Q", "FIRST".getBytes());
		service.put("ILinkTest.Q", "SECOND".getBytes(), 60000, null, "CORR-1".getBytes());
		service.commit();

		// Matched by correlation id, SECOND comes out although FIRST was put earlier; the rollback
		// then puts it back.
		BytesMessage byCorrelation = (BytesMessage) service.get("ILinkTest.Q", 2000, "CORR-1".getBytes());
		assertEquals("SECOND", new String(ILinkUtil.getMessageByte(byCorrelation)));
		service.rollback();
		// The id the first put returned selects FIRST; after the commit only SECOND is left for
		// take.
		BytesMessage byId = (BytesMessage) service.get("ILinkTest.Q", 2000, first, null);
		assertEquals("FIRST", new String(ILinkUtil.getMessageByte(byId)));
		service.commit();
		assertEquals("SECOND", new String((byte[]) take(service, "ILinkTest.Q").get("data")));

		service.disconnect();
		assertFalse(service.isConnected());

		// The same instance can connect again after disconnect.
		service.connect(option(11010));
		service.put("ILinkTest.Q", "THIRD".getBytes());
		service.commit();
		assertEquals("THIRD", new String((byte[]) take(service, "ILinkTest.Q").get("data")));
		service.disconnect();
	}

	@Test
	public void getOnAnEmptyQueueFailsWithReason2300() {
		MQInterface service = connect(11010);
		try {
			// Nothing is ever put on this queue, so the 100 ms wait runs out; ILink reports that
			// as 2300.
			service.get("ILinkTest.EMPTY", 100);
			fail("empty queue gave a message");
		} catch (GetMessageException e) {
			assertEquals(2300, e.getReasonCode());
		} finally {
			service.disconnect();
		}
	}

	@Test
	public void connectWithoutBrokerFailsWithReason2002() {
		MQInterface service = ILinkConnectionFactory.getConnection(ILinkMode.Client);
		try {
			service.connect(option(11099));
			fail("connected without a broker");
		} catch (ConnectException e) {
			assertEquals(2002, e.getReasonCode());
		} finally {
			// Disconnect runs although connect failed, so it must not throw on a service that
			// never connected.
			service.disconnect();
		}
	}

	@Test
	public void bakServiceSendsReceivesAndReportsErrors() throws Exception {
		MQInterface service = connect(11010);

		// send puts the body on PUT.LQ and a tracking event carrying the MTE header on EVENT.LQ;
		// both are taken so the queues end empty.
		byte[] putId = ILinkService.send("REQUEST", true);
		assertNotNull(putId);
		assertEquals("REQUEST", new String((byte[]) take(service, "PUT.LQ").get("data")));
		assertEquals("TRUE", take(service, "EVENT.LQ").get("hasMTE"));

		MTEHeader header = new MTEHeader();
		header.setInterfaceInfo("HOST02", "SAMPLE", "IF_SAMPLE_001");
		header.setProcessCnt("0", "1", "1");
		// A reply with an MTE header is put on GET.LQ for receive to return; the event that
		// receive writes names the RCVR process mode.
		service.put("GET.LQ", ServiceUtil.newByteMessage(MTEHeader.getUSRData(header.createHeader()), "", "REPLY".getBytes()));
		service.commit();
		assertEquals("REPLY", new String(ILinkService.receive()));
		assertTrue(take(service, "EVENT.LQ").get("usr").toString().contains("<process_mode>RCVR</process_mode>"));

		// sendError reports a failure as an event whose status is 99.
		assertTrue(ILinkService.sendError("conf/ILinkService.properties", "failed"));
		assertTrue(take(service, "EVENT.LQ").get("usr").toString().contains("<status>99</status>"));
		service.disconnect();
	}
}
