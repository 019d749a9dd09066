package com.velrovo.interfacesdk.service.config;

/**
 * One queueManager element of ilink.config.xml: how to connect and how large its pool is.
 */
public class ConnectInformation {

	private String mode = "";
	private String host = "";
	private int port = 0;
	private String qmName = "";
	private String channel = "";
	private int ccsid = 0;
	/**
	 * These are the defaults for an element that omits the values: port and ccsid 0, and a pool of
	 * exactly one.
	 */
	private int minPoolSize = 1;
	private int maxPoolSize = 1;

	/**
	 * Names one connection: equal for entries with the same mode, host, port, queue manager and
	 * channel. Its toString is the key of the connection's pool in the cache.
	 */
	public static class ConnectionKey {
		private final String key;

		ConnectionKey(String key) {
			this.key = key;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof ConnectionKey && key.equals(((ConnectionKey) obj).key);
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}

		@Override
		public String toString() {
			return key;
		}
	}

	public ConnectionKey getKey() {
		return new ConnectionKey(mode + "://" + host + ":" + port + "/" + qmName + "/" + channel);
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(String port) {
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric value, and the
		// same holds for the other numeric setters.
		this.port = Integer.parseInt(port);
	}

	public String getQmName() {
		return qmName;
	}

	public void setQmName(String qmName) {
		this.qmName = qmName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getCcsid() {
		return ccsid;
	}

	public void setCcsid(String ccsid) {
		this.ccsid = Integer.parseInt(ccsid);
	}

	public int getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(String minPoolSize) {
		this.minPoolSize = Integer.parseInt(minPoolSize);
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(String maxPoolSize) {
		this.maxPoolSize = Integer.parseInt(maxPoolSize);
	}

	@Override
	public String toString() {
		return "ConnectInformation [key=" + getKey() + ", ccsid=" + ccsid + ", minPoolSize=" + minPoolSize
				+ ", maxPoolSize=" + maxPoolSize + "]";
	}
}
