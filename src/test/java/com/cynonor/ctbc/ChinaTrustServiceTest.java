/*
 * Exercises ChinaTrustService against an in-memory Derby table. getURL builds the encrypted
 * payment link and records the order in CTBC_INTERFACE, and updateTransaction reads a gateway
 * answer built here and updates that row. crypt repeats the gateway's Triple DES so the tests can
 * open links and build answers under either merchant key. row reads columns back for comparison.
 */
package com.cynonor.ctbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cynonor.ctbc.common.CommonProperties;
import com.cynonor.ctbc.model.ResponseCtbc;
import com.cynonor.ctbc.service.ChinaTrustService;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ChinaTrustServiceTest {

	/**
	 * Every test shares this connection, and each uses its own order id so rows never collide,
	 * whatever order JUnit runs the tests in.
	 */
	private static Connection conn;
	private static CommonProperties prop = new CommonProperties();
	private ChinaTrustService service = new ChinaTrustService();

	@BeforeClass
	public static void setUp() throws Exception {
		// The settings file must exist before any getter runs; a file already in place is kept.
		CommonPropertiesTest.installSampleSettings();
		conn = PaymentExample.openDatabase("test");
	}

	@Test
	public void normalLinkRecordsOrderAndEncryptsUnderStandardKey() throws Exception {
		String url = service.getURL(conn, PaymentExample.payment("N-1", 1000, null));

		String prefix = prop.getPaymentURLCreditCard() + "?merID=" + prop.getMerId() + "&URLEnc=";
		assertTrue(url, url.startsWith(prefix));
		// Wrapping the pairs in '&' makes contains match whole name=value pairs, the first and
		// last included, so "&lidm=N-1&" cannot match lidm=N-10.
		String order = "&" + crypt(Cipher.DECRYPT_MODE, url.substring(prefix.length()), prop.getKey()) + "&";
		assertTrue(order, order.contains("&lidm=N-1&") && order.contains("&purchAmt=1000&"));
		assertFalse(order, order.contains("numberOfPay"));
		// A new normal order is stored with TRX_TYPE 0, the amount with two decimals, and IS_VALID
		// N until an answer arrives.
		assertEquals("0|1000.00|N", row("N-1", "TRX_TYPE, CHARGE_AMT, IS_VALID"));
	}

	@Test
	public void installmentLinkUsesInstallmentSettings() throws Exception {
		String url = service.getURL(conn, PaymentExample.payment("I-1", 1200, 6));

		String prefix = prop.getPaymentURLCreditCard() + "?merID=" + prop.getMerId_Installment() + "&URLEnc=";
		assertTrue(url, url.startsWith(prefix));
		// An installment link must decrypt under the installment key, not the standard one.
		String order = "&" + crypt(Cipher.DECRYPT_MODE, url.substring(prefix.length()), prop.getKey_Installment()) + "&";
		assertTrue(order, order.contains("&numberOfPay=6&")
				&& order.contains("&terminalID=" + prop.getTerminalId_Installment() + "&"));
		assertEquals("1", row("I-1", "TRX_TYPE"));
	}

	@Test
	public void approvedUnderStandardKeyStaysValidAfterLaterDecline() throws Exception {
		service.getURL(conn, PaymentExample.payment("A-1", 1000, null));

		ResponseCtbc res = update("lidm=A-1&authAmt=1000&errcode=00&status=0&authCode=A12345&xid=X1", prop.getKey());
		assertTrue(res.isValid());
		assertEquals("Y|A12345|X1", row("A-1", "IS_VALID, APP_CODE, TRAN_ID"));

		// A later decline for the same order must not undo the approval: the row keeps Y, 00 and
		// 0, and the response still reports valid.
		res = update("lidm=A-1&authAmt=1000&errcode=05&status=1&errDesc=Declined", prop.getKey());
		assertTrue(res.isValid());
		assertEquals("Y|00|0", row("A-1", "IS_VALID, ERROR_CODE, STATUS"));
	}

	@Test
	public void declinedUnderInstallmentKeyIsNotValid() throws Exception {
		service.getURL(conn, PaymentExample.payment("D-1", 1200, 6));

		ResponseCtbc res = update("lidm=D-1&authAmt=1200&errcode=05&status=1&errDesc=Declined&numberOfPay=6",
				prop.getKey_Installment());
		assertFalse(res.isValid());
		assertEquals("1", res.getTrxType());
		assertEquals(Integer.valueOf(6), res.getInstallPeriod());
		assertEquals("N|05|Declined|6", row("D-1", "IS_VALID, ERROR_CODE, ERROR_DESC, INST_PERIOD"));
	}

	@Test
	public void failedStatusUpdateIsNotTakenForADecline() throws Exception {
		service.getURL(conn, PaymentExample.payment("F-1", 1000, null));

		// A read-only connection makes the row update fail, and updateTransaction must then throw
		// SQLException rather than return a declined result.
		conn.setReadOnly(true);
		try {
			update("lidm=F-1&authAmt=1000&errcode=00&status=0&authCode=A12345", prop.getKey());
			fail("a lost approval was answered as a decline");
		} catch (SQLException e) {
		} finally {
			// This is done in finally because later tests share the connection.
			conn.setReadOnly(false);
		}
		// The row stays as getURL left it: IS_VALID N and a null STATUS, which row prints as null.
		assertEquals("N|null", row("F-1", "IS_VALID, STATUS"));
	}

	@Test
	public void answerUnderNeitherKeyThrowsAndLeavesRow() throws Exception {
		service.getURL(conn, PaymentExample.payment("W-1", 1000, null));

		try {
			// This key has the length of a real key but matches neither merchant key. The test
			// expects NumberFormatException and an unchanged row.
			update("lidm=W-1&authAmt=1000&errcode=00&status=0", "NOTTHEMERCHANTSKEY000000");
			fail("an answer under neither key was taken");
		} catch (NumberFormatException e) {
		}
		assertEquals("N|null", row("W-1", "IS_VALID, STATUS"));
	}

	private ResponseCtbc update(String answer, String key) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The answer travels encrypted in the URLResEnc parameter, the way the gateway posts it to
		// the return URL.
		request.addParameter("URLResEnc", crypt(Cipher.ENCRYPT_MODE, answer, key));
		return service.updateTransaction(conn, request);
	}

	/** Triple DES as the gateway uses it: hex text on the wire, name=value pairs inside. */
	private static String crypt(int mode, String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		// Decryption takes hex text, where each pair of characters becomes one byte, so "0A1F"
		// gives bytes 0x0A and 0x1F.
		if (mode == Cipher.DECRYPT_MODE) {
			byte[] bytes = new byte[text.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private static String row(String orderId, String columns) throws Exception {
		PreparedStatement sqlStatement = conn.prepareStatement("SELECT " + columns + " FROM CTBC_INTERFACE WHERE ORDER_ID=?");
		sqlStatement.setString(1, orderId);
		ResultSet rs = sqlStatement.executeQuery();
		assertTrue(orderId, rs.next());
		StringBuilder values = new StringBuilder();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			// Values are joined with '|', and a null column appends as the text null, which gives
			// for example N|null.
			values.append(i > 1 ? "|" : "").append(rs.getString(i));
		}
		return values.toString();
	}
}
