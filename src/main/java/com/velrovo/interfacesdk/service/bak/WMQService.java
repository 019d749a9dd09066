/*
 * Wraps two queue connections, one for business messages and one for tracking messages, behind
 * send, receive, request and reply calls. Header state is kept in one MTEHeader object. The header
 * setters fill it in, and the send, receive and error paths change its process mode and status.
 * Each put copies that header into the outgoing message, and so does each empty tracking message.
 * The last message got or put is kept so a reply can use its message id as the correlation id. A
 * three-digit sequence shared by all instances is appended to the interface time key.
 */
package com.velrovo.interfacesdk.service.bak;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionFactory;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.impl.wmq.WMQUtil;
import com.velrovo.interfacesdk.service.MTEHeader;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

public class WMQService {

	/**
	 * Carries the business messages; commit, rollback, retry and the connection checks act only on
	 * this connection.
	 */
	private MQInterface service = null;		
	/**
	 * Separate connection used only for empty-bodied tracking messages, so tracking puts and
	 * commits go through their own connection.
	 */
	private MQInterface tracking = null;
	
	/**
	 * Header state shared by every call on this instance; what a send or tracking message carries
	 * depends on what earlier calls left here.
	 */
	private MTEHeader headerHandler	= null;
	/**
	 * Last message returned by get or passed to put; a later send or receive replaces it.
	 */
	private MQMessage prevMessage = null;
	
	/**
	 * Static, so all instances draw from one sequence; guarded by UniqueIDGeneratorLock.
	 */
	private static int seqCnt = 0;
	private static DecimalFormat decimalFormetter = new DecimalFormat("000");
	private static Object UniqueIDGeneratorLock = new Object();
	
    // character set applied to messages on put, when greater than 0
    private int ccsid = 0;
    
    /**
     * Returns null until a receive or send has stored a message.
     */
    public byte[] getPrevMessageId(){
    	if( prevMessage != null ){
    		return prevMessage.messageId;
    	}
    	else {
    		return null;
    	}
    }
    
	/**
	 * Both connections come from the factory with the same mode; neither is connected until
	 * connect is called.
	 */
	public WMQService( String mode ) throws ConnectException {		
		service = WMQConnectionFactory.getConnection(mode);
		tracking = WMQConnectionFactory.getConnection(mode);
		
		headerHandler	= new MTEHeader();
	}

	public void setRetry( int retry, long retryInterval ){
		service.setRetry(retry, retryInterval);
	}
	
	/**
	 * The same option object is used for both connections, so service and tracking reach the same
	 * queue manager.
	 */
	public void connect( String QMName ) throws ConnectException{
		ConnectOption tConnOption = new WMQConnectionOption();
		
		tConnOption.setPropertyString("queueManagerName", QMName);		
		
		service.connect(tConnOption);
		tracking.connect(tConnOption);
	}
	
	public void connect( String QMName, String connName, String channel, int port, int ccsid  ) throws ConnectException {
		ConnectOption tConnOption = new WMQConnectionOption();
				
		tConnOption.setPropertyString("hostName", connName);
		tConnOption.setPropertyInt("port", port );
		tConnOption.setPropertyString("queueManagerName", QMName);
		tConnOption.setPropertyInt("ccsid", ccsid);
		tConnOption.setPropertyString("channel", channel);			

		
		service.connect(tConnOption);
		tracking.connect(tConnOption);
	}
	
