/*
 * Spans into m_data for one Via line. The whole-line span allows the line to be copied verbatim,
 * while the sent-by, branch and rport spans locate the parts of the first value. Port and branch
 * lengths stay 0 when those parts are absent.
 */
package obnenia;

/**
 * One Via line: the whole line (name included, CRLF left out) and its first value's parameters.
 */
public class Via{
	public int m_ViastartIndex = 0;
	public int m_ViaLength = 0;
	public int m_ParamSentByAddress = 0;
	public int m_ParamSentByAddressLength = 0;
	public int m_ParamSentByPort = 0;
	public int m_ParamSentByPortLength = 0;
	public int m_ParamBranch = 0;
	public int m_ParamBranchLength = 0;
	/**
	 * Offset of the rport value; of the word rport with length 0 when it has none; else 0.
	 */
	public int m_ParamRport = 0;
	public int m_ParamRportLength = 0;
	/**
	 * Offset of the ',' before a second value on the same line, else 0.
	 */
	public int m_OtherViaStartIndex = 0;
}
