/*
 * Parses a received SIP message in place. Most fields inherited from SIPDTO get offsets and
 * lengths into m_data, so the array passed to init must stay unchanged while they are read. init
 * walks the lines up to the first empty line and sends the first line to Status or RequestLine and
 * every other line to parseHeader. It then passes the body to parseSdp when the body is declared
 * as application/sdp. The small helpers indexOf, skipSpace, trimEnd, startsWith and number all
 * work within a [from, to) range. When nothing is found they return the range end, so callers test
 * "found" as "less than end".
 */
package impl;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import obnenia.Authorization;
import obnenia.CSEQ;
import obnenia.CodecDetails;
import obnenia.Contact;
import obnenia.EndPointHeader;
import obnenia.Header;
import obnenia.PAssertedIdentityHeader;
import obnenia.ProxyAuthenticate;
import obnenia.ProxyAuthorization;
import obnenia.RecordRoute;
import obnenia.ReferToHeader;
import obnenia.ReferedByHeader;
import obnenia.RequestLine;
import obnenia.SIPDTO;
import obnenia.SdpConnection;
import obnenia.SdpMedia;
import obnenia.SdpMediaAttribute;
import obnenia.SdpMessage;
import obnenia.Status;
import obnenia.Via;
import obnenia.WWWAuthenticate;

/**
 * Parses a received SIP message into offsets and lengths into m_data.
 */
public class SIPDTOImpl extends SIPDTO {

	/**
	 * lenData bounds the parse, so bytes of arr past it are ignored; byt is only stored in
	 * m_byteSaver.
	 */
	public void init(byte arr[], int lenData, InetAddress ip, int port, boolean byt) {
		m_data = arr;
		m_IpAddress = ip;
		m_PortNo = port;
		m_byteSaver = byt;
		m_ListOfVia = new Vector<Via>();

		int lineStart = 0;
		while (lineStart < lenData) {
			int start = lineStart;
			// When the last line has no '\n', indexOf returns lenData, so the line still ends at
			// the data's end and lineStart moves past lenData, which ends the loop.
			int newLine = indexOf('\n', start, lenData);
			int end = lineEnd(start, newLine);
			lineStart = newLine + 1;
			// Only the first line is tested, case-insensitively, for "SIP/2.0 ": a status line
			// starts with the version, while a request line starts with its method.
			if (start == 0) {
				if (startsWith(0, end, "SIP/2.0 "))
					m_Status = header(new Status(), 0, end);
				else
					m_HeaderRequestLine = header(new RequestLine(), 0, end);
			} else if (end == start) {
				// An empty line ends the headers; lineStart already points just past it, at the
				// first byte of the body.
				break;
			} else {
				parseHeader(start, end);
			}
		}

		// The body is parsed only when Content-Type begins with application/sdp (so parameters
		// after it are allowed), Content-Length is positive and bytes remain after the blank line.
		// A Content-Length larger than what was received is cut back to lenData by Math.min.
		if (m_HeaderContentType != null && m_ContentLength > 0 && lineStart < lenData
				&& startsWith(m_HeaderContentType.m_HeaderValue,
						m_HeaderContentType.m_HeaderValue + m_HeaderContentType.m_HeaderValueLength, "application/sdp")) {
			parseSdp(lineStart, Math.min(lenData, lineStart + m_ContentLength));
		}
	}

