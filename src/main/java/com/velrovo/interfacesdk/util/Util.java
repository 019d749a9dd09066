package com.velrovo.interfacesdk.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * The current time in the given SimpleDateFormat pattern, e.g. "yyyyMMdd".
	 */
	public static String getDate(String pattern) {
		// A new SimpleDateFormat is made per call because instances are not thread-safe; an
		// invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * The local host name; "localhost" when it cannot be resolved.
	 */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/**
	 * The file at the path, with its parent folders created so that it can be written.
	 */
	public static File getFileExist(String path) {
		File file = new File(path);
		// The absolute form gives a bare file name the working folder as its parent; the file
		// itself is not created.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}
}
