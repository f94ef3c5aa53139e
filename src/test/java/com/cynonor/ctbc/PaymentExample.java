/*
 * Runs one payment through ChinaTrustService by hand. It opens an in-memory Derby database with
 * the CTBC_INTERFACE schema, prints the link from getURL, passes the pasted URLResEnc to
 * updateTransaction, and shows both the response and the IS_VALID stored in the table. The tests
 * also use the package-private helpers openDatabase and payment.
 */
package com.cynonor.ctbc;

import com.cynonor.ctbc.common.CommonConstants;
import com.cynonor.ctbc.model.PaymentCtbc;
import com.cynonor.ctbc.model.ResponseCtbc;
import com.cynonor.ctbc.service.ChinaTrustService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * How a web shop calls the module: args are an order id, an amount and an optional installment
 * period. Prints the payment link, then reads from standard input the URLResEnc that the gateway
 * posts back to the return URL and prints the result. CTBC_INTERFACE lives in an in-memory Derby.
 */
public class PaymentExample {

	public static void main(String[] args) throws Exception {
		Connection conn = openDatabase("example");
		ChinaTrustService service = new ChinaTrustService();
		// A third argument makes the order an installment; without it the installment period is
		// null.
		System.out.println(service.getURL(conn, payment(args[0], Integer.parseInt(args[1]),
				args.length > 2 ? Integer.valueOf(args[2]) : null)));

		System.out.println("URLResEnc?");
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Only the first line is read, and trim drops any spaces copied around the hex.
		request.addParameter("URLResEnc", new BufferedReader(new InputStreamReader(System.in)).readLine().trim());
		ResponseCtbc res = service.updateTransaction(conn, request);
		System.out.println("valid[" + res.isValid() + "]. TrxType[" + res.getTrxType() + "]. InstallPeriod["
				+ res.getInstallPeriod() + "].");
		System.out.println("IS_VALID[" + isValid(conn, args[0]) + "]");
	}

	static Connection openDatabase(String name) throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:derby:memory:" + name + ";create=true");
		// The \A delimiter matches only at the start of the input, so next returns the whole
		// script.
		String schema = new Scanner(PaymentExample.class.getResourceAsStream("/ctbc_interface.sql"), "UTF-8")
				.useDelimiter("\\A").next();
		// The script runs as a single statement, with its trailing semicolon removed because a
		// JDBC statement takes none.
		conn.createStatement().execute(schema.trim().replaceAll(";$", ""));
		return conn;
	}

	static PaymentCtbc payment(String orderId, int amount, Integer installPeriod) {
		// For payment("I-1", 1200, 6) the type is installment, and the same type goes into both
		// trxType and trxTypeCtbc.
		String trxType = installPeriod != null ? CommonConstants.TRANSACTION_TYPE_INSTALLMENT
				: CommonConstants.TRANSACTION_TYPE_NORMAL;
		PaymentCtbc bean = new PaymentCtbc();
		bean.setOrderId(orderId);
		bean.setAmount(amount);
		bean.setInstallPeriod(installPeriod);
		bean.setTrxType(trxType);
		bean.setTrxTypeCtbc(trxType);
		bean.setCurrency(CommonConstants.CURRENCY_CODE_TAIWAN);
		bean.setReturnURL("http://localhost:8080/shop/ctbc/result");
		return bean;
	}

	static String isValid(Connection conn, String orderId) throws Exception {
		PreparedStatement sqlStatement = conn.prepareStatement("SELECT IS_VALID FROM CTBC_INTERFACE WHERE ORDER_ID=?");
		sqlStatement.setString(1, orderId);
		ResultSet rs = sqlStatement.executeQuery();
		// This is null when the table has no row for the order.
		return rs.next() ? rs.getString(1) : null;
	}
}