	/**
	 * Header names are matched case-insensitively after trailing space before the colon is
	 * trimmed. A line without a colon is skipped, and any name not listed, including compact forms
	 * such as "v" or "f", falls to the default and is ignored. For single headers such as From or
	 * Call-ID a later line overwrites an earlier one.
	 */
	private void parseHeader(int start, int end) {
		int colon = indexOf(':', start, end);
		if (colon == end)
			return;
		// Locale.ENGLISH keeps the lower-casing the same under any default locale; under a Turkish
		// locale, for instance, "VIA" would not otherwise become "via".
		String name = new String(m_data, start, trimEnd(start, colon) - start).toLowerCase(Locale.ENGLISH);
		int vs = skipSpace(colon + 1, end);
		int ve = trimEnd(vs, end);
		switch (name) {
		case "via":
			// Every Via line is appended, so the list keeps the message's top-to-bottom order.
			m_ListOfVia.add(parseVia(start, end, vs, ve));
			break;
		case "from":
			m_HeaderFrom = parseEndPoint(new EndPointHeader(), vs, ve);
			break;
		case "to":
			m_HeaderTo = parseEndPoint(new EndPointHeader(), vs, ve);
			break;
		case "contact":
			// Only the first Contact line is parsed; later Contact lines leave it unchanged.
			if (m_HeaderContact == null)
				m_HeaderContact = parseEndPoint(new Contact(), vs, ve);
			break;
		case "cseq":
			m_HeaderCseq = new CSEQ();
			// For "314159 INVITE" the number is the six bytes before the space, and the method
			// runs from after the spaces to the end of the value. With no space the number spans
			// the whole value and the method is empty at ve.
			int space = indexOf(' ', vs, ve);
			m_HeaderCseq.m_CseqNo = vs;
			m_HeaderCseq.m_CseqNoLength = space - vs;
			m_HeaderCseq.m_Method = skipSpace(space, ve);
			m_HeaderCseq.m_MethodLength = ve - m_HeaderCseq.m_Method;
			break;
		case "record-route":
			parseRecordRoutes(vs, ve);
			break;
		case "p-asserted-identity":
			m_PAssertedIdentityHeader = new PAssertedIdentityHeader();
			m_PAssertedIdentityHeader.m_PAssertedIdentityHeader = vs;
			m_PAssertedIdentityHeader.m_PAssertedIdentityHeaderLength = ve - vs;
			break;
		case "call-id":
			m_HeaderCallId = header(new Header(), vs, ve);
			break;
		case "timestamp":
			m_HeaderTimeStamp = header(new Header(), vs, ve);
			break;
		case "content-type":
			m_HeaderContentType = header(new Header(), vs, ve);
			break;
		case "content-length":
			m_HeaderContentLength = header(new Header(), vs, ve);
			// number returns -1 for an empty, non-numeric or over-nine-digit value; max turns that
			// into 0, so no body is parsed.
			m_ContentLength = Math.max(0, number(vs, ve));
			break;
		case "user-agent":
			m_HeaderUserAgent = header(new Header(), vs, ve);
			break;
		case "expires":
			m_HeaderExpires = header(new Header(), vs, ve);
			break;
		case "max-forwards":
			m_HeaderMaxForwards = header(new Header(), vs, ve);
			break;
		case "event":
			m_HeaderEvent = header(new Header(), vs, ve);
			break;
		case "sip-if-match":
			m_HeaderSipIfMatch = header(new Header(), vs, ve);
			break;
		case "subject":
			m_HeaderSubject = header(new Header(), vs, ve);
			break;
		case "diversion":
			m_HeaderDiversion = header(new Header(), vs, ve);
			break;
		case "x-xitel-imbody":
			m_IMBodyHeader = header(new Header(), vs, ve);
			break;
		case "authorization":
			m_HeaderAuthorization = header(new Authorization(), vs, ve);
			break;
		case "proxy-authorization":
			m_HeaderProxyAuthorization = header(new ProxyAuthorization(), vs, ve);
			break;
		case "proxy-authenticate":
			m_HeaderProxyAuthenticate = header(new ProxyAuthenticate(), vs, ve);
			break;
		case "www-authenticate":
			m_HeaderWWWAuthenticate = header(new WWWAuthenticate(), vs, ve);
			break;
		case "referred-by":
			m_HeaderReferedBy = header(new ReferedByHeader(), vs, ve);
			break;
		case "refer-to":
			m_HeaderReferTo = header(new ReferToHeader(), vs, ve);
			break;
		default:
			break;
		}
	}

