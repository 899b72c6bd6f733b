/*
 * Base for headers whose value is kept as one span of m_data.
 */
package obnenia;

/**
 * Offset and length of a header's value.
 */
public class Header{
	public int m_HeaderValue = 0;
	public int m_HeaderValueLength = 0;
}
