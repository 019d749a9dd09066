/*
 * Loads conf/ilink.config.xml under the eai.api.java.home directory into one shared instance. Each
 * queueManager element becomes a ConnectInformation, and each interface element nested in it
 * becomes an InterfaceInformation with its own Logger and that queue manager's key. The connection
 * map is then handed to ConnectionPoolActivator, and a ConfigFileReloader thread may be started.
 * reload() checks the file, closes the cached pools, empties both maps and loads again; the
 * instance methods are synchronized, so lookups wait during a reload.
 */
package com.velrovo.interfacesdk.service.config;

import com.velrovo.interfacesdk.service.log.LogConfig;
import com.velrovo.interfacesdk.service.log.Logger;
import com.velrovo.interfacesdk.service.log.SimpleLogger;
import com.velrovo.interfacesdk.service.pool.ConnectionPoolActivator;
import com.velrovo.interfacesdk.service.pool.SimpleConnectionPool;
import com.velrovo.interfacesdk.util.Util;
import com.velrovo.interfacesdk.util.cache.CacheException;
import com.velrovo.interfacesdk.util.cache.CacheFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class ServiceConfig {

	/**
	 * Created eagerly at class load, and the constructor already reads the configuration, so
	 * getInstance returns a loaded instance.
	 */
	private static ServiceConfig instance = new ServiceConfig();

	/**
	 * Started at most once per instance; later loads find it non-null and leave the running thread
	 * alone.
	 */
	private ConfigFileReloader reloader;

	/**
	 * Keyed by interface id; a later interface with the same id replaces the earlier one.
	 */
	private Map<String, InterfaceInformation> interfaceList = new HashMap<String, InterfaceInformation>();

	/**
	 * Its keys are also used to find each pool in the cache when connections are closed.
	 */
	private Map<ConnectInformation.ConnectionKey, ConnectInformation> connectionList = new HashMap<ConnectInformation.ConnectionKey, ConnectInformation>();

	private ServiceConfig() {

		this.initialize();
	}

	public static ServiceConfig getInstance() {

		synchronized(ServiceConfig.class){

			return instance;
		}
	}

	/**
	 * Class loading already ran initialize(), so this call returns at the guard unless no
	 * interface was loaded.
	 */
	public static void main(String[] args) {

		ServiceConfig config = getInstance();

		config.initialize();
	}

	/**
	 * Returns null for an unknown id; synchronized with reload, so a read waits for the map to be
	 * filled again.
	 */
	public synchronized InterfaceInformation getInterface(String interfaceId) {

		if (interfaceList.containsKey(interfaceId)) {
			return interfaceList.get(interfaceId);
		} else {
			return null;
		}
	}

	/**
	 * Resolves the home directory as initialize() does: system property, then the ILINK_API
	 * environment variable, then the working directory, storing the result in the property that
	 * initialize(logger) and ConfigFileReloader read.
	 */
	public synchronized void reload() {

		String path = System.getProperty("eai.api.java.home");
		if (path == null) {
			path = System.getenv("ILINK_API");
			if (null == path) {
				path = new File("").getAbsolutePath();
			}
			System.setProperty("eai.api.java.home", path);
		}

		// The yyyyMMddHHmmss timestamp gives each reload its own log file.
		String startupLogFile = path+File.separator+"log"+File.separator+"startup"+File.separator+"RELOAD."+Util.getDate("yyyyMMddHHmmss")+".log";

		SimpleLogger logger = null;
		try {
			logger = new SimpleLogger(startupLogFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.logInfo("Config Reload Start.");

		// A missing or malformed file keeps the loaded interfaces and their pools.
		try {
			// The parsed document is discarded; this only proves the file parses before anything
			// is torn down, and initialize(logger) parses it again.
			new SAXBuilder().build(new File(path+"/conf/ilink.config.xml"));
		} catch (JDOMException | IOException e) {
			logger.logInfo("Config Reload Fail. ["+e+"]");
			return;
		}

		// Pools must be closed while connectionList still holds their keys, and interfaceList must
		// be emptied, or initialize(logger) would return at its guard.
		closeAllConnection(logger);

		connectionList.clear();
		interfaceList.clear();

		initialize(logger);

		System.out.println("Config Reload -> Complete");
	}

	/**
	 * For each connection key, fetches the pool cached under ConnectionPoolActivator.CACHE_NAME
	 * with the key's string form and closes its connections; a CacheException on one key is
	 * printed and the loop continues.
	 */
	public synchronized void closeAllConnection(SimpleLogger logger) {
		Iterator<ConnectInformation.ConnectionKey> connectionKeyIter = connectionList.keySet().iterator();

		CacheFactory cache = CacheFactory.getInstance();
		while (connectionKeyIter.hasNext()) {
			ConnectInformation.ConnectionKey currentKey = connectionKeyIter.next();
			try {
				SimpleConnectionPool currentPool = (SimpleConnectionPool)cache.get(ConnectionPoolActivator.CACHE_NAME, currentKey.toString());

				currentPool.closeAllConnections();

				logger.logInfo(" - Close Connection Pool ["+currentKey.toString()+"]");
			} catch (CacheException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Startup path run by the constructor: resolves and stores the home directory, opens a
	 * timestamped STARTUP log, and delegates the load.
	 */
	public synchronized void initialize() {

		String path = System.getProperty("eai.api.java.home");
		if (path == null) {
			path = System.getenv("ILINK_API");
			if (null == path) {
				path = new File("").getAbsolutePath();
			}
			System.setProperty("eai.api.java.home", path);
		}

		String startupLogFile = path+File.separator+"log"+File.separator+"startup"+File.separator+"STARTUP."+Util.getDate("yyyyMMddHHmmss")+".log";
		System.out.println(startupLogFile);

		SimpleLogger logger = null;
		try {
			logger = new SimpleLogger(startupLogFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		initialize(logger);
	}

	/**
	 * Returns at once while any interface is loaded, so repeat calls do nothing until reload
	 * clears the maps; reads the home directory only from the system property, which the caller
	 * must set first.
	 */
	public synchronized void initialize(SimpleLogger logger) {

		if (interfaceList.size() > 0) {
			return;
		}

		SAXBuilder saxb = new SAXBuilder();
		Document configDocument = null;
		Element rootElement = null;
		String reloadInteval = "";

		try {
			String path = System.getProperty("eai.api.java.home");
			path += "/conf/ilink.config.xml";

			logger.logInfo("Config Load From ["+path+"]");
			logger.logInfo("Interface Initialize Start");

			configDocument = saxb.build(new File(path));

			rootElement = configDocument.getRootElement();


			// The default "-1" means no reloader; any other value is later parsed as a long
			// millisecond interval.
			reloadInteval = rootElement.getAttributeValue("reloadInteval", "-1");
			Element loggingElement = rootElement.getChild("logging");
			String location = loggingElement.getAttributeValue("location", "");
			String dateFormat = loggingElement.getAttributeValue("dateFormat", "");
			String consoleLevel = loggingElement.getAttributeValue("consoleLevel", "");
			String fileLevel = loggingElement.getAttributeValue("fileLevel", "");
			String period = loggingElement.getAttributeValue("period", "");

			Iterator<Element> queueManagerElementIter = rootElement.getChildren("queueManager").iterator();
			logger.logInfo("  - QueueManager Connection Information");

			while (queueManagerElementIter.hasNext()) {
				Element qmgr = queueManagerElementIter.next();

				ConnectInformation connectInfo = new ConnectInformation();
				connectInfo.setMode(qmgr.getAttributeValue("mode", ""));
				connectInfo.setHost(qmgr.getAttributeValue("host", ""));
				// Values stay strings; missing ones default to port 0, CCSID 1208 and pool sizes
				// of 1.
				connectInfo.setPort(qmgr.getAttributeValue("port", "0"));
				connectInfo.setQmName(qmgr.getAttributeValue("name", ""));
				connectInfo.setChannel(qmgr.getAttributeValue("channel", ""));
				connectInfo.setCcsid(qmgr.getAttributeValue("ccsid", "1208"));
				connectInfo.setMinPoolSize(qmgr.getAttributeValue("minPoolSize", "1"));
				connectInfo.setMaxPoolSize(qmgr.getAttributeValue("maxPoolSize", "1"));

				logger.logInfo("    + QueueManager ["+connectInfo.toString()+"]");

				connectionList.put(connectInfo.getKey(), connectInfo);

				Iterator<Element> interfaceElementIter = qmgr.getChildren("interface").iterator();

				while (interfaceElementIter.hasNext()) {
					Element interfaceElement = interfaceElementIter.next();

					InterfaceInformation information = new InterfaceInformation();

					information.setHostId(rootElement.getAttributeValue("name", ""));
					information.setErrorQueue(qmgr.getAttributeValue("errorQueue", ""));
					information.setEventQueue(qmgr.getAttributeValue("eventQueue", ""));

					information.setInterfaceId(interfaceElement.getAttributeValue("id", ""));
					information.setGroupId(interfaceElement.getAttributeValue("groupId", ""));

					String processId = interfaceElement.getAttributeValue("processId", "");

					// An absent or empty processId falls back to sndProcessId, e.g. processId=""
					// with sndProcessId="P1" gives "P1".
					if ("".equals(processId)) {
						processId = interfaceElement.getAttributeValue("sndProcessId", "");
					}
					information.setProcessId(processId);
					information.setRcvProcessId(interfaceElement.getAttributeValue("rcvProcessId", ""));
					information.setPutQueue(interfaceElement.getAttributeValue("putQueue", ""));
					information.setGetQueue(interfaceElement.getAttributeValue("getQueue", ""));
					// The interface's own errorQueue and eventQueue win, else the queueManager's,
					// else empty, replacing the values set above.
					information.setErrorQueue(interfaceElement.getAttributeValue("errorQueue", qmgr.getAttributeValue("errorQueue", "")));
					information.setEventQueue(interfaceElement.getAttributeValue("eventQueue", qmgr.getAttributeValue("eventQueue", "")));
					information.setExpiryTime(interfaceElement.getAttributeValue("expiry", "0"));
					information.setTimeout(interfaceElement.getAttributeValue("timeout", "10000"));
					information.setEncoding(interfaceElement.getAttributeValue("encoding", qmgr.getAttributeValue("encoding", "UTF-8")));

					LogConfig config = new LogConfig();

					// Each interface logs into its own subdirectory, e.g. location logs and id
					// IF01 gives logs/IF01 with the platform separator.
					config.setLocation(location+File.separator+information.getInterfaceId());
					config.setLogDateFormat(dateFormat);
					config.setLogConsoleLevel(consoleLevel);
					config.setLogFileLevel(fileLevel);
					config.setLogPeriod(period);

					Logger intfLogger = new Logger(config);
					information.setLogger(intfLogger);

					// Ties the interface to the pool of the queueManager it was declared under.
					information.setConnectionKey(connectInfo.getKey());

					interfaceList.put(information.getInterfaceId(), information);

					logger.logInfo("      + Interface ["+information.toString()+"]");
				}
			}

			ConnectionPoolActivator activator = new ConnectionPoolActivator();
			activator.setConnectionList(connectionList);
			// run() is called directly, so pool activation finishes on this thread before the next
			// log line.
			activator.run();

			logger.logInfo("  - ConnectionPoolActivator Started");

			if (reloader == null) {
				if (!"-1".equals(reloadInteval)) {
					reloader = new ConfigFileReloader();
					reloader.setReloadInteval(reloadInteval);
					reloader.start();

					logger.logInfo("  - ConfigFileReloader Started [Inteval:"+reloadInteval+"]");
				} else {
					logger.logInfo("  - ConfigFileReloader Not Use.");
				}

			} else {
				logger.logInfo("  - ConfigFileReloader Already Running.");
			}

		} catch (JDOMException e) {
			// Only the build throws these, and it precedes every put, so a failure leaves both
			// maps empty and starts no pools or reloader.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
