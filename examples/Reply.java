/*
 * Reads the SIP request from the file named by the first argument and parses it as if it came from
 * the loopback address on port 5060. It then writes a 200 OK built from that request to standard
 * output. The SDP body is built in its own buffer before the response, because its length must be
 * known when Content-Type and Content-Length are written ahead of the body.
 */
import com.reve.utils.bytearray.ByteArrayBuffer;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import factory.MessageBuilder;
import obnenia.SIPDTO;

/**
 * Parses the SIP request in the file named on the command line, as received from the loopback
 * address, and prints the 200 OK built from it.
 */
public class Reply {

	public static void main(String[] args) throws Exception {
		// args[0] must name a readable file; without an argument this throws
		// ArrayIndexOutOfBoundsException before anything is parsed.
		byte[] request = Files.readAllBytes(Paths.get(args[0]));
		InetAddress source = InetAddress.getLoopbackAddress();
		SIPDTO dto = SIPDTO.getInstance();
		dto.init(request, request.length, source, 5060, false);

		// The loopback address text serves as the local address in the SDP, in the Contact header
		// and as the last addSDP argument.
		byte[] localIP = source.getHostAddress().getBytes();
		ByteArrayBuffer sdp = new ByteArrayBuffer();
		MessageBuilder.addSDP(sdp, dto, "40000".getBytes(), null, localIP, null, false, dto, false, false,
				"call".getBytes(), "reply".getBytes(), localIP);

		ByteArrayBuffer response = new ByteArrayBuffer();
		response.append("SIP/2.0 200 OK\r\n".getBytes());
		MessageBuilder.addVia(response, dto);
		MessageBuilder.addFrom(response, dto, true);
		MessageBuilder.addTo(response, dto, "a6c85cf".getBytes());
		MessageBuilder.addHeader(response, "Call-ID:".getBytes(), dto.m_data, dto.m_HeaderCallId.m_HeaderValue,
				dto.m_HeaderCallId.m_HeaderValueLength);
		MessageBuilder.addCSeq(response, dto, 200);
		MessageBuilder.addContact(response, dto, localIP, "5060".getBytes());
		MessageBuilder.addRecordRoutes(response, dto);
		MessageBuilder.addContentTypeandLength(response, sdp.length, "application/sdp".getBytes());
		MessageBuilder.addMessageBody(response, sdp);
		System.out.write(response.data, 0, response.length);
		System.out.flush();
	}
}
