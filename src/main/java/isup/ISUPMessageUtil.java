/*
 * Fixed ISUP values; the tests expect both call indicators written high byte first, for example
 * 0x60 0x01.
 */
package isup;

/**
 * Fixed ISUP parameter values written by MessageBuilder.
 */
public class ISUPMessageUtil{
	public static final int forwardCallIndicator = 0x6001;
	public static final int callingPartCategory = 0x0A;
	public static final int transmissionMediumReq = 0x00;
	public static final int backwardCallIndicator = 0x1614;
}
