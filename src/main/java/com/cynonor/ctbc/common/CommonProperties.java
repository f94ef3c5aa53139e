/*
 * Reads CTBC gateway settings from a properties file at a fixed absolute path. The file is loaded
 * into one static Properties shared by every instance on the first getter call. Each getter then
 * looks up its key afresh, keeps it in an instance field and throws when the value is missing or
 * unusable. Ordinary and installment transactions read separate merchant, terminal and key
 * entries.
 */
package com.cynonor.ctbc.common;

import com.cynonor.ctbc.utils.CommonUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class CommonProperties {

	private static final String PROPERTIES_PATH = "/data/ctbc/";
	private static final String PROPERTIES_NAME = "ctbc.properties";
	/**
	 * Static, so one loaded copy serves all instances, and it is never reloaded once it holds
	 * entries.
	 */
	private static Properties prop = new Properties();

	private static Properties getProp() throws Exception {

		// Loading depends on emptiness, so a file with no entries is reopened on every call, and a
		// missing file makes every getter throw FileNotFoundException.
		if (prop.isEmpty()) {
			try (FileInputStream fis = new FileInputStream(PROPERTIES_PATH + PROPERTIES_NAME)) {
				prop.load(fis);
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e) {
				throw e;
			}
		}
		
		return prop;
	}

	/**
	 * Each field is overwritten by its getter on every call and serves only as that call's return
	 * value.
	 */
	private String merchantId;
	private String merId;
	private String terminalId;
	private String key;
	
	private String merIdInstallment;
	private String terminalIdInstallment;
	private String keyInstallment;
	
	private String paymentURLCreditCard;
	
	private int connectionTimeout;
	private int readTimeout;	
	

	public String getMerchantId() throws Exception {

		merchantId = getProp().getProperty("merchant.id");

		// Whatever CommonUtil.isEmpty flags becomes a checked Exception with a readable message
		// instead of being returned.
		if (CommonUtil.isEmpty(merchantId)) {
			throw new Exception("Merchant ID cannot be empty!");
		}

		return merchantId;
	}

	public String getTerminalId() throws Exception {

		terminalId = getProp().getProperty("terminal.id");

		if (CommonUtil.isEmpty(terminalId)) {
			throw new Exception("Terminal Id is empty!");
		}

		return terminalId;
	}

	public String getMerId() throws Exception {

		merId = getProp().getProperty("mer.id");

		if (CommonUtil.isEmpty(merId)) {
			throw new Exception("Mer ID cannot be empty!");
		}

		return merId;
	}

	public String getKey() throws Exception {

		key=getProp().getProperty("key");

		if(CommonUtil.isEmpty(key)) {
			throw new Exception("Key cannot be empty!");
		}

		return key;
	}

	/**
	 * The installment getters read their own keys ending in .installment, independent of the
	 * ordinary ones.
	 */
	public String getTerminalId_Installment() throws Exception {

		terminalIdInstallment = getProp().getProperty("terminal.id.installment");

		if (CommonUtil.isEmpty(terminalIdInstallment)) {
			throw new Exception("Terminal Id Installment is empty!");
		}

		return terminalIdInstallment;
	}

	public String getMerId_Installment() throws Exception {

		merIdInstallment = getProp().getProperty("mer.id.installment");

		if (CommonUtil.isEmpty(merIdInstallment)) {
			throw new Exception("Mer ID Installment cannot be empty!");
		}

		return merIdInstallment;
	}

	public String getKey_Installment() throws Exception {

		keyInstallment = getProp().getProperty("key.installment");

		if (CommonUtil.isEmpty(keyInstallment)) {
			throw new Exception("Key Installment cannot be empty!");
		}

		return keyInstallment;
	}

	public String getPaymentURLCreditCard() throws Exception {

		paymentURLCreditCard = getProp().getProperty("payment.url.credit.card");

		if (CommonUtil.isEmpty(paymentURLCreditCard)) {
			throw new Exception("Payment URL Credit Card cannot be empty!");
		}

		return paymentURLCreditCard;
	}
	
	/**
	 * Strips every non-digit before parsing, e.g. "30s" gives 30 and "-5" gives 5; a value with no
	 * digits leaves "" and parseInt throws NumberFormatException.
	 */
	public int getConnectionTimeout() throws Exception {

		// If CONNECTION_TIMEOUT is absent, getProperty returns null and replaceAll throws
		// NullPointerException; a digit run too long for an int throws NumberFormatException.
		connectionTimeout = Integer.parseInt(getProp().getProperty("CONNECTION_TIMEOUT").replaceAll("\\D+", ""));

		// After stripping, the value can't be negative, so this check catches zero, e.g. "0" or
		// "0ms".
		if (connectionTimeout < 1) {
			throw new Exception("Connection Timeout cannot be empty!");
		}

		return connectionTimeout;
	}

	public int getReadTimeout() throws Exception {

		// Parsed the same way as getConnectionTimeout, from the READ_TIMEOUT key.
		readTimeout = Integer.parseInt(getProp().getProperty("READ_TIMEOUT").replaceAll("\\D+", ""));

		if (readTimeout < 1) {
			throw new Exception("Read Timeout cannot be empty!");
		}

		return readTimeout;
	}
}
