package com.velrovo.interfacesdk.util.mi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte buffer for message headers: ints are written big-endian, as DataInputStream and an
 * MQMessage of encoding 273 read them back.
 */
public class MIByteArrayOutputStream extends ByteArrayOutputStream {

	public MIByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * Writes the string's bytes cut or padded with spaces to exactly length bytes.
	 */
	public void writeFixedString(String value, int length) throws IOException {
		byte[] fixed = new byte[length];
		Arrays.fill(fixed, (byte) ' ');
		byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
		// For example, "AB" at length 4 gives "AB  "; characters outside ASCII become '?'.
		System.arraycopy(bytes, 0, fixed, 0, Math.min(bytes.length, length));
		write(fixed);
	}

	public void writeInt(int value) {
		// The most significant byte comes first: 258 gives 00 00 01 02.
		write((value >>> 24) & 0xFF);
		write((value >>> 16) & 0xFF);
		write((value >>> 8) & 0xFF);
		write(value & 0xFF);
	}
}
