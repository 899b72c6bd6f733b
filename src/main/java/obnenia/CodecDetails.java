/*
 * Pairs a codec number with description text for SdpMediaAttribute's codec lists.
 */
package obnenia;

public class CodecDetails{
	public int codecNumber;
	public String descriptions;

}
