package com.cynonor.ctbc.model;

/**
 * Fields shared by the order sent to ctbc.payment and its result.
 */
public class CommonCtbc {

	// 訂單編號
	private String orderId;

	// 交易種類, CommonConstants.TRANSACTION_TYPE_NORMAL or TRANSACTION_TYPE_INSTALLMENT
	private String trxType;

	// 金額
	private int amount;

	// 分期期數, null when not paid in installments
	private Integer installPeriod;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTrxType() {
		return trxType;
	}

	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Integer getInstallPeriod() {
		return installPeriod;
	}

	public void setInstallPeriod(Integer installPeriod) {
		this.installPeriod = installPeriod;
	}

}
