/*
 * Also the base of Contact; the parser keeps any quotes in the display name and reads only the
 * first value of a header.
 */
package obnenia;

/**
 * From or To header: offsets into m_data, each with its length (0 when absent).
 */
public class EndPointHeader{
	public int m_UserDisplayName = 0;
	public int m_UserDisplayNameLength = 0;
	public int m_UserName = 0;
	public int m_UserNameLength = 0;
	public int m_UserHostName = 0;
	public int m_UserHostNameLength = 0;
	public int m_Port = 0;
	public int m_PortLength = 0;
	public int m_Tag = 0;
	public int m_TagLength = 0;
}
