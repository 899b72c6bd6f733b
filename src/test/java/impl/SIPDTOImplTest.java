/*
 * Runs a fixed SIP INVITE carrying an SDP offer, and a bodiless 180 response, through
 * SIPDTO.getInstance and init, then checks what the parser recorded. Most parsed fields are offset
 * and length pairs into dto.m_data rather than strings, so text() turns each pair back into text
 * for comparison. Every test parses its own fresh copy, so the tests share only the two constants.
 * One test loads SIPDTO in a class loader that hides impl.SIPDTOImpl and expects getInstance to
 * give null instead of throwing.
 */
package impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.reve.utils.bytearray.ByteArrayBuffer;

import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;
import org.slf4j.LoggerFactory;

import factory.MessageBuilder;
import obnenia.SIPDTO;
import obnenia.SdpMedia;
import obnenia.SdpMediaAttribute;
import obnenia.Via;

public class SIPDTOImplTest {

	/**
	 * The a=rtpmap:8 line names a codec that is missing from the m=audio format list, and
	 * parsesTheSdpOffer still expects four rtpmap entries, so attributes are kept as written
	 * rather than filtered against that list.
	 */
	public static final String OFFER = "v=0\r\n"
			+ "o=alice 2890844526 2890844526 IN IP4 pc33.atlanta.example.com\r\n"
			+ "s=-\r\n"
			+ "c=IN IP4 127.0.0.2\r\n"
			+ "t=0 0\r\n"
			+ "m=audio 49170 RTP/AVP 0 18 101\r\n"
			+ "a=rtpmap:0 PCMU/8000\r\n"
			+ "a=rtpmap:8 PCMA/8000\r\n"
			+ "a=rtpmap:18 G729/8000\r\n"
			+ "a=fmtp:18 annexb=no\r\n"
			+ "a=rtpmap:101 telephone-event/8000\r\n"
			+ "a=fmtp:101 0-15\r\n"
			+ "a=ptime:30\r\n"
			+ "a=sendrecv\r\n"
			+ "m=video 51372 RTP/AVP 97\r\n"
			+ "a=rtpmap:97 H264/90000\r\n"
			+ "a=imageattr:97 send [x=800,y=640] recv [x=800,y=640]\r\n";

	/**
	 * The second Via is written in lower case with no space after the colon, and the test still
	 * expects two Via entries. Content-Length is taken from OFFER.length(), which matches the byte
	 * count only because the offer is all ASCII.
	 */
	public static final String INVITE = "INVITE sip:bob@biloxi.example.com SIP/2.0\r\n"
			+ "Via: SIP/2.0/UDP pc33.atlanta.example.com:5070;rport;branch=z9hG4bK776asdhds\r\n"
			+ "via:SIP/2.0/UDP 127.0.0.3;branch=z9hG4bKold\r\n"
			+ "Max-Forwards: 70\r\n"
			+ "To: Bob <sip:bob@biloxi.example.com>\r\n"
			+ "From: \"Alice Smith\" <sip:alice@atlanta.example.com:5070>;tag=1928301774\r\n"
			+ "Call-ID: a84b4c76e66710@pc33.atlanta.example.com\r\n"
			+ "CSeq: 314159 INVITE\r\n"
			+ "Contact: <sip:alice@pc33.atlanta.example.com:5070>\r\n"
			+ "Record-Route: <sip:p2.example.com;lr>, <sip:p1.example.com;lr>\r\n"
			+ "P-Asserted-Identity: \"Alice Smith\" <sip:alice@atlanta.example.com>\r\n"
			+ "Content-Type: application/sdp\r\n"
			+ "Content-Length: " + OFFER.length() + "\r\n"
			+ "\r\n" + OFFER;

	/** Parses message as received from the loopback address, port 5071. */
	public static SIPDTO parse(String message) {
		SIPDTO dto = SIPDTO.getInstance();
		byte[] bytes = message.getBytes();
		// The whole array is handed over, so the parsed offsets index straight into these bytes.
		dto.init(bytes, bytes.length, InetAddress.getLoopbackAddress(), 5071, false);
		return dto;
	}

