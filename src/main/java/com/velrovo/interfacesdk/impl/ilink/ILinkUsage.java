/*
 * Connects an ILinkImpl directly using host, port and queue manager options, gets one message from
 * GET.LQ, parses it with ILinkUtil and prints the body, then rolls back and disconnects. ILinkImpl
 * opens a transacted session, so the rollback returns the received message to the queue and
 * repeated runs read the same message.
 */
package com.velrovo.interfacesdk.impl.ilink;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.service.MTEHeader;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import javax.jms.BytesMessage;

public class ILinkUsage {
	/**
	 * One reader over standard input is shared by all checkEnter calls.
	 */
	private static BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

	public static void checkEnter(){
		try {
			System.out.print("Press Enter");
			br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		
		MQInterface service = new ILinkImpl();
		ConnectOption option = new ILinkConnectionOption();
		
		
		// The host comes from the ilink.host system property when it is set, otherwise from the
		// fixed default.
		option.setPropertyString(ILinkConnectionOption.hostName, System.getProperty("ilink.host", "10.10.11.90"));
		option.setPropertyInt(ILinkConnectionOption.port, 11010);
		option.setPropertyString(ILinkConnectionOption.queueManagerName, "POLICE");
		try {
			service.connect(option);
			System.out.println("Connected");
			new MTEHeader();
			// A message that is not a BytesMessage fails this cast and ends in the generic
			// Exception handler.
			BytesMessage get_msg = (BytesMessage) service.get("GET.LQ");
			
			Map<?, ?> header = ILinkUtil.parseJMSMessage(get_msg);
			byte[] get_data = (byte[])header.get("data");
			System.out.println("returned ... ["+new String(get_data) +"]");
			
			service.rollback();
			
			
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (PutMessageException e) {
			e.printStackTrace();
		} catch (GetMessageException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// This runs even after a failed connect, and ILinkImpl.disconnect skips the close when
			// no connection exists.
			try {
				service.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				e.printStackTrace();
			}
		}
		
	}

}
