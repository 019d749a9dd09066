/*
 * Holds four process-mode code strings as constants, each with a static getter returning the same
 * value.
 */
package com.velrovo.interfacesdk.spec;

public class ProcMode {
	/**
	 * Only Sender and Receiver have names that differ from their codes.
	 */
	final public static String Sender   = "SNDR";
	final public static String BRKR     = "BRKR";
	final public static String REPL     = "REPL";
	final public static String Receiver = "RCVR";
    public static String getSender() {
		return Sender;
	}
	public static String getBrkr() {
		return BRKR;
	}
	public static String getRepl() {
		return REPL;
	}
	public static String getReceiver() {
		return Receiver;
	}

}
