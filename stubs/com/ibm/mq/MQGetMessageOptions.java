/*
 * Stand-in for IBM MQ's MQGetMessageOptions (IBM MQ classes for Java). waitInterval is in ms,
 * MQWI_UNLIMITED (-1) waiting without limit.
 */
package com.ibm.mq;

public class MQGetMessageOptions {
	public int options = 0;
	public int waitInterval = 0;
}
