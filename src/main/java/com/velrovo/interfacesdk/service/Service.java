package com.velrovo.interfacesdk.service;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.impl.wmq.WMQConnectionOption;
import com.velrovo.interfacesdk.service.config.ConnectInformation;
import com.velrovo.interfacesdk.service.log.Logger;
import com.velrovo.interfacesdk.service.pool.ConnectionPoolActivator;
import com.velrovo.interfacesdk.service.pool.SimpleConnectionPool;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;
import com.velrovo.interfacesdk.util.Util;
import com.velrovo.interfacesdk.util.cache.CacheException;
import com.velrovo.interfacesdk.util.cache.CacheFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

public class Service {

	private MQInterface service = null;
    private MQInterface tracking = null;
    private MTEHeader headerHandler = null;

    private Object prevMessage = null;
    private byte[] prevMessageId = null;
    
    /**
     * Shared across all instances and only changed inside createTimeKey under
     * UniqueIDGeneratorLock.
     */
    private static int seqCnt = 0;
	/**
	 * Pads the sequence to three digits, e.g. 5 formats as "005".
	 */
	private static DecimalFormat decimalFormetter = new DecimalFormat("000");
    private static Object UniqueIDGeneratorLock = new Object();
    
    private int ccsid = 0;
    private String mode = "";
    private boolean usePool = false;
    private ConnectInformation.ConnectionKey key = null;
    private String rcvProcessId = "";
    
    private Logger logger = null;

    
    /* 수신 시 PROCESS_INFO_PROCESS_ID 로 설정할 값. */
    public String getRcvProcessId() {
		return rcvProcessId;
	}

