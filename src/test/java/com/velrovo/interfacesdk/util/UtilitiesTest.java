/*
 * Checks the SDK's utility classes one test at a time, with SDKInfo run in a child JVM so its
 * output can be read. The CacheFactory singleton and the log4j root logger outlive each test. For
 * that reason the cache test removes the cache it creates, and the log4j test counts appenders
 * rather than assuming a fresh logger.
 */
package com.velrovo.interfacesdk.util;

import static org.junit.Assert.*;

import com.velrovo.interfacesdk.TestBroker;
import com.velrovo.interfacesdk.service.ObjectConvertTest;
import com.velrovo.interfacesdk.util.cache.CacheException;
import com.velrovo.interfacesdk.util.cache.CacheFactory;
import com.velrovo.interfacesdk.util.cache.Queue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;
import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void objectConvertTestPrintsTheXmlOfItsMap() {
		String xml = TestBroker.capture(() -> ObjectConvertTest.main(new String[0]));
		assertTrue(xml, xml.contains("<packetHeader>"));
		assertTrue(xml.contains("<ERR_CODE>1234</ERR_CODE>"));
		// Limit -1 keeps a trailing empty piece, so pieces minus one counts every RequestData tag,
		// here exactly 3.
		assertEquals(3, xml.split("<RequestData>", -1).length - 1);
	}

	@Test
	public void tokenizerKeepsEmptyTokens() {
		// Empty tokens stay, so a,,b, gives four tokens. :: acts as one delimiter, since a::b
		// gives two tokens and no empty one between the colons.
		assertArrayEquals(new String[] { "a", "", "b", "" }, new Tokenizer("a,,b,", ",").toStringArray());
		assertArrayEquals(new String[] { "a", "b" }, new Tokenizer("a::b", "::").toStringArray());
	}

	@Test
	public void cacheFactoryRefusesADuplicateAndAMissingCache() throws CacheException {
		CacheFactory cache = CacheFactory.getInstance();
		cache.createCache("UtilitiesTest");
		cache.put("UtilitiesTest", "k", "v");
		assertEquals("v", cache.get("UtilitiesTest", "k"));
		try {
			cache.createCache("UtilitiesTest");
			fail("duplicate cache accepted");
		} catch (CacheException e) {
			assertTrue(e.getMessage().contains("already exist"));
		}
		cache.removeCache("UtilitiesTest");
		try {
			cache.get("UtilitiesTest", "k");
			fail("missing cache read");
		} catch (CacheException e) {
			assertTrue(e.getMessage().contains("not exist"));
		}
	}

	@Test
	public void queueHandsItemsOutFirstInFirstOut() throws InterruptedException {
		Queue queue = new Queue();
		queue.rotate();
		queue.put("1");
		queue.put("2");
		assertEquals("1", queue.pull());
		assertEquals("2", queue.get());
		// get returns null on an empty queue instead of waiting.
		assertNull(queue.get());

		// pull(200) must give up after its wait; joining for 2000 ms leaves margin.
		Thread timed = puller(() -> queue.pull(200));
		timed.join(2000);
		assertFalse("pull(200) ignored its wait time", timed.isAlive());
		Thread[] blocked = { puller(queue::pull), puller(queue::pull) };
		// Release is only tested once both pullers are parked in WAITING; released earlier, the
		// check would not show that waiting pullers wake.
		while (blocked[0].getState() != Thread.State.WAITING || blocked[1].getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		// Both pullers must end, so release wakes every waiter, not just one.
		queue.release();
		for (Thread puller : blocked) {
			puller.join(2000);
			assertFalse("release left a puller blocked", puller.isAlive());
		}
	}

	private static Thread puller(java.util.concurrent.Callable<Object> pull) {
		Thread thread = new Thread(() -> {
			try {
				pull.call();
			} catch (Exception e) {
			}
		});
		// A daemon puller that never wakes cannot keep the JVM running. Its exception is swallowed
		// because only whether the thread ends matters.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Test
	public void uniqueIdsAreDateAndSequence() {
		String first = UniqueIDGenerator.generate();
		String second = UniqueIDGenerator.generate();
		assertTrue(first, first.matches("\\d{19,}"));
		assertNotEquals(first, second);
		for (int i = 0; i < 101; i++) {
			// A positive long has at most 19 digits, so each of the 101 values must use the full
			// width.
			assertEquals(19, Long.toString(UniqueIDGenerator.generateLong()).length());
		}
	}

	@Test
	public void charsetDetectorConvertsMultibyteTextBothWays() throws Exception {
		String text = "\uD55C\uAE00 data";
		Charset eucKr = Charset.forName("EUC-KR");
		CharsetDetector detector = new CharsetDetector();
		assertArrayEquals(text.getBytes("UTF-8"), detector.convert("UTF-8", text.getBytes(eucKr)));
		// The source charset found by the last convert is EUC-KR.
		assertEquals("EUC-KR", detector.getPrevCharsetName());
		assertArrayEquals(text.getBytes(eucKr), detector.convert("EUC-KR", text.getBytes("UTF-8")));
		assertArrayEquals("\uB620".getBytes("UTF-8"), detector.convert("UTF-8", "\uB620".getBytes("MS949")));
	}

	@Test
	public void log4jLoadAddsItsConsoleAppenderOnce() {
		Log4jConfig.load();
		// A second load must not add another MONITOR appender to the root logger.
		Log4jConfig.load();
		int monitors = 0;
		for (java.util.Enumeration<?> e = Logger.getRootLogger().getAllAppenders(); e.hasMoreElements();) {
			if ("MONITOR".equals(((org.apache.log4j.Appender) e.nextElement()).getName())) {
				monitors++;
			}
		}
		assertEquals(1, monitors);
	}

	@Test
	public void sdkInfoPrintsTheManifestNameAndVersion() throws Exception {
		File jar = File.createTempFile("sdkinfo", ".jar");
		jar.deleteOnExit();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Application-Name", "SDK");
		manifest.getMainAttributes().putValue("Application-Version", "9.9");
		// The jar holds only a manifest with the two attributes that SDKInfo's output must show.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();

		String classes = new File(com.velrovo.interfacesdk.SDKInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// A child JVM gets this jar ahead of the SDK classes on its class path, with stderr merged
		// into stdout.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				jar.getPath() + File.pathSeparator + classes, "com.velrovo.interfacesdk.SDKInfo").redirectErrorStream(true).start();
		// Output is read fully before waitFor, so a child that fills the pipe cannot block both
		// processes.
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		assertTrue(out, out.contains("application-Name = SDK"));
		assertTrue(out, out.contains("application-Version = 9.9"));
		Files.deleteIfExists(jar.toPath());
	}
}