	private Via parseVia(int start, int end, int vs, int ve) {
		Via via = new Via();
		via.m_ViastartIndex = start;
		via.m_ViaLength = end - start;
		int comma = indexOf(',', vs, ve);
		// Without a comma the field stays 0, which cannot be a real comma offset because a Via
		// line never starts the message.
		if (comma < ve)
			via.m_OtherViaStartIndex = comma;
		int valueEnd = trimEnd(vs, comma);
		// sent-by follows the sent-protocol
		int sentBy = skipSpace(indexOf(' ', vs, valueEnd), valueEnd);
		// sentByEnd stops at the first ';', so parameters are left out of the host and port, with
		// trailing spaces trimmed.
		int sentByEnd = trimEnd(sentBy, indexOf(';', sentBy, valueEnd));
		int colon = portColon(sentBy, sentByEnd);
		via.m_ParamSentByAddress = sentBy;
		via.m_ParamSentByAddressLength = colon - sentBy;
		if (colon < sentByEnd) {
			via.m_ParamSentByPort = colon + 1;
			via.m_ParamSentByPortLength = sentByEnd - colon - 1;
		}
		int branch = paramValue(param(sentByEnd, valueEnd, "branch"), "branch", valueEnd);
		if (branch >= 0) {
			via.m_ParamBranch = branch;
			via.m_ParamBranchLength = paramEnd(branch, valueEnd) - branch;
		}
		// rport is looked up on its own because a bare "rport" has a name but no value, and the
		// two cases are stored differently below.
		int rport = param(sentByEnd, valueEnd, "rport");
		int rportValue = paramValue(rport, "rport", valueEnd);
		if (rportValue >= 0) {
			via.m_ParamRport = rportValue;
			via.m_ParamRportLength = paramEnd(rportValue, valueEnd) - rportValue;
		} else if (rport >= 0) {
			via.m_ParamRport = rport;
		}
		return via;
	}

	private <T extends EndPointHeader> T parseEndPoint(T header, int vs, int ve) {
		int uriStart = vs, uriEnd, valueEnd;
		int lt = indexOf('<', vs, ve);
		if (lt < ve) {
			header.m_UserDisplayName = vs;
			header.m_UserDisplayNameLength = trimEnd(vs, lt) - vs;
			uriStart = lt + 1;
			uriEnd = indexOf('>', uriStart, ve);
			valueEnd = indexOf(',', uriEnd, ve);
		} else {
			valueEnd = indexOf(',', vs, ve);
			uriEnd = indexOf(';', vs, valueEnd);
		}
		int scheme = indexOf(':', uriStart, uriEnd);
		// Without a scheme colon the URI is read from its start; without '@' the user fields stay
		// 0 and the host starts at the user position.
		int user = scheme < uriEnd ? scheme + 1 : uriStart;
		int host = user;
		int at = indexOf('@', user, uriEnd);
		if (at < uriEnd) {
			header.m_UserName = user;
			header.m_UserNameLength = at - user;
			host = at + 1;
		}
		// hostEnd stops at the first URI parameter, so something like ";transport=tcp" inside the
		// brackets stays out of the host and port.
		int hostEnd = indexOf(';', host, uriEnd);
		int colon = portColon(host, hostEnd);
		header.m_UserHostName = host;
		header.m_UserHostNameLength = colon - host;
		if (colon < hostEnd) {
			header.m_Port = colon + 1;
			header.m_PortLength = hostEnd - colon - 1;
		}
		int tag = paramValue(param(uriEnd, valueEnd, "tag"), "tag", valueEnd);
		if (tag >= 0) {
			header.m_Tag = tag;
			header.m_TagLength = paramEnd(tag, valueEnd) - tag;
		}
		return header;
	}

	/**
	 * Each <…> in the value becomes one RecordRoute holding the text between the brackets. This
	 * collects one route per line as well as several routes on one line, in message order, and
	 * later lines append to the same list. A missing '>' makes the route run to the value's end,
	 * and the next search then ends the loop.
	 */
	private void parseRecordRoutes(int vs, int ve) {
		if (m_ListOfRecordRoute == null)
			m_ListOfRecordRoute = new Vector<RecordRoute>();
		int lt = indexOf('<', vs, ve);
		while (lt < ve) {
			int gt = indexOf('>', lt, ve);
			RecordRoute route = new RecordRoute();
			route.m_Header = true;
			route.m_routeStartIndex = lt + 1;
			route.m_routeLength = gt - lt - 1;
			m_ListOfRecordRoute.add(route);
			lt = indexOf('<', gt, ve);
		}
	}

