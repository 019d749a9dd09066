/*
 * Runs the SDK against the test broker using a configuration copied into a temporary home.
 * configure patches the shipped ilink.config.xml to reload every 200 ms, log interfaces under the
 * home and declare an extra IF_ASYNC_001 interface, then points eai.api.java.home at the copy and
 * starts ServiceConfig. Call tests hand the reply side to answer, which runs on the single partner
 * thread, and use take to check what stayed on a queue. The home, the ServiceConfig and
 * CacheFactory singletons, the broker queues and the partner thread are shared by every test, so
 * each test drains requests no partner answered and puts back what it removes.
 */
package com.velrovo.interfacesdk.service;

import static org.junit.Assert.*;

import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.impl.ilink.ILinkTest;
import com.velrovo.interfacesdk.service.config.ServiceConfig;
import com.velrovo.interfacesdk.service.pool.ConnectionPoolActivator;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Util;
import com.velrovo.interfacesdk.util.cache.CacheFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls by interface id through the shipped conf/ilink.config.xml, with the reloader on and the
 * logs under a folder of the test's own.
 */
public class EAIServiceTest {

	private static final String ID = "IF_SAMPLE_001";
	/**
	 * With one thread, partners run one after another: a partner submitted while another still
	 * waits for requests queues behind it, so tests wait on the future before relying on the
	 * thread being free.
	 */
	private static final ExecutorService partner = Executors.newSingleThreadExecutor();
	private static File home;

	@BeforeClass
	public static void configure() throws Exception {
		TestBroker.start();
		home = Files.createTempDirectory("eai").toFile();
		// Each replace must match the shipped text exactly, and one that matches nothing changes
		// the file silently, so the reload test would then run with the interval still at -1.
		// String.replace changes every occurrence, so the extra interface goes into each
		// queueManager element.
		String config = new String(Files.readAllBytes(new File("conf/ilink.config.xml").toPath()), "UTF-8")
				.replace("reloadInteval=\"-1\"", "reloadInteval=\"200\"")
				.replace("location=\"log/interface\"", "location=\"" + new File(home, "log/interface").getPath() + "\"")
				.replace("</queueManager>", "<interface id=\"IF_ASYNC_001\" processId=\"ASYNC_SND\" putQueue=\"ASYNC.REQ.LQ\"/></queueManager>");
		Files.write(Util.getFileExist(new File(home, "conf/ilink.config.xml").getPath()).toPath(), config.getBytes("UTF-8"));
		System.setProperty("eai.api.java.home", home.getPath());
		ServiceConfig.main(new String[0]);
	}

	@AfterClass
	public static void stopPartner() {
		partner.shutdownNow();
	}

	/** A partner that answers count requests on the interface's queues. */
	private static Future<?> answer(int count, Function<byte[], byte[]> reply) {
		return partner.submit(() -> {
			Service service = new Service("ilink.client");
			service.connect("POLICE", "127.0.0.1", "", 11010, 1208);
			// count must equal the calls answered: with fewer, a call gets no reply; with more,
			// the partner goes on waiting up to 5000 ms per missing request and may consume a
			// request that a later take expects.
			for (int i = 0; i < count; i++) {
				byte[] request = service.responseReceive("SAMPLE.REQ.LQ", 5000);
				service.responseSend("SAMPLE.RPY.LQ", reply.apply(request), "EAI.EVENT.LQ");
			}
			service.disconnect();
			return null;
		});
	}

	/**
	 * Opens its own connection to read one message, and closes it in finally even when take
	 * throws.
	 */
	private static Map<?, ?> take(String queue) {
		MQInterface reader = ILinkTest.connect(11010);
		try {
			return ILinkTest.take(reader, queue);
		} finally {
			reader.disconnect();
		}
	}

	private static final String RECORD = "<data><record><NAME>lee</NAME><AGE>3</AGE></record></data>";

