/*
 * Holds the attribute data for one SdpMedia, which creates one instance per media object; it is
 * only public fields, with no logic. It keeps three codec lists, plus ptime and
 * silence-suppression values and three send/receive direction flags.
 */
package obnenia;

import java.util.Vector;

public class SdpMediaAttribute{
	public boolean m_RtpMap = false;
	public boolean m_Fmtp = false;
	public boolean m_Image;
	/**
	 * Nothing here ties the m_RtpMap, m_Fmtp and m_Image flags to these lists, so code that fills
	 * a list sets its flag separately.
	 */
	public Vector<CodecDetails> m_headerSdpMediaAttributeRtpmap = new Vector<CodecDetails>();
	public Vector<CodecDetails> m_headerSdpMediaAttributeFmtp = new Vector<CodecDetails>();
	public Vector<CodecDetails> m_headerSdpMediaAttributeImage = new Vector<CodecDetails>();
	public int ptime = 0;//ptime set to default as 0
	public int maxPtime;
	public int m_headerSdpMediaAttributeSilenceSupp = 0;
	public int m_headerSdpMediaAttributeSilenceSuppLength = 0;
	public boolean m_headerSdpMediaAttributeSendRecv = false;
	public boolean m_headerSdpMediaAttributeRecvOnly = false;
	public boolean m_headerSdpMediaAttributeSendOnly = false;
}