	/**
	 * Reads each "x=" line of the body. v, o and t go into the message, c= lines with at least two
	 * tokens become connections, and m= lines with at least three tokens start a new SdpMedia. a=
	 * lines attach to the most recent m= section; those before any m= line are dropped. m_SdpMedia
	 * is the first media section, or null when there is none.
	 */
	private void parseSdp(int start, int end) {
		SdpMessage sdp = new SdpMessage();
		SdpMedia media = null;
		int line = start;
		while (line < end) {
			int newLine = indexOf('\n', line, end);
			int le = lineEnd(line, newLine);
			int vs = line + 2;
			// vs <= le needs at least two bytes on the line, which also keeps m_data[line + 1]
			// inside it; lines not shaped "x=" are skipped.
			if (vs <= le && m_data[line + 1] == '=') {
				Vector<int[]> tokens;
				switch (m_data[line]) {
				case 'v':
					sdp.m_headerSdpVesrion = vs;
					sdp.m_headerSdpVesrionLength = le - vs;
					break;
				case 'o':
					tokens(sdp.m_headerSdpOwner, vs, le);
					break;
				case 't':
					tokens(sdp.m_headerSdpTime, vs, le);
					break;
				case 'c':
					tokens = tokens(new Vector<int[]>(), vs, le);
					if (tokens.size() >= 2) {
						SdpConnection connection = new SdpConnection();
						connection.m_NetworkType = tokens.get(0)[0];
						connection.m_NetworkTypeLength = tokens.get(0)[1];
						connection.m_AddressType = tokens.get(1)[0];
						connection.m_AddressTypeLength = tokens.get(1)[1];
						sdp.m_headerSdpConnectionList.add(connection);
					}
					break;
				case 'm':
					tokens = tokens(new Vector<int[]>(), vs, le);
					if (tokens.size() >= 3) {
						media = new SdpMedia();
						media.mediaType = bytes(tokens.get(0));
						media.mediaPort = bytes(tokens.get(1));
						media.transPort = new String(bytes(tokens.get(2)));
						// Formats after the transport become payload numbers, and a non-numeric
						// format is skipped through number's -1. For "audio 49170 RTP/AVP 0 8"
						// codecList becomes [0, 8].
						for (int i = 3; i < tokens.size(); i++) {
							int format = number(tokens.get(i)[0], tokens.get(i)[0] + tokens.get(i)[1]);
							if (format >= 0)
								media.codecList.add(format);
						}
						sdp.m_headerSdpMediaList.add(media);
					}
					break;
				case 'a':
					if (media != null)
						parseAttribute(media, vs, le);
					break;
				default:
					break;
				}
			}
			line = newLine + 1;
		}
		m_SdpMessage = sdp;
		m_SdpMedia = sdp.m_headerSdpMediaList.isEmpty() ? null : sdp.m_headerSdpMediaList.get(0);
	}

	/**
	 * Matches the attribute name by prefix, ignoring case, and fills the single SdpMediaAttribute
	 * of the current media. The offsets 7, 5, 10, 6 and 9 are the lengths of the prefixes just
	 * matched. A non-numeric ptime or maxptime stores -1, and an unlisted attribute still sets
	 * m_sdpMediaAttribute.
	 */
	private void parseAttribute(SdpMedia media, int vs, int le) {
		SdpMediaAttribute attribute = media.m_SdpMediaAttribute;
		media.m_sdpMediaAttribute = true;
		if (startsWith(vs, le, "rtpmap:")) {
			attribute.m_RtpMap = true;
			addCodec(attribute.m_headerSdpMediaAttributeRtpmap, vs + 7, le);
		} else if (startsWith(vs, le, "fmtp:")) {
			attribute.m_Fmtp = true;
			addCodec(attribute.m_headerSdpMediaAttributeFmtp, vs + 5, le);
		} else if (startsWith(vs, le, "imageattr:")) {
			attribute.m_Image = true;
			addCodec(attribute.m_headerSdpMediaAttributeImage, vs + 10, le);
		} else if (startsWith(vs, le, "ptime:")) {
			attribute.ptime = number(vs + 6, le);
		} else if (startsWith(vs, le, "maxptime:")) {
			attribute.maxPtime = number(vs + 9, le);
		} else if (startsWith(vs, le, "sendrecv")) {
			attribute.m_headerSdpMediaAttributeSendRecv = true;
		} else if (startsWith(vs, le, "recvonly")) {
			attribute.m_headerSdpMediaAttributeRecvOnly = true;
		} else if (startsWith(vs, le, "sendonly")) {
			attribute.m_headerSdpMediaAttributeSendOnly = true;
		}
	}