	public void setRcvProcessId(String rcvProcessId) {
		this.rcvProcessId = rcvProcessId;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

    /**
     * Returns prevMessageId as is, or null when it was never set.
     */
    public byte[] getPrevMessageId() {
		if(prevMessageId != null) {
			return prevMessageId;
		} else {
			return null;
		}
	}

	/**
	 * The id of a received message: MQMessage.messageId, or a JMS message's JMSMessageID.
	 */
	private static byte[] messageIdOf(Object message) {
		if (message instanceof MQMessage) {
			return ((MQMessage) message).messageId;
		}
		try {
			if (message instanceof Message) {
				return ((Message) message).getJMSMessageID().getBytes();
			}
		} catch (JMSException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Service() throws ConnectException {
        headerHandler = new MTEHeader();
    }
    
    public Service(String mode) throws ConnectException {
    	this.mode = mode;
        headerHandler = new MTEHeader();
    }
	
	/**
	 * Valid only after a connect call; before that service is null.
	 */
	public void setRetry(int retry, long retryInterval){
		service.setRetry(retry, retryInterval);
	}

    /**
     *
     * 큐매니저에 인자로 받은 queue manager name으로 접속을 합니다.<br/><br/>
     *
     * @param QMName 큐매니저 이름
     * @throws ConnectException 접속에러
     */
    public void connect(String QMName) throws ConnectException {
    	// Two separate connections are opened so tracking messages can be committed on their own
    	// without committing the caller's data put or get.
    	service = ServiceFactory.getConnection(mode);
        tracking = ServiceFactory.getConnection(mode);
        
        ConnectOption option = new WMQConnectionOption();
        option.setPropertyString("queueManagerName", QMName);
        
        service.connect(option);
        tracking.connect(option);
        
        // Only the data connection gets the logger; the tracking connection is left without one.
        service.setLogger(getLogger());
    }

    /**
     *
     * 큐매니저에 특정한 connection properties 값을 이용하여 접속을 합니다.<br/><br/>
     *
     * @param QMName
     * @param connName
     * @param channel
     * @param port
     * @param ccsid
     * @throws ConnectException 접속에러
     */
    public void connect(String QMName, String connName, String channel, int port, int ccsid) throws ConnectException {
        service = ServiceFactory.getConnection(mode);
        tracking = ServiceFactory.getConnection(mode);
        
        ConnectOption option = new WMQConnectionOption();
        option.setPropertyString("hostName", connName);
        option.setPropertyInt("port", port);
        option.setPropertyString("queueManagerName", QMName);
        option.setPropertyInt("ccsid", ccsid);
        option.setPropertyString("channel", channel);
    	
        service.connect(option);
        tracking.connect(option);
        
        service.setLogger(getLogger());
    }
    
    /**
     * Connection Pool 을 사용하는 서비스의 경우 접속을 합니다.<br/><br/>
     *
     * @param key 접속키값
     * @throws ConnectException 접속에러
     */
    public void connect(ConnectInformation.ConnectionKey key) throws ConnectException {
    	// Pool mode is flagged before the lookup, so disconnect returns the connection to the pool
    	// even when the lookup below failed.
    	usePool = true;
    	this.key = key;
    	
    	MQInterface connection = null;
    	
    	// activator 가 정상적으로 설치가 되었는지를 확인하여야 한다.
    	CacheFactory cache = CacheFactory.getInstance();
    	// If the pool cache is absent or the lookup throws, the connect fails.
    	if(cache.isExistCache(ConnectionPoolActivator.CACHE_NAME)){
    		try {
				SimpleConnectionPool pool = (SimpleConnectionPool)cache.get(ConnectionPoolActivator.CACHE_NAME, key.toString());
				connection = pool.getConnection();
			} catch (CacheException e) {
				throw new ConnectException(e, e.getMessage());
			}
    	} else {
    		throw new ConnectException("Connection pool cache [" + ConnectionPoolActivator.CACHE_NAME + "] not exist.");
    	}
    	
    	// In pool mode one pooled connection serves both data and tracking puts, so a tracking
    	// commit also commits pending data work on that connection.
    	service = connection;
        tracking = connection;
        
        service.setLogger(getLogger());
    }

    /**
     *
     * 사용가능한 Tracking Message를 Queue로 전송합니다..<br/><br/>
     *
     * @param trackingQueue Tracking 메세지를 담을 큐
     * @throws CommunicationException
     */
    public void sendTrackingMessage(String trackingQueue) {
    	// A null or empty queue name turns tracking off for this call, so callers pass "" or null
    	// to skip it.
    	if(trackingQueue != null && !"".equals(trackingQueue)){
	        try {
	            // If the tracking connection is down the message is silently dropped rather than
	            // raising an error.
	            if(tracking.isConnected()) {
	                // The tracking message carries the current header and an empty body, so it
	                // records the header state as it was at the time of this call.
	                tracking.put(trackingQueue, ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), MTEHeader.getMCDData("xml", "", "", ""), "".getBytes()));
		            // Commits only the tracking connection, unless pooling shares it with the data
		            // connection.
		            tracking.commit();
	            }
	        } catch (PutMessageException e) {
	        	throw e;
			} catch (CommunicationException e) {
				throw e;
			} catch (IOException e) {
	        	throw new PutMessageException(e);
			}
    	}
    }
    
    /**
     * Same skip rules as sendTrackingMessage, but the given data becomes the message body. data
     * must not be null when a queue name is given.
     */
    public void sendErrorQueue(String errorQname, String data){
    	if(errorQname != null && !"".equals(errorQname)){
    		try {
	    		if(tracking.isConnected()){
	    			// data.getBytes() uses the platform default charset.
	    			tracking.put(errorQname, ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), MTEHeader.getMCDData("xml", "", "", ""), data.getBytes()));
	    			tracking.commit();
	    		}
    		} catch (PutMessageException e) {
				throw e;
			} catch (CommunicationException e) {
				throw e;
			} catch (IOException e) {
				throw new PutMessageException(e);
			}
    	}
    }


    public void disconnect() throws CommunicationException {
    	// Pooled connections go back to the pool rather than being closed; because service and
    	// tracking are the same object in pool mode, one free is enough.
    	if(usePool){
    		CacheFactory cache = CacheFactory.getInstance();
        	if(cache.isExistCache(ConnectionPoolActivator.CACHE_NAME)){
        		try {
    				SimpleConnectionPool pool = (SimpleConnectionPool)cache.get(ConnectionPoolActivator.CACHE_NAME, key.toString());
    				pool.free(service);
    			} catch (CacheException e) {
    				e.printStackTrace();
    			}
        	}
    	} else {
    		// Each connection is closed only if set, so calling this before connect does not
    		// throw.
    		try {
    			if(service != null) {
    				service.disconnect();
    			}
    		} finally {
    			if(tracking != null) {
    				tracking.disconnect();
    			}
    		}
    	}
    }
    
    public byte[] receive(String qName, int waitTime)
    											throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {
    	return receive(qName, waitTime, null, null);
    }

    /**
     *
     * Queue로부터 메세지를 가져옵니다.<br/><br/>
     *
     * @param qName CorrelationID가 일치되는 메세지를 가져와야할 큐 이름
     * @param waitTime 대기할 시간
     * @param correlId 대기할 CorrelationID
     * @return
     * @throws CommunicationException 
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CannotParseMessageException 
     */
    public byte[] receive(String qName, int waitTime, byte[] correlId)
    											throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {
    	return receive(qName, waitTime, correlId, null);
    }

    /**
     *
     * Queue로부터 메세지를 가져오고 tracking 메세지를 전송합니다.<br/><br/>
     *
     * @param qName CorrelationID가 일치되는 메세지를 가져와야할 큐 이름
     * @param waitTime 대기할 시간
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @return
     * @throws CommunicationException 
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CannotParseMessageException 
     */
    public byte[] receive(String qName, int waitTime, String eventQname)
    											throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {
    	return receive(qName, waitTime, null, eventQname);
    }

    /**
     *
     * Queue로부터 메세지를 가져오고 tracking 메세지를 전송합니다.<br/><br/>
     *
     * @param qName CorrelationID가 일치되는 메세지를 가져와야할 큐 이름
     * @param waitTime 대기할 시간
     * @param correlId 대기할 CorrelationID
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @return
     * @throws CommunicationException 
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CannotParseMessageException 
     */
    public byte[] receive(String qName, int waitTime, byte[] correlId, String eventQname)
    											throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {
        byte[] result = null;
        Map parsedData = null;
        Object message = null;
        
        try {
        	// 수신 시에는 "RCVR" mode 고정이니 직접 입력.
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
            message = service.get(qName, waitTime, correlId);
            // Stored before parsing, so it holds the raw message even when parsing then fails.
            prevMessage = message;
            prevMessageId = messageIdOf(message);

            parsedData = ServiceUtil.parseMessage( message );

            // Messages without an RFH or MTE header are still returned; only a warning is printed,
            // and the header state and tracking are left as they were.
            if(parsedData.containsKey("hasMTE")) {
            	if("TRUE".equals(parsedData.get("hasMTE").toString()) ) {
	                // Incoming header values replace the current header, and the mode is set back
	                // to RCVR afterwards because the received header may carry the sender's mode.
	                headerHandler.setHeaderInformation(parsedData);
	                headerHandler.setProcessMode("RCVR");
	                result = (byte[])parsedData.get("data");
	                
	                // Tracking is sent only for messages that carry an MTE header.
	                sendTrackingMessage(eventQname);
            	}else {
	                result = (byte[])parsedData.get("data");
	                System.err.println("[WARN] Message From ["+ qName+"] has No MTE Header.");
            	}
            } else {
            	result = (byte[])parsedData.get("data");
            	System.err.println("[WARN] Message From ["+ qName+"] has No RFH Header.");
            }

            return result;
		} catch (CannotParseMessageException e) {
			// Parse failures have no reason code, so the fixed code "10001" is recorded instead.
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
    }

    /**
     *
     * Queue로부터 메세지를 가져오고 tracking 메세지를 전송합니다.<br/><br/>
     *
     * @param qName CorrelationID가 일치되는 메세지를 가져와야할 큐 이름
     * @param waitTime 대기할 시간
     * @param correlId 대기할 CorrelationID
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @param errorQname 에러 시 Tracking 메세지를 담을 큐 이름
     * @return
     * @throws CommunicationException 
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CannotParseMessageException 
     */
    public byte[] receive(String qName, int waitTime, byte[] correlId, String eventQname, String errorQname)
    											throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {
        byte[] result = null;
        Map parsedData = null;
        Object message = null;

        try {
        	// 수신 시에는 "RCVR" mode 고정이니 직접 입력.
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
            message = service.get(qName, waitTime, correlId);
            prevMessage = message;
            prevMessageId = messageIdOf(message);

            parsedData = ServiceUtil.parseMessage( message );

            if(parsedData.containsKey("hasMTE")) {
            	if("TRUE".equals(parsedData.get("hasMTE").toString()) ) {
	                headerHandler.setHeaderInformation(parsedData);
	                headerHandler.setProcessMode("RCVR");
	                result = (byte[])parsedData.get("data");
	                
	                sendTrackingMessage(eventQname);
            	}else {
	                result = (byte[])parsedData.get("data");
	                System.err.println("[WARN] Message From ["+ qName+"] has No MTE Header.");
            	}
            } else {
            	result = (byte[])parsedData.get("data");
            	System.err.println("[WARN] Message From ["+ qName+"] has No RFH Header.");
            }

            return result;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(errorQname);
			throw e;
		}
    }

    /**
	 * 
	 * Tracking 대상에서 제외 시키기 위한 receive 함수입니다. <BR> <BR>
	 * 
	 * 큐로부터 데이터를 읽어들이고 tracking 메세지는 전송하지 않습니다.<br/><br/>
	 * 
	 * @param qName
	 *            데이터를 가져올 큐 이름
	 * @param waitTime
	 *            대기할 시간
	 * @param correlId
	 *            receive 할 큐의 CorrelationID
	 * 
	 * @return
	 * @throws CommunicationException
	 * @throws PutMessageException 
	 * @throws GetMessageException 
	 * @throws CannotParseMessageException 
	 */
	public byte[] receiveNonTracking(String qName, int waitTime,
			byte[] correlId) throws CommunicationException, PutMessageException, GetMessageException, CannotParseMessageException {

		byte[] result = null;
		Map parsedData = null;
		Object message = null;
		
		try {
        	// 수신 시에는 "RCVR" mode 고정이니 직접 입력.
			if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
			
			message = service.get( qName, waitTime, correlId );
			prevMessage = message;
			prevMessageId = messageIdOf(message);
			
			parsedData = ServiceUtil.parseMessage( message );

            if(parsedData.containsKey("hasMTE")) {
            	if("TRUE".equals(parsedData.get("hasMTE").toString()) ) {
                	headerHandler.setHeaderInformation( parsedData );
                	headerHandler.setProcessMode("RCVR");
            		result = (byte[])parsedData.get( "data" );
            	} else {
	            	result = (byte[])parsedData.get("data");
	                System.err.println("[WARN] Message From ["+ qName+"] has No MTE Header.");
            	}
            } else {
            	result = (byte[])parsedData.get("data");
            	System.err.println("[WARN] Message From ["+ qName+"] has No RFH Header.");
            }

		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			throw e;
		}

		return result;
	}

    /**
     *
     * 큐에 데이터를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, "");
    }

    /**
     *
     * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf, String eventQname)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, null, eventQname);
    }

    /**
     *
     * 큐에 데이터를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @param messageId 전송할 messageId
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf, byte[] messageId)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, messageId, null);
    }

    /**
     *
     * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, messageId, eventQname, -1);
    }

    /**
     *
     * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @param expiry 메시지 종료예약시간
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf, byte[] messageId, String eventQname, int expiry)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, messageId, null, eventQname, expiry);
    }

    /**
     *
     * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
     *
     * @param qName 메세지를 전송할 큐 이름
     * @param buf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param correlationId 전송할 correlId
     * @param eventQname Tracking 메세지를 담을 큐 이름
     * @param expiry 메시지 종료예약시간
     * @throws PutMessageException 
     * @throws CommunicationException 
     */
    public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry)
    										throws PutMessageException, CommunicationException {
    	return send(qName, buf, messageId, correlationId, eventQname, expiry, ccsid);
    }
    
    /**
    *
    * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
    *
    * @param qName 메세지를 전송할 큐 이름
    * @param buf 전송할 데이터
    * @param messageId 전송할 messageId
    * @param correlationId 전송할 correlId
    * @param eventQname Tracking 메세지를 담을 큐 이름
    * @param errorQname 에러 메세지를 담을 큐 이름
    * @param expiry 메시지 종료예약시간
    * @throws PutMessageException 
    * @throws CommunicationException 
    */
   public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, String errorQname, int expiry)
   										throws PutMessageException, CommunicationException {
   	return send(qName, buf, messageId, correlationId, eventQname, errorQname, expiry, ccsid);
   }
   
    /**
	 * 
	 * Tracking 대상에서 제외 시키기 위한 send 함수입니다. <BR> <BR>
	 * 
	 * 큐에 데이터를 전송하고 tracking 정보는 전송하지 않습니다.<br/><br/>
	 * @param qName
	 *            메세지를 전송할 큐 이름
	 * @param buf
	 *            전송할 데이터
	 * @param messageId
	 *            전송할 messageId
	 * @param correlationId
	 *            전송할 correlId
	 * @param eventQname
	 *            Tracking 메세지를 담을 큐 이름
	 * @param errorQname 에러 메세지를 담을 큐 이름
	 * @param expiry 메시지 종료예약시간
	 * @return
	 * @throws PutMessageException
	 * @throws CommunicationException
	 */
   public byte[] sendNonTracking(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, String errorQname, int expiry)
   										throws PutMessageException, CommunicationException {
   	return sendNonTracking(qName, buf, messageId, correlationId, eventQname, errorQname, expiry, ccsid);
   }

   /**
   *
   * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
   *
   * @param qName 메세지를 전송할 큐 이름
   * @param buf 전송할 데이터
   * @param messageId 전송할 messageId
   * @param correlationId 전송할 correlId
   * @param eventQname Tracking 메세지를 담을 큐 이름
   * @param expiry 메시지 종료예약시간
   * @param ccsid 메세지의 ccsid 값 (현재 사용되지 않음)
   * @throws PutMessageException 
   * @throws CommunicationException 
   */
  public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, int expiry, int ccsid)
  		throws PutMessageException, CommunicationException {

	// The date and ccsid values are not used in this method.
	byte[] rtnMessageId = null;
	
	try {
		// The time key is computed here but assigned only to a local, so this block changes no
		// header field; its only lasting effect is advancing the shared sequence counter. Reply
		// and receive modes skip it.
		if(!"REPL".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))
				&& !"RCVR".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))) {
			// REPL, RCVR mode가 아닐 경우만 time key 생성.
			String date = Util.getDate("yyyyMMdd");
			String time = Util.getDate("HHmmssSSS");
			
			time = createTimeKey(time);
		}

		byte[] messageByte = ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), MTEHeader.getMCDData("xml", "", "", ""), buf);
		
		// put goes through the data connection without a commit; the caller commits, as request
		// and responseSend do.
		rtnMessageId = service.put(qName, messageByte, expiry, messageId, correlationId);
		
		/**
		 * REPLY 용 전송 정보 설정
		 */
		prevMessage = messageByte;
		prevMessageId = rtnMessageId;
		sendTrackingMessage(eventQname);
	} catch(IOException e) {
		setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
		sendTrackingMessage(eventQname);
		
		throw new PutMessageException( e );
	} catch (PutMessageException e) {
		// The error header is set before tracking so the tracking message carries status 99 and
		// the reason.
		setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
		sendTrackingMessage(eventQname);
		throw e;
	} catch(CommunicationException e) {
		setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
		sendTrackingMessage(eventQname);
		throw e;
	}
	return rtnMessageId;
  }
  
  /**
  *
  * 큐에 데이터를 전송하고 tracking 정보를 전송합니다.<br/><br/>
  *
  * @param qName 메세지를 전송할 큐 이름
  * @param buf 전송할 데이터
  * @param messageId 전송할 messageId
  * @param correlationId 전송할 correlId
  * @param eventQname Tracking 메세지를 담을 큐 이름
  * @param errorQname 에러 메세지를 담을 큐 이름
  * @param expiry 메시지 종료예약시간
  * @param ccsid 메세지의 ccsid 값 (현재 사용되지 않음)
  * @throws PutMessageException 
  * @throws CommunicationException 
  */
 public byte[] send(String qName, byte[] buf, byte[] messageId, byte[] correlationId, String eventQname, String errorQname, int expiry, int ccsid)
 		throws PutMessageException, CommunicationException {

	byte[] rtnMessageId = null;
	
	try {
		// Same as the other send: the key is created and discarded, so only the shared counter
		// advances, and REPL and RCVR modes skip it.
		if(!"REPL".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))
				&& !"RCVR".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))) {
			// REPL, RCVR mode가 아닐 경우만 time key 생성.
			String date = Util.getDate("yyyyMMdd");
			String time = Util.getDate("HHmmssSSS");
			
			time = createTimeKey(time);
		}

       byte[] messageByte = ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), MTEHeader.getMCDData("xml", "", "", ""), buf);
		
		rtnMessageId = service.put(qName, messageByte, expiry, messageId, correlationId);
		
		/**
		 * REPLY 용 전송 정보 설정
		 */
		prevMessage = messageByte;
		prevMessageId = rtnMessageId;
		sendTrackingMessage(eventQname);
	} catch(IOException e) {
		setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
		// On failure tracking goes to errorQname; on success it goes to eventQname.
		sendTrackingMessage(errorQname);
		
		throw new PutMessageException( e );
	} catch (PutMessageException e) {
		setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
		sendTrackingMessage(errorQname);
		
		throw e;
	} catch(CommunicationException e) {
		setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
		sendTrackingMessage(errorQname);
		
		throw e;
	}
	return rtnMessageId;
   }
  
  /**
   * 
   * Tracking 대상에서 제외 시키기 위한 send 함수입니다. <BR> <BR>
   * 
   * 큐에 데이터를 전송하고 tracking 정보는 전송하지 않습니다.<br/><br/>
   * 
   * @param qName
   *            메세지를 전송할 큐 이름
   * @param buf
   *            전송할 데이터
   * @param messageId
   *            전송할 messageId
   * @param correlationId
   *            전송할 correlId
   * @param expiry
   *            메세지의 유효기간
   * @param ccsid
   *            메세지의 ccsid 값 (현재 사용되지 않음)
   * @throws PutMessageException
   * @throws CommunicationException
   */
	public byte[] sendNonTracking(String qName, byte[] buf, byte[] messageId,
			byte[] correlationId, String eventQname, String errorQname, int expiry, int ccsid)
			throws PutMessageException, CommunicationException {

		byte[] rtnMessageId = null;
		try {
			// Same rule as send: REPL and RCVR modes skip the time key, and the key built here is
			// not stored in the header.
			if (!"REPL".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))
					&& !"RCVR".equals(headerHandler.getPropertyString("PROCESS_INFO_PROCESS_MODE"))) {
				// REPL, RCVR mode가 아닐 경우만 time key 생성.
				String date = Util.getDate("yyyyMMdd");
				String time = Util.getDate("HHmmssSSS");

				time = createTimeKey(time);
			}
			
			byte[] messageByte = ServiceUtil.newByteMessage(MTEHeader.getUSRData(headerHandler.createHeader()), MTEHeader.getMCDData("xml", "", "", ""), buf);

			rtnMessageId = service.put(qName, messageByte, expiry, messageId, correlationId);
			
			/**
			 * REPLY 용 전송 정보 설정
			 */
			prevMessage = messageByte;
			prevMessageId = rtnMessageId;
		} catch(IOException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			
			throw new PutMessageException(e);
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());

			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());

			throw e;
		}
		return rtnMessageId;
	}

    /**
     * 
     * Synchronizing 모드로 전송합니다.
     * <p>
     * PTOP/SEND-RECEIVE 환경에서 사용시
     * 
     * @param outQ 메세지를 전송할 큐 이름
     * @param inQ 응답메세지를 받을 큐 이름
     * @param sendBuf 전송할 데이터
     * @param expiry 전송할 메세지의 expiry 값
     * @param timeOut 대기할 시간
     * @return
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CommunicationException 
     * @throws CannotParseMessageException 
     */
    public byte[] request(String outQ, String inQ, byte[] sendBuf, int expiry, int timeOut, String eventQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        return request(outQ, inQ, sendBuf, null, expiry, timeOut, eventQname);
    }

    /**
     * 
     * Synchronizing 모드로 전송합니다.
     * <p>
     * PTOP/SEND-RECEIVE 환경에서 사용시
     * 
     * @param outQ 메세지를 전송할 큐 이름
     * @param inQ 응답메세지를 받을 큐 이름
     * @param sendBuf 전송할 데이터
     * @param expiry 전송할 메세지의 expiry 값
     * @param timeOut 대기할 시간
     * @param eventQname Tracking 정보를 담을 큐 이름
     * @param errorQname 에러 메세지를 담을 큐 이름
     * @return
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CommunicationException 
     * @throws CannotParseMessageException 
     */
    public byte[] request(String outQ, String inQ, byte[] sendBuf, int expiry, int timeOut,
    		String eventQname, String errorQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        return request(outQ, inQ, sendBuf, null, expiry, timeOut, eventQname, errorQname);
    }

    public byte[] request(String outQ, String inQ, byte[] sendBuf, byte[] messageId, int expiry, int timeOut,
    		String eventQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        byte[] rtnMessageId = null;
        byte[] recvBuf = null;

        try {
            logDebug("SEND_HEADER [" + headerHandler.createHeader() + "]");
            // This resolves to the (qName, buf, messageId, eventQname, expiry) overload with a
            // null event queue, so send itself sends no tracking; tracking follows below after the
            // mode is set to SNDR.
            rtnMessageId = send(outQ, sendBuf, messageId, null, expiry);
            // The request must be committed before waiting, or the partner could not see it and
            // the receive would just time out.
            commit();
            
            setProcessMode("SNDR");
            sendTrackingMessage(eventQname);
            
            logDebug("MessageID=[" + new String(rtnMessageId) + "]");
            // Waits for a reply whose correlation id equals the sent message id, with eventQname
            // not passed, so receive sends no tracking itself.
            recvBuf = receive(inQ, timeOut, rtnMessageId);
            
        	// receive may have loaded the partner's header, so the process id and RCVR mode are
        	// set again before the final tracking message.
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
        	logDebug("RECV_HEADER [" + headerHandler.createHeader() + "]");
            sendTrackingMessage(eventQname);
        } catch (ConnectException e) {
        	setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
        	sendTrackingMessage(eventQname);
        	throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return recvBuf;
    }

    /**
     *
     * Synchronizing 모드로 전송합니다.
     * <p>
     * PTOP/SEND-RECEIVE 환경에서 사용시
     * @param outQ 메세지를 전송할 큐 이름
     * @param inQ 응답메세지를 받을 큐 이름
     * @param sendBuf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param expiry 전송할 메세지의 expiry 값
     * @param timeOut 대기할 시간
     * @param eventQname Tracking 정보를 담을 큐 이름
     * @param errorQname 에러 메세지를 담을 큐 이름
     * @return
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CommunicationException 
     * @throws CannotParseMessageException 
     */
    public byte[] request(String outQ, String inQ, byte[] sendBuf, byte[] messageId, int expiry, int timeOut,
    		String eventQname, String errorQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        byte[] rtnMessageId = null;
        byte[] recvBuf = null;

        try {
            logDebug("SEND_HEADER [" + headerHandler.createHeader() + "]");
            rtnMessageId = send(outQ, sendBuf, messageId, null, expiry);
            commit();
            
            setProcessMode("SNDR");
            sendTrackingMessage(eventQname);
            
            logDebug("MessageID=[" + new String(rtnMessageId) + "]");
            recvBuf = receive(inQ, timeOut, rtnMessageId);
            
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
        	logDebug("RECV_HEADER [" + headerHandler.createHeader() + "]");
            sendTrackingMessage(eventQname);
        } catch (ConnectException e) {
        	setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
        	sendTrackingMessage(errorQname);
        	throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(errorQname);
			throw e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return recvBuf;
    }

    /**
     *
     * Synchronizing 모드로 전송합니다.
     * <p>
     * PTOP/SEND-RECEIVE 환경에서 사용시
     * @param outQ 메세지를 전송할 큐 이름
     * @param inQ 응답메세지를 받을 큐 이름
     * @param sendBuf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param correlationId 전송할 correlId
     * @param expiry 전송할 메세지의 expiry 값
     * @param timeOut 대기할 시간
     * @param eventQname Tracking 정보를 담을 큐 이름
     * @return
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CommunicationException 
     * @throws CannotParseMessageException 
     */
    public byte[] request(String outQ, String inQ, byte[] sendBuf, byte[] messageId, byte[] correlationId, int expiry, int timeOut,
    		String eventQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        byte[] rtnMessageId = null;
        byte[] recvBuf = null;

        try {
            logDebug("SEND_HEADER [" + headerHandler.createHeader() + "]");
            // This overload passes eventQname to send, so send tracks with the pre-SNDR mode, and
            // no SNDR tracking is sent after it.
            rtnMessageId = send(outQ, sendBuf, messageId, correlationId, eventQname, expiry);
            commit();
            
            setProcessMode("SNDR");
            
            logDebug("MessageID=[" + new String(rtnMessageId) + "]");
            recvBuf = receive(inQ, timeOut, rtnMessageId);
            
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
        	logDebug("RECV_HEADER [" + headerHandler.createHeader() + "]");
            sendTrackingMessage(eventQname);
        } catch (ConnectException e) {
        	setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
        	sendTrackingMessage(eventQname);
        	throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return recvBuf;
    }

    /**
     *
     * Synchronizing 모드로 전송합니다.
     * <p>
     * PTOP/SEND-RECEIVE 환경에서 사용시
     * @param outQ 메세지를 전송할 큐 이름
     * @param inQ 응답메세지를 받을 큐 이름
     * @param sendBuf 전송할 데이터
     * @param messageId 전송할 messageId
     * @param correlationId 전송할 correlId
     * @param expiry 전송할 메세지의 expiry 값
     * @param timeOut 대기할 시간
     * @param eventQname Tracking 정보를 담을 큐 이름
     * @param errorQname 에러 메세지를 담을 큐 이름
     * @return
     * @throws PutMessageException 
     * @throws GetMessageException 
     * @throws CommunicationException 
     * @throws CannotParseMessageException 
     */
    public byte[] request(String outQ, String inQ, byte[] sendBuf, byte[] messageId, byte[] correlationId, int expiry, int timeOut,
    		String eventQname, String errorQname) throws PutMessageException, GetMessageException, CommunicationException, CannotParseMessageException {
        byte[] rtnMessageId = null;
        byte[] recvBuf = null;

        try {
            logDebug("SEND_HEADER [" + headerHandler.createHeader() + "]");
            // The non-tracking variants are used so that tracking is sent only here, after the
            // mode is switched to SNDR.
            rtnMessageId = sendNonTracking(outQ, sendBuf, messageId, correlationId, eventQname, errorQname, expiry);
            commit();
            
            setProcessMode("SNDR");
            sendTrackingMessage(eventQname);
            
            logDebug("MessageID=[" + new String(rtnMessageId) + "]");
            recvBuf = receiveNonTracking(inQ, timeOut, rtnMessageId);
            
        	if(rcvProcessId != null){
        		setProcessInfo(rcvProcessId, "RCVR");
        	} else {
        		setProcessMode("RCVR");
        	}
        	
        	logDebug("RECV_HEADER [" + headerHandler.createHeader() + "]");
        } catch (ConnectException e) {
        	setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
        	sendTrackingMessage(eventQname);
        	// A connect failure is tracked to both the event queue and the error queue.
        	sendTrackingMessage(errorQname);
        	throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			// When no reply arrives, the original request body is put on the error queue.
			sendErrorQueue(errorQname, new String(sendBuf));
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CannotParseMessageException e) {
			setErrorHeader(e.toString(), "", "10001", e.getLocalizedMessage());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return recvBuf;
    }
    
    public byte[] responseReceive(String inQ, int waitTime)
    												throws CommunicationException, GetMessageException, PutMessageException, CannotParseMessageException {
        return receive(inQ, waitTime);
    }

    public byte[] responseSend(String outQ, byte[] buf, String eventQname)
    															throws CommunicationException {
        byte[] messageId = null;

        try {

        	// REPL mode makes send skip time-key creation.
        	setProcessMode("REPL");
        	// The id of the message last received (or sent) is used as the correlation id.
        	// send has already put the tracking message on eventQname.
        	messageId = send(outQ, buf, null, getPrevMessageId(), eventQname, -1 );
        	commit();
            
            return messageId;
        } catch (ConnectException e) {
        	setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
        	sendTrackingMessage(eventQname);
        	throw e;
		} catch (PutMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (GetMessageException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		} catch (CommunicationException e) {
			setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
			sendTrackingMessage(eventQname);
			throw e;
		}
    }

    public void setProcessMode(String mode) {
        headerHandler.setProcessMode(mode);
    }
    
    public void setProcessInfo(String processId, String mode){
    	headerHandler.setProcessInfo(processId, mode);
    }
    
    public void setProcessCnt(String recvSpokeCnt) {
        // Only the middle count is taken from the argument; the other two are fixed at "0" and
        // "1".
        headerHandler.setProcessCnt("0", recvSpokeCnt, "1");

    }

    /**
     * Header 정보를 설정합니다.
     *
     * @param hostId 인터페이스 host id
     * @param groupId 인터페이스 groupId
     * @param intfId 인터페이스 id
     * @param processMode 인터페이스의 process_mode
     * @param processType 인터페이스의 process_type
     * @param processId 인터페이스의 process_id
     */
    public void setHeader(String hostId, String groupId, String intfId, String processMode, String processType, String processId) {
        setHeader(hostId, groupId, intfId, processMode, processType, processId, 1);
    }

    /**
     * Header 정보를 설정합니다.
     *
     * @param hostId 인터페이스 host id
     * @param groupId 인터페이스 groupId
     * @param intfId 인터페이스 id
     * @param processMode 인터페이스의 process_mode
     * @param processType 인터페이스의 process_type
     * @param processId 인터페이스의 process_id
     * @param recvSpokeCnt 인터페이스의 recv_spoke_cnt
     */
    public void setHeader(String hostId, String groupId, String intfId, String processMode,     String processType, String processId, int recvSpokeCnt) {
        setHeader(hostId, groupId, intfId, processMode, processType, processId, recvSpokeCnt, 0);
    }

	public void addInterfaceInfoHeader(String key, String value) {
		headerHandler.addInterfaceInfoHeader(key, value);
	}
    /**
     * Header 정보를 설정합니다.
     *
     * @param hostId 인터페이스 host id
     * @param groupId 인터페이스 groupId
     * @param intfId 인터페이스 id
     * @param processMode 인터페이스의 process_mode
     * @param processType 인터페이스의 process_type
     * @param processId 인터페이스의 process_id
     * @param recvSpokeCnt 인터페이스의 recv_spoke_cnt
     * @param dataSize 데이터 크기
     */
    public void setHeader(String hostId, String groupId, String intfId, String processMode, String processType, String processId, int recvSpokeCnt, int dataSize) {

		// Date and time are set only when neither is present yet, so a header that already carries
		// an interface date or time keeps it across repeated setHeader calls. The time gets the
		// sequence suffix from createTimeKey, so it is twelve digits (HHmmssSSS plus three).
		if(       !headerHandler.isExist("INTERFACE_INFO_DATE")
				&& !headerHandler.isExist("INTERFACE_INFO_TIME") ) {
			String date = Util.getDate("yyyyMMdd");
			String time = Util.getDate("HHmmssSSS");
			
			time = createTimeKey(time);
			
			headerHandler.setInterfaceDateTime( date, time );
		}
		headerHandler.setInterfaceInfo( hostId, groupId, intfId );
		headerHandler.setHostInfo(hostId);
		headerHandler.setProcessInfo( processId, processMode, processType );
		headerHandler.setStatus( "00", "", "" );
		headerHandler.setProcessCnt( "0", String.valueOf( recvSpokeCnt ), "1" );
		headerHandler.setDataInfo(String.valueOf(dataSize));
	}

    /**
     * 인터페이스의 date, time을 설정합니다.
     */
    public void setInterfaceInfoDateTime() {
		// Same guard as setHeader: existing interface date or time values are never overwritten
		// here.
		if(       !headerHandler.isExist("INTERFACE_INFO_DATE")
			   && !headerHandler.isExist("INTERFACE_INFO_TIME") ) {
	        
			String date = Util.getDate("yyyyMMdd");
			String time = Util.getDate("HHmmssSSS");
			
			time = createTimeKey(time);
			
			headerHandler.setInterfaceDateTime( date, time );
		}
	}

    /**
     * 인터페이스의 date정보를 설정합니다.
     */
    public void setInterfaceInfoDate() {
        // Passes null for the time, so only the date part is set.
        String date = Util.getDate("yyyyMMdd");

        headerHandler.setInterfaceDateTime( date, null );
    }

    /**
     * 인터페이스의 time정보를 설정합니다.
     */
    public void setInterfaceInfoTime() {
        // Unlike setInterfaceInfoDateTime, this always overwrites the time and passes null for the
        // date.
        String time = Util.getDate("HHmmssSSS");
        time = createTimeKey(time);

        headerHandler.setInterfaceDateTime(null, time);
    }

    /**
     * 인터페이스의 status정보를 설정합니다.
     */
    public void setStatusInfoStatus() {
        headerHandler.setStatus("00", "", "");
    }

    /**
     * 인터페이스의 interface_id 정보를 설정합니다.
     */
    public void setHeaderInterfaceID(String interfaceID) {
        headerHandler.setPropertyString("INTERFACE_INFO_INTERFACE_ID",interfaceID);
    }

    /**
     * 인터페이스의 status Status 정보를 설정합니다.
     */
    public void setHeaderStatusInfoStatus(String status) {
        headerHandler.setPropertyString("STATUS_INFO_STATUS", status);
    }

    /**
     * 인터페이스의 processId 정보를 설정합니다.
     */
    public void setHeaderProcessId(String processId) {
        headerHandler.setPropertyString("PROCESS_INFO_PROCESS_ID", processId);
    }

    /**
     * 인터페이스의 SenderInfoHostId 정보를 설정합니다.
     */
    public void setHeaderSenderInfoHostId(String HostId) {
        headerHandler.setSenderInfoHostId(HostId);
    }

    /**
     * 인터페이스의 SenderInfoDirectory 정보를 설정합니다.
     */
    public void setHeaderSenderInfoDirectory(String Directory) {
        headerHandler.setSenderInfoDirectory(Directory);
    }

    /**
     * 인터페이스의 SenderInfoFileName 정보를 설정합니다.
     */
    public void setHeaderSenderInfoFileName(String FileName) {
        headerHandler.setSenderInfoFileName(FileName);
    }

    /**
     * 인터페이스의 SenderInfoAdapterCode 정보를 설정합니다.
     */
    public void setHeaderSenderInfoAdapterCode(String AdapterCode) {
        headerHandler.setSenderInfoAdapterCode(AdapterCode);
    }

    /**
     * 인터페이스의 SenderInfoSystem 정보를 설정합니다.
     */
    public void setHeaderSenderInfoSystem(String System) {
        headerHandler.setSenderInfoSystem(System);
    }

    /**
     * 인터페이스의 SenderInfoDescription 정보를 설정합니다.
     */
    public void setHeaderSenderInfoDescription(String Description) {
        headerHandler.setSenderInfoDescription(Description);
    }

    /**
     * 인터페이스의 ReceiverInfoSystem 정보를 설정합니다.
     */
    public void setHeaderReceiverInfoSystem(String System) {
        headerHandler.setReceiverInfoSystem(System);
    }

    /**
     * 인터페이스의 ReceiverInfoHostId 정보를 설정합니다.
     */
    public void setHeaderReceiverInfoHostId(String HostId) {
        headerHandler.setReceiverInfoHostId(HostId);
    }

    /**
     * 인터페이스의 ReceiverInfoDirectory 정보를 설정합니다.
     */
    public void setHeaderReceiverInfoDirectory(String Directory) {
        headerHandler.setReceiverInfoDirectory(Directory);
    }

    /**
     * 인터페이스의 ReceiverInfoFileName 정보를 설정합니다.
     */
    public void setHeaderReceiverInfoFileName(String FileName) {
        headerHandler.setReceiverInfoFileName(FileName);
    }

    /**
     * 인터페이스의 ReceiverInfoDescription 정보를 설정합니다.
     */
    public void setHeaderReceiverInfoDescription(String Description) {
        headerHandler.setReceiverInfoDescription(Description);
    }

    /**
     * 인터페이스의 DataInfoRecordCnt 정보를 설정합니다.
     */
    public void setHeaderDataInfoRecordCnt(String RecordCnt) {
        headerHandler.setDataInfoRecordCnt(RecordCnt);
    }

    /**
     * 인터페이스의 DataInfoDataSize 정보를 설정합니다.
     */
    public void setHeaderDataInfoDataSize(String DataSize) {
        headerHandler.setDataInfoDataSize(DataSize);
    }

    /**
     * Header에 에러에 대한 정보를 설정합니다.
     * @param errorMessage 에러 메세지
     * @param errorType 에러 유형
     */
    public void setErrorHeader(String errorMessage, String errorType) {
        // Status "99" marks an error in the header and "00" marks normal.
        headerHandler.setStatus("99", errorMessage, errorType);
    }
    
    /**
     * Header에 에러에 대한 정보를 설정합니다.
     * 
     * @param errorMessage 에러 메세지
     * @param errorType 에러 유형
     * @param code 에러 코드
     * @param reason 에러 원인
     */
    public void setErrorHeader(String errorMessage, String errorType, String code, String reason) {
        headerHandler.setStatus("99", errorMessage, errorType, code, reason);
    }
    
    /**
     * Header에 에러에 대한 정보를 설정합니다.
     * 
     * @param e CommunicationException 예외
     */
    public void setErrorHeader(CommunicationException e) {
        setErrorHeader(e.toString(), "", e.getReasonCode()+"", e.getReasonString());
    }
    
    public void commit() throws CommunicationException {
        // Commits only the data connection, so tracking puts are committed separately unless the
        // connection is pooled and shared.
        service.commit();
    }
    
    public void rollback() throws CommunicationException {
        service.rollback();
    }

    
    /**
     * 접속 상태를 리턴합니다.
     * 
     * @return 큐매니저의 접속 상태값
     */
    public boolean isConnected() {
        return service.isConnected();
    }
    
    /**
     * 큐의 open 상태를 받아옵니다.
     * @return 큐의 open 상태값
     */
    public boolean isOpened() {
    	return service.isOpened();
    }

	public String getMTEHeaderValue(String valueName) {
		return headerHandler.getHeaderValue(valueName);
	}
	
	/**
	 * Appends a three-digit sequence to a timestamp so keys made in the same millisecond stay
	 * distinct. Example: "103015123" with seqCnt 7 becomes "103015123007". The counter is static
	 * and shared by every Service instance, so it is guarded by a static lock; without the lock
	 * two threads could read the same seqCnt and produce equal keys.
	 */
	private String createTimeKey(String key){
		synchronized (UniqueIDGeneratorLock) {
			// The counter wraps after 999 back to 0, so the suffix always stays at three digits
			// ("000" to "999"). More than 1000 keys in one millisecond would repeat a suffix.
			if(seqCnt > 999){
				seqCnt = 0;
			}
			
			key += decimalFormetter.format(seqCnt++);
		}
		
		return key;
	}
	
	public MTEHeader getHeader(){
		return headerHandler;
	}

	/**
	 * @return ccsid
	 */
	public int getCcsid() {
		return ccsid;
	}

	/**
	 * @param ccsid 설정할 ccsid
	 */
	public void setCcsid(int ccsid) {
		this.ccsid = ccsid;
	}

	/**
	 * Prefix is group.interface.process from the current header; nothing is logged without a
	 * logger.
	 */
	private void logDebug(String message){
		if(logger != null){
			String groupId = headerHandler.getPropertyString("INTERFACE_INFO_GROUP_ID");
			String interfaceId = headerHandler.getPropertyString("INTERFACE_INFO_INTERFACE_ID");
			String processId = headerHandler.getPropertyString("PROCESS_INFO_PROCESS_ID");
			logger.log(groupId+"."+interfaceId+"."+processId, 1, message);
		}
	}
	
	public void setInterfaceInfoHeader(String key, String value) {
		headerHandler.setinterfaceInfoHeader(key, value);
	}
}
