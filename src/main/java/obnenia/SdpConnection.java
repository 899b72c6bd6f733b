/*
 * Spans of a c= line's network and address type, such as IN and IP4.
 */
package obnenia;

/**
 * One c= line.
 */
public class SdpConnection{
	public int m_NetworkType = 0;
	public int m_NetworkTypeLength = 0;
	public int m_AddressType = 0;
	public int m_AddressTypeLength = 0;
}
