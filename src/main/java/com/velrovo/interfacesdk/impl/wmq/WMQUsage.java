/*
 * Runs a put-then-get loop against one queue through the v7 client implementation, committing
 * after each put and each get, and disconnects in the finally block. getMessageByte copies an
 * MQMessage body into a byte array.
 */
package com.velrovo.interfacesdk.impl.wmq;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class WMQUsage {
	private static BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	/**
	 * Blocks until a line is read from standard input. A read failure is printed, not thrown.
	 */
	public static void checkEnter(){
		try {
			System.out.print("Press Enter");
			br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
		MQInterface service = new WMQClientImpl();
		ConnectOption option = new WMQConnectionOption();
		// The host can be overridden with the wmq.host system property; the other settings are
		// fixed.
		option.setPropertyString(WMQConnectionOption.hostName, System.getProperty("wmq.host", "10.10.11.50"));
		option.setPropertyInt(WMQConnectionOption.port, 2424);
		option.setPropertyString(WMQConnectionOption.queueManagerName, "TEST");
		option.setPropertyInt(WMQConnectionOption.ccsid, 1208);
		option.setPropertyString(WMQConnectionOption.channel, "SYSTEM.DEF.SVRCONN");
		
		try {
			service.connect(option);
			System.out.println("Connected");
			
			for(int i = 0; i < 100000; i++) {
				byte[] testData = "TEST_MESSAGE".getBytes();
				byte[] msgId = service.put("DEV1.NGN.GET.LQ", testData);
				System.out.println("Put Message [" + new String(msgId) + "]");
				service.commit();
				
				// The result is cast to MQMessage. Any other type raises ClassCastException, which
				// the final catch handles.
				MQMessage returned = (MQMessage) service.get("DEV1.NGN.GET.LQ");
				byte[] receiveData = getMessageByte(returned);
				System.out.println("Get Message [" + new String(receiveData) + "]");
				service.commit();
				
			}
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (PutMessageException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs even when connect threw, after whichever catch handled the exception.
				service.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				e.printStackTrace();
			}	
		}
	}
	/**
	 * MQMessage의 message body에 해당되는 Byte배열을 얻는다.
	 * @param message MQMessage Message
	 * @return byte[] Byte배열
	 */
	public static byte[] getMessageByte(MQMessage message)
	{
		byte[] dataByte = null;
		ByteArrayOutputStream tempStream = null;
		try {
			// The length only sizes the initial buffer; the stream still grows if more is written.
			tempStream = new ByteArrayOutputStream(message.getDataLength() + 1);
			byte[] buff = new byte[1024];
			int readLen = 1024;
			int length = 0;
			// getDataLength gives the bytes left after the read cursor, so copying starts wherever
			// the cursor already is and stops when none remain. With 2500 bytes left, it reads
			// 1024, then 1024, then readLen drops to 452.
			while ((length = message.getDataLength()) > 0) {
				if (length < 1024) {
					readLen = length;
				}
				message.readFully(buff, 0, readLen);
				tempStream.write(buff, 0, readLen);
			}
			dataByte = tempStream.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataByte;
	}
}
