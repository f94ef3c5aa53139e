/*
 * Gateway result for one order, built on CommonCtbc. updateStatusByOrderNo stores its codes and
 * status and derives IS_VALID from them, and getTrxValid writes the stored flag, transaction type
 * and installment period back into it.
 */
package com.cynonor.ctbc.model;

public class ResponseCtbc extends CommonCtbc {
	
	/**
	 * Must equal RECORD_CODE_SUCCESS "0", together with trxErrorCode and status, for the order to
	 * be marked Y.
	 */
	private String recordErrorCode;
	
	private String recordErrorMsg;
	
	private String trxErrorCode;
	
	private String trxErrorMsg;
	
	private String status;
	
	/**
	 * Stored in the APP_CODE column.
	 */
	private String authCode;
	
	private String termSeq;
	
	/**
	 * Capitalised name, reached only through getTranId and setTranId; stored in TRAN_ID.
	 */
	private String TranId;
	
	/**
	 * CTBC_PAYMENT transact success flag
	 */
	private boolean valid;
	
	public String getRecordErrorCode() {
		return recordErrorCode;
	}

	public void setRecordErrorCode(String recordErrorCode) {
		this.recordErrorCode = recordErrorCode;
	}

	public String getRecordErrorMsg() {
		return recordErrorMsg;
	}

	public void setRecordErrorMsg(String recordErrorMsg) {
		this.recordErrorMsg = recordErrorMsg;
	}

	public String getTrxErrorCode() {
		return trxErrorCode;
	}

	public void setTrxErrorCode(String trxErrorCode) {
		this.trxErrorCode = trxErrorCode;
	}

	public String getTrxErrorMsg() {
		return trxErrorMsg;
	}

	public void setTrxErrorMsg(String trxErrorMsg) {
		this.trxErrorMsg = trxErrorMsg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getTermSeq() {
		return termSeq;
	}

	public void setTermSeq(String termSeq) {
		this.termSeq = termSeq;
	}



	public String getTranId() {
		return TranId;
	}

	public void setTranId(String tranId) {
		TranId = tranId;
	}

	/**
	 * False until getTrxValid finds the order's row with IS_VALID set to Y.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	
}
