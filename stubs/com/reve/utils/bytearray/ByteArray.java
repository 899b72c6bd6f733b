/*
 * Stand-in for the outside byte-array library's ByteArray, which no registry serves:
 * a view of length bytes of data, starting at offset.
 */
package com.reve.utils.bytearray;

public class ByteArray {
	public byte[] data;
	public int offset;
	public int length;

	public ByteArray(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