	@Test
	public void startupLogsAndCreatesThePoolOfEachQueueManager() throws Exception {
		File[] logs = new File(home, "log/startup").listFiles((dir, name) -> name.startsWith("STARTUP."));
		assertTrue(logs.length > 0);
		java.util.Arrays.sort(logs);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("ConnectionPoolActivator Started"));
		assertNotNull(CacheFactory.getInstance().get(ConnectionPoolActivator.CACHE_NAME,
				ServiceConfig.getInstance().getInterface(ID).getConnectionKey().toString()));
	}

	@Test
	public void reloadCommandReadsTheFileAgain() throws Exception {
		// Creating bin/reload.cmd triggers the reloader. The test waits up to 50 × 100 ms = 5 s
		// for the file to be deleted, then expects exactly one RELOAD log.
		File command = Util.getFileExist(new File(home, "bin/reload.cmd").getPath());
		command.createNewFile();
		for (int i = 0; i < 50 && command.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(command.exists());
		assertEquals(1, new File(home, "log/startup").listFiles((dir, name) -> name.startsWith("RELOAD.")).length);
		assertNotNull(ServiceConfig.getInstance().getInterface(ID));

		File config = new File(home, "conf/ilink.config.xml");
		byte[] good = Files.readAllBytes(config.toPath());
		// A truncated file makes reload fail, and the interface must still be found, so a failed
		// reload keeps the previous configuration. The good bytes go back before the assertion, so
		// later reads find a valid file.
		Files.write(config.toPath(), "<ilink".getBytes());
		ServiceConfig.getInstance().reload();
		Files.write(config.toPath(), good);
		assertNotNull(ServiceConfig.getInstance().getInterface(ID));
	}

	@Test
	public void callsByInterfaceIdAreAnswered() throws Exception {
		// Four calls get four replies. The string call's request holds I_DATA, so hello becomes
		// world. The two map calls send text starting with <?xml and get RECORD. The byte call
		// gets RE: plus its text in EUC-KR.
		Future<?> answered = answer(4, request -> {
			String text = new String(request, Charset.forName("UTF-8"));
			if (text.contains("<I_DATA>")) {
				return text.replace(">hello<", ">world<").getBytes();
			}
			return text.startsWith("<?xml") ? RECORD.getBytes() : ("RE:" + text).getBytes(Charset.forName("EUC-KR"));
		});

		assertEquals("world", new EAIService(ID).call("hello", 5000));

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("NAME", "kim");
		List<Map<String, Object>> records = new EAIService(ID).call(data);
		assertEquals("lee", records.get(0).get("NAME"));
		assertEquals("3", records.get(0).get("AGE"));

		records = new EAIService(ID).call("record", data, null, null, 5000, 0);
		assertEquals("lee", records.get(0).get("NAME"));

		// The partner decodes requests as UTF-8 and answers in EUC-KR. The call can still return
		// RE: and the two characters in UTF-8 only if the request reaches the partner as UTF-8 and
		// the reply is converted back.
		byte[] korean = "\uD55C\uAE00".getBytes(Charset.forName("EUC-KR"));
		assertArrayEquals("RE:\uD55C\uAE00".getBytes("UTF-8"), new EAIService(ID).call(korean));
		// Waiting here frees the partner thread and leaves no reader on SAMPLE.REQ.LQ, so the
		// async put below stays there for take.
		answered.get(5, TimeUnit.SECONDS);

		assertNotNull(new EAIService(ID).callAsync("ASYNC".getBytes(), 0));
		assertEquals("ASYNC", new String((byte[]) take("SAMPLE.REQ.LQ").get("data")));
		assertEquals("TRUE", take("EAI.EVENT.LQ").get("hasMTE"));

		File log = new File(home, "log/interface/" + ID + "/interface." + Util.getDate("yyyyMMdd") + ".log");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Put [SAMPLE.REQ.LQ]"));
	}

	@Test
	public void callAsyncWithoutAnEventQueueCommitsItsPut() {
		assertNotNull(new EAIService("IF_ASYNC_001").callAsync("ASYNC-4".getBytes(), 0));
		assertEquals("ASYNC-4", new String((byte[]) take("ASYNC.REQ.LQ").get("data")));
	}

	@Test
	public void pooledConnectWithoutThePoolCacheFails() {
		// Removing the pools from the shared cache makes the pooled connect fail; finally puts
		// them back, otherwise later pooled calls would fail the same way.
		Object pools = CacheFactory.getInstance().memoryResource.remove(ConnectionPoolActivator.CACHE_NAME);
		try {
			new Service("ilink.client").connect(ServiceConfig.getInstance().getInterface(ID).getConnectionKey());
			fail("connected without the pool cache");
		} catch (ConnectException e) {
			assertTrue(e.getMessage().contains(ConnectionPoolActivator.CACHE_NAME));
		} finally {
			CacheFactory.getInstance().memoryResource.put(ConnectionPoolActivator.CACHE_NAME, pools);
		}
	}

	@Test
	public void unknownInterfaceIdFailsWithReason201() {
		try {
			new EAIService("IF_UNKNOWN");
			fail("unknown interface accepted");
		} catch (ConnectException e) {
			assertEquals(201, e.getReasonCode());
		}
	}

	@Test
	public void replyThatDoesNotParseFailsWithReason300AndGoesToTheErrorQueue() throws Exception {
		Future<?> answered = answer(1, request -> "not xml".getBytes());
		try {
			new EAIService(ID).call("record", new LinkedHashMap<String, Object>(), null, null, 5000, 0);
			fail("unparsable reply accepted");
		} catch (CannotParseMessageException e) {
			assertEquals(300, e.getReasonCode());
		}
		answered.get(5, TimeUnit.SECONDS);
		assertEquals("not xml", new String((byte[]) take("EAI.ERROR.LQ").get("data")));
	}

	@Test
	public void noReplyWithinTheTimeoutFails() {
		try {
			// No partner runs, so the 500 ms wait ends in GetMessageException. The unanswered
			// request is then drained so no later partner answers it.
			new EAIService(ID).call("nobody answers", 500);
			fail("call without a reply returned");
		} catch (GetMessageException e) {
			assertTrue(new String((byte[]) take("SAMPLE.REQ.LQ").get("data")).contains("nobody answers"));
		}
	}
}
