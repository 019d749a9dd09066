/*
 * Wraps two WebSphere MQ connections obtained for the same mode: one carries business messages
 * through send, receive, request and reply, and the other only puts tracking messages built from
 * the current MTE header. A single MTEHeader object is the shared state: setHeader and the
 * setHeader* helpers fill it, each operation switches its process mode among SNDR, RCVR and REPL,
 * and a received MTE header overwrites it. With MTE headers on, outgoing payloads are wrapped with
 * that header and incoming ones are unwrapped to their data part. In send, receive, request and
 * responseSend each caught failure marks the header with status 99 and the reason code, sends a
 * tracking message to the event queue if one is given, then rethrows.
 */
package com.velrovo.interfacesdk.service;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionFactory;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.impl.wmq.WMQUtil;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

public class WMQService {
	/**
	 * Carries business messages; its commit, rollback, retry and connection state are the ones
	 * exposed by this class.
	 */
	private MQInterface service = null;
	/**
	 * Separate connection object used only by sendTrackingMessage, so tracking puts and their
	 * commit go through a different object from the business messages.
	 */
	private MQInterface tracking = null;
	/**
	 * Header state reused across calls; receive overwrites it with the incoming header, and
	 * setErrorHeader sets its status.
	 */
	private MTEHeader headerHandler = null;
	/**
	 * Last message received by receive or put by send; responseSend uses its id as the reply's
	 * correlation id.
	 */
	private MQMessage prevMessage = null;
	
	/**
	 * Static sequence shared by every instance and guarded by UniqueIDGeneratorLock; createTimeKey
	 * keeps it in 0..999.
	 */
	private static int seqCnt = 0;
	/**
	 * Pads the sequence to exactly three digits, e.g. 7 becomes "007", so time keys keep a fixed
	 * length.
	 */
	private static DecimalFormat decimalFormetter = new DecimalFormat("000");
	private static Object UniqueIDGeneratorLock = new Object();
	
	/**
	 * Default CCSID for the shorter send overloads; 0 leaves the message's character set
	 * unchanged, because send only sets it when the value is above 0.
	 */
	private int ccsid = 0;
	
	/**
	 * Returns null until a message has been received or sent on this instance.
	 */
	public byte[] getPrevMessageId() {
		if(prevMessage != null) {
			return prevMessage.messageId;
		}
		
		return null;
	}
	/* 	
	 * Use MTE Header.
	 * if it's true use MTE Header, it's false not use MTE Header. 
	 * Default is true */
	boolean useMTEHeader = true;

	/**
	 * WMQService
	 * @param mode
	 * @throws ConnectException
	 */
	public WMQService(String mode) throws ConnectException {
		// Both connections come from the factory with the same mode, but each is connected
		// separately in connect.
		service = WMQConnectionFactory.getConnection(mode);
		tracking = WMQConnectionFactory.getConnection(mode);
		
		headerHandler = new MTEHeader();
	}
	
	/**
	 * <p>Queue Open Retry 설정
	 * @param retry number of queue open Retry
	 * @param retryInterval waite time of retry 
	 */
	public void setRetry(int retry, long retryInterval) {
		// Only the business connection gets the retry settings; the tracking connection keeps its
		// own.
		service.setRetry(retry, retryInterval);
	}
	
	/** <p>WMQ Connect<br>
	 * @param QMName String Queue Manager name
	 * @throws ConnectException
	 */
	public void connect(String QMName) throws ConnectException {
		// Local bindings connection: only the queue manager name is set, no host, port or channel.
		ConnectOption option = new WMQConnectionOption();
		option.setPropertyString("queueManagerName", QMName);
		
		service.connect(option); 
		// The same option object configures both connections, so they reach the same queue
		// manager.
		tracking.connect(option);
		
	}