	private static String text(SIPDTO dto, int offset, int length) {
		// Decodes with the platform charset, which gives the same text as getBytes() in parse for
		// these ASCII messages.
		return new String(dto.m_data, offset, length);
	}

	@Test
	public void parsesTheInvitesHeaders() {
		SIPDTO dto = parse(INVITE);
		assertEquals("INVITE sip:bob@biloxi.example.com SIP/2.0",
				text(dto, dto.m_HeaderRequestLine.m_HeaderValue, dto.m_HeaderRequestLine.m_HeaderValueLength));
		assertNull(dto.m_Status);

		assertEquals(2, dto.m_ListOfVia.size());
		Via via = dto.m_ListOfVia.get(0);
		assertEquals("pc33.atlanta.example.com", text(dto, via.m_ParamSentByAddress, via.m_ParamSentByAddressLength));
		assertEquals("5070", text(dto, via.m_ParamSentByPort, via.m_ParamSentByPortLength));
		assertEquals("z9hG4bK776asdhds", text(dto, via.m_ParamBranch, via.m_ParamBranchLength));
		// A bare rport has a value length of 0, but m_ParamRport still points at the token itself,
		// so reading five bytes from it gives "rport".
		assertEquals(0, via.m_ParamRportLength);
		assertEquals("rport", text(dto, via.m_ParamRport, 5));
		// For this Via, the start index and length cover the whole header line, name included, up
		// to but not including the CRLF.
		assertEquals("via:SIP/2.0/UDP 127.0.0.3;branch=z9hG4bKold",
				text(dto, dto.m_ListOfVia.get(1).m_ViastartIndex, dto.m_ListOfVia.get(1).m_ViaLength));

		// The display name keeps its surrounding quotes.
		assertEquals("\"Alice Smith\"", text(dto, dto.m_HeaderFrom.m_UserDisplayName, dto.m_HeaderFrom.m_UserDisplayNameLength));
		assertEquals("alice", text(dto, dto.m_HeaderFrom.m_UserName, dto.m_HeaderFrom.m_UserNameLength));
		assertEquals("atlanta.example.com", text(dto, dto.m_HeaderFrom.m_UserHostName, dto.m_HeaderFrom.m_UserHostNameLength));
		assertEquals("5070", text(dto, dto.m_HeaderFrom.m_Port, dto.m_HeaderFrom.m_PortLength));
		assertEquals("1928301774", text(dto, dto.m_HeaderFrom.m_Tag, dto.m_HeaderFrom.m_TagLength));
		assertEquals("Bob", text(dto, dto.m_HeaderTo.m_UserDisplayName, dto.m_HeaderTo.m_UserDisplayNameLength));
		// To carries no tag, which shows as a length of 0.
		assertEquals(0, dto.m_HeaderTo.m_TagLength);
		assertEquals("pc33.atlanta.example.com", text(dto, dto.m_HeaderContact.m_UserHostName, dto.m_HeaderContact.m_UserHostNameLength));
		assertEquals("INVITE", text(dto, dto.m_HeaderCseq.m_Method, dto.m_HeaderCseq.m_MethodLength));
		assertEquals("314159", text(dto, dto.m_HeaderCseq.m_CseqNo, dto.m_HeaderCseq.m_CseqNoLength));
		// The single Record-Route header holds two comma-separated entries, and each becomes its
		// own list element. An element's span leaves out the angle brackets.
		assertEquals(2, dto.m_ListOfRecordRoute.size());
		assertEquals("sip:p1.example.com;lr", text(dto, dto.m_ListOfRecordRoute.get(1).m_routeStartIndex,
				dto.m_ListOfRecordRoute.get(1).m_routeLength));
		assertTrue(dto.m_ListOfRecordRoute.get(1).m_Header);
		assertEquals("\"Alice Smith\" <sip:alice@atlanta.example.com>", text(dto,
				dto.m_PAssertedIdentityHeader.m_PAssertedIdentityHeader,
				dto.m_PAssertedIdentityHeader.m_PAssertedIdentityHeaderLength));
		assertEquals("a84b4c76e66710@pc33.atlanta.example.com",
				text(dto, dto.m_HeaderCallId.m_HeaderValue, dto.m_HeaderCallId.m_HeaderValueLength));
		assertEquals(OFFER.length(), dto.m_ContentLength);
	}

