/*
 * Stand-in for the outside byte-array library's ByteArrayBuffer, which no registry serves:
 * a growing buffer whose bytes are data[0..length).
 */
package com.reve.utils.bytearray;

import java.util.Arrays;

public class ByteArrayBuffer extends ByteArray implements ByteArrayInterface {

	public ByteArrayBuffer() {
		super(new byte[256], 0, 0);
	}

	public ByteArrayInterface append(byte[] bytes) {
		return append(bytes, 0, bytes.length);
	}

	public ByteArrayInterface append(byte[] bytes, int offset, int length) {
		if (length + this.length > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, this.length + length));
		}
		System.arraycopy(bytes, offset, data, this.length, length);
		this.length += length;
		return this;
	}

	/** Writes the char's low 8 bits as one byte. */
	public ByteArrayInterface append(char c) {
		return append(new byte[] {(byte) c});
	}

	public ByteArrayInterface append(char[] chars) {
		for (char c : chars) {
			append(c);
		}
		return this;
	}

	/** Writes the value's decimal digits. */
	public ByteArrayInterface append(int value) {
		return append(Integer.toString(value).getBytes());
	}

	public ByteArrayInterface append(ByteArray bytes) {
		return append(bytes.data, bytes.offset, bytes.length);
	}
}