	/**
	 * @param QMName String Queue Manager name
	 * @param connName String Connection Name
	 * @param channel String Channel Name
	 * @param port int Port Number
	 * @param ccsid ccsid
	 * @throws ConnectException
	 */
	public void connect(String QMName, String connName, String channel, int port, int ccsid) throws ConnectException {
		ConnectOption option = new WMQConnectionOption();
		option.setPropertyString("hostName", connName);
		option.setPropertyInt("port", port);
		option.setPropertyString("queueManagerName", QMName);
		option.setPropertyInt("ccsid", ccsid);
		option.setPropertyString("channel", channel);

		service.connect(option); 
		tracking.connect(option);
	}
	
	
	/** <p>Tracking Message 전송<br>
	 * 
	 * @param trackingQueue Tracking 전송 Queue name
	 */
	public void sendTrackingMessage(String trackingQueue) {
		// A null or empty event queue disables tracking; the shorter send and receive overloads
		// rely on this by passing null or "".
		if(trackingQueue==null || "".equals(trackingQueue) ) {
			return;
		}
		
		try {
            // A tracking message is skipped silently if the tracking connection is not connected.
            if(tracking.isConnected()) {
                // The tracking message has an empty body; only its MTE header, built from the
                // current header state including any error status, carries information.
                tracking.put(
                     trackingQueue,
                     WMQUtil.newMessage("".getBytes(), MTEHeader.getMCDData("xml", "", "", ""), MTEHeader.getUSRData(headerHandler.createHeader())) 
                );
                // Commits on the tracking connection right away, so each tracking message is
                // committed on its own; put, commit and I/O failures are caught and ignored, so
                // tracking does not interrupt the caller.
                tracking.commit();
            }
		} catch(PutMessageException e) {
		}catch (CommunicationException e) {
			
		} catch (IOException e) {
		}
	}
	
	/** <p>WMQ Connection 종료</p>
	 * @throws CommunicationException if WMQ runtime system error
	 */
	public void disconnect() throws CommunicationException {
		try {
			if(service != null)
				service.disconnect();
		} finally {
			if(tracking != null)
				tracking.disconnect();
		}
	}
	
	/** <p>Queue에서 메시지 읽기</p>
	 *  MTE Header가 있는 메시지일 경우 Data부분만 리턴<br>
	 *  eventQname로 Tracking 메시지 전송
	 * @param qName 메시지를 읽을 Queue Name
	 * @param waitTime Queue에서 메시지를 기다릴 시간
	 * @return 실제 Message data byte array
	 * @throws CommunicationException WMQ runtime error시
	 */
	public byte[] receive(String qName, int waitTime) throws CommunicationException , PutMessageException, GetMessageException, CannotParseMessageException 
	{
		return receive(qName, waitTime, null, null);
	}

	public byte[] receive(String qName, int waitTime, byte[] correlId) throws CommunicationException , PutMessageException, GetMessageException, CannotParseMessageException 
	{
		return receive(qName, waitTime, correlId, null);
	}
	
	public byte[] receive(String qName, int waitTime, String eventQname) throws CommunicationException , PutMessageException, GetMessageException, CannotParseMessageException 
	{
		return receive(qName, waitTime, null, eventQname);
	}
	
