/*
 * Order data for a credit-card payment, adding shopper reference, currency, language and return
 * page to what CommonCtbc holds; insertTransaction reads the shopper reference and currency from
 * it.
 */
package com.cynonor.ctbc.model;

public class PaymentCtbc extends CommonCtbc {

	private int shopperRefNo;

	// 訂單幣別編號
	private String currency;

	/**
	 * Separate from the inherited trx type, which is the one insertTransaction stores.
	 */
	private String trxTypeCtbc;

	// 預設語言種類
	private String language;

	// 授權成功或失敗交易結果導向給商店之取值網頁
	private String returnURL;

	public int getShopperRefNo() {
		return shopperRefNo;
	}

	public void setShopperRefNo(int shopperRefNo) {
		this.shopperRefNo = shopperRefNo;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getTrxTypeCtbc() {
		return trxTypeCtbc;
	}

	public void setTrxTypeCtbc(String trxTypeCtbc) {
		this.trxTypeCtbc = trxTypeCtbc;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getReturnURL() {
		return returnURL;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

}