	/**
	 * Puts an empty body with the current header to trackingQueue and commits it, but only when
	 * tracking is connected. Put, communication and IO failures are swallowed, so a tracking
	 * failure never changes the outcome of the caller's send or receive.
	 */
	public void sendTrackingMessage( String trackingQueue ){
		
		try {
			if( tracking.isConnected() ){
				tracking.put(trackingQueue,
						WMQUtil.newMessage("".getBytes(), MTEHeader.getMCDData("xml", "", "", ""),
								MTEHeader.getUSRData(headerHandler.createHeader()))
				);
				
				tracking.commit();
			}
		} catch (PutMessageException e) {
		} catch (CommunicationException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Disconnects service first; tracking is disconnected even if that throws.
	 */
	public void disconnect() throws CommunicationException{
		try {
			if (service != null )
				service.disconnect();
		} finally {
			if( tracking != null )
				tracking.disconnect();
		}
	}
	
	public byte[] receive(String qName, int waitTime) throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException{
		return receive(qName, waitTime, null, null );
	}
	
	public byte[] receive(String qName, int waitTime, byte[] correlId ) throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException{
		return receive(qName, waitTime, correlId, null );
	}
	
	public byte[] receive(String qName, int waitTime, String eventQname ) throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException{
		return receive(qName, waitTime, null, eventQname );
	}
			
	/**
	 * Gets a message (matched on correlId when it is given) and returns its data part. Only a
	 * message whose parsed map has hasMTE equal to TRUE loads its header into headerHandler and
	 * sends a tracking message. Messages without that flag, or without the key, return their data
	 * and print a warning only. On failure the header status is set to error code 99 and a
	 * tracking message is sent before rethrowing.
	 */
	public byte[] receive(String qName, int waitTime, byte[] correlId, String eventQname ) throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException{

		byte[] result = null;
		Map parsedData = null;
		MQMessage message = null;
		
		try {
			// Sets the mode before the get, so an error tracking message sent from the catch
			// blocks carries RCVR.
			setProcessMode( "RCVR");
			System.out.println("WMQService  -  correlId = [" + correlId + "]" );
			message = (MQMessage)service.get(qName, waitTime, correlId);			
			System.out.println("WMQService    get[" + message + "]");
			
			// Stored before parsing, so a reply can still correlate to this message even when
			// parsing then throws.
			prevMessage = message;

			parsedData = WMQUtil.parseMQMessage(message);
			
			if (parsedData.containsKey("hasMTE")) {
				if ("TRUE".equals(parsedData.get("hasMTE").toString())) {
					headerHandler.setHeaderInformation(parsedData);
					headerHandler.setProcessMode("RCVR");
					
					result = (byte[]) parsedData.get("data");
					
					sendTrackingMessage(eventQname);
				} else {
					result = (byte[]) parsedData.get("data");

					System.err.println("[WARN] Message From ["+qName+"] has No MTE Header.");
				}
			} else {
				result = (byte[]) parsedData.get("data");
				System.err.println("[WARN] Message From ["+qName+"] has No RFH Header.");
			}
			
			
			return result;
		} catch (CannotParseMessageException e) {
			// Parse failures have no reason code, so the fixed code 10001 and the exception's
			// message are recorded instead.
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			
			throw e;
		} catch (GetMessageException e){
			setErrorHeader(e.toString(), "",
					e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
	}
	
	/**
	 * Passes an empty event queue name rather than null to the full overload.
	 */
	public byte[] send(String qName, byte[] buf ) throws PutMessageException, CommunicationException{
		return send(qName, buf, "");
	}
	
	public byte[] send(String qName, byte[] buf, String eventQname ) throws PutMessageException, CommunicationException{
		return send(qName, buf, null, eventQname);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId ) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, null);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname ) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, eventQname, -1);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname, int expiry ) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, null, eventQname, expiry);
	}
	
	public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry ) throws PutMessageException, CommunicationException{
		return send(qName, buf, messageId, correlationId, eventQname, expiry,ccsid );
	}

	/**
	 * The ccsid argument overrides the ccsid field for this message only. A messageId,
	 * correlationId, expiry or ccsid is applied only when it is non-null or above zero. For
	 * example, the default expiry of -1 and ccsid 0 leave the new message's own values unchanged.
	 * An IOException from building the message is recorded with code 10001 and then wrapped in a
	 * PutMessageException.
	 */
	public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry, int ccsid ) throws PutMessageException, CommunicationException{
		
		byte[] rtnMessageId = null;

		try {
			
			if( !"REPL".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE")) &&
					!"RCVR".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE")) ){
				String date = Util.getDate("yyyyMMdd");
				String time = Util.getDate("HHmmssSSS");
				time = createTimeKey(time);
			
			}
			
			MQMessage message = null;
			// The header is serialized at this point, so header setters must be called before send
			// for their values to go out with the message.
			message =  WMQUtil.newMessage(buf, MTEHeader.getMCDData("xml", "", "", ""),
					MTEHeader.getUSRData(headerHandler.createHeader()));
					
			if( messageId != null ){
				message.messageId = messageId;	
			}
			
			if( correlationId != null ){
				message.correlationId = correlationId;	
			}
			
			if( expiry > 0 ){
				message.expiry = expiry;
			}
			
			if( ccsid > 0 ){
				message.characterSet = ccsid;
			}
			
			rtnMessageId = service.put(qName, message );						
			// Updated only after put returns, so a failed put leaves the previous message in
			// place.
			prevMessage = message;
			
			sendTrackingMessage( eventQname );
			
			return rtnMessageId;
		}catch (IOException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);			
			
			throw new PutMessageException(e);
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
		
	}

	public byte[] request(String outQ, String inQ, byte[] sendBuf,
			int expiry, int timeOut, String eventQname)
			throws PutMessageException, GetMessageException,
			CommunicationException,		
			CannotParseMessageException {
		return request(outQ, inQ, sendBuf, null, expiry, timeOut, eventQname);
	}
	
	/**
	 * Sends the request, commits it, then waits up to timeOut on inQ for a reply whose correlation
	 * id equals the message id returned by the put. Tracking messages go out after the send, with
	 * mode SNDR, and after the receive, with mode RCVR. These come in addition to the ones send
	 * and receive already emit.
	 */
	public byte[] request(String outQ, String inQ, byte[] sendBuf,
			byte[] messageId, int expiry, int timeOut, String eventQname)
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException {

		byte[] rtnMessageId = null;
		byte[] recvBuf = null;
		try {
			rtnMessageId = send(outQ, sendBuf, messageId, null, expiry);
			
			// Commits the service connection before waiting, so the wait for the reply happens
			// only after the request is committed.
			commit();
			setProcessMode("SNDR");
			sendTrackingMessage(eventQname);
			
			setProcessMode("RCVR");
			// The returned message id becomes the correlation id filter, so only the matching
			// reply is taken from inQ.
			recvBuf = receive(inQ, timeOut, rtnMessageId);
			
			setProcessMode("RCVR");
			sendTrackingMessage(eventQname);
			
		} catch (ConnectException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;		
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		}
		return recvBuf;
	}
	
	public byte[] responseReceive(String inQ, int waitTime) throws CommunicationException, GetMessageException, PutMessageException, CannotParseMessageException{
		return receive(inQ, waitTime);		
	}
	
	/**
	 * Puts buf to outQ with mode REPL and uses the message id of the last message got or put as
	 * the correlation id. Call it after the receive being answered, with no send in between, or
	 * the reply correlates to the wrong message. It then commits and sends a tracking message.
	 */
	public byte[] responseSend(String outQ, byte[] buf, String eventQname ) throws CommunicationException{
		byte[] messageId = null;

		try {
			setProcessMode("REPL");  
			messageId = send(outQ, buf, null, getPrevMessageId(), eventQname, -1);
			commit();
			
			sendTrackingMessage( eventQname );
		} catch (ConnectException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"",
					e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;		
		}
		return messageId;		
	}

	public void setProcessMode(String mode) {
		headerHandler.setProcessMode(mode);
	}
	
	public void setHeader(String hostId, String groupId, String intfId,
			String processMode, String processType, String processId) {
		
		setHeader(hostId, groupId, intfId, processMode, processType, processId, null);
	}
	
	public void setHeader(String hostId, String groupId, String intfId,
			String processMode, String processType, String processId, String recvSpokeCnt) {

		setHeader(hostId, groupId, intfId, processMode, processType, processId, recvSpokeCnt, null);
	}
	
	public void setHeader(String hostId, String processId, String processMode, String processType, String recvSpokeCnt ){
		setHeader(hostId, null, null, processMode, processType, processId, recvSpokeCnt);
	}
	
	/**
	 * Interface date and time are set only when neither already exists in the header. All other
	 * fields are overwritten on every call, and the status is reset to 00, which clears an earlier
	 * error status. The process count is set only when recvSpokeCnt is not null.
	 */
	public void setHeader(String hostId, String groupId, String intfId,
			String processMode, String processType, String processId, 
			String recvSpokeCnt, String dataSize) {
		
		if( !headerHandler.isExist("INTERFACE_INFO_DATE") && !headerHandler.isExist("INTERFACE_INFO_TIME") ){
			String date = Util.getDate("yyyyMMdd");
			String time = Util.getDate("HHmmssSSS");
			// Makes the time key unique within a millisecond across up to 1000 calls by appending
			// the shared sequence.
			time = createTimeKey(time);
			
			headerHandler.setInterfaceDateTime(date, time);
		}
		
		headerHandler.setInterfaceInfo(hostId, groupId, intfId);
		headerHandler.setHostInfo(hostId);
		headerHandler.setProcessInfo(processId, processMode, processType);
		headerHandler.setStatus("00", "", "");
		
		if( recvSpokeCnt != null ){
			headerHandler.setProcessCnt("0", recvSpokeCnt, "1");
		}
		
		headerHandler.setDataInfo(dataSize);
	}
	
	public void setHeaderSenderInfoHostId(String HostId){
		headerHandler.setSenderInfoHostId(HostId);
	}
	
	public void setHeaderSenderInfoDirectory(String Directory){
		headerHandler.setSenderInfoDirectory(Directory);
	}
	
	public void setHeaderSenderInfoFileName(String FileName){
		headerHandler.setSenderInfoFileName(FileName);
	}
	
	public void setHeaderSenderInfoAdapterCode(String AdapterCode){
		headerHandler.setSenderInfoAdapterCode(AdapterCode);
	}
	
	public void setHeaderSenderInfoSystem(String System){
		headerHandler.setSenderInfoSystem(System);
	}
	
	public void setHeaderSenderInfoDescription(String Description){
		headerHandler.setSenderInfoDescription(Description);
	}
	
	public void setHeaderReceiverInfoSystem(String System){
		headerHandler.setReceiverInfoSystem(System);
	}
	
	public void setHeaderReceiverInfoHostId(String HostId){
		headerHandler.setReceiverInfoHostId(HostId);
	}
	
	public void setHeaderReceiverInfoDirectory(String Directory){
		headerHandler.setReceiverInfoDirectory(Directory);
	}
	
	public void setHeaderReceiverInfoFileName(String FileName){
		headerHandler.setReceiverInfoFileName(FileName);
	}
	
	public void setHeaderReceiverInfoDescription(String Description){
		headerHandler.setReceiverInfoDescription(Description);
	}
	
	public void setHeaderDataInfoRecordCnt(String RecordCnt){
		headerHandler.setDataInfoRecordCnt(RecordCnt);
	}
	
	public void setHeaderDataInfoDataSize(String DataSize){
		headerHandler.setDataInfoDataSize(DataSize);
	}
	
	public void setErrorHeader(String errorMessage, String errorType) {
		headerHandler.setStatus("99", errorMessage, errorType);
	}

	/**
	 * Status 99 marks an error; the next tracking message or send carries it until setHeader
	 * resets the status to 00.
	 */
	public void setErrorHeader(String errorMessage, String errorType, String code, String reason ) {
		headerHandler.setStatus("99", errorMessage, errorType, code, reason);
	}
	
	public void setErrorHeader(CommunicationException e){
		setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
	}
	
	public void commit() throws CommunicationException{
		service.commit();
	}
	
	public void rollback() throws CommunicationException{
		service.rollback();
	}
	
	public boolean isConnected(){
		return service.isConnected();
	}
	
	public boolean isOpened(){
		return service.isOpened();
	}
	
	public String getMTEHeaderValue(String valueName ){
		return headerHandler.getHeaderValue(valueName);
	}
	
	// appends a shared three-digit sequence (000-999) to the given key
	private String createTimeKey(String key){
		// The check and the increment sit under one lock so concurrent callers never get the same
		// number. For example, with seqCnt at 7 the key "093015123" becomes "093015123007" and
		// seqCnt becomes 8. After 999 is used seqCnt is 1000, so the next call resets it to 0
		// first.
		synchronized(UniqueIDGeneratorLock ){
			if( seqCnt > 999 )
				seqCnt = 0;
			
			key += WMQService.decimalFormetter.format(seqCnt++);
		}
		
		return key;
	}
	
	/**
	 * Returns the live header object, not a copy; changes made through it affect later sends.
	 */
	public MTEHeader getHeader(){
		return headerHandler;
	}

	public int getCcsid() {
		return ccsid;
	}

	/**
	 * Used by the send overloads that take no ccsid; values of 0 or below leave the message
	 * character set unchanged.
	 */
	public void setCcsid(int ccsid) {
		this.ccsid = ccsid;
	}

}