	public byte[] receive(String qName, int waitTime, byte[] correlId, String eventQname) throws CommunicationException , PutMessageException, GetMessageException, CannotParseMessageException 
	{
		byte[] result = null;
		Map parsedData = null;
		MQMessage message = null;
		
		try {

			// Sets RCVR before the get, so a failed get is reported with that process mode.
			setProcessMode("RCVR");
			
			// A null correlId reads the next message; otherwise only a message with that
			// correlation id is taken, waiting up to waitTime.
			message = (MQMessage)service.get(qName, waitTime, correlId);
			
			// Saved before parsing, so getPrevMessageId still has the id even if parsing then
			// fails.
			prevMessage = message;
			if(useMTEHeader) {
				parsedData = WMQUtil.parseMQMessage(message);
				// Three outcomes: hasMTE is TRUE, so the header is adopted and tracked; hasMTE is
				// anything else; or the key is missing because there was no RFH header. Each
				// returns the data part, and only the first one sends a tracking message.
				if(parsedData.containsKey("hasMTE")) {
					if("TRUE".equals(parsedData.get("hasMTE").toString())){
						headerHandler.setHeaderInformation(parsedData);
						// Set again after setHeaderInformation, since the copied header carries
						// the sender's process mode.
						headerHandler.setProcessMode("RCVR");
						result = (byte[]) parsedData.get("data");
						sendTrackingMessage(eventQname);
					}else 
						{
							result = (byte[]) parsedData.get("data");
							System.err.println("[WARN] Message From [" + qName +"] has No MTE Header.");
						}
				}else 
					{
						result = (byte[]) parsedData.get("data");
						System.err.println("[WARN] Message From [" + qName +"] has No RFH Header.");
					}
			}else {
				// Without MTE handling the whole message body is returned as it is.
				result = WMQUtil.getMessageByte(message);
			}
			
			return result;
		} catch (CannotParseMessageException e) {
			// Parse failures have no MQ reason code, so the fixed code "10001" is recorded.
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		}catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch(CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
	}
	
	
	/** <p>Queue에 byte array 메시지 전송</p>
	 * 
	 * @param qName 전송할 일반 QName
	 * @param buf 전송할 메시지
	 * @throws PutMessageException Queue에 메시지 전송 실패시
	 * @throws CommunicationException WMQ runtime error시
	 */
	public byte[] send(String qName, byte[] buf) throws PutMessageException, CommunicationException {
		// Passing "" as the event queue means no tracking message is sent.
		return send(qName, buf, "");
	}

	/** <p>Queue에 byte array 메시지 전송</p>
	 *  MTE 헤더 생성<br>
	 *  eventQname로 Tracking 메시지 전송
	 * @param qName 전송할 일반 QName
	 * @param buf 전송할 메시지
	 * @throws PutMessageException Queue에 메시지 전송 실패시
	 * @throws CommunicationException WMQ runtime error시
	 */
	public byte[] send(String qName, byte[] buf, String eventQname) throws PutMessageException, CommunicationException {
		return send(qName, buf, null, eventQname);
	}

	public byte[] send(String qName, byte[] buf, byte[] messageId) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, null);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname) throws PutMessageException, CommunicationException{
		// An expiry of -1 leaves the message's default expiry, since send only sets values above
		// 0.
		return send(qName, buf, messageId, eventQname, -1);
	}

	public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname, int expiry) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, null, eventQname, expiry);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry) throws PutMessageException, CommunicationException {
		// Falls back to the instance ccsid set by setCcsid; 0 keeps the message default.
		return send(qName, buf, messageId, correlationId, eventQname, expiry, ccsid);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry, int ccsid) throws PutMessageException, CommunicationException {
		
		byte[] rtnMessageId = null;

		try {
			MQMessage message;
			
			if(useMTEHeader) {
				if(!"REPL".equals(this.headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE")) &&
						 !"RCVR".equals(this.headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))) {
							String date = Util.getDate("yyyyMMdd");
							String time = Util.getDate("HHmmssSSS");
							time = createTimeKey(time);
						}
						
						// Wraps buf with an "xml" MCD folder and a USR folder holding the current
						// header, so whatever status and process mode are set now travel with the
						// message.
						message = WMQUtil.newMessage(buf, MTEHeader.getMCDData("xml", "", "", ""), MTEHeader.getUSRData(headerHandler.createHeader()));
			} else {
				// Without MTE handling the message body is only the raw bytes.
				message = new MQMessage();
				message.write(buf);
			}
			
			// Each of these overrides is applied only when given: a non-null id, a positive expiry
			// or a positive ccsid; otherwise MQMessage defaults stay.
			if(messageId != null) {
				message.messageId = messageId;
			}
			
			if(correlationId != null) {
				message.correlationId = correlationId;
			}
			
			if(expiry > 0) {
				message.expiry = expiry;
			}
			
			if(ccsid > 0) {
				message.characterSet = ccsid;
			}
			
			// The id returned by the put is what request later uses as the correlation id for the
			// reply.
			rtnMessageId = service.put(qName, message);
			
			prevMessage = message;
			sendTrackingMessage(eventQname);
		} catch(IOException e) {
			// I/O errors while writing the body are recorded with code "10001" and rethrown as
			// PutMessageException, so callers see one put failure type.
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw new PutMessageException(e);
		} catch(PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch(CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
		
		return rtnMessageId;
	}
	
	public byte[] request(String outQ, String inQ, byte[] sendBuf, int expiry, int timeOut, String eventQname)
			throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {

		return request(outQ, inQ, sendBuf, null, expiry, timeOut, eventQname);
	}
	
	public byte[] request(String outQ, String inQ, byte[] sendBuf, byte[] messageId, int expiry, int timeOut, String eventQname)
			throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
		byte[] rtnMessageId = null;
		byte[] recvBuf = null;

		try  {
			// Resolves to the five-argument send with a null event queue, so no tracking is sent
			// here; tracking is sent explicitly below after the mode is set to SNDR.
			rtnMessageId = send(outQ, sendBuf, messageId, null, expiry);
			// The request is committed before this side starts waiting for the reply.
			commit();
			setProcessMode("SNDR");

			sendTrackingMessage(eventQname);

			setProcessMode("RCVR");

			// Waits up to timeOut for a reply whose correlation id equals the request's message
			// id; no event queue is passed, so tracking is sent once below.
			recvBuf = receive(inQ, timeOut, rtnMessageId);

			// Set again because a received MTE header may have replaced the process mode.
			setProcessMode("RCVR");

			sendTrackingMessage(eventQname);

		} catch(ConnectException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		}

		return recvBuf;
	}
	
	public byte[] responseReceive(String inQ, int timeOut) throws CommunicationException , GetMessageException, PutMessageException, CannotParseMessageException {
		// Same as receive with no correlation filter and no tracking.
		return receive(inQ, timeOut);
	}

	public byte[] responseSend(String outQ, byte[] sendBuf, String eventQname) throws CommunicationException {
		byte[] messageId = null;
		
		try {			
			// REPL is set before send builds the header, so the reply carries that process mode.
			setProcessMode("REPL");
			
			// The reply correlates on the previously received message's id; null is passed when
			// nothing was received yet.
			// send has already put the tracking message on eventQname.
			messageId = send(outQ, sendBuf, null, getPrevMessageId(), eventQname, -1);
			// Commits the reply on the business connection; tracking was already committed
			// separately.
			commit(); 
		} catch (ConnectException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
		
		return messageId;
	}

	public void setProcessMode(String mode) {
		headerHandler.setProcessMode(mode);
	}
	
	public void setHeader(String hostId, String groupId, String intfId, String processMode, String processType, String processId) {
					setHeader(hostId, groupId, intfId, processMode, processType, processId, null);
	}
	
	public void setHeader(String hostId, String groupId, String intfId, String processMode, String processType, String processId, String recvSpokeCnt) {
		// The recvSpokeCnt argument is not forwarded; "1" is passed in its place with a null data
		// size.
		setHeader(hostId, groupId, intfId, processMode, processType, processId, "1", null);
	}
	
	public void setHeader(String hostId, String processId, String processMode, String processType, String recvSpokeCnt) {
		// Group and interface ids and the data size are passed as null.
		setHeader(hostId, null, null, processMode, processType, processId, recvSpokeCnt, null);
	}
	
	public void setHeader(String hostId, String groupId, String intfId, String processMode, String processType, String processId, String recvSpokeCnt, String dataSize) {
		// The interface date and time are stamped only when neither is set yet, so later setHeader
		// calls keep the first stamp; the time is suffixed with a three-digit sequence, e.g.
		// "103015123" becomes "103015123007".
		if(!headerHandler.isExist("INTERFACE_INFO_DATE") && !headerHandler.isExist("INTERFACE_INFO_TIME")) {
						String date = Util.getDate("yyyyMMdd");
						String time = Util.getDate("HHmmssSSS");
						time = createTimeKey(time);
						
						headerHandler.setInterfaceDateTime(date, time);
		}
		
		headerHandler.setInterfaceInfo(hostId, groupId, intfId);
		headerHandler.setHostInfo(hostId);
		headerHandler.setProcessInfo(processId, processMode, processType);
		// Resets the status to "00" with empty message and type, clearing any earlier error status
		// set by setErrorHeader.
		headerHandler.setStatus("00", "", "");
		// The process count is set only when recvSpokeCnt is given.
		if(recvSpokeCnt != null)
			headerHandler.setProcessCnt("0", recvSpokeCnt, "1");
		 
		headerHandler.setDataInfo(dataSize);
	}
	
	/*
	 * MTE Header setting
	 * Friendly Method
	 */
	public void setHeaderSenderInfoHostId(String HostId) {
		headerHandler.setSenderInfoHostId(HostId);
	}
	
	public void setHeaderSenderInfoDirectory(String Directory) {
		headerHandler.setSenderInfoDirectory(Directory);	
	}
	
	public void setHeaderSenderInfoFileName(String FileName) {
		headerHandler.setSenderInfoFileName(FileName);
	}
	
	public void setHeaderSenderInfoAdapterCode(String AdapterCode) {
		headerHandler.setSenderInfoAdapterCode(AdapterCode);	
	}
	
	public void setHeaderSenderInfoSystem(String System) {
		headerHandler.setSenderInfoSystem(System);
	}
	
	public void setHeaderSenderInfoDescription(String Description) {
		headerHandler.setSenderInfoDescription(Description);	
	}
	
	public void setHeaderReceiverInfoSystem(String System) {
		headerHandler.setReceiverInfoSystem(System);
	}
	
	public void setHeaderReceiverInfoHostId(String HostId) {
		headerHandler.setReceiverInfoHostId(HostId);
	}
	
	public void setHeaderReceiverInfoDirectory(String Directory) {
		headerHandler.setReceiverInfoDirectory(Directory);
	}
	
	public void setHeaderReceiverInfoFileName(String FileName) {
		headerHandler.setReceiverInfoFileName(FileName);	
	}
	
	public void setHeaderReceiverInfoDescription(String Description) {
		headerHandler.setReceiverInfoDescription(Description);	
	}
	
	public void setHeaderDataInfoRecordCnt(String RecordCnt) {
		headerHandler.setDataInfoRecordCnt(RecordCnt);
	}
	
	public void setHeaderDataInfoDataSize(String DataSize) {
		headerHandler.setDataInfoDataSize(DataSize);
	}
		
	public void setErrorHeader(String errorMessage, String errorType) {
		// "99" is the error status used by every failure path in this class, as opposed to the
		// "00" set by setHeader.
		headerHandler.setStatus("99", errorMessage, errorType);
	}
	
	public void setErrorHeader(String errorMessage, String errorType, String code, String reason) {
		headerHandler.setStatus("99", errorMessage, errorType, code, reason);
	}
	
	public void setErrorHeader(CommunicationException e) {
		// Same format as the catch blocks: the exception text, an empty type, the numeric reason
		// code as a string, and the reason text.
		setErrorHeader(e.toString(), "", e.getReasonCode() + "", e.getReasonString());
	}
	
	public void commit() throws CommunicationException {
		// Acts only on the business connection; tracking messages are committed in
		// sendTrackingMessage.
		service.commit();
	}
	
	public void rollback() throws CommunicationException {
		service.rollback();
	}
	
	public boolean isConnected() {
		return service.isConnected();
	}
	
	public boolean isOpened() {
		return service.isOpened();
	}
	
	public String getMTEHeaderValue(String valueName) {
		return headerHandler.getHeaderValue(valueName);
	}
	
	private String createTimeKey(String key) {
		synchronized(UniqueIDGeneratorLock) {
			// Wraps after 999: with seqCnt at 999 the call appends "999" and leaves 1000, and the
			// next call resets it and appends "000", so keys repeat after 1000 calls within the
			// same millisecond.
			if(seqCnt > 999) seqCnt = 0;
			key += decimalFormetter.format(seqCnt ++);
		}
		return key;
	}
	
	public MTEHeader getHeader() {
		// Returns the live header object, so changes made through it affect the next message built
		// here.
		return this.headerHandler;
	}
	public int getCcsid() {
		return ccsid;
	}
	public void setCcsid(int ccsid) {
		this.ccsid = ccsid;
	}
	
	public boolean isUseMTEHeader() {
		return useMTEHeader;
	}
	public void setUseMTEHeader(boolean useMTEHeader) {
		// Affects both directions: send stops wrapping with the MTE header and receive returns raw
		// message bytes without parsing.
		this.useMTEHeader = useMTEHeader;
	}
}
