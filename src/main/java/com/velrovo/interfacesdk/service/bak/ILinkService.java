/*
 * Exchanges messages with an ILink queue manager through MQInterface. Each payload is wrapped in a
 * header built by MTEHeader, and each step is reported as an event message. Connection settings,
 * queue names and interface identifiers all come from the shared static prop, which setProperty
 * fills from a file and which the static send, receive and sendError methods then read. Each of
 * those methods opens its own connection, commits after every put or get, and disconnects in a
 * finally block. sendReceive chains send and receive, passing the put message ID on to the
 * receive.
 */
package com.velrovo.interfacesdk.service.bak;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.impl.ilink.ILinkConnectionOption;
import com.velrovo.interfacesdk.impl.ilink.ILinkImpl;
import com.velrovo.interfacesdk.impl.ilink.ILinkUtil;
import com.velrovo.interfacesdk.service.MTEHeader;
import com.velrovo.interfacesdk.service.ServiceUtil;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.jms.BytesMessage;

public class ILinkService{

	/**
	 * Shared by every instance and static call. It stays null until setProperty runs, so calling
	 * any static method first throws a NullPointerException before a connection is attempted.
	 */
	private static Properties prop = null;

	public void setProperty(String propPath){
    	// A fresh Properties replaces any earlier one before loading. If the file is missing or
    	// unreadable, the error is only printed and prop is left empty or partly loaded. The later
    	// Integer.parseInt of ILINK.PORT then throws NumberFormatException, which is outside the
    	// try blocks of the send and receive methods.
    	prop = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(new File(propPath))) {
				prop.load(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MTE 시스템에서 전송된 JMS 메세지를 Header 파싱을 하여 데이터를 추출
	 * @return byte[] 수신된 데이터
	 */
    public static byte[] receive(){
    	// A null ID makes receive take the next message from the get queue rather than one with a
    	// given ID.
    	return receive(null);
    }
	/**
	 * MTE 시스템에서 전송된 JMS 메세지를 Header 파싱을 하여 데이터를 추출
	 * @param messageId 수신할 메세지 ID
	 * @return byte[] 수신된 데이터
	 */
    public static byte[] receive(byte[] messageId){
    	byte[] returnData = null;

    	MQInterface service = new ILinkImpl();
    	ConnectOption option = new ILinkConnectionOption();

		option.setPropertyString("hostName", prop.getProperty("ILINK.HOSTNAME"));
		option.setPropertyInt("port", Integer.parseInt(prop.getProperty("ILINK.PORT")));
		option.setPropertyString("queueManagerName", prop.getProperty("ILINK.QMANAGER_NAME"));

		try {
			System.err.println("1 : "+service.isConnected());
			service.connect(option);
			System.err.println("2 : "+service.isConnected());
			System.out.println("Connected");

			MTEHeader headerHandler = new MTEHeader();

			byte[] data = null;
			String queueName = prop.getProperty("ILINK.GET_QUEUE");
			Map parsed = null;
			BytesMessage returned = null;

			// Without an ID the plain get is used; with one, the ID is passed to the four-argument
			// get, which is how sendReceive asks for the reply to its own message.
			if(messageId == null){
				returned = (BytesMessage)service.get(queueName);
			}else{
				returned = (BytesMessage)service.get(queueName, 0, messageId, null);
			}
			parsed = ILinkUtil.parseJMSMessage(returned);

			headerHandler.setHeaderInformation(parsed);
			// The get is committed before the event is sent. A failure while putting the event
			// then does not undo the consumed message, and returnData, set just below, is still
			// returned.
			service.commit();

			// Anything thrown before this point leaves returnData null, and that is what the
			// caller receives.
			returnData = (byte[])parsed.get("data");

			//수신 이벤트 전문 전송.
			headerHandler.setProcessInfo(prop.getProperty("INTERFACE.PROCESS_ID"), "RCVR", prop.getProperty("INTERFACE.PROCESS_TYPE"));
			headerHandler.setStatus("00", "");

			// The receive event reuses the incoming header with process mode RCVR and status 00,
			// and it carries an empty body.
			byte[] data1 = ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), "", "".getBytes());
			String queueName1 = prop.getProperty("ILINK.EVENT_QUEUE");

			byte[] msgId = service.put(queueName1, data1);

			System.out.println("Put Event Message ["+new String(msgId)+"]");
			service.commit();
		} catch (CommunicationException e) {
			System.err.println(e.toString());
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			try {
				service.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				System.err.println(e.toString());
			}
		}
		return returnData;
    }

	/**
	 * ILink 시스템으로 메세지를 전송한 후 해당 메세지 ID로 응답을 수신한다.
	 * @param String dataStr : 전송메세지
	 * @return  byte[] (ILINK로 부터 수신된 데이터)
	 */
    public static byte[] sendReceive(String dataStr, boolean tracking){
		byte[] putMessageId = null;
		byte[] result = null;

		// receive runs only when send produced a message ID. A failed send yields null without
		// touching the get queue.
		if((putMessageId = send(dataStr, tracking)) != null){
			result = receive(putMessageId);
		}

		return result;
    }

