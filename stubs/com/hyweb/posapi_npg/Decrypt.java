/*
 * Stand-in for the bank's posapi_npg client library, which no registry serves; the bank's real jar
 * replaces stubs/. Only the members that ChinaTrustService calls.
 *
 * Decryption(urlResEnc, key) reads hex of either case, decrypts it with DESede/ECB/PKCS5Padding under
 * the key and reads the name=value pairs joined with '&'. getDecErrCode() is 0 when that worked;
 * otherwise getErrorCode() and getErrorMessage() say why and the answer's fields stay null.
 */
package com.hyweb.posapi_npg;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Decrypt {

	private Map<String, String> fields = new HashMap<String, String>();

	private int decErrCode;

	private String errorCode;

	private String errorMessage;

	public void Decryption(String urlResEnc, String key) {
		fields.clear();
		decErrCode = 0;
		errorCode = null;
		errorMessage = null;
		try {
			if (urlResEnc == null) {
				throw new IllegalArgumentException("URLResEnc is missing");
			}
			byte[] bytes = new byte[urlResEnc.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(urlResEnc.substring(2 * i, 2 * i + 2), 16);
			}
			String text = new String(Encrypt.cipher(Cipher.DECRYPT_MODE, key, "DESede/ECB/PKCS5Padding").doFinal(bytes),
					StandardCharsets.UTF_8);
			Map<String, String> answer = new HashMap<String, String>();
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq < 1) {
					throw new IllegalArgumentException("Not a name=value pair [" + pair + "]");
				}
				answer.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			fields.putAll(answer);
		} catch (GeneralSecurityException e) {
			decErrCode = 1;
			errorCode = "DECRYPT_FAILED";
			errorMessage = e.toString();
		} catch (IllegalArgumentException e) {
			decErrCode = 2;
			errorCode = "NOT_AN_ANSWER";
			errorMessage = e.toString();
		}
	}

	public int getDecErrCode() {
		return decErrCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrcode() {
		return fields.get("errcode");
	}

	public String getErrDesc() {
		return fields.get("errDesc");
	}

	public String getStatus() {
		return fields.get("status");
	}

	public String getAuthCode() {
		return fields.get("authCode");
	}

	public String getAuthAmt() {
		return fields.get("authAmt");
	}

	public String getLidm() {
		return fields.get("lidm");
	}

	public String getXid() {
		return fields.get("xid");
	}

	public String getTermSeq() {
		return fields.get("termSeq");
	}

	public String getNumberOfPay() {
		return fields.get("numberOfPay");
	}

	public String getMerID() {
		return fields.get("merID");
	}

	public String getOffsetAmt() {
		return fields.get("offsetAmt");
	}

	public String getOriginalAmt() {
		return fields.get("originalAmt");
	}
}
