/*
 * Drives MessageBuilder with messages parsed by SIPDTOImplTest.parse and compares the written text
 * with exact strings. The header tests build replies piece by piece from an INVITE, a CANCEL and
 * two BYEs. The SDP tests build answers from offers and also check addSDP's boolean result.
 * Because every expectation is an exact string, any change to spacing, header order or CRLF
 * placement fails these tests.
 */
package factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.reve.utils.bytearray.ByteArrayBuffer;

import org.junit.Test;

import impl.SIPDTOImplTest;
import obnenia.SIPDTO;

public class ReplyTest {

	private static String text(ByteArrayBuffer buffer) {
		return new String(buffer.data, 0, buffer.length);
	}

	@Test
	public void okHeadersFromTheInvite() throws Exception {
		SIPDTO invite = SIPDTOImplTest.parse(SIPDTOImplTest.INVITE);
		ByteArrayBuffer reply = new ByteArrayBuffer();
		MessageBuilder.addVia(reply, invite);
		MessageBuilder.addOrgVia(reply, invite);
		MessageBuilder.addFrom(reply, invite, true);
		MessageBuilder.addTo(reply, invite, "a6c85cf".getBytes());
		MessageBuilder.addCSeq(reply, invite, 200);
		MessageBuilder.addContact(reply, invite, "127.0.0.1".getBytes(), "5060".getBytes());
		MessageBuilder.addRecordRoutes(reply, invite);
		MessageBuilder.addRouteHeader(invite, reply);
		MessageBuilder.addPAseertedIdentityHeader(reply, invite);
		MessageBuilder.addContentTypeandLength(reply, 120, "application/sdp".getBytes());
		// addVia is expected to add a received parameter to the top Via and copy the later Via
		// line verbatim, lower-case name included, while addOrgVia writes rport=5071 instead. To
		// carries the given tag, and Contact uses the given address and port. Route lists the
		// Record-Route entries in reverse order.
		assertEquals("Via: SIP/2.0/UDP pc33.atlanta.example.com:5070;branch=z9hG4bK776asdhds;received=127.0.0.1\r\n"
				+ "via:SIP/2.0/UDP 127.0.0.3;branch=z9hG4bKold\r\n"
				+ "Via: SIP/2.0/UDP pc33.atlanta.example.com:5070;branch=z9hG4bK776asdhds;rport=5071\r\n"
				+ "via:SIP/2.0/UDP 127.0.0.3;branch=z9hG4bKold\r\n"
				+ "From: \"Alice Smith\"<sip:alice@atlanta.example.com:5070>;tag=1928301774\r\n"
				+ "To: Bob <sip:bob@biloxi.example.com>;tag=a6c85cf\r\n"
				+ "CSeq: 314159 INVITE\r\n"
				+ "Contact: <sip:alice@127.0.0.1:5060>\r\n"
				+ "Record-Route: <sip:p2.example.com;lr>\r\n"
				+ "Record-Route: <sip:p1.example.com;lr>\r\n"
				+ "Route: <sip:p1.example.com;lr>\r\n"
				+ "Route: <sip:p2.example.com;lr>\r\n"
				+ "P-Asserted-Identity: \"Alice Smith\" <sip:alice@atlanta.example.com>\r\n"
				+ "Content-Type: application/sdp\r\n"
				+ "Content-Length: 120\r\n\r\n", text(reply));
	}

	@Test
	public void viaWithRportValueAndSecondValueAndCancelsCSeq() throws Exception {
		SIPDTO cancel = SIPDTOImplTest.parse("CANCEL sip:bob@biloxi.example.com SIP/2.0\r\n"
				+ "Via: SIP/2.0/UDP 127.0.0.1:5062;rport=5062;branch=z9hG4bKa , SIP/2.0/UDP 127.0.0.4;branch=z9hG4bKb\r\n"
				+ "CSeq: 7 CANCEL\r\n\r\n");
		ByteArrayBuffer reply = new ByteArrayBuffer();
		MessageBuilder.addVia(reply, cancel);
		MessageBuilder.addCSeq(reply, cancel, 487);
		// rport is expected to move after branch and the second value after the comma to be kept.
		// CSeq keeps the number 7 but names INVITE although the request was CANCEL.
		assertEquals("Via: SIP/2.0/UDP 127.0.0.1:5062;branch=z9hG4bKa;rport=5062, SIP/2.0/UDP 127.0.0.4;branch=z9hG4bKb\r\n"
				+ "CSeq: 7 INVITE\r\n", text(reply));
	}

