/*
 * Holds plain strings, all empty at first, for Logger: it reads the two levels once in its
 * constructor, while location, date format and period are read again on every log call.
 */
package com.velrovo.interfacesdk.service.log;

/**
 * Settings of one interface's Logger, taken from the logging element of ilink.config.xml.
 */
public class LogConfig {

	private String location = "";
	/**
	 * Left empty, Logger stamps lines as yyyy-MM-dd HH:mm:ss.SSS.
	 */
	private String logDateFormat = "";
	private String logConsoleLevel = "";
	private String logFileLevel = "";
	/**
	 * Logger matches "hour" and "month" ignoring case; any other value, empty included, names the
	 * files by day.
	 */
	private String logPeriod = "";

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLogDateFormat() {
		return logDateFormat;
	}

	public void setLogDateFormat(String logDateFormat) {
		this.logDateFormat = logDateFormat;
	}

	public String getLogConsoleLevel() {
		return logConsoleLevel;
	}

	public void setLogConsoleLevel(String logConsoleLevel) {
		this.logConsoleLevel = logConsoleLevel;
	}

	public String getLogFileLevel() {
		return logFileLevel;
	}

	public void setLogFileLevel(String logFileLevel) {
		this.logFileLevel = logFileLevel;
	}

	public String getLogPeriod() {
		return logPeriod;
	}

	public void setLogPeriod(String logPeriod) {
		this.logPeriod = logPeriod;
	}

	@Override
	public String toString() {
		return "LogConfig [location=" + location + ", dateFormat=" + logDateFormat + ", consoleLevel="
				+ logConsoleLevel + ", fileLevel=" + logFileLevel + ", period=" + logPeriod + "]";
	}
}
