/*
 * Exercises the IBM MQ implementations against the test broker, which serves queue manager TEST to
 * clients on port 2424 and LOCAL in bindings mode. Tests run the v7 classes directly and through
 * the factory, the JMS mode, queue-open retries and the option check, then WMQService, its older
 * bak form and Service, whose request tests answer on the partner thread.
 */
package com.velrovo.interfacesdk.impl.wmq;

import static org.junit.Assert.*;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.service.Service;
import com.velrovo.interfacesdk.service.ServiceUtil;
import com.velrovo.interfacesdk.service.WMQService;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WMQTest {

	/**
	 * One worker thread for the answering side of the request tests, stopped once the class has
	 * run.
	 */
	private static final ExecutorService partner = Executors.newSingleThreadExecutor();

	@BeforeClass
	public static void startBroker() throws Exception {
		TestBroker.start();
	}

	@AfterClass
	public static void stopPartner() {
		partner.shutdownNow();
	}

	/**
	 * Carries every field the client connect sets, so it passes the option check;
	 * clientOptionLackingAKeyIsRefused leaves three of them out.
	 */
	static ConnectOption clientOption() {
		ConnectOption option = new WMQConnectionOption();
		option.setPropertyString(WMQConnectionOption.hostName, "127.0.0.1");
		option.setPropertyInt(WMQConnectionOption.port, 2424);
		option.setPropertyString(WMQConnectionOption.queueManagerName, "TEST");
		option.setPropertyInt(WMQConnectionOption.ccsid, 1208);
		option.setPropertyString(WMQConnectionOption.channel, "SYSTEM.DEF.SVRCONN");
		return option;
	}

	@Test
	public void clientPutsAndGetsCommittingEach() {
		MQInterface service = new com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl();
		service.connect(clientOption());
		// With the dump on, the put and the get each add a hex line, read back through
		// dumpToString at the end.
		service.setDump(true);
		byte[] messageId = service.put("WMQTest.LQ", "TEST_MESSAGE".getBytes());
		service.commit();
		MQMessage returned = (MQMessage) service.get("WMQTest.LQ");
		assertEquals("TEST_MESSAGE", new String(WMQUsage.getMessageByte(returned)));
		// The id put returns is the one the got message carries.
		assertArrayEquals(messageId, returned.messageId);
		service.commit();
		assertTrue(service.dumpToString().contains("data=[" + WMQUtil.toHexString("data", "TEST_MESSAGE".getBytes())));
		service.disconnect();
		assertFalse(service.isConnected());
	}

	@Test
	public void rolledBackGetLeavesTheMessageAndEmptyQueueFailsWith2033() {
		MQInterface service = WMQConnectionFactory.getConnection(WMQMode.Bind);
		ConnectOption option = new WMQConnectionOption();
		option.setPropertyString(WMQConnectionOption.queueManagerName, "LOCAL");
		// Bindings mode needs only the queue manager name.
		service.connect(option);
		service.put("WMQTest.ROLLBACK", "KEEP".getBytes(), 600, null, "C1".getBytes());
		service.commit();
		assertNotNull(service.get("WMQTest.ROLLBACK", 1000, "C1".getBytes()));
		// The rollback returns the message, so the second get by correlation id C1 finds it again;
		// the commit after it removes it for good.
		service.rollback();
		assertNotNull(service.get("WMQTest.ROLLBACK", 1000, "C1".getBytes()));
		service.commit();
		try {
			// A wait of 0 returns at once, so the empty queue fails with reason 2033 and its
			// reason string.
			service.get("WMQTest.ROLLBACK", 0);
			fail("empty queue gave a message");
		} catch (GetMessageException e) {
			assertEquals(2033, e.getReasonCode());
			assertEquals("MQRC_NO_MSG_AVAILABLE", e.getReasonString());
		} finally {
			service.disconnect();
		}
	}

	@Test
	public void factoryGivesAWorkingConnectionForEachMode() throws Exception {
		assertTrue(WMQConnectionFactory.getConnection(WMQMode.Client) instanceof com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl);
		ConnectOption option = clientOption();
		// Transacted, so the JMS put is only readable after the commit.
		option.setPropertyString(WMQConnectionOption.transacted, "true");
		MQInterface jms = WMQConnectionFactory.getConnection(WMQMode.JMS);
		jms.connect(option);
		jms.put("WMQTest.JMS", "VIA JMS".getBytes());
		jms.commit();
		BytesMessage message = (BytesMessage) jms.get("WMQTest.JMS", 2000, null);
		assertEquals("VIA JMS", new String(ServiceUtil.getMessageByte(message)));
		jms.commit();
		jms.disconnect();
		try {
			// Unlike the ActiveMQ factory, an unknown mode throws and names the mode.
			WMQConnectionFactory.getConnection("wmq.other");
			fail("unknown mode accepted");
		} catch (ConnectException e) {
			assertTrue(e.getMessage().contains("wmq.other"));
		}
	}

	@Test
	public void queueOpenIsRetriedBeforeItFails() {
		MQInterface service = new com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl();
		service.connect(clientOption());
		// Two retries 100 ms apart mean three opens, each failing with 2085 for the empty queue
		// name, so the call takes at least 200 ms.
		service.setRetry(2, 100);
		long start = System.currentTimeMillis();
		try {
			service.put("", "x".getBytes());
			fail("queue without a name opened");
		} catch (PutMessageException e) {
			assertEquals(2085, e.getReasonCode());
		} finally {
			service.disconnect();
		}
		assertTrue(System.currentTimeMillis() - start >= 200);
	}

	@Test(expected = ConnectException.class)
	public void clientOptionLackingAKeyIsRefused() {
		ConnectOption option = new WMQConnectionOption();
		option.setPropertyString(WMQConnectionOption.hostName, "127.0.0.1");
		// Port, channel and CCSID are unset, so connect refuses the option before making any
		// connection.
		option.setPropertyString(WMQConnectionOption.queueManagerName, "TEST");
		WMQConnectionFactory.getConnection(WMQMode.Client).connect(option);
	}

	@Test
	public void wmqServiceRequestIsAnsweredByItsPartner() throws Exception {
		WMQService responder = new WMQService(WMQMode.Client);
		responder.connect("TEST", "127.0.0.1", "SYSTEM.DEF.SVRCONN", 2424, 1208);
		// Takes the request within five seconds, answers on the reply queue with RE: in front and
		// reports the hop count of the header it received.
		Future<String> answered = partner.submit(() -> {
			String request = new String(responder.responseReceive("WMQTest.REQ", 5000));
			responder.responseSend("WMQTest.RPY", ("RE:" + request).getBytes(), "WMQTest.EVENT");
			return responder.getMTEHeaderValue("PROCESS_INFO_HOP_CNT");
		});

		WMQService requester = new WMQService(WMQMode.Client);
		requester.connect("TEST", "127.0.0.1", "SYSTEM.DEF.SVRCONN", 2424, 1208);
		// The MTE header fields the request carries; the event check below finds PROC5 and the
		// receive spoke count 4 in them.
		requester.setHeader("HOST5", "PROC5", "SNDR", "S", "4");
		// The request puts HELLO on the request queue and returns the body of the reply the
		// partner sent.
		assertEquals("RE:HELLO", new String(requester.request("WMQTest.REQ", "WMQTest.RPY", "HELLO".getBytes(), -1, 5000, "WMQTest.EVENT")));
		// The responder saw a hop count of 2 on the request.
		assertEquals("2", answered.get(5, TimeUnit.SECONDS));
		MQInterface reader = new com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl();
		reader.connect(clientOption());
		// A separate plain client reads the tracking event the exchange left, and commits so it is
		// removed.
		Map<?, ?> event = WMQUtil.parseMQMessage((MQMessage) reader.get("WMQTest.EVENT", 2000));
		assertEquals("TRUE", event.get("hasMTE"));
		assertTrue(event.get("usr").toString().contains("<process_id>PROC5</process_id>"));
		assertTrue(event.get("usr").toString().contains("<recv_spoke_cnt>4</recv_spoke_cnt>"));
		reader.commit();
		reader.disconnect();

		// Without the MTE header the body goes out and comes back unchanged.
		requester.setUseMTEHeader(false);
		requester.send("WMQTest.BARE", "BARE".getBytes());
		requester.commit();
		assertEquals("BARE", new String(requester.receive("WMQTest.BARE", 2000)));
		requester.disconnect();
		responder.disconnect();
	}

	@Test
	public void bakWmqServiceSendsWithTrackingAndReceivesTheHeader() {
		// The older WMQService in bindings mode, with the send's tracking event going to
		// WMQTest.BAKEVENT.
		com.velrovo.interfacesdk.service.bak.WMQService service = new com.velrovo.interfacesdk.service.bak.WMQService(WMQMode.Bind);
		service.connect("LOCAL");
		service.setHeader("HOST5", "PROC5", "SNDR", "S", "4");
		service.send("WMQTest.BAK", "DATA".getBytes(), "WMQTest.BAKEVENT");
		service.commit();
		assertEquals("DATA", new String(service.receive("WMQTest.BAK", 2000)));
		// Header values come from the message receive just got: the sender's process id, and a hop
		// count of 2 that still reads the same after the commit.
		assertEquals("PROC5", service.getMTEHeaderValue("PROCESS_INFO_PROCESS_ID"));
		service.commit();
		assertEquals("2", service.getMTEHeaderValue("PROCESS_INFO_HOP_CNT"));
		// The tracking event written by send is on the event queue as well.
		assertNotNull(service.receive("WMQTest.BAKEVENT", 2000));
		service.commit();
		service.disconnect();
	}

	@Test
	public void serviceInWmqModeRequestsAndResponds() throws Exception {
		Service responder = new Service(WMQMode.Bind);
		responder.connect("LOCAL");
		Callable<byte[]> answer = () -> {
			byte[] request = responder.responseReceive("WMQTest.SREQ", 5000);
			return responder.responseSend("WMQTest.SRPY", ("RE:" + new String(request)).getBytes(), "");
		};
		// The answering side runs on the partner thread, so the requester's call below can wait
		// for its reply.
		Future<byte[]> answered = partner.submit(answer);

		Service requester = new Service(WMQMode.Bind);
		requester.connect("LOCAL");
		requester.setHeader("HOST01", "SAMPLE", "IF_SAMPLE_001", "SNDR", "S", "SAMPLE_SND");
		// Returns RE:PING, the body the partner put on the reply queue.
		assertEquals("RE:PING", new String(requester.request("WMQTest.SREQ", "WMQTest.SRPY", "PING".getBytes(), 0, 5000, "")));
		assertNotNull(answered.get(5, TimeUnit.SECONDS));
		requester.disconnect();
		responder.disconnect();
	}

	@Test
	public void serviceInJmsModeSendsWithTrackingAndFailsOnAnEmptyQueue() {
		Service sender = new Service(WMQMode.JMS);
		sender.connect("TEST", "127.0.0.1", "SYSTEM.DEF.SVRCONN", 2424, 1208);
		sender.setHeader("HOST01", "SAMPLE", "IF_SAMPLE_001", "SNDR", "S", "SAMPLE_SND");
		// The JMS mode sends the data and its tracking event; the commit makes both readable.
		sender.send("WMQTest.JMSQ", "JMS DATA".getBytes(), "WMQTest.JMSEVENT");
		sender.commit();

		Service receiver = new Service(WMQMode.JMS);
		receiver.connect("TEST", "127.0.0.1", "SYSTEM.DEF.SVRCONN", 2424, 1208);
		try {
			assertEquals("JMS DATA", new String(receiver.receive("WMQTest.JMSQ", 2000)));
			assertNotNull(receiver.receive("WMQTest.JMSEVENT", 2000));
			receiver.commit();
			// After the commit the queue is empty, and the JMS get turns the 100 ms wait running
			// out into reason 2033, as the bindings get does.
			receiver.receive("WMQTest.JMSQ", 100);
			fail("empty queue gave a message");
		} catch (GetMessageException e) {
			assertEquals(2033, e.getReasonCode());
		} finally {
			receiver.disconnect();
			sender.disconnect();
		}
	}
}
