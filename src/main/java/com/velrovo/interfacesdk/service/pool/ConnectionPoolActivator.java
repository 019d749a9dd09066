/*
 * Builds one SimpleConnectionPool per configured connection when run as a thread, and stores each
 * pool in a shared cache under CACHE_NAME, keyed by the connection key's string form.
 * setConnectionList must be called before the thread starts, because run walks the map directly
 * and a null map fails at once. For each entry, the host, port, queue manager name, CCSID and
 * channel are copied into a WMQConnectionOption. A failure for one entry is printed and skipped,
 * so the remaining entries still get pools.
 */
package com.velrovo.interfacesdk.service.pool;

import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.service.config.ConnectInformation;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.util.cache.CacheException;
import com.velrovo.interfacesdk.util.cache.CacheFactory;

import java.util.Iterator;
import java.util.Map;

public class ConnectionPoolActivator extends Thread {

	public static String CACHE_NAME = "SDK_CONNECTION_POOL";

	private Map<ConnectInformation.ConnectionKey, ConnectInformation> connectionList = null;

	public Map<ConnectInformation.ConnectionKey, ConnectInformation> getConnectionList() {
		return connectionList;
	}

	public void setConnectionList(
			Map<ConnectInformation.ConnectionKey, ConnectInformation> connectionList) {
		this.connectionList = connectionList;
	}

	public void run() {
		CacheFactory cache = CacheFactory.getInstance();
		// The cache is created only when missing; a CacheException here is printed and the loop
		// still proceeds.
		if (!cache.isExistCache(CACHE_NAME)) {
			try {
				cache.createCache(CACHE_NAME);
			} catch (CacheException e) {
				e.printStackTrace();
			}
		}

		Iterator <ConnectInformation.ConnectionKey> connectionKeyIter = this.connectionList.keySet().iterator();

		ConnectInformation info;
		while (connectionKeyIter.hasNext()) {
			ConnectInformation.ConnectionKey currentKey = connectionKeyIter.next();
			info = this.connectionList.get(currentKey);

			// Each entry gets a fresh option object, so pools never share one mutable option.
			ConnectOption option = new WMQConnectionOption();

			option.setPropertyString("hostName",			info.getHost());
			option.setPropertyInt(	 "port",				info.getPort());
			option.setPropertyString("queueManagerName",	info.getQmName());
			option.setPropertyInt(	 "ccsid",				info.getCcsid());
			option.setPropertyString("channel",				info.getChannel());

			try {
				// The minimum size becomes the initial connection count, capped at the maximum by
				// the constructor, which connects those initial connections right away, so connect
				// errors surface here. With waitIfBusy set to true, callers at the limit wait
				// instead of failing.
				SimpleConnectionPool pool = new SimpleConnectionPool(option, info.getMode(), info.getMinPoolSize(), info.getMaxPoolSize(), true);
				System.out.println("Create Pool [" + currentKey + "]");
				// The key's toString is the cache key, so lookups must use the same string form.
				cache.put(CACHE_NAME, currentKey.toString(), pool);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (CacheException e) {
				e.printStackTrace();
			}
		}
	}
}
