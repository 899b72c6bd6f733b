/*
 * Offset into m_data and length of the P-Asserted-Identity value.
 */
package obnenia;

public class PAssertedIdentityHeader{
	public int m_PAssertedIdentityHeader = 0;
	public int m_PAssertedIdentityHeaderLength = 0;
}
