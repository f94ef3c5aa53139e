/*
 * Stand-in for the bank's posapi_npg client library, which no registry serves; the bank's real jar
 * replaces stubs/. Only the members that ChinaTrustService calls.
 *
 * Encryption(key) joins the fields that are set as name=value pairs with '&', in the order they
 * were set, encrypts that text with DESede/ECB/PKCS5Padding under the key's 24 bytes and keeps it as
 * upper-case hex.
 */
package com.hyweb.posapi_npg;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

	private Map<String, String> fields = new LinkedHashMap<String, String>();

	private String enc;

	public void setMerchantID(String merchantID) {
		fields.put("merchantID", merchantID);
	}

	public void setTerminalID(String terminalID) {
		fields.put("terminalID", terminalID);
	}

	public void setMerID(String merID) {
		fields.put("merID", merID);
	}

	public void setLidm(String lidm) {
		fields.put("lidm", lidm);
	}

	public void setPurchAmt(String purchAmt) {
		fields.put("purchAmt", purchAmt);
	}

	public void setTxType(String txType) {
		fields.put("txType", txType);
	}

	public void setAutoCap(String autoCap) {
		fields.put("autoCap", autoCap);
	}

	public void setNumberOfPay(String numberOfPay) {
		fields.put("numberOfPay", numberOfPay);
	}

	public void setCustomize(String customize) {
		fields.put("customize", customize);
	}

	public void setInMac(String inMac) {
		fields.put("inMac", inMac);
	}

	public void setAuthResURL(String authResURL) {
		fields.put("authResURL", authResURL);
	}

	public void Encryption(String key) throws GeneralSecurityException {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getValue() != null) {
				text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
			}
		}
		enc = hex(cipher(Cipher.ENCRYPT_MODE, key, "DESede/ECB/PKCS5Padding").doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
	}

	public String getEnc() {
		return enc;
	}

	static Cipher cipher(int mode, String key, String transformation) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		return cipher;
	}

	static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