	@Test(timeout = 10000)
	public void getInstanceGivesNullWithoutTheImplementation() throws Exception {
		// With a null parent, only the bootstrap classes and these two code locations are visible.
		// SIPDTOImpl is refused by name even where it shares SIPDTO's location.
		ClassLoader withoutImpl = new URLClassLoader(new URL[] { location(SIPDTO.class), location(LoggerFactory.class) }, null) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals("impl.SIPDTOImpl"))
					throw new ClassNotFoundException(name);
				return super.findClass(name);
			}
		};
		// SIPDTO is loaded again through the restricted loader, and getInstance is called
		// reflectively as a static method, hence the null target.
		assertNull(withoutImpl.loadClass("obnenia.SIPDTO").getMethod("getInstance").invoke(null));
	}

	private static URL location(Class<?> type) {
		return type.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	public void parsesTheSdpOffer() {
		SIPDTO dto = parse(INVITE);
		assertEquals(6, dto.m_SdpMessage.m_headerSdpOwner.size());
		assertEquals(2, dto.m_SdpMessage.m_headerSdpMediaList.size());
		// dto.m_SdpMedia holds the first media section, which here is the audio one.
		SdpMedia audio = dto.m_SdpMedia;
		assertEquals("audio 49170 RTP/AVP", new String(audio.mediaType) + " " + new String(audio.mediaPort) + " " + audio.transPort);
		// The codec numbers keep the order of the m= line.
		assertEquals("[0, 18, 101]", audio.codecList.toString());
		SdpMediaAttribute attribute = audio.m_SdpMediaAttribute;
		assertTrue(audio.m_sdpMediaAttribute && attribute.m_RtpMap && attribute.m_Fmtp && attribute.m_headerSdpMediaAttributeSendRecv);
		assertEquals(4, attribute.m_headerSdpMediaAttributeRtpmap.size());
		// The first fmtp entry belongs to codec 18, and its text after the codec number is kept as
		// descriptions.
		assertEquals(18, attribute.m_headerSdpMediaAttributeFmtp.get(0).codecNumber);
		assertEquals("annexb=no", attribute.m_headerSdpMediaAttributeFmtp.get(0).descriptions);
		assertEquals(30, attribute.ptime);
		// The second media section, which is video, can only be reached through the media list.
		SdpMediaAttribute video = dto.m_SdpMessage.m_headerSdpMediaList.get(1).m_SdpMediaAttribute;
		assertTrue(video.m_Image);
		assertEquals("send [x=800,y=640] recv [x=800,y=640]", video.m_headerSdpMediaAttributeImage.get(0).descriptions);
	}

	@Test
	public void responseWithoutBodyOrRecordRoute() {
		// A status line with no Record-Route and a zero Content-Length.
		SIPDTO dto = parse("SIP/2.0 180 Ringing\r\nCSeq: 314159 INVITE\r\nContent-Length: 0\r\n\r\n");
		assertEquals("SIP/2.0 180 Ringing", text(dto, dto.m_Status.m_HeaderValue, dto.m_Status.m_HeaderValueLength));
		// A response sets m_Status and leaves the request line null, and without a body no SDP
		// message is built.
		assertNull(dto.m_HeaderRequestLine);
		assertNull(dto.m_SdpMessage);
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		// With no Record-Route entries parsed, addRecordRoutes writes nothing to the buffer.
		MessageBuilder.addRecordRoutes(buffer, dto);
		assertEquals(0, buffer.length);
	}
}
