/*
 * Stand-in for IBM MQ's MQC constants (IBM MQ classes for Java): the open, put and get options
 * the WMQ implementations use, with MQ's values.
 */
package com.ibm.mq;

public interface MQC {
	int MQOO_INPUT_AS_Q_DEF = 1;
	int MQOO_OUTPUT = 16;
	int MQOO_FAIL_IF_QUIESCING = 8192;
	int MQPMO_SYNCPOINT = 2;
	int MQGMO_WAIT = 1;
	int MQGMO_SYNCPOINT = 2;
	int MQWI_UNLIMITED = -1;
}
