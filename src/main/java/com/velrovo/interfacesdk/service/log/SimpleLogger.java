package com.velrovo.interfacesdk.service.log;

import com.velrovo.interfacesdk.util.Util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the startup and reload logs to one file, creating its folders, and echoes each line to
 * the console.
 */
public class SimpleLogger {

	private PrintWriter out = null;

	public SimpleLogger(String file) throws IOException {
		// This appends to any existing file, and autoflush writes each line out as soon as it is
		// logged.
		out = new PrintWriter(new FileWriter(Util.getFileExist(file), true), true);
	}

	public synchronized void logInfo(String message) {
		String line = "[" + Util.getDate("yyyy-MM-dd HH:mm:ss.SSS") + "] [INFO] " + message;
		System.out.println(line);
		out.println(line);
	}
}
