/*
 * Stand-in for the outside byte-array library's ByteArrayInterface, which no registry serves:
 * the appends that MessageBuilder writes with.
 */
package com.reve.utils.bytearray;

public interface ByteArrayInterface {
	ByteArrayInterface append(byte[] bytes);

	ByteArrayInterface append(byte[] bytes, int offset, int length);

	ByteArrayInterface append(char c);

	ByteArrayInterface append(char[] chars);

	ByteArrayInterface append(int value);

	ByteArrayInterface append(ByteArray bytes);
}
