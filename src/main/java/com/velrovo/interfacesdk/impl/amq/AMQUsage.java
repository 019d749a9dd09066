/*
 * Runs a broker round trip through the MQInterface that AMQConnectionFactory returns. It sets
 * connection options, connects, puts a test message on TEST.LQ and commits. It then gets a message
 * back, parses it with ILinkUtil and writes the body to a file before committing again. The
 * finally block disconnects whatever the outcome, and each checked exception is only printed.
 */
package com.velrovo.interfacesdk.impl.amq;

import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.ilink.ILinkUtil;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Log4jConfig;
import com.velrovo.interfacesdk.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import javax.jms.BytesMessage;

public class AMQUsage {
	/**
	 * One reader over standard input is shared by every checkEnter call, so System.in is not
	 * wrapped again on each call.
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
	public static void loadLog4j() 
	{
		// A Log4j setup failure is only reported on the console and does not stop main.
		try {Log4jConfig.setProperties(); System.out.println("      Log4J Status : OK ");} 
		catch (Exception e) {System.out.println("      Log4J Status : ERROR ");}
	}
	public static void main(String[] args) {
		loadLog4j();
		System.out.println("Start");
		MQInterface service = AMQConnectionFactory.getConnection("client");
		System.out.println("Create Option");
		ConnectOption option = new AMQConnectionOption();
		
		/*
		 * Connect Open Option
		 */
		option.setPropertyString(AMQConnectionOption.host, "tcp://127.0.0.1");
		option.setPropertyString(AMQConnectionOption.port, "61616");

		option.setPropertyString(AMQConnectionOption.user, "admin");
		option.setPropertyString(AMQConnectionOption.password, "admin");
		
		// The transacted option is set to "true", and main matches this by calling commit after
		// the put and again after the get.
		option.setPropertyString(AMQConnectionOption.transacted, "true");

		try {
			System.out.println("Try Connect ");
			service.connect(option);
			System.out.println("Connected");
			
			byte[] testData = "TEST_MESSAGE ".getBytes();
			byte [] msgId = service.put("TEST.LQ", testData);
			System.out.println("Put Message ["+new String(msgId) +"]");
			service.commit();
			
			BytesMessage get_msg = (BytesMessage) service.get("TEST.LQ", -1, null);
			Map<?, ?> header = ILinkUtil.parseJMSMessage(get_msg);
			// The parsed map holds the payload under "data", and ILinkUtil has already stripped
			// any RFH header from it.
			byte[] get_data = (byte[])header.get("data");
			File f = Util.getFileExist("bxml_ERR.dat");
			System.out.println("Get Message ["+new String(get_data) +"]");
			
			// Append is false, so each run overwrites the file with the latest body.
			FileOutputStream fos = new FileOutputStream(f, false);
			fos.write(get_data);
			fos.flush();
			fos.close();
			
			service.commit();
	
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (PutMessageException e) {
			e.printStackTrace();
		}catch (CommunicationException e) {
			e.printStackTrace();
		} catch (CannotParseMessageException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Disconnect runs even when connect failed, and a failure here is only printed.
			try {
				service.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				e.printStackTrace();
			}
		}
		
	}
}
