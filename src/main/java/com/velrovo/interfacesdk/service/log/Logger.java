package com.velrovo.interfacesdk.service.log;

import com.velrovo.interfacesdk.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Interface logger. Levels: 1 debug, 2 info, 3 notice, 4 warn, 5 error. A line goes to the console
 * and to the file when its level reaches consoleLevel and fileLevel, given as a name or a number;
 * an empty or unknown level writes nothing. The file is location/interface.&lt;stamp&gt;.log, where the
 * stamp follows period: "hour", "month", or by day otherwise.
 */
public class Logger {

	/**
	 * Index 0 is blank so toLevel never matches an empty value; a level's number is its index.
	 */
	private static final String[] LEVEL_NAMES = { "", "DEBUG", "INFO", "NOTICE", "WARN", "ERROR" };

	private LogConfig config = null;
	private int consoleLevel;
	private int fileLevel;

	public Logger(LogConfig config) {
		this.config = config;
		this.consoleLevel = toLevel(config.getLogConsoleLevel());
		this.fileLevel = toLevel(config.getLogFileLevel());
	}

	private static int toLevel(String value) {
		for (int i = 1; i < LEVEL_NAMES.length; i++) {
			if (LEVEL_NAMES[i].equalsIgnoreCase(value) || String.valueOf(i).equals(value)) {
				return i;
			}
		}
		// No level can reach this value, so an empty or unknown setting turns that output off.
		return Integer.MAX_VALUE;
	}

	public void log(String category, int level, String message) {
		log(category, level, message, null);
	}

	public synchronized void log(String category, int level, String message, Exception e) {
		// Nothing is formatted unless at least one output takes the level.
		if (level < consoleLevel && level < fileLevel) {
			return;
		}
		String dateFormat = "".equals(config.getLogDateFormat()) ? "yyyy-MM-dd HH:mm:ss.SSS" : config.getLogDateFormat();
		// A level outside 1 to 5 prints as its number.
		String name = level > 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level);
		String line = "[" + Util.getDate(dateFormat) + "] [" + name + "] [" + category + "] " + message;
		if (level >= consoleLevel) {
			System.out.println(line);
			if (e != null) {
				e.printStackTrace(System.out);
			}
		}
		if (level >= fileLevel) {
			String period = config.getLogPeriod();
			String stamp = Util.getDate("hour".equalsIgnoreCase(period) ? "yyyyMMddHH"
					: "month".equalsIgnoreCase(period) ? "yyyyMM" : "yyyyMMdd");
			File file = Util.getFileExist(config.getLocation() + File.separator + "interface." + stamp + ".log");
			// The file is opened in append mode and closed again for every line, and a new stamp
			// starts a new file.
			try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
				out.println(line);
				if (e != null) {
					e.printStackTrace(out);
				}
			} catch (IOException ioe) {
				// A write failure is only printed; it is never thrown to the caller.
				ioe.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "Logger [" + config + "]";
	}
}
