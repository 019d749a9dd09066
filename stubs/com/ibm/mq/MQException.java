/*
 * Stand-in for IBM MQ's MQException (IBM MQ classes for Java): a failed MQ call and its reason
 * code.
 */
package com.ibm.mq;

public class MQException extends Exception {

	public int completionCode;
	public int reasonCode;

	public MQException(int completionCode, int reasonCode, Object source) {
		super("MQ call failed: completion code " + completionCode + ", reason " + reasonCode);
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}

	public int getReason() {
		return reasonCode;
	}
}
