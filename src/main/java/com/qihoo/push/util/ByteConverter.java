/*
 * Converts between Java integer types and big-endian byte arrays through ByteBuffer, with the most
 * significant byte first. The read methods start at the given offset and read 2, 4 or 8 bytes.
 * They throw ArrayIndexOutOfBoundsException when too few bytes remain.
 */
package com.qihoo.push.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteConverter {
	public static byte[] shortToBytes(short x) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putShort(x);
		((Buffer) buffer).flip();
		// array() returns the whole backing array whatever the position, so the flip only resets
		// the buffer's position; for example, 0x0102 gives {1, 2}.
		return buffer.array();
	}

	public static short bytesToShort(byte[] bytes, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.put(bytes[offset]);
		buffer.put(bytes[1 + offset]);
		// The absolute get at index 0 ignores the position that the puts advanced. The result is
		// signed, so {0xFF, 0xFE} gives -2.
		return buffer.getShort(0);
	}

	public static long bytesToLong(byte[] bytes, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.put(bytes[offset]);
		buffer.put(bytes[1 + offset]);
		buffer.put(bytes[2 + offset]);
		buffer.put(bytes[3 + offset]);
		buffer.put(bytes[4 + offset]);
		buffer.put(bytes[5 + offset]);
		buffer.put(bytes[6 + offset]);
		buffer.put(bytes[7 + offset]);
		// Reads the eight bytes starting at offset; for example, seven zero bytes followed by 1
		// give 1L.
		return buffer.getLong(0);
	}

	public static int bytesToInt(byte[] bytes, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.put(bytes[offset]);
		buffer.put(bytes[1 + offset]);
		buffer.put(bytes[2 + offset]);
		buffer.put(bytes[3 + offset]);
		// Reads the four bytes starting at offset; for example, {0, 0, 1, 0} gives 256.
		return buffer.getInt(0);
	}

	public static byte[] intToBytes(int x) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(x);
		((Buffer) buffer).flip();
		// For example, 1 gives {0, 0, 0, 1}.
		return buffer.array();
	}

	public static byte[] longToBytes(long x) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putLong(x);
		((Buffer) buffer).flip();
		// Returns all eight bytes, with the highest byte at index 0.
		return buffer.array();
	}
}
