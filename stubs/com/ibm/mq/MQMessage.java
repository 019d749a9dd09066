/*
 * Stand-in for IBM MQ's MQMessage (IBM MQ classes for Java): the MQMD fields the SDK reads and
 * sets, and a message buffer with a read/write position. Strings are coded in characterSet (1208
 * is UTF-8, others the platform charset); ints in encoding (2 in its low digit is little-endian,
 * otherwise big-endian, as the default 273).
 */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class MQMessage {

	public byte[] messageId = new byte[24];
	public byte[] correlationId = new byte[24];
	public String format = "        ";
	public int characterSet = 0;
	public int encoding = 273;
	public int expiry = -1;

	public String applicationIdData = "";
	public String applicationOriginData = "";
	public int backoutCount = 0;
	public int feedback = 0;
	public int messageFlags = 0;
	public int messageSequenceNumber = 1;
	public int messageType = 8;
	public int offset = 0;
	public int originalLength = -1;
	public int persistence = 0;
	public int priority = 0;
	public String putApplicationName = "";
	public int putApplicationType = 0;
	public String replyToQueueManagerName = "";
	public String replyToQueueName = "";
	public int report = 0;
	public String userId = "";

	byte[] buffer = new byte[0];
	private int position = 0;

	/**
	 * Only 1208 maps to UTF-8 here, anything else to the platform charset. IBM MQ instead maps
	 * each supported CCSID to its code page.
	 */
	private Charset charset() {
		return characterSet == 1208 ? StandardCharsets.UTF_8 : Charset.defaultCharset();
	}

	private boolean reversed() {
		return (encoding & 0x0F) == 2;
	}

	/** Writes at the current position, growing the buffer as needed. */
	public void write(byte[] data) throws IOException {
		int end = position + data.length;
		if (end > buffer.length) {
			buffer = Arrays.copyOf(buffer, end);
		}
		System.arraycopy(data, 0, buffer, position, data.length);
		position = end;
	}

	public void writeString(String value) throws IOException {
		write(value.getBytes(charset()));
	}

	public void writeInt4(int value) throws IOException {
		byte[] b = { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
		if (reversed()) {
			b = new byte[] { b[3], b[2], b[1], b[0] };
		}
		write(b);
	}

	public int readInt() throws IOException {
		byte[] b = new byte[4];
		readFully(b);
		if (reversed()) {
			b = new byte[] { b[3], b[2], b[1], b[0] };
		}
		return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
	}

	public String readStringOfByteLength(int length) throws IOException {
		byte[] b = new byte[length];
		readFully(b);
		return new String(b, charset());
	}

	public void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		if (len > getDataLength()) {
			throw new EOFException();
		}
		System.arraycopy(buffer, position, b, off, len);
		position += len;
	}

	public void seek(int pos) throws EOFException {
		if (pos < 0 || pos > buffer.length) {
			throw new EOFException();
		}
		position = pos;
	}

	/** Bytes left to read after the current position. */
	public int getDataLength() {
		return buffer.length - position;
	}

	public int getDataOffset() {
		return position;
	}

	void setBody(byte[] body) {
		buffer = body;
		position = 0;
	}
}
