/*
 * Stand-in for the bank's posapi_npg client library, which no registry serves; the bank's real jar
 * replaces stubs/. Only the members that ChinaTrustService calls.
 *
 * The MAC is the upper-case hex of DESede/ECB/NoPadding under the key over the SHA-256 of the six
 * values joined with '|'.
 */
package com.hyweb.posapi_npg;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public class auth_in_mac_24 {

	private String mac;

	public auth_in_mac_24(String merchantID, String terminalID, String lidm, String purchAmt, String txType,
			String autoCap, String key) throws GeneralSecurityException {
		String text = merchantID + "|" + terminalID + "|" + lidm + "|" + purchAmt + "|" + txType + "|" + autoCap;
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		mac = Encrypt.hex(Encrypt.cipher(Cipher.ENCRYPT_MODE, key, "DESede/ECB/NoPadding").doFinal(digest));
	}

	public String getMAC() {
		return mac;
	}
}
