/*
 * Picks the MQInterface implementation for a mode string. The JMS mode is returned before the
 * installed IBM MQ library is looked at. Bind or Client maps to the v6 or v7 implementation,
 * depending on which marker the library's version notice contains.
 */
package com.velrovo.interfacesdk.impl.wmq;

import com.ibm.mq.MQEnvironment;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.wmq.jms.WMQJMSImpl;
import com.velrovo.interfacesdk.impl.wmq.v6.WMQBindImpl;
import com.velrovo.interfacesdk.impl.wmq.v6.WMQClientImpl;
import com.velrovo.interfacesdk.spec.MQInterface;

/**
 * IBM WMQ 인터페이스 모듈을 생성하는 Factory 클래스.
 *
 */
public class WMQConnectionFactory {
	
	private static String WMQ_VERSION_6_STRING = "V6";
	private static String WMQ_VERSION_7_STRING = "v7";
	
	private WMQConnectionFactory(){}
	
	/**
	 * WMQMode:mode에 해당되는 MQInterface 구현체를 반환한다.
	 * 
	 * @param mode WMQMode mode;
	 * @return MQInterface message Queue Service Interface
	 * @throws ConnectException
	 */
	public static MQInterface getConnection(String mode) throws ConnectException {
		// mode must be non-null, since equalsIgnoreCase is called on it. The JMS branch needs no
		// version check.
		if(mode.equalsIgnoreCase(WMQMode.JMS)) {
			return new WMQJMSImpl();
		}
		// indexOf is case-sensitive, so the notice must hold the exact marker spelling. V6 is
		// tested first, so a notice containing both markers picks v6.
		if(MQEnvironment.getVersionNotice().indexOf(WMQ_VERSION_6_STRING) > -1) {
			if(mode.equalsIgnoreCase(WMQMode.Bind)) {
				return new WMQBindImpl();
			} else if(mode.equalsIgnoreCase(WMQMode.Client)) {
				return new WMQClientImpl();
			} else {
				throw new ConnectException(" WMQMode [" + mode + "] Not avliable.");
			}
		} else if(MQEnvironment.getVersionNotice().indexOf(WMQ_VERSION_7_STRING) > -1) {
			if(mode.equalsIgnoreCase(WMQMode.Bind)) {
				return new com.velrovo.interfacesdk.impl.wmq.v7.WMQBindImpl();
			} else if(mode.equalsIgnoreCase(WMQMode.Client)) {
				return new com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl();
			} else {
				throw new ConnectException(" WMQMode [" + mode + "] Not avliable.");
			}
		} 
		else {
			throw new ConnectException(" Library not supported.");
		}
	}
}