	/** Adds the payload number at start and the rest of the line, unless the payload is not a number. */
	private void addCodec(Vector<CodecDetails> list, int start, int le) {
		int space = indexOf(' ', start, le);
		CodecDetails codec = new CodecDetails();
		codec.codecNumber = number(start, space);
		if (codec.codecNumber < 0)
			return;
		int rest = skipSpace(space, le);
		// For "18 G729/8000" the number is 18 and the description "G729/8000"; when only the
		// number is present, the description is empty.
		codec.descriptions = new String(m_data, rest, le - rest);
		list.add(codec);
	}

	/**
	 * Only a space ends a token, while runs of spaces and tabs between tokens are skipped; each
	 * entry is {offset, length}.
	 */
	private Vector<int[]> tokens(Vector<int[]> list, int start, int end) {
		int token = skipSpace(start, end);
		while (token < end) {
			int tokenEnd = indexOf(' ', token, end);
			list.add(new int[] {token, tokenEnd - token});
			token = skipSpace(tokenEnd, end);
		}
		return list;
	}

	private <T extends Header> T header(T header, int start, int end) {
		header.m_HeaderValue = start;
		header.m_HeaderValueLength = end - start;
		return header;
	}

	/** End of the line that newLine ends, its CR left out. */
	private int lineEnd(int start, int newLine) {
		// newLine > start keeps an empty line from looking at the byte before it.
		return newLine > start && m_data[newLine - 1] == '\r' ? newLine - 1 : newLine;
	}

	private byte[] bytes(int[] token) {
		return Arrays.copyOfRange(m_data, token[0], token[0] + token[1]);
	}

	/** Offset of the name of parameter name among the ';' parameters in [from, to), or -1. */
	private int param(int from, int to, String name) {
		// The first match wins. The name must be followed by '=', ';', a space or the range end,
		// so a search for "rport" does not match "rportx". The name itself is compared ignoring
		// case.
		for (int semi = indexOf(';', from, to); semi < to; semi = indexOf(';', semi + 1, to)) {
			int start = skipSpace(semi + 1, to);
			int after = start + name.length();
			if (startsWith(start, to, name)
					&& (after == to || m_data[after] == '=' || m_data[after] == ';' || m_data[after] == ' '))
				return start;
		}
		return -1;
	}

	/** Offset of the value of the parameter whose name is at nameStart, or -1 when it has none. */
	private int paramValue(int nameStart, String name, int to) {
		if (nameStart < 0)
			return -1;
		int equals = skipSpace(nameStart + name.length(), to);
		// Spaces around '=' are allowed, so "branch = x" gives the offset of x.
		return equals < to && m_data[equals] == '=' ? skipSpace(equals + 1, to) : -1;
	}

	private int paramEnd(int valueStart, int to) {
		return trimEnd(valueStart, indexOf(';', valueStart, to));
	}

	/** Offset of the ':' before the port in host[:port], or end; an IPv6 reference keeps its colons. */
	private int portColon(int start, int end) {
		// For "[::1]:5060" the scan starts at ']', so the colon found is the one before 5060;
		// without ']' the scan starts at end and no port is reported.
		int from = start < end && m_data[start] == '[' ? indexOf(']', start, end) : start;
		return indexOf(':', from, end);
	}

	private int indexOf(char c, int from, int to) {
		while (from < to && m_data[from] != c)
			from++;
		return from;
	}

	private int skipSpace(int from, int to) {
		while (from < to && (m_data[from] == ' ' || m_data[from] == '\t'))
			from++;
		return from;
	}

	private int trimEnd(int from, int to) {
		while (to > from && (m_data[to - 1] == ' ' || m_data[to - 1] == '\t'))
			to--;
		return to;
	}

	private boolean startsWith(int from, int to, String prefix) {
		// The length check keeps the String constructor inside the range; the bytes are decoded
		// with the default charset before the comparison.
		return to - from >= prefix.length()
				&& new String(m_data, from, prefix.length()).equalsIgnoreCase(prefix);
	}

	/** The decimal number in [from, to), or -1 when it is not one. */
	private int number(int from, int to) {
		// More than nine digits is refused so that value * 10 cannot overflow an int; 999999999 is
		// the largest value accepted.
		if (from >= to || to - from > 9)
			return -1;
		int value = 0;
		for (int i = from; i < to; i++) {
			if (m_data[i] < '0' || m_data[i] > '9')
				return -1;
			value = value * 10 + m_data[i] - '0';
		}
		return value;
	}
}
