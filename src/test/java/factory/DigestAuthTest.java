/*
 * Checks the digest header lines that MessageBuilder writes. authLine fills the same credentials
 * each time and changes only headerType. The first test expects type 1 to give Proxy-Authorization
 * and type 0 Authorization, with identical parameters in the order username, realm, nonce, uri,
 * response and algorithm, ending in CRLF. The second test expects a challenge that names the realm
 * and nonce with MD5.
 */
package factory;

import static org.junit.Assert.assertEquals;

import com.reve.utils.bytearray.ByteArrayBuffer;

import org.junit.Test;

public class DigestAuthTest {

	// worked out with md5sum: MD5(MD5(alice:example.com:secret):abc123:MD5(INVITE:sip:bob@example.com))
	private static final String RESPONSE = "d4fcea5330184d6bcdc5eb55cd75ecbc";

	private static String authLine(int headerType) {
		ProxyAuthorizationHeader auth = new ProxyAuthorizationHeader();
		auth.headerType = headerType;
		auth.username = "alice".getBytes();
		auth.realm = "example.com".getBytes();
		auth.nonce = "abc123".getBytes();
		auth.uri = "sip:bob@example.com".getBytes();
		auth.password = "secret".getBytes();
		auth.method = "INVITE".getBytes();
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		MessageBuilder.addAuth(buffer, auth);
		return new String(buffer.data, 0, buffer.length);
	}

	@Test
	public void authorizationCarriesTheDigestResponse() {
		// Parameters are separated by a bare comma, values are quoted except algorithm, and the
		// header name is followed by one space.
		String params = " Digest username=\"alice\",realm=\"example.com\",nonce=\"abc123\","
				+ "uri=\"sip:bob@example.com\",response=\"" + RESPONSE + "\",algorithm=MD5\r\n";
		assertEquals("Proxy-Authorization:" + params, authLine(1));
		assertEquals("Authorization:" + params, authLine(0));
	}

	@Test
	public void challengeNamesRealmAndNonce() {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		MessageBuilder.addProxyAuthentication(buffer, "example.com".getBytes(), "abc123".getBytes());
		// Unlike the credentials, the challenge puts a space after each comma.
		assertEquals("Proxy-Authenticate: Digest realm=\"example.com\", nonce=\"abc123\", algorithm=MD5\r\n",
				new String(buffer.data, 0, buffer.length));
	}
}