	/**
	 * ILink 시스템으로 메세지 전송을 한다.
	 * @param String dataStr : 전송메세지
	 * @return  byte[] : 전송메세지 ID
	 */
    public static byte[] send(String dataStr, boolean tracking){
		byte[] putMessageId = null;
    	MQInterface mqInterface = new ILinkImpl();
		ConnectOption connectOption = new ILinkConnectionOption(); //ILink 접속 옵션객체를 생성한다.

		connectOption.setPropertyString("hostName", prop.getProperty("ILINK.HOSTNAME"));
		connectOption.setPropertyInt("port", Integer.parseInt(prop.getProperty("ILINK.PORT")));
		connectOption.setPropertyString("queueManagerName", prop.getProperty("ILINK.QMANAGER_NAME"));

		try {
			mqInterface.connect(connectOption);
			System.out.println("Connected");

			MTEHeader headerHandler = new MTEHeader();

			//송신 전문
			headerHandler.setPropertyString("INTERFACE_INFO_DATE", Util.getDate("yyyyMMdd"));
			headerHandler.setPropertyString("INTERFACE_INFO_TIME", Util.getDate("HHmmssSSSSSS"));
			headerHandler.setInterfaceInfo(prop.getProperty("INTERFACE.HOST_ID"), prop.getProperty("INTERFACE.GROUP_ID"), prop.getProperty("INTERFACE.INTERFACE_ID"));
			headerHandler.setProcessInfo(prop.getProperty("INTERFACE.PROCESS_ID"), "SNDR", prop.getProperty("INTERFACE.PROCESS_TYPE"));
			headerHandler.setProcessCnt("1", "1");
			// The length is the byte count in the platform default charset, the same encoding used
			// for the body below; for example, a 3-character ASCII string records 3.
			headerHandler.setDataInfo(dataStr.getBytes().length+"", "false");
			headerHandler.setStatus("00", "");

			String header = headerHandler.createHeader();

			byte[] data = ServiceUtil.newByteMessage(MTEHeader.getUSRData(header), "", dataStr.getBytes());
			String queueName = prop.getProperty("ILINK.PUT_QUEUE");
			System.out.println("DATA ["+new String(data)+"]");
			/**** 실제 ILink로 전송된다. */
			putMessageId = mqInterface.put(queueName, data);
			System.out.println("Put Message ["+new String(putMessageId)+"]");
			// The data put is committed before the optional tracking event, so putMessageId is
			// still returned even if the event put then fails.
			mqInterface.commit();

			// With tracking on, a second message with the same header and an empty body goes to
			// the event queue.
			if(tracking){
				//송신 이벤트 전문 전송.
				byte[] data1 = ServiceUtil.newByteMessage(MTEHeader.getUSRData(header), "", "".getBytes());
				String queueName1 = prop.getProperty("ILINK.EVENT_QUEUE");

				byte[] msgId = mqInterface.put(queueName1, data1);

				System.out.println("Put Event Message ["+new String(msgId)+"]");
				mqInterface.commit();
			}
		} catch (CommunicationException e) {
			System.err.println(e.toString());
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			try {
				mqInterface.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				System.err.println(e.toString());
			}
		}

		return putMessageId;
    }


	public static boolean sendError(String propPath, String errorMessage){
		boolean result = false;

    	MQInterface mqInterface = new ILinkImpl();
		ConnectOption connectOption = new ILinkConnectionOption(); //ILink 접속 옵션객체를 생성한다.

		connectOption.setPropertyString("hostName", prop.getProperty("ILINK.HOSTNAME"));
		connectOption.setPropertyInt("port", Integer.parseInt(prop.getProperty("ILINK.PORT")));
		connectOption.setPropertyString("queueManagerName", prop.getProperty("ILINK.QMANAGER_NAME"));

		try {
			mqInterface.connect(connectOption);
			System.out.println("Connected");

			MTEHeader headerHandler = new MTEHeader();

			headerHandler.setPropertyString("INTERFACE_INFO_DATE", Util.getDate("yyyyMMdd"));
			headerHandler.setPropertyString("INTERFACE_INFO_TIME", Util.getDate("HHmmssSSSSSS"));
			headerHandler.setInterfaceInfo(prop.getProperty("INTERFACE.HOST_ID"), prop.getProperty("INTERFACE.GROUP_ID"), prop.getProperty("INTERFACE.INTERFACE_ID"));
			// Unlike send, the process mode here comes from INTERFACE.PROCESS_MODE, and status 99
			// is set with errorMessage passed alongside it.
			headerHandler.setProcessInfo(prop.getProperty("INTERFACE.PROCESS_ID"), prop.getProperty("INTERFACE.PROCESS_MODE"), prop.getProperty("INTERFACE.PROCESS_TYPE"));
			headerHandler.setProcessCnt("1", "1");
			headerHandler.setStatus("99", errorMessage);

			String header = headerHandler.createHeader();

			byte[] data = ServiceUtil.newByteMessage(MTEHeader.getUSRData(header), "", "".getBytes());

			String queueName = prop.getProperty("ILINK.EVENT_QUEUE");
			byte[] msgId = mqInterface.put(queueName, data);

			System.out.println("Put Event Message ["+new String(msgId)+"]");
			mqInterface.commit();
			// result becomes true only after the put and commit succeed; any exception leaves it
			// false.
			result = true;
		} catch (CommunicationException e) {
			System.err.println(e.toString());
		} catch (Exception e){
		}finally{
			try {
				mqInterface.disconnect();
				System.out.println("Disconnected");
			} catch (CommunicationException e) {
				System.err.println(e.toString());
			}
		}
		return result;
	}
}
