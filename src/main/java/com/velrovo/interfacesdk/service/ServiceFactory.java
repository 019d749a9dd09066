/*
 * Chooses a connection implementation by the case-insensitive prefix of mode: a mode starting with
 * WMQ goes to the WMQ factory and ILINK to the ILink factory, each receiving the full mode string;
 * any other mode throws ConnectException.
 */
package com.velrovo.interfacesdk.service;

import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.impl.ilink.ILinkConnectionFactory;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionFactory;
import com.velrovo.interfacesdk.spec.MQInterface;

public class ServiceFactory {
	
	private ServiceFactory(){
		
	}
	
	public static MQInterface getConnection(String mode) throws ConnectException{
		MQInterface interfaceInstance = null;
		// A null mode fails here with NullPointerException before any prefix is checked.
		if(mode.toUpperCase().startsWith("WMQ")){
			interfaceInstance = WMQConnectionFactory.getConnection(mode);
		} else if(mode.toUpperCase().startsWith("ILINK")){
			interfaceInstance = ILinkConnectionFactory.getConnection(mode);
		} else {
			throw new ConnectException("Mode ["+mode+"] Not supported.");
		}
		return interfaceInstance;
	}
}
