/*
 * Static console helpers for interactive test programs: checkEnter prompts and reads one line from
 * standard input, and log prints messages numbered by a shared counter, which setLogable can
 * switch off.
 */
package com.velrovo.interfacesdk.spec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugAbleMain {
	private static java.io.BufferedReader br =
		new BufferedReader(new InputStreamReader(System.in));

	private static int			logSeq  = 0;
	private static boolean logable	=  true;
	protected static String checkEnter(String message) {
		String rtn = "";
		try {
			System.out.print(message+" Press Enter ▶");
			// Returns null at end of input; if reading fails, the error is printed and an empty
			// string is returned.
			rtn = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rtn;
	}
	protected static void checkEnter() {
		checkEnter("");
	}
	protected static void setLogable(boolean log) {
		logable = log;
	}
	/**
	 * Prints and advances the sequence unless setLogable(false) turned logging off.
	 */
	protected static void log(String message) {
		if (!logable) return;
		System.out.println("["+(logSeq++)+"] "+message+"");
	}
	protected static void log(String message, Exception e) {
		if (!logable) return;
		System.out.println("["+(logSeq++)+"] "+message+"");
		e.printStackTrace();
	}
}
