/*
 * Wraps one configured messaging interface in request/reply calls and one-way sends. Each
 * synchronous call builds a request, connects the Service named by the interface's connection key,
 * sets the message header, sends to the put queue and reads the reply from the get queue. The
 * request is raw bytes, a string wrapped in a fixed XML path, or a map tree written as XML. Every
 * method that connects disconnects in a finally block, and any reply parsing happens after that.
 * All calls on one object share a single Service and InterfaceInformation, so header values set on
 * the Service are seen by later calls. Overloads without a timeout read it from configuration, and
 * map overloads without a record name use "record".
 */
package com.velrovo.interfacesdk.service;

import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.service.config.InterfaceInformation;
import com.velrovo.interfacesdk.service.config.ServiceConfig;
import com.velrovo.interfacesdk.util.CharsetDetector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class EAIService 
{
	
	/**
	 * Set only by the interfaceId constructor, from the ServiceConfig singleton; the other
	 * constructor leaves it null.
	 */
	private ServiceConfig config = null;
	/**
	 * Created once per instance and reused by every call, so connect, header, request and
	 * disconnect for all calls on this object act on the same Service.
	 */
	private Service service = null;
	/**
	 * Source of every queue name, id, encoding, timeout and expiry used below; the methods use it
	 * without a null check, so it must be non-null.
	 */
	private InterfaceInformation intfInfo = null;
	private Element requestEl = null;
	
	/**
	 * Takes a prepared InterfaceInformation with no config lookup; unlike the interfaceId
	 * constructor, it gives the Service no logger.
	 */
	public EAIService(InterfaceInformation info) {
		intfInfo = info;
		service = new Service();
	}
	
	public InterfaceInformation getInterfaceInformation() 
	{
		return intfInfo;
	}
	
	/**
	 * Looks the id up in the ServiceConfig singleton and fails with ConnectException reason code
	 * 201 when the id is unknown, so no Service is created for a missing interface.
	 */
	public EAIService ( String interfaceId ) throws ConnectException
	{
		config = ServiceConfig.getInstance();
		intfInfo = config.getInterface(interfaceId);
		if ( intfInfo == null )
		{
			ConnectException e = new ConnectException("Interface ["+interfaceId+"] Not Exist");
			e.setReasonCode(201);
			e.setReasonString("NOT_EXIST_INTERFACEID : Interface ["+interfaceId+"] Not Exist");
			throw e;
		}
		service = new Service();
		service.setLogger(intfInfo.getLogger());
	}
	
	/**
	 * All log helpers tag the entry with groupId.interfaceId.processId (group G1, interface IF01,
	 * process P1 give G1.IF01.P1) and differ only in the level number passed: 1 here, 2 info, 3
	 * notice, 4 warn, 5 error.
	 */
	private void logDebug(String message)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				1, message);
	}
	private void logDebug(String message, Exception e)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				1, message, e);
	}
	private void logError(String message, Exception e)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				5, message, e);
	}
	private void logInfo(String message)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				2, message);
	}
	private void logWarn(String message)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				4, message);
	}
	private void logNotice(String message)
	{
		intfInfo.getLogger().log(
				intfInfo.getGroupId()+"."+intfInfo.getInterfaceId()+"."+intfInfo.getProcessId(),
				3, message);		
	}
	
	/**
	 * The timeout comes from configuration through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException before any connection is made; the same holds for each overload
	 * without a timeout argument.
	 */
	public byte[] call ( byte[] data )
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{			
		return call(data, Integer.parseInt(intfInfo.getTimeout()));
	}
		
	public byte[] call ( byte[] data, byte[] messageId, byte[] correlationId )
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{
		return call(data, messageId, correlationId, Integer.parseInt(intfInfo.getTimeout()));
	}
	
	public List<Map<String, Object>> call ( Map<String, Object> data ) 
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{
		// Goes through call(Map,int), which supplies the default record name.
		return call(data, Integer.parseInt(intfInfo.getTimeout()));
	}
	
	public List<Map<String, Object>> call ( Map<String, Object> data, byte[] messageId, byte[] correlationId ) 
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{
		return call(data, messageId, correlationId, Integer.parseInt(intfInfo.getTimeout()));
	}
	
	public List<Map<String, Object>> call ( String recordName, Map<String, Object> data ) 
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{
		return call(recordName, data, Integer.parseInt(intfInfo.getTimeout()));
	}
	public List<Map<String, Object>> call ( String recordName, Map<String, Object> data, byte[] messageId, byte[] correlationId ) 
			throws PutMessageException, GetMessageException,
			NumberFormatException, CommunicationException,
			CannotParseMessageException 
	{
		return call(recordName, data, messageId, correlationId, Integer.parseInt(intfInfo.getTimeout()));
	}
	
	/**
	 * Wraps the string in data/record/import/I_DATA/<interfaceId>, sends it and returns the text
	 * found at the same path in the reply. For interface IF01 and data "abc", the request is
	 * <data><record><import><I_DATA><IF01>abc</IF01></I_DATA></import></record></data>, pretty
	 * printed. A reply of the same shape holding "ok" returns "ok".
	 */
	public String call ( String data, int timeout ) 
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		String recvMsg = "";
		
		byte[] request =null,response = null;
		// Numbers only this call's Connect, Disconnect and error debug lines, starting at 1.
		int processIdx = 1;
		
		
		//Step0. 요청 메시지 XML 형식 생성
		try
		{
			// The root name data and the record/import/I_DATA path are the same ones the reply
			// parser walks further down.
			Document doc = new Document(new Element("data"));
			Element root = doc.getRootElement();
			Element record = new Element("record");
			Element importElement = new Element("import");
			Element iData = new Element("I_DATA");
			Element interfaceIdElement = new Element(intfInfo.getInterfaceId());
			interfaceIdElement.setText(data);
			iData.addContent(interfaceIdElement);
			importElement.addContent(iData);
			record.addContent(importElement);
			root.addContent(record);
			
			 Format normalFormat = Format.getPrettyFormat();
			// The outputter writes both the XML declaration and the bytes in the interface
			// encoding, so the request bytes are in the configured charset.
			normalFormat.setEncoding(intfInfo.getEncoding());
			XMLOutputter outter = new XMLOutputter(normalFormat);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			outter.output(doc, baos);
			request = baos.toByteArray();
		}
		catch(Exception e)
		{
			// Any failure while building or writing the XML ends up here; for example, JDOM
			// rejects an interface id that is not a legal element name. It is reported as reason
			// code 300.
			CannotParseMessageException ex = new CannotParseMessageException();
			ex.setReasonCode(300);
			ex.setReasonString("Cannot Create Request Message for curent data ["+data+"] . Cause, "+e.toString());
			throw ex;
		}
		
		try 
		{// MTE 전송 처리 
			int dataSize = 0;
			// The header size is the length of the written XML, not of data; it is 0 only when
			// data is null.
			if ( data != null )
			{
				dataSize = request.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			// Connect must come before setHeader, setRcvProcessId and request on the shared
			// Service. The expiry time is parsed inside this try, so a non-numeric value throws
			// NumberFormatException and the finally block still disconnects.
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
					"SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			// new String(request) decodes with the platform default charset for the log only; the
			// bytes sent are unchanged.
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+request.length+"] ["+new String(request)+"]");
			response = 
				service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request, 
						Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response)+"]");
			
		} 
		finally 
		{
			// Runs on success and on any exception from connect or request, so the connection is
			// released before the reply is parsed.
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		
		// Set just before each lookup so an error names the step reached. getChild returns null
		// for a missing element and the next call on it throws; a reply without <record> fails at
		// record.getChild and reports field "import".
		String currentFieldName = "";
		//Step2. 응답메시지 파싱
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = new ByteArrayInputStream(response);
			Document outDoc = null;
			outDoc = builder.build(in);
			Element root = outDoc.getRootElement();
			currentFieldName = "record";
			Element record = root.getChild(currentFieldName);
			currentFieldName = "import";
			Element importElement = record.getChild(currentFieldName);
			currentFieldName = "I_DATA";
			Element rData = importElement.getChild(currentFieldName);
			Element intfId = rData.getChild(intfInfo.getInterfaceId());
			// getText returns the element's text as it stands, including any whitespace inside the
			// element.
			recvMsg = intfId.getText();
		}
		catch ( JDOMException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( IOException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( Exception e)
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		logDebug("+----------------------------------------------------------------------------+");
		return recvMsg;
	}
	
	/**
	 * Same flow as call(String,int), except that the caller's messageId and correlationId are
	 * passed through to request.
	 */
	public String call ( String data, byte[] messageId, byte[] correlationId, int timeout ) 
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		String recvMsg = "";
		
		byte[] request =null,response = null;
		int processIdx = 1;
		
		
		//Step0. 요청 메시지 XML 형식 생성
		try
		{
			Document doc = new Document(new Element("data"));
			Element root = doc.getRootElement();
			Element record = new Element("record");
			Element importElement = new Element("import");
			Element iData = new Element("I_DATA");
			Element interfaceIdElement = new Element(intfInfo.getInterfaceId());
			interfaceIdElement.setText(data);
			iData.addContent(interfaceIdElement);
			importElement.addContent(iData);
			record.addContent(importElement);
			root.addContent(record);
			
			 Format normalFormat = Format.getPrettyFormat();
			normalFormat.setEncoding(intfInfo.getEncoding());
			XMLOutputter outter = new XMLOutputter(normalFormat);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			outter.output(doc, baos);
			request = baos.toByteArray();
		}
		catch(Exception e)
		{
			CannotParseMessageException ex = new CannotParseMessageException();
			ex.setReasonCode(300);
			ex.setReasonString("Cannot Create Request Message for curent data ["+data+"] . Cause, "+e.toString());
			throw ex;
		}
		
		try 
		{// MTE 전송 처리 
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = request.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
					"SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+request.length+"] ["+new String(request)+"]");
			response = 
				service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request,  messageId, correlationId,
						Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response)+"]");
			
		} 
		finally 
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		
		String currentFieldName = "";
		//Step2. 응답메시지 파싱
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = new ByteArrayInputStream(response);
			Document outDoc = null;
			outDoc = builder.build(in);
			Element root = outDoc.getRootElement();
			currentFieldName = "record";
			Element record = root.getChild(currentFieldName);
			currentFieldName = "import";
			Element importElement = record.getChild(currentFieldName);
			currentFieldName = "I_DATA";
			Element rData = importElement.getChild(currentFieldName);
			Element intfId = rData.getChild(intfInfo.getInterfaceId());
			recvMsg = intfId.getText();
		}
		catch ( JDOMException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( IOException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( Exception e)
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		logDebug("+----------------------------------------------------------------------------+");
		return recvMsg;
	}
	
	/**
	 * Appends one child element per map entry to record, in the map's iteration order. A String
	 * becomes a text element, a Map becomes a nested element filled recursively, and a List of
	 * maps becomes one element of the same name per item. Values of any other type, including
	 * null, add nothing. Example: {a="1", b={c="2"}, d=[{e="3"},{e="4"}]} gives
	 * <a>1</a><b><c>2</c></b><d><e>3</e></d><d><e>4</e></d>.
	 */
	public void objectConvert(Map<String, Object> data, Element record)
	{
		Iterator<String> itr_key = data.keySet().iterator();
		while(itr_key.hasNext())
		{
			String key = itr_key.next();
			Object value = data.get(key);
			
			if(value instanceof String)
			{
				Element dataElement = new Element(key);
				dataElement.setText((String)value);
				
				record.addContent(dataElement);
			} 
			else if(value instanceof Map)
			{
				Element childElement = new Element(key);
				Map<String, Object> childAsString = (Map)value;
				
				objectConvert(childAsString, childElement);
				
				record.addContent(childElement);
			}
			else if(value instanceof List)
			{
				// List items are cast to Map without a check; a non-map item throws
				// ClassCastException, which the calling request builder reports as reason code
				// 300.
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> listChild = (List)value;
				
				for(int i=0; i<listChild.size(); i++)
				{
					Element childElement = new Element(key);
					Map<String, Object> childMap = listChild.get(i);
					
					objectConvert(childMap, childElement);
					
					record.addContent(childElement);
				}
			}
		}
	}
	
	/**
	 * The default record name "record" is also the element name the reply parser reads.
	 */
	public List<Map<String, Object>> call ( Map<String, Object> data, int timeout ) 
	{			
		return call("record", data, timeout);
	}
	
	public List<Map<String, Object>> call ( Map<String, Object> data, byte[] messageId, byte[] correlationId, int timeout ) 
	{			
		return call("record", data, messageId, correlationId, timeout);
	}
	
	/**
	 * Writes data under <data><recordName>, sends it, and turns each <record> child of the reply
	 * root into a LinkedHashMap from child name to text, in document order. The reply is read from
	 * elements named record, whatever recordName was used for the request. A reply
	 * <data><record><A>1</A><B>2</B></record><record><A>3</A></record></data> returns [{A=1, B=2},
	 * {A=3}]. A reply with no record element returns an empty list.
	 */
	public List<Map<String, Object>> call ( String recordName, Map<String, Object> data, int timeout ) 
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		byte[] request =null,response = null;
		int processIdx = 1;
		
		//Step0. 요청 메시지 XML 형식 생성
		try
		{
			Document doc = new Document(new Element("data"));
			Element root = doc.getRootElement();
			// recordName must be a legal XML element name, or the Element constructor throws and
			// the catch below reports reason code 300.
			Element record = new Element(recordName);
			
			objectConvert(data, record);
			
			root.addContent(record);
			
			Format normalFormat = Format.getPrettyFormat();
			normalFormat.setEncoding(intfInfo.getEncoding());
			XMLOutputter outter = new XMLOutputter(normalFormat);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			try {
				outter.output(doc, baos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			request = baos.toByteArray();
		}
		catch(Exception e)
		{
			CannotParseMessageException ex = new CannotParseMessageException();
			ex.setReasonCode(300);
			ex.setReasonString("Cannot Create Request Message for curent data ["+data+"] . Cause, "+e.toString());
			throw ex;
		}
		
		try 
		{// MTE 전송 처리 
			int dataSize = 0;
			// Here dataSize is the written request length.
			if ( request != null )
			{
				dataSize = request.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(),
					"SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			// Both log lines decode with the configured encoding; that String constructor is the
			// source of the UnsupportedEncodingException caught below.
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+dataSize+"] ["+new String(request, intfInfo.getEncoding())+"]");
			response = 
				service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request,
						Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response, intfInfo.getEncoding())+"]");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		finally 
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		
		String currentFieldName = "";
		//Step2. 응답메시지 파싱
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = new ByteArrayInputStream(response);
			Document outDoc = null;
			outDoc = builder.build(in);
			Element root = outDoc.getRootElement();
			
			// Only direct children named record are read. Each field's getText takes only its own
			// text, so a nested element contributes its name with its direct text and nothing from
			// its children. A repeated field name keeps the last value.
			List<Element> records = root.getChildren("record");
			for(Element record : records)
			{
				@SuppressWarnings("unchecked")
				Iterator<Element> elements = record.getChildren().iterator();
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				while(elements.hasNext())
				{
					Element elmt = elements.next();
					String key = elmt.getName();
					String value = elmt.getText();
					
					result.put(key, value);
					
					// Keeps the last field read so a later error shows key=value, such as A=1; it
					// stays empty when build itself fails.
					currentFieldName = key+"="+value;
				}
				resultList.add(result);
			}
		}
		catch ( JDOMException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( IOException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		
		logDebug("+----------------------------------------------------------------------------+");
		return resultList;
	}
	
	/**
	 * Same flow as call(String,Map,int), with messageId and correlationId passed to request.
	 */
	public List<Map<String, Object>> call ( String recordName, Map<String, Object> data, byte[] messageId, byte[] correlationId, int timeout ) 
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		byte[] request =null,response = null;
		int processIdx = 1;
		
		//Step0. 요청 메시지 XML 형식 생성
		try
		{
			Document doc = new Document(new Element("data"));
			Element root = doc.getRootElement();
			Element record = new Element(recordName);
			
			objectConvert(data, record);
			
			root.addContent(record);
			
			Format normalFormat = Format.getPrettyFormat();
			normalFormat.setEncoding(intfInfo.getEncoding());
			XMLOutputter outter = new XMLOutputter(normalFormat);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			try {
				outter.output(doc, baos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			request = baos.toByteArray();
		}
		catch(Exception e)
		{
			CannotParseMessageException ex = new CannotParseMessageException();
			ex.setReasonCode(300);
			ex.setReasonString("Cannot Create Request Message for curent data ["+data+"] . Cause, "+e.toString());
			throw ex;
		}
		
		try 
		{// MTE 전송 처리 
			int dataSize = 0;
			if ( request != null )
			{
				dataSize = request.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(),
					"SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+dataSize+"] ["+new String(request, intfInfo.getEncoding())+"]");
			response = 
				service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request,  messageId, correlationId,
						Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response, intfInfo.getEncoding())+"]");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		finally 
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		
		String currentFieldName = "";
		//Step2. 응답메시지 파싱
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = new ByteArrayInputStream(response);
			Document outDoc = null;
			outDoc = builder.build(in);
			Element root = outDoc.getRootElement();
			
			List<Element> records = root.getChildren("record");
			for(Element record : records)
			{
				@SuppressWarnings("unchecked")
				Iterator<Element> elements = record.getChildren().iterator();
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				while(elements.hasNext())
				{
					Element elmt = elements.next();
					String key = elmt.getName();
					String value = elmt.getText();
					
					result.put(key, value);
					
					currentFieldName = key+"="+value;
				}
				resultList.add(result);
			}
		}
		catch ( JDOMException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( IOException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		logDebug("+----------------------------------------------------------------------------+");
		return resultList;
	}
	
	/**
	 * Builds its header with this class's setHeader(int), so header values already present on the
	 * Service are kept unless empty, and it passes the error queue to request. After a successful
	 * parse it sends a tracking message to the event queue. When parsing throws JDOMException or
	 * IOException, it also sends a tracking message and forwards the reply text to the error queue
	 * before throwing reason code 300.
	 */
	public List<Map<String, Object>> call ( String recordName, Map<String, Object> data, byte[] messageId, byte[] correlationId, int timeout, int requestCase ) 
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		byte[] request =null,response = null;
		int processIdx = 1;
		
		//Step0. 요청 메시지 XML 형식 생성
		try
		{
			Document doc = new Document(new Element("data"));
			Element root = doc.getRootElement();
			Element record = new Element(recordName);
			
			objectConvert(data, record);
			
			root.addContent(record);
			
			Format normalFormat = Format.getPrettyFormat();
			normalFormat.setEncoding(intfInfo.getEncoding());
			XMLOutputter outter = new XMLOutputter(normalFormat);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			try {
				outter.output(doc, baos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			request = baos.toByteArray();
		}
		catch(Exception e)
		{
			CannotParseMessageException ex = new CannotParseMessageException();
			ex.setReasonCode(300);
			ex.setReasonString("Cannot Create Request Message for curent data ["+data+"] . Cause, "+e.toString());
			throw ex;
		}
		
		try 
		{// MTE 전송 처리 
			int dataSize = 0;
			if ( request != null )
			{
				dataSize = request.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			// Called after connect, in the same place as the Service.setHeader calls in the other
			// overloads.
			setHeader(dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+dataSize+"] ["+new String(request, intfInfo.getEncoding())+"]");
			switch(requestCase)
			{
				case 0 :
					  response  =
						service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request,  messageId, correlationId,
								Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue(), intfInfo.getErrorQueue());
					break;
					default :
						response =
							service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), request,  messageId, correlationId,
									Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue(), intfInfo.getErrorQueue());
						break;
			}
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response, intfInfo.getEncoding())+"]");
			
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		finally 
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		
		String currentFieldName = "";
		//Step2. 응답메시지 파싱
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = new ByteArrayInputStream(response);
			Document outDoc = null;
			outDoc = builder.build(in);
			Element root = outDoc.getRootElement();
			
			List<Element> records = root.getChildren("record");
			for(Element record : records)
			{
				@SuppressWarnings("unchecked")
				Iterator<Element> elements = record.getChildren().iterator();
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				while(elements.hasNext())
				{
					Element elmt = elements.next();
					String key = elmt.getName();
					String value = elmt.getText();
					
					result.put(key, value);
					
					currentFieldName = key+"="+value;
				}
				resultList.add(result);
			}
		}
		catch ( JDOMException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			// The tracking message and the error-queue copy are sent before the exception is
			// built; the reply is decoded with the configured encoding for the error queue.
			service.sendTrackingMessage(intfInfo.getEventQueue());
			try {
				service.sendErrorQueue(intfInfo.getErrorQueue(), new String(response, intfInfo.getEncoding()));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		catch ( IOException e )
		{
			logDebug((processIdx++)+") Field ["+currentFieldName+"] Parsing Error.",e);
			service.sendTrackingMessage(intfInfo.getEventQueue());
			
			try {
				service.sendErrorQueue(intfInfo.getErrorQueue(), new String(response, intfInfo.getEncoding()));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			CannotParseMessageException ex = new CannotParseMessageException(e);
			ex.setReasonCode(300);
			ex.setReasonString("Field ["+currentFieldName+"] Parsing Error. Cause, "+e.toString());
			throw ex;
		}
		// The success-path counterpart of the tracking messages sent in the two catch blocks
		// above.
		service.sendTrackingMessage(intfInfo.getEventQueue());
		logDebug("+----------------------------------------------------------------------------+");
		return resultList;
	}
	
	/**
	 * Sends raw bytes and returns the raw reply. Both the outgoing and the returned bytes pass
	 * through CharsetDetector.convert with the configured encoding, and the charset it reports as
	 * previous is logged for each direction.
	 */
	public byte[] call ( byte[] data, int timeout )
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		int processIdx = 1;
		byte[] response = null;
		// A fresh detector per call, so getPrevCharsetName reflects only the latest convert made
		// in this call.
		CharsetDetector cd = new CharsetDetector();
		try 
		{
			// dataSize is taken before the conversion below, so the header carries the length of
			// the bytes as passed in; null data gives 0.
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = data.length;
			}
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
							 "SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			data = cd.convert(intfInfo.getEncoding(), data);
			logDebug("Put Data Encoding Convert ["+cd.getPrevCharsetName() +" -> "+intfInfo.getEncoding()+"]");
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+data.length+"] ["+new String(data, intfInfo.getEncoding())+"]");
			response = service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), data,
					Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());		
			// The reply goes through the same detector, so the log line after it shows the charset
			// found for the reply, not for the request.
			response = cd.convert(intfInfo.getEncoding(), response);
			logDebug("Get Data Encoding Convert ["+cd.getPrevCharsetName() +" -> "+intfInfo.getEncoding()+"]");
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response, intfInfo.getEncoding())+"]");
		}
		catch (UnsupportedEncodingException e) 
		{
			
			e.printStackTrace();
		}
		finally
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		logDebug("+----------------------------------------------------------------------------+");
		return response;
	}
	
	/**
	 * Same flow as call(byte[],int), with messageId and correlationId passed to request.
	 */
	public byte[] call(byte[] data, byte[] messageId, byte[] correlationId, int timeout) 
		throws PutMessageException, GetMessageException,
		CommunicationException, CannotParseMessageException
	{
		logDebug("+----------------------------------------------------------------------------+");
		int processIdx = 1;
		byte[] response = null;
		CharsetDetector cd = new CharsetDetector();
		try 
		{
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = data.length;
			}
			
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
							 "SNDR", "S", intfInfo.getProcessId(), 1, dataSize);
			
			service.setRcvProcessId(intfInfo.getRcvProcessId());
			
			data = cd.convert(intfInfo.getEncoding(), data);
			logDebug("Put Data Encoding Convert ["+cd.getPrevCharsetName() +" -> "+intfInfo.getEncoding()+"]");
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+data.length+"] ["+new String(data, intfInfo.getEncoding())+"]");
			response = service.request(intfInfo.getPutQueue(), intfInfo.getGetQueue(), data,
					 messageId, correlationId, Integer.parseInt(intfInfo.getExpiryTime()), timeout, intfInfo.getEventQueue());		
			response = cd.convert(intfInfo.getEncoding(), response);
			logDebug("Get Data Encoding Convert ["+cd.getPrevCharsetName() +" -> "+intfInfo.getEncoding()+"]");
			logInfo("Get ["+intfInfo.getGetQueue()+"] ["+response.length+"] ["+new String(response, intfInfo.getEncoding())+"]");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		logDebug("+----------------------------------------------------------------------------+");
		return response;
	}
	
	/**
	 * One-way send: puts data on the put queue through send with no message or correlation id,
	 * then commits and disconnects. No get queue is read and no receiver process id is set. The
	 * returned bytes are whatever send returns.
	 */
	public byte[] callAsync ( byte[] data, int timeout )
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		int processIdx = 1;
		byte[] response = null;
		
		try 
		{
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = data.length;
			}
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());			
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
							 "SNDR", "S", intfInfo.getProcessId(), 1, dataSize);

			// new String(data) uses the platform default charset for the log only.
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+data.length+"] ["+new String(data)+"]");
			response = service.send(intfInfo.getPutQueue(), data, null, null, intfInfo.getEventQueue(),
									Integer.parseInt(intfInfo.getExpiryTime()));		
			// commit comes after send inside the try; if send throws, commit is skipped and the
			// finally block only disconnects.
			service.commit();
		}
		finally
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		logDebug("+----------------------------------------------------------------------------+");
		return response;
	}
	
	/**
	 * Same as callAsync(byte[],int), with caller-supplied message and correlation ids.
	 */
	public byte[] callAsync ( byte[] data, byte[] messageId, byte[] correlationId, int timeout )
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		int processIdx = 1;
		byte[] response = null;
		
		try 
		{
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = data.length;
			}
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());			
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
							 "SNDR", "S", intfInfo.getProcessId(), 1, dataSize);

			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+data.length+"] ["+new String(data)+"]");
			response = service.send(intfInfo.getPutQueue(), data, messageId, correlationId, intfInfo.getEventQueue(),
									Integer.parseInt(intfInfo.getExpiryTime()));		
			service.commit();
		}
		finally
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		logDebug("+----------------------------------------------------------------------------+");
		return response;
	}
	
	/**
	 * Unlike the other two callAsync overloads, this one calls no setHeader before send.
	 */
	public byte[] callAsync(byte[] data, byte[] messageId, byte[] correlationId)
			throws PutMessageException, GetMessageException,
			CommunicationException, CannotParseMessageException 
	{
		logDebug("+----------------------------------------------------------------------------+");
		int processIdx = 1;
		byte[] response = null;
		
		try 
		{
			int dataSize = 0;
			if ( data != null )
			{
				dataSize = data.length;
			}
			logDebug((processIdx++)+") Connect ["+intfInfo.getConnectionKey()+"]");
			service.connect(intfInfo.getConnectionKey());
			logInfo("Put ["+intfInfo.getPutQueue()+"] ["+data.length+"] ["+new String(data)+"]");
			response = service.send(intfInfo.getPutQueue(), data, messageId, correlationId, intfInfo.getEventQueue(),
									Integer.parseInt(intfInfo.getExpiryTime()));		
			service.commit();
		}
		finally
		{
			service.disconnect();
			logDebug((processIdx++)+") Disconnect ["+intfInfo.getConnectionKey()+"]");
		}
		logDebug("+----------------------------------------------------------------------------+");
		return response;
	}
	
	/**
	 * Both header setters act on the shared Service, so what they set is seen by later calls on
	 * this instance.
	 */
	public void addInterfaceInfoHeader(String key, String value)
	{
		service.addInterfaceInfoHeader(key, value);
	}
	
	public void setInterfaceInfoHeader(String key, String value)
	{
		service.setInterfaceInfoHeader(key, value);
	}
	
	/**
	 * Fills the message header either in full or field by field. When all six tracked values read
	 * back null, it calls the full Service.setHeader with SNDR, S, the process id, count 1 and
	 * dataSize. Otherwise only the values that are empty strings are filled from intfInfo, and
	 * process count, data size, status and date-time are set each time. A dataSize of 512, for
	 * example, is stored as "512".
	 */
	public void setHeader(int dataSize)
	{
		if(service.getMTEHeaderValue("INTERFACE_INFO_HOST_ID") == null &&
				service.getMTEHeaderValue("INTERFACE_INFO_GROUP_ID") == null &&
				service.getMTEHeaderValue("INTERFACE_INFO_INTERFACE_ID") == null &&
				service.getMTEHeaderValue("HOST_INFO_PROCESS_ID") == null &&
				service.getMTEHeaderValue("INTERFACE_INFO_DATE") == null &&
				service.getMTEHeaderValue("INTERFACE_INFO_TIME") == null)
		{
			service.setHeader(intfInfo.getHostId(), intfInfo.getGroupId(), intfInfo.getInterfaceId(), 
					"SNDR", "S", intfInfo.getProcessId(), 1, dataSize);	
		}
		else
		{
			if(service.getMTEHeaderValue("INTERFACE_INFO_HOST_ID").equals(""))
			{
				service.setInterfaceInfoHeader("host_id", intfInfo.getHostId());
			}
			if(service.getMTEHeaderValue("INTERFACE_INFO_GROUP_ID").equals(""))
			{
				service.setInterfaceInfoHeader("group_id", intfInfo.getGroupId());
			}
			if(service.getMTEHeaderValue("INTERFACE_INFO_INTERFACE_ID").equals(""))
			{
				service.setInterfaceInfoHeader("intf_id", intfInfo.getInterfaceId());
			}
			if(service.getMTEHeaderValue("HOST_INFO_PROCESS_ID").equals(""))
			{
				// An empty process id is filled together with the SNDR role, matching the role the
				// full setHeader call uses.
				service.setProcessInfo(intfInfo.getProcessId(), "SNDR");
			}
			if(service.getMTEHeaderValue("INTERFACE_INFO_DATE").equals(""))
			{
				service.setInterfaceInfoDate();
			}
			if(service.getMTEHeaderValue("INTERFACE_INFO_TIME").equals(""))
			{
				service.setInterfaceInfoTime();
			}
			
			// These four run on every partial fill, no matter which fields were blank.
			service.setProcessCnt("1");
			service.setHeaderDataInfoDataSize(String.valueOf(dataSize));
			service.setStatusInfoStatus();
			service.setInterfaceInfoDateTime();
		}
	}

}
