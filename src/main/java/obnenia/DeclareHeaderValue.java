/*
 * Shared byte constants for header names, SIP version text, parameter names, SDP line prefixes and
 * attribute names. Each comes from String.getBytes() with the default charset, which gives one
 * byte per character for this ASCII text. The arrays are public and shared by every caller, so no
 * caller may write into them.
 */
package obnenia;

/**
 * Header names and SIP/SDP words that MessageBuilder writes. Header names carry their colon.
 */
public class DeclareHeaderValue {
	public static final byte[] m_headerTo = "To:".getBytes();
	public static final byte[] m_headerFrom = "From:".getBytes();
	public static final byte[] m_headerVia = "Via:".getBytes();
	public static final byte[] m_headerCseq = "CSeq:".getBytes();
	public static final byte[] m_headerContact = "Contact:".getBytes();
	public static final byte[] m_headerContentType = "Content-Type:".getBytes();
	public static final byte[] m_headerContentLength = "Content-Length:".getBytes();
	public static final byte[] m_headerReason = "Reason:".getBytes();
	public static final byte[] m_headerAuthorization = "Authorization:".getBytes();
	public static final byte[] m_headerProxyAuthorization = "Proxy-Authorization:".getBytes();
	public static final byte[] m_headerProxyAuthenticate = "Proxy-Authenticate:".getBytes();
	public static final byte[] m_Route = "Route:".getBytes();
	public static final byte[] m_RecordRoute = "Record-Route:".getBytes();
	/**
	 * Unlike the other header names, this one includes the space after the colon.
	 */
	public static final byte[] m_PAssertedIdentityHeader = "P-Asserted-Identity: ".getBytes();
	public static final byte[] m_SipVersion = "SIP/2.0".getBytes();
	/**
	 * Version and transport together, as they open a Via value: "SIP/2.0/UDP host".
	 */
	public static final byte[] m_SipVersionwithUDP = "SIP/2.0/UDP".getBytes();
	public static final byte[] m_Sip = "sip:".getBytes();
	public static final byte[] m_SIP = "SIP".getBytes();
	/**
	 * Parameter names are stored without '=', so the writer adds it along with the value.
	 */
	public static final byte[] m_Tag = "tag".getBytes();
	public static final byte[] m_ViaParamBranch = "branch".getBytes();
	public static final byte[] m_ViaParamRport = "rport".getBytes();
	public static final byte[] m_ViaParamReceived = "received".getBytes();
	/**
	 * Opens digest credentials or a challenge, as in "Digest realm=…".
	 */
	public static final byte[] m_digest = "Digest".getBytes();
	public static final byte[] m_paramUserName = "username".getBytes();
	public static final byte[] m_paramRealm = "realm".getBytes();
	public static final byte[] m_paramNonce = "nonce".getBytes();
	public static final byte[] m_paramUri = "uri".getBytes();
	public static final byte[] m_paramResponse = "response".getBytes();
	public static final byte[] m_paramAlgorithm = "algorithm".getBytes();
	public static final byte[] m_cause = "cause".getBytes();
	public static final byte[] m_text = "text".getBytes();
	public static final byte[] m_methodInvite = "INVITE".getBytes();
	/**
	 * SDP line prefixes include the '=', so only the value follows them.
	 */
	public static final byte[] m_sdpHeaderV = "v=".getBytes();
	public static final byte[] m_sdpHeaderO = "o=".getBytes();
	public static final byte[] m_sdpHeaderS = "s=".getBytes();
	public static final byte[] m_sdpHeaderC = "c=".getBytes();
	public static final byte[] m_sdpHeaderT = "t=".getBytes();
	public static final byte[] m_sdpHeaderM = "m=".getBytes();
	public static final byte[] m_sdpHeaderA = "a=".getBytes();
	public static final byte[] m_sdpMediaAudio = "audio".getBytes();
	public static final byte[] m_sdpMediaVideo = "video".getBytes();
	/**
	 * Transport token of an m= line, as in "m=audio 40000 RTP/AVP 0 8 18".
	 */
	public static final byte[] m_sdpMediaTransport = "RTP/AVP".getBytes();
	/**
	 * Attribute names with their colon, written after "a=" and followed by the value, as in
	 * "a=rtpmap:0 PCMU/8000".
	 */
	public static final byte[] m_sdpAttributeRtpMap = "rtpmap:".getBytes();
	public static final byte[] m_sdpAttributeFmtp = "fmtp:".getBytes();
	public static final byte[] m_sdpAttributePtime = "ptime:".getBytes();
	public static final byte[] m_sdpAttributeImage = "imageattr:".getBytes();
}
