/*
 * Builds and parses messages that may start with an MQ RFH2 header: a fixed 36-byte part followed
 * by length-prefixed XML folders, then the payload. newMessage and newByteMessage put such a
 * header (or none) in front of a payload, as an MQMessage or as a raw byte array. parseMessage
 * sends an MQMessage or a JMS BytesMessage to its own parser, which returns a map of header
 * fields, one entry per folder keyed by its root tag name, hasRFH and hasMTE flags as strings, and
 * the payload bytes under "data". getMessageByte, toHexString and the swap helpers serve these
 * paths.
 */
package com.velrovo.interfacesdk.service;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.util.mi.MIByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class ServiceUtil{

	/**
	 * Compared with the first four bytes of a JMS body in parseJMSMessage to decide whether an RFH
	 * header is present.
	 */
	private static final byte[] MQRFH_STRUC_ID = new byte[] { 82, 70, 72, 32 };
	/**
	 * Charset used to decode folder values in parseJMSMessage; folder names there are still taken
	 * from a default-charset decoding.
	 */
	private static final String RFH_HEADER_ENCODING = "UTF-8";
	/**
	 * Fixed-part size that newByteMessage starts its total header length from: 4 struc id + 4
	 * version + 4 length + 4 encoding + 4 ccsid + 8 format + 4 flags + 4 name-value ccsid = 36.
	 */
	private static int rfhheaer_size = 36;
	
	/**
	 * Plain message with no RFH header: the payload is written as is, with an eight-character
	 * space-padded format name.
	 */
	public static MQMessage newMessage(byte[] data) throws IOException{
	    MQMessage message = new MQMessage();
	    message.format = "MQSTR   ";
	    message.characterSet = MQEnvironment.CCSID;
	    message.write(data);
		return message;
	}
	
	
	/**
	 * Writes the fixed header, then an mcd folder and a usr folder, each preceded by its length,
	 * then the payload. The mcd text is space-padded to a multiple of 4 bytes and counted padded;
	 * the usr bytes are written and counted unpadded. Example: 10-byte mcd padded to 12 and
	 * 20-byte usr give a written header length of 36 + (12 + 4) + (20 + 4) = 76.
	 */
	public static MQMessage newMessage(byte[] data, String mcd, String usr) throws IOException{
		int rfhStrucLength = 0;
		
		MQMessage message = new MQMessage();
		message.characterSet = MQEnvironment.CCSID;
		
		String m_mcd_data = mcd;
		String m_usr_data = usr;
		
		// mcd length here uses the platform default charset, while the usr folder is measured in
		// UTF-8.
		while (m_mcd_data.getBytes().length % 4 != 0) {
			m_mcd_data = m_mcd_data + " ";
		}
		rfhStrucLength += (m_mcd_data.getBytes().length) + 4;
		
		byte[] UsrData = null;
		
		int UsrLength = m_usr_data.getBytes("UTF-8").length;
		int AddBlank = UsrLength % 4;
		UsrData = m_usr_data.getBytes("UTF-8");
		
		while (AddBlank > 0) {
			m_usr_data += " ";
			--AddBlank;
		}

		while (m_usr_data.getBytes("UTF-8").length % 4 != 0) {
			m_usr_data += " ";
		}
		rfhStrucLength += UsrLength + 4;
		
		
		message.format = "MQHRF2  ";
		message.writeString("RFH "); // StrucId
		message.writeInt4(2); // Version
		message.writeInt4(36 + rfhStrucLength); // MQRFH_STRUC_LENGTH(36)
		message.writeInt4(273); // Encoding
		message.writeInt4(0); // CodedCharSetId
		message.writeString("        "); // Format
		message.writeInt4(0); // Flags
		message.writeInt4(1208); // NameValueCCSID;
		
		// This length prefix matches the padded mcd string that follows it.
		message.writeInt4(m_mcd_data.getBytes().length);
		message.writeString(m_mcd_data);
		
		message.writeInt4(UsrLength); // usr length
		message.write(UsrData);

		message.write(data);
		
		return message;
	}
	
	/**
	 * Note the argument order (usr, mcd) differs from newMessage. Folders are written only when
	 * non-empty and are not padded. Example: an 8-byte mcd and empty usr give nTotalSize 36 + 4 +
	 * 8 = 48, and the buffer is pre-sized to 48 plus the payload length.
	 */
	public static byte[] newByteMessage(String usr, String mcd, byte[] messageStr) throws IOException{
		byte[] usr_buf = usr.getBytes();
		int usr_len = usr_buf.length;
		byte[] mcdBytes = mcd.getBytes();
		
		int nTotalSize = rfhheaer_size;
		if (mcdBytes.length != 0) {
			nTotalSize += 4 + mcdBytes.length;
		}
		if(usr_len != 0)
			nTotalSize += 4+usr_len;
		
		int mTotal = nTotalSize + messageStr.length;
		MIByteArrayOutputStream mbis = new MIByteArrayOutputStream(mTotal);
		mbis.writeFixedString("RFH ", 4); // strucId RFH
		mbis.writeInt(0x02);              // Version
		// nTotalSize covers only the header, not the payload appended after it.
		mbis.writeInt(nTotalSize);        // length
		mbis.writeInt(0x222);             // Encoding
		mbis.writeInt(-2);                // codedCharSetId
		mbis.writeFixedString("MQSTR   ", 8); // nameEncoding
		mbis.writeInt(0x00);              // flag
		mbis.writeInt(1208);              // nameValueCcsid
		
		if(mcdBytes.length != 0){
			mbis.writeInt(mcdBytes.length);
			mbis.write(mcdBytes);
		}
		if(usr_len != 0){
		    mbis.writeInt(usr_len);  // <USR> Tag length
		    mbis.write(usr_buf);     // <USR> Tag value
		}
		mbis.write(messageStr);
		mbis.flush();
		mbis.close();
		
		return mbis.toByteArray();		
	}
	
	/**
	 * Looks only at the first four bytes after seeking to the start; messages of four bytes or
	 * fewer, and any read failure, give false. On success the read position is left just after
	 * those bytes, so callers seek again before reading.
	 */
	public static boolean hasRFH(MQMessage mqMessage) {
		boolean hasRFH = false;
		try{
			mqMessage.seek(0);
			if (mqMessage.getDataLength() > 4) {
				byte[] strucId = new byte[4];
				mqMessage.readFully(strucId);
				if (strucId[0] == 82 && strucId[1] == 70 && strucId[2] == 72 && strucId[3] == 32) {
					hasRFH = true;
				}
			}
		}catch(EOFException e){
		}catch(IOException e){
		}
		return hasRFH;
	}

	/**
	 * A null message is not an instance of either type and reaches getClass, which throws
	 * NullPointerException.
	 */
	public static Map parseMessage(Object message) throws CannotParseMessageException{
		if(message instanceof MQMessage){
			return parseMQMessage((MQMessage)message);
		} else if (message instanceof BytesMessage) {
			return parseJMSMessage((BytesMessage)message);
		}
		throw new CannotParseMessageException("Message(" + message.getClass().getName() + ") Not supported.");
	}
	
	/**
	 * Only non-null ids and positive expiry and ccsid are applied, so passing null or 0 keeps the
	 * message's current value. ccsid is ignored for JMS messages, a JMSException is printed and
	 * the message is still returned, and any other type returns null.
	 */
	public static Object setMessageHeader(Object message, byte[] messageId, byte[] correlationId, int expiry, int ccsid) {
		if(message instanceof MQMessage){
			MQMessage mqMessage = (MQMessage)message;
			if(messageId != null)
				mqMessage.messageId = messageId;
			if(correlationId != null)
				mqMessage.correlationId = correlationId;
			if(expiry > 0)
				mqMessage.expiry = expiry;
			if(ccsid > 0)
				mqMessage.characterSet = ccsid;
			return mqMessage;
		}else if(message instanceof BytesMessage) {
			System.out.println("bytesMessage");
			BytesMessage jmsMessage = (BytesMessage)message;
			try {
				if(messageId != null)
					jmsMessage.setJMSMessageID(new String(messageId));
				if(correlationId != null)
					jmsMessage.setJMSCorrelationIDAsBytes(correlationId);
				if(expiry > 0)
					jmsMessage.setJMSExpiration(expiry);
			} catch (JMSException e) {
				e.printStackTrace();
			}
			return jmsMessage;
		}
		return null;
	}
	
	/**
	 * Copies the message descriptor fields as strings, then, if an RFH header is present, reads
	 * its fixed fields and each folder before taking the remaining bytes as the payload. Any
	 * failure while reading the header falls back to the whole raw body with hasRFH and hasMTE set
	 * to FALSE; entries already added stay in the map. Without an RFH header hasMTE is not set at
	 * all.
	 */
	public static Map parseMQMessage(MQMessage mqMessage) throws CannotParseMessageException {
		boolean hasRFH = ServiceUtil.hasRFH(mqMessage);
		Map data = new HashMap();

		data.put("applicationIdData", mqMessage.applicationIdData);
		data.put("applicationOriginData", mqMessage.applicationOriginData);
		data.put("backoutCount", mqMessage.backoutCount + "");
		data.put("characterSet", mqMessage.characterSet + "");
		data.put("encoding", mqMessage.encoding + "");
		data.put("expiry", mqMessage.expiry + "");
		data.put("feedback", mqMessage.feedback + "");
		data.put("format", mqMessage.format);
		data.put("messageFlags", mqMessage.messageFlags + "");
		data.put("messageSequenceNumber", mqMessage.messageSequenceNumber + "");
		data.put("messageType", mqMessage.messageType + "");
		data.put("offset", mqMessage.offset + "");
		data.put("originalLength", mqMessage.originalLength + "");
		data.put("persistence", mqMessage.persistence + "");
		data.put("priority", mqMessage.priority + "");
		data.put("putApplicationName", mqMessage.putApplicationName);
		data.put("putApplicationType", mqMessage.putApplicationType + "");
		data.put("replyToQueueManagerName", mqMessage.replyToQueueManagerName);
		data.put("replyToQueueName", mqMessage.replyToQueueName);
		data.put("report", mqMessage.report + "");
		data.put("userId", mqMessage.userId);
		data.put("replyToQueueName", mqMessage.replyToQueueName);
		data.put("hasRFH", (hasRFH ? "TRUE" : "FALSE"));
		if(!hasRFH){
			data.put("data", getMessageByte(mqMessage));
		} else {
			try{
				// hasRFH left the position after the struc id, so the header is read again from
				// byte 0.
				mqMessage.seek(0);
				String rfhStrucID = mqMessage.readStringOfByteLength(4);
				int rfhVersion = mqMessage.readInt();
				int rfhStrucLength = mqMessage.readInt();
				int rfhEncoding = mqMessage.readInt();
				int rfhCodedCharSetId = mqMessage.readInt();
				String rfhFormat = mqMessage.readStringOfByteLength(8);
				int rfhFlags = mqMessage.readInt();
				int rfhNameValueCCSID = mqMessage.readInt();
				
				data.put("rfhStrucID", rfhStrucID);
				data.put("rfhVersion", rfhVersion+"");
				data.put("rfhEncoding", rfhEncoding+"");
				data.put("rfhCodedCharSetId", rfhCodedCharSetId+"");
				data.put("rfhFormat", rfhFormat);
				data.put("rfhFlags", rfhFlags+"");
				data.put("rfhNameValueCCSID", rfhNameValueCCSID+"");
				
				// Folder strings are decoded with the name-value CCSID given in the header.
				mqMessage.characterSet = rfhNameValueCCSID;
				// After the 36 fixed bytes the offset is 36, so the loop runs until the folders
				// fill up to the header's declared length.
				int hdrOffset = mqMessage.getDataOffset();
				String name = "";
				
				System.out.println("rfhStrucLength="+rfhStrucLength);
				int seq = 1;
				while(hdrOffset < rfhStrucLength){
					// Each folder is a 4-byte length followed by that many bytes; the check keeps
					// a corrupt length from driving a huge read.
					int dataLen = mqMessage.readInt();
					if (dataLen < 0 || dataLen > mqMessage.getDataLength()) {
						throw new EOFException("Invalid RFH header length: " + dataLen);
					}
					String xml = mqMessage.readStringOfByteLength(dataLen);
					if(xml.indexOf("<?") > -1 && xml.indexOf("?>") > -1){
						// An XML declaration before the root tag is dropped so the name below is
						// the root element.
						xml = xml.substring(xml.indexOf("?>")+2).trim();
					}
					// Name is everything between the first character and the first '>'. Example:
					// "<usr><a>1</a></usr>" gives "usr" and sets hasMTE; a folder with no '>'
					// throws here and triggers the raw fallback. A repeated folder name overwrites
					// the earlier entry.
					name = xml.substring(1, xml.indexOf(">"));
					hdrOffset = hdrOffset+dataLen+4;
					System.out.println(name);
					if(name.equalsIgnoreCase("usr")){
						data.put("hasMTE", "TRUE");
					}
					data.put(name, xml);
					seq++;
				}
				// The header's own encoding and CCSID are applied to the message for reading the
				// payload that follows.
				mqMessage.encoding = rfhEncoding;
				mqMessage.characterSet = rfhCodedCharSetId;
				
				int pos = mqMessage.getDataOffset();
				// getDataLength is the count of unread bytes, so this reads exactly the payload
				// after the header.
				int dataLen = mqMessage.getDataLength();
				byte[] rfhDataBytes = new byte[dataLen];
				
				mqMessage.seek(pos);
				mqMessage.readFully(rfhDataBytes);
				data.put("data", rfhDataBytes);
				
			}catch(Exception e){
				data.put("data", getMessageByte(mqMessage));
				data.put("hasRFH","FALSE");
				data.put("hasMTE","FALSE");
			}
		}
		return data;
	}

	/**
	 * Captures the JMS header properties, then reads the body as an RFH header if its first four
	 * bytes match. A body without the id, or with a version that is not 2 in either byte order, is
	 * returned whole under "data". Any exception, including an invalid struct length, is rethrown
	 * as CannotParseMessageException.
	 */
	public static Map parseJMSMessage(BytesMessage message) throws CannotParseMessageException {
		Map data = new HashMap();
		byte[] bytesData = getMessageByte(message);
		byte[] structId = new byte[4];
		byte[] format = new byte[8];
		int version = 0;
		int structLength = 0;
		int encoding = 0;
		int codedCharSetId = 0;
		int flags = 0;
		int nameValueCCSID = 0;

		try {
			DataInputStream input = null;
			boolean needSwap = false;

			int length = 0;
			int total = 0;
			input = new DataInputStream(new ByteArrayInputStream(bytesData));
			data.put("JMSTimestamp", new Long(message.getJMSTimestamp()));
			data.put("JMSCorrelationID", message.getJMSCorrelationID());
			data.put("JMSDeliveryMode", new Integer(message.getJMSDeliveryMode()));
			data.put("JMSDestination", message.getJMSDestination());
			data.put("JMSExpiration", new Long(message.getJMSExpiration()));
			data.put("JMSMessageID", message.getJMSMessageID());
			data.put("JMSPriority", new Integer(message.getJMSPriority()));
			data.put("JMSRedelivered", new Boolean(message.getJMSRedelivered()));
			data.put("JMSReplyTo", message.getJMSReplyTo());
			data.put("JMSType", message.getJMSType());
			input.read(structId);
			if (!Arrays.equals(structId, MQRFH_STRUC_ID)) {
				data.put("data", bytesData);
				return data;
			}

			version = input.readInt();

			// a version other than 2 may mean the header was written in the other byte order
			if (version != 2) {
				// Example: a version read as 0x02000000 swaps to 2, so all later integers are
				// swapped as well.
				version = swap(version);

				if (version != 2) {
					data.put("data", bytesData);
					return data;
				}
				needSwap = true;
			}

			structLength = needSwap ? swap(input.readInt()) : input.readInt();
			if (structLength < 36 || structLength > bytesData.length) {
				throw new CannotParseMessageException("Invalid RFH struct length: " + structLength);
			}
			encoding = needSwap ? swap(input.readInt()) : input.readInt();
			codedCharSetId = needSwap ? swap(input.readInt()) : input.readInt();
			input.read(format);
			flags = needSwap ? swap(input.readInt()) : input.readInt();
			nameValueCCSID = needSwap ? swap(input.readInt()) : input.readInt();

			// total counts folder bytes including their 4-byte length prefixes, so the loop ends
			// once 36 + total reaches structLength.
			while (structLength > (36 + total)) {
				length = needSwap ? swap(input.readInt()) : input.readInt();

				// A negative length or one beyond the header or the remaining bytes ends folder
				// parsing instead of failing.
				if (length < 0 || length > structLength || length > input.available()) {
					break;
				}
				byte[] headerByte = new byte[length];
				input.read(headerByte);
				
				String headerString = new String(headerByte);
				if(headerString.indexOf("<?") > -1 && headerString.indexOf("?>") > -1){
					headerString = headerString.substring(headerString.indexOf("?>")+2).trim();
				}
				String name = headerString.substring(1, headerString.indexOf(">"));
				if(name.equalsIgnoreCase("usr")){
					data.put("hasMTE", "TRUE");
				}
				data.put(name, new String(headerByte, RFH_HEADER_ENCODING));

				total += length + 4;
			}

			// The payload is sized as everything after structLength bytes.
			byte[] temp = new byte[bytesData.length - structLength];
			input.read(temp);
			data.put("data", temp);
		} catch (Exception e) {
			throw new CannotParseMessageException(e.toString());
		}
		return data;
	}

	/**
	 * Returns the whole body, or null for an unsupported type or when reading fails; for an
	 * MQMessage it seeks to 0 first, so the read position does not matter.
	 */
	public static byte[] getMessageByte(Object message) {
		byte[] dataByte = null;
		if (message instanceof MQMessage) {
			try {
				MQMessage recvMsg = (MQMessage) message;
				ByteArrayOutputStream tempStream = null;
				recvMsg.seek(0);
				tempStream = new ByteArrayOutputStream(recvMsg.getDataLength() + 1);
				byte[] buff = new byte[1024];
				int readLen = 1024;
				int length = 0;

				// getDataLength shrinks as bytes are read, so this drains the message in chunks.
				// Example: 2500 bytes are read as 1024, 1024 and 452; an empty message yields an
				// empty array.
				while ((length = recvMsg.getDataLength()) > 0) {
					if (length < 1024)
						readLen = length;
					recvMsg.readFully(buff, 0, readLen);
					tempStream.write(buff, 0, readLen);
				}
				dataByte = tempStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (message instanceof BytesMessage) {
			BytesMessage jmsMessage = (BytesMessage)message;
			int len = 0;
			try {
				// The body length is cast to int before sizing the array.
				len = (int)jmsMessage.getBodyLength();
				dataByte = new byte[len];
				jmsMessage.readBytes(dataByte);
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}

		return dataByte;
	}

	/**
	 * Renders each byte as two lowercase hex digits in rows of 24 bytes, with no separators or
	 * line breaks between rows; null or empty input gives "". Unused slots in the last row become
	 * three spaces each. Example: 30 bytes give 2 rows, the second holding 12 hex characters
	 * followed by 18 three-space fills.
	 */
	public static String toHexString(String title, byte[] array) {
		StringBuffer buffer = null;
		String str = null;
		String ret_val = "";
		int numOfLine = 24;
		int row = 0;
		int column = 0;
		char high = 0;
		char low = 0;
		int index = 0;

		if (array == null || array.length == 0) {
			return ret_val;
		}

		buffer = new StringBuffer();

		// Integer ceiling division: rows = ceil(length / 24).
		row = (array.length + numOfLine - 1) / numOfLine;

		for (int i = 0; i < row; i++) {
			column = (array.length - (i * numOfLine)) > numOfLine ? numOfLine : (array.length - (i * numOfLine));

			for (int j = 0; j < numOfLine; ++j) {
				high = 0;
				low = 0;
				index = 0;

				index = i * numOfLine + j;

				if (index < array.length) {
					// The shift sign-extends negative bytes, but toHex keeps only the low four
					// bits, so the high digit is still right. Example: 0xAB shifts to 0xFA, whose
					// low four bits give 'a'.
					high = toHex((byte) (array[index] >> 4));
					low = toHex(array[index]);
					buffer.append(high).append(low);
				} else {
					buffer.append("   ");
				}
			}
		}
		ret_val = buffer.toString();
		return ret_val;
	}

	/**
	 * Maps the low four bits of the byte to a lowercase hex digit; the upper bits are ignored.
	 */
	private static char toHex(byte lowbyte) {
		byte tmp = 0;
		char ret_val = '0';

		tmp = (byte) (lowbyte & 0x0f);

		if (tmp >= 0x0a) {
			ret_val = (char) ('a' + (tmp - 0x0a));
		} else {
			ret_val = (char) ('0' + tmp);
		}
		return ret_val;
	}

	/**
	 * Exchanges the two bytes, e.g. 0x1234 becomes 0x3412; the mask discards the sign-extended
	 * high bits.
	 */
	private short swap(short src) {
		short dst = 0;

		dst = (short) ((src & 0xff) << 8 | ((src & 0x00ff00) >>> 8));

		return dst;
	}

	/**
	 * Reverses the four bytes, e.g. 0x00000002 becomes 0x02000000; the unsigned shifts keep the
	 * sign bit from spreading.
	 */
	private static int swap(int src) {
		int dst = 0;

		dst = (src & 0xff) << 24 | (src & 0xff00) << 8 | (src & 0xff0000) >>> 8 | (src & 0xff000000) >>> 24;

		return dst;
	}

	/**
	 * Reverses all eight bytes, moving the lowest byte to the top and the highest to the bottom.
	 */
	private long swap(long src) {
		long dst = 0;

		dst = (src & 0xFF) << 56 | 
		      ((src >>>  8) & 0xFF) << 48 | 
		      ((src >>> 16) & 0xFF) << 40 | 
			  ((src >>> 24) & 0xFF) << 32 | 
			  ((src >>> 32) & 0xFF) << 24 |
			  ((src >>> 40) & 0xFF) << 16 | 
			  ((src >>> 48) & 0xFF) << 8 | 
			  ((src >>> 56) & 0xFF);

		return dst;
	}
}
