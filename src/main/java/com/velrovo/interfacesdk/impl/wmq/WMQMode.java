package com.velrovo.interfacesdk.impl.wmq;

/**
 * IBM WMQ  인터페이스하기 위한 모듈 종류를 
 * 설정하는 파라미터 값들의 집합
 * <ul>
 * <li>Bind : ibm mq client 모듈을 통해 bind 모드로 접속한다.</li>
 * <li>Client : ibm mq client 모듈을 통해 client 모드로 접속한다.</li>
 * <li>JMS : JMS 모듈을 통해 접속한다.</li>
 * </ul>
 *
 */
public class WMQMode {
	
	/**
	 * These values are compared with equalsIgnoreCase in WMQConnectionFactory, so "WMQ.BIND" is
	 * also accepted.
	 */
	public static final String Bind = "wmq.bind";
	public static final String Client = "wmq.client";
	public static final String JMS = "wmq.jms";
}
