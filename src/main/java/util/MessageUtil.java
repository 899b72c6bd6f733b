/*
 * Converts an int to its ASCII decimal digits, so 200 becomes "200".
 */
package util;

public class MessageUtil{

	/**
	 * @return the decimal digits of value as bytes
	 */
	public static byte[] intToByteString(int value) {
		return Integer.toString(value).getBytes();
	}
}