	@Test
	public void orgViaFillsAnEmptyRportAndCopiesASecondValueOnce() throws Exception {
		SIPDTO last = SIPDTOImplTest.parse("BYE sip:bob@biloxi.example.com SIP/2.0\r\n"
				+ "Via: SIP/2.0/UDP 127.0.0.1:5062;branch=z9hG4bKa;rport\r\n\r\n");
		SIPDTO middle = SIPDTOImplTest.parse("BYE sip:bob@biloxi.example.com SIP/2.0\r\n"
				+ "Via: SIP/2.0/UDP 127.0.0.1:5062;rport;branch=z9hG4bKa, SIP/2.0/UDP 127.0.0.4;branch=z9hG4bKb\r\n\r\n");
		ByteArrayBuffer reply = new ByteArrayBuffer();
		MessageBuilder.addOrgVia(reply, last);
		MessageBuilder.addOrgVia(reply, middle);
		// A bare rport is expected to be filled in either position, and a second value on the same
		// line to be copied once, after the rewritten first value.
		assertEquals("Via: SIP/2.0/UDP 127.0.0.1:5062;branch=z9hG4bKa;rport=5071\r\n"
				+ "Via: SIP/2.0/UDP 127.0.0.1:5062;branch=z9hG4bKa;rport=5071, SIP/2.0/UDP 127.0.0.4;branch=z9hG4bKb\r\n", text(reply));
	}

	@Test
	public void sdpAnswerKeepsOfferedPayloadsAttributes() {
		SIPDTO invite = SIPDTOImplTest.parse(SIPDTOImplTest.INVITE);
		ByteArrayBuffer sdp = new ByteArrayBuffer();
		// For this offer addSDP returns false. Each offered m= section is answered on the local
		// ports 40000 and 40002 with its payloads and attributes kept, and o= carries the user
		// "proxy" and the local address.
		assertFalse(MessageBuilder.addSDP(sdp, invite, "40000".getBytes(), "40002".getBytes(), "127.0.0.9".getBytes(),
				null, false, invite, false, false, "-".getBytes(), "proxy".getBytes(), "127.0.0.9".getBytes()));
		assertEquals("v=0\r\n"
				+ "o=proxy 2890844526 2890844526 IN IP4 127.0.0.9\r\n"
				+ "s=-\r\n"
				+ "c=IN IP4 127.0.0.9\r\n"
				+ "t=0 0\r\n"
				+ "m=audio 40000 RTP/AVP 0 18 101\r\n"
				+ "a=rtpmap:0 PCMU/8000\r\n"
				+ "a=rtpmap:18 G729/8000\r\n"
				+ "a=rtpmap:101 telephone-event/8000\r\n"
				+ "a=fmtp:18 annexb=no\r\n"
				+ "a=fmtp:101 0-15\r\n"
				+ "m=video 40002 RTP/AVP 97\r\n"
				+ "a=rtpmap:97 H264/90000\r\n"
				+ "a=imageattr:97 send [x=800,y=640] recv [x=800,y=640]\r\n"
				+ "a=ptime:30\r\n", text(sdp));
	}

	@Test
	public void sdpConversionAddsG729AndDefaultPtime() {
		// The offer has no a= lines, so its audio section carries no attributes.
		String offer = "v=0\r\no=- 1 1 IN IP4 127.0.0.2\r\ns=-\r\nc=IN IP4 127.0.0.2\r\nt=0 0\r\nm=audio 49170 RTP/AVP 0 8\r\n";
		SIPDTO invite = SIPDTOImplTest.parse("INVITE sip:bob@biloxi.example.com SIP/2.0\r\n"
				+ "Content-Type: application/sdp\r\nContent-Length: " + offer.length() + "\r\n\r\n" + offer);
		ByteArrayBuffer sdp = new ByteArrayBuffer();
		// With both flags true and a sendrecv direction, addSDP returns true. The answer keeps the
		// offer's session id 1, adds payload 18 after 0 and 8, and writes the direction and a
		// ptime of 20.
		assertTrue(MessageBuilder.addSDP(sdp, invite, "40000".getBytes(), null, "127.0.0.9".getBytes(),
				"sendrecv".getBytes(), false, invite, true, true, "-".getBytes(), "proxy".getBytes(), "127.0.0.9".getBytes()));
		assertEquals("v=0\r\n"
				+ "o=proxy 1 1 IN IP4 127.0.0.9\r\n"
				+ "s=-\r\n"
				+ "c=IN IP4 127.0.0.9\r\n"
				+ "t=0 0\r\n"
				+ "m=audio 40000 RTP/AVP 0 8 18\r\n"
				+ "a=sendrecv\r\n"
				+ "a=ptime:20\r\n", text(sdp));
	}
}
