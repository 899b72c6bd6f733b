/*
 * Encodes ASCII digits as an ISUP number parameter: an odd/even and nature-of-address octet, the
 * indicator octet from m_Indicators, then the digits two per byte. For "12345" the count is odd,
 * giving 0x84 0x10 0x21 0x43 0x05.
 */
package isup;

/**
 * ITU-T Q.763 called party number parameter: international number, ISDN numbering plan,
 * the ASCII digits packed as BCD.
 */
public class CalledPartyNumber{
	protected byte[] m_Digits;
	/**
	 * Octet 2: INN allowed, ISDN numbering plan.
	 */
	protected int m_Indicators = 0x10;

	public CalledPartyNumber(byte[] digits) {
		m_Digits = digits;
	}

	public byte[] encode() {
		int count = m_Digits.length;
		byte[] encoded = new byte[2 + (count + 1) / 2];
		// odd/even indicator, nature of address: international number
		encoded[0] = (byte) (((count % 2 == 1) ? 0x80 : 0x00) | 0x04);
		encoded[1] = (byte) m_Indicators;
		for (int i = 0; i < count; i++) {
			int digit = (m_Digits[i] - '0') & 0x0F;
			// first digit of each pair in the low nibble; an odd count leaves a 0 filler
			encoded[2 + i / 2] |= (byte) ((i % 2 == 0) ? digit : digit << 4);
		}
		return encoded;
	}
}
