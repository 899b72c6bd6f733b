/*
 * Offsets and lengths into m_data of the CSeq number and method.
 */
package obnenia;

public class CSEQ{
	public int m_CseqNo = 0;
	public int m_CseqNoLength = 0;
	public int m_Method = 0;
	public int m_MethodLength = 0;
}
