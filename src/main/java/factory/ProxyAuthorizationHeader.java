/*
 * Holds digest credentials for an Authorization or Proxy-Authorization header and computes their
 * response value. getAuthResponse feeds the three stages through md5Hex. md5Hex joins its
 * arguments with ':' before hashing and returns lowercase hex, so each stage passes a 32-byte hex
 * string to the next.
 */
package factory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values of an Authorization (headerType 0) or Proxy-Authorization (headerType 1) header.
 */
public class ProxyAuthorizationHeader{
	public int headerType;
	public byte[] username;
	public byte[] realm;
	public byte[] nonce;
	public byte[] uri;
	public byte[] password;
	public byte[] method;

	/**
	 * @return RFC 2617 digest without qop: hex MD5(MD5(username:realm:password):nonce:MD5(method:uri))
	 */
	public byte[] getAuthResponse() {
		byte[] ha1 = md5Hex(username, realm, password);
		byte[] ha2 = md5Hex(method, uri);
		return md5Hex(ha1, nonce, ha2);
	}

	private static byte[] md5Hex(byte[]... parts) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// MD5 must be present on every Java platform, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				md5.update((byte) ':');
			md5.update(parts[i]);
		}
		byte[] digest = md5.digest();
		// Each digest byte becomes two hex characters with the high nibble first, so byte 0xA7
		// gives 'a' then '7', and 16 MD5 bytes give 32.
		byte[] hex = new byte[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			hex[2 * i] = (byte) Character.forDigit((digest[i] >> 4) & 0x0F, 16);
			hex[2 * i + 1] = (byte) Character.forDigit(digest[i] & 0x0F, 16);
		}
		return hex;
	}
}
