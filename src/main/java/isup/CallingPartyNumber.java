/*
 * Encodes like CalledPartyNumber with 0x11 in octet 2: "1234" gives 0x04 0x11 0x21 0x43.
 */
package isup;

/**
 * ITU-T Q.763 calling party number parameter; it differs from the called party number in octet 2.
 */
public class CallingPartyNumber extends CalledPartyNumber{

	public CallingPartyNumber(byte[] digits) {
		super(digits);
		// ISDN numbering plan, presentation allowed, user provided, verified and passed
		m_Indicators = 0x11;
	}
}
