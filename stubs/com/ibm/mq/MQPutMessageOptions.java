/*
 * Stand-in for IBM MQ's MQPutMessageOptions (IBM MQ classes for Java).
 */
package com.ibm.mq;

public class MQPutMessageOptions {
	public int options = 0;
}
