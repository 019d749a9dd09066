/*
 * Static helpers for JMS byte messages. getMessageByte copies the body out, and parseJMSMessage
 * uses it to collect the JMS header fields and look for an RFH structure at the start of the body.
 * The structure is recognised by MQRFH_STRUC_ID plus version 2 in either byte order, using swap
 * for the reversed order. parseJMSMessage then walks the length-prefixed folders and stores what
 * follows the structure under "data". toHexString and toHex turn bytes into lowercase hex text.
 */
package com.velrovo.interfacesdk.impl.ilink;

import com.velrovo.interfacesdk.exception.CannotParseMessageException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class ILinkUtil {
	/**
	 * Compared with the first four bytes of the body to decide whether an RFH structure is
	 * present.
	 */
	private static final byte[] MQRFH_STRUC_ID = { 82, 70, 72, 32 };

	private static final String RFH_HEADER_ENCODING = "UTF-8";

	/**
	 * @param mqMsg
	 *        - message
	 * @return always false
	 */
	public static boolean hasRFH(BytesMessage mqMsg) {
		boolean hasRFH = false;
		return hasRFH;
	}

	/**
	 * Reads the JMS header fields and, if the body starts with an RFH2 header,
	 * its name/value folders; the remaining body is stored under "data".
	 * 
	 * @param mqMsg
	 *        - message
	 * @return map of header values and message data
	 * @throws CannotParseMessageException
	 */
	public static Map parseJMSMessage(BytesMessage mqMsg) throws CannotParseMessageException {

		Map data = new HashMap();

		byte[] bytesData = null;
		bytesData = getMessageByte(mqMsg);
		byte[] structId = new byte[4];
		byte[] format = new byte[8];

		try {
			DataInputStream di = null;

			boolean needSwap = false;
			int header_len = 0;
			int total_header_len = 0;
			// Stream creation is inside the try, so a null body from getMessageByte ends as a
			// CannotParseMessageException.
			di = new DataInputStream(new ByteArrayInputStream(bytesData));

			data.put("JMSTimestamp", new Long(mqMsg.getJMSTimestamp()));
			data.put("JMSCorrelationID", mqMsg.getJMSCorrelationID());
			data.put("JMSDeliveryMode", new Integer(mqMsg.getJMSDeliveryMode()));
			data.put("JMSDestination", mqMsg.getJMSDestination());
			data.put("JMSExpiration", new Long(mqMsg.getJMSExpiration()));
			data.put("JMSMessageID", mqMsg.getJMSMessageID());
			data.put("JMSPriority", new Integer(mqMsg.getJMSPriority()));
			data.put("JMSRedelivered", new Boolean(mqMsg.getJMSRedelivered()));
			data.put("JMSReplyTo", mqMsg.getJMSReplyTo());
			data.put("JMSType", mqMsg.getJMSType());

			// read 1 struc id
			di.read(structId);

			// Without the marker, the whole body is returned unchanged as "data".
			if (!Arrays.equals(structId, MQRFH_STRUC_ID)) { // if is not RFH it
				// return.
				data.put("data", bytesData);
				return data;
			}

			// read 2 version
			int version = di.readInt();

			// If the bytes are 02 00 00 00, the big-endian readInt gives 33554432, and swap turns
			// that into 2, so every later integer is swapped too.
			if (version != 2) { // need swap check
				version = swap(version);
				if (version != 2) {

					data.put("data", bytesData);
					return data;
				} else {
					needSwap = true;
				}
			}

			// read 3~5(struc length, encode, char set id)
			int structLength = needSwap ? swap(di.readInt()) : di.readInt();
			// Keeping structLength within 0 and the body length keeps the final payload array size
			// non-negative.
			if (structLength < 0 || structLength > bytesData.length) {
				throw new CannotParseMessageException("RFH struct length [" + structLength
						+ "] does not fit message length [" + bytesData.length + "]");
			}
			// These fields are read in order so the stream reaches the folder area.
			int encoding = needSwap ? swap(di.readInt()) : di.readInt();
			int codedCharSetId = needSwap ? swap(di.readInt()) : di.readInt();

			// read 6 format
			di.read(format);

			// read 7 flags
			int flags = needSwap ? swap(di.readInt()) : di.readInt();
			// read 8 nameValueCCSID
			int nameValueCCSID = needSwap ? swap(di.readInt()) : di.readInt();

			// The fixed part takes 36 bytes: seven 4-byte integers plus the 8-byte format. For
			// example, with structLength 60 and one 20-byte folder, total becomes 24, 36 + 24 is
			// not below 60, and the loop ends.
			while (structLength > (36 + total_header_len)) {

				header_len = needSwap ? swap(di.readInt()) : di.readInt();

				if ((header_len < 0) || (header_len > structLength))
					break;
				byte[] header_byte = new byte[header_len];
				di.read(header_byte);

				String header = new String(header_byte);
				// Drops any "<?...?>" prolog so the key comes from the first element.
				if (header.indexOf("<?") > -1 && header.indexOf("?>") > -1) {
					header = header.substring(header.indexOf("?>") + 2).trim();
				}

				// For a folder such as "<usr><a>1</a></usr>" the key is "usr".
				String key = header.substring(1, header.indexOf(">"));

				if ("usr".equalsIgnoreCase(key))
					data.put("hasMTE", "TRUE");

				// The stored value is the whole folder decoded as UTF-8, prolog included, while
				// the key was found using the default charset.
				data.put(key, new String(header_byte, RFH_HEADER_ENCODING));
				// Adds 4 for the length prefix that precedes each folder.
				total_header_len += (header_len + 4);
			}

			// The payload is everything after structLength bytes of structure.
			byte[] temp = new byte[bytesData.length - structLength];
			di.read(temp);
			data.put("data", temp);

		}
		catch (Exception e) {
			// Any read or parse failure is rethrown with only the original exception's text.
			throw new CannotParseMessageException(e.toString());
		}
		return data;
	}

	/**
	 * @param byteMsg
	 * @return the message body
	 */
	public static byte[] getMessageByte(BytesMessage byteMsg) {
		int len = 0;
		byte[] bytesData = null;
		
		try {
			len = (int)byteMsg.getBodyLength();
			bytesData = new byte[len];
			byteMsg.readBytes(bytesData);
			
			
		} catch (JMSException e) {
			// If reading the length fails, null is returned.
			e.printStackTrace();
		}
		return bytesData;
	}

	/**
	 * @param title
	 *        - title
	 * @param array
	 *        - bytes
	 * @return
	 */
	public static String toHexString(String title, byte[] array) {

		StringBuffer buffer = null;
		String str = null;
		String ret_val = "";

		int row = 0;
		int column = 0;

		if (array == null || array.length == 0)
			return ret_val;

		buffer = new StringBuffer();

		// 24 bytes per row
		row = (array.length + 23) / 24;

		for (int i = 0; i < row; i++) {
			column = ((array.length - (i * 24)) > 24) ? 24 : (array.length - (i * 24));

			for (int j = 0; j < 24; j++) {
				char high = 0;
				char low = 0;
				int index = 0;
				index = (i * 24) + j;

				if (index < array.length) {
					// The arithmetic shift sign-extends, but toHex keeps only the low nibble, so
					// 0xAB yields 'a' then 'b'.
					high = toHex((byte) (array[index] >> 4));
					low = toHex(array[index]);
					buffer.append(high).append(low);
				} else {
					// Positions past the end of the array are padded with three spaces each.
					buffer.append("   ");
				}
								
			}
			
		}

		// Rows are concatenated with no separator between them.
		ret_val = buffer.toString();

		return ret_val;

	}

	/**
	 * @param lowbyte
	 *        - byte whose low nibble is converted
	 * @return
	 */
	private static char toHex(byte lowbyte) {

		byte tmp = 0;
		char ret_val = '0';

		// Only the low four bits count: 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to 'f'.
		tmp = (byte) (lowbyte & 0x0f);

		if (tmp >= 0x0a) {

			ret_val = (char) ('a' + (tmp - 0x0a));
		} else {

			ret_val = (char) ('0' + tmp);
		}
		return ret_val;
	}

	/**
	 * @param src
	 * @return
	 */
	private short swap(short src) {
		short dst = 0;

		dst |= (src & 0x00FF) << 8;
		dst |= (src & 0xFF00) >>> 8;

		return dst;
	}

	/**
	 * @param src
	 * @return
	 */
	private static int swap(int src) {
		int dst = 0;

		// Reverses the byte order, so 0x11223344 becomes 0x44332211.
		dst |= (src & 0x000000FF) << 24;
		dst |= (src & 0x0000FF00) << 8;
		dst |= (src & 0x00FF0000) >>> 8;
		dst |= (src & 0xFF000000) >>> 24;

		return dst;
	}

	/**
	 * @param src
	 * @return
	 */
	private long swap(long src) {
		long dst = 0;

		// Moves each of the eight bytes to the mirrored position, so the lowest byte becomes the
		// highest.
		dst |= (src & 0x00000000000000FF) << 56;
		dst |= (src >>> 8 & 0x00000000000000FF) << 48;
		dst |= (src >>> 16 & 0x00000000000000FF) << 40;
		dst |= (src >>> 24 & 0x00000000000000FF) << 32;

		dst |= (src >>> 32 & 0x00000000000000FF) << 24;
		dst |= (src >>> 40 & 0x00000000000000FF) << 16;
		dst |= (src >>> 48 & 0x00000000000000FF) << 8;
		dst |= (src >>> 56 & 0x00000000000000FF);

		return dst;
	}
}
