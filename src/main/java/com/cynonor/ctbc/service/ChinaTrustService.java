/*
 * Builds the redirect URL for a card payment and later applies the gateway's encrypted reply to
 * the stored transaction. getURL first records the order through CtbcInterface. It then fills an
 * Encrypt request, signs it with a MAC and encrypts it, using the key for either installment or
 * normal payments. updateTransaction decrypts the URLResEnc request parameter, copies its fields
 * into a ResponseCtbc, updates the row by order and returns what getTrxValid gives back. Both
 * methods print any exception and rethrow it.
 */
package com.cynonor.ctbc.service;

import com.cynonor.ctbc.common.CommonConstants;
import com.cynonor.ctbc.common.CommonProperties;
import com.cynonor.ctbc.dao.CtbcInterface;
import com.cynonor.ctbc.model.PaymentCtbc;
import com.cynonor.ctbc.model.ResponseCtbc;
import com.google.gson.Gson;
import com.hyweb.posapi_npg.Decrypt;
import com.hyweb.posapi_npg.Encrypt;
import com.hyweb.posapi_npg.auth_in_mac_24;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

public class ChinaTrustService {
	
	/**
	 * getURL
	 * @return String
	 */
	public String getURL(Connection conn, PaymentCtbc bean) throws Exception {
		StringBuilder url = null;
		CommonProperties prop = null;
		Encrypt encrypt = new Encrypt();
		String merId = null, terminalId = null, key = null;
		try {
			prop = new CommonProperties();
			System.out.println("PaymentCtbc["+new Gson().toJson(bean)+"]");
			// The order is stored before any request is built; a count below 1 ends the call with
			// an exception and no URL.
			if (new CtbcInterface().insertTransaction(conn, bean) < 1) {
				throw new Exception("Fail insert CTBC_INTERFACE ");
			}
			encrypt.setMerchantID(prop.getMerchantId());
			encrypt.setLidm(bean.getOrderId());
			encrypt.setCustomize(bean.getLanguage());
			encrypt.setPurchAmt(String.valueOf(bean.getAmount()));
			encrypt.setTxType(bean.getTrxTypeCtbc());
			encrypt.setAutoCap(CommonConstants.AUTO_CAP_YES);
			// decide installment or normal 
			if(    (bean.getInstallPeriod()!=null) 
				&& (bean.getInstallPeriod()>0) 
				&& (bean.getTrxTypeCtbc().equalsIgnoreCase(CommonConstants.TRANSACTION_TYPE_INSTALLMENT)) 
			) {
				// Installment applies only when the period is non-null, positive and the type
				// matches case-insensitively; for example, period 6 sends NumberOfPay "6" with the
				// installment credentials, while period 0 falls to the normal ones.
				encrypt.setNumberOfPay(String.valueOf(bean.getInstallPeriod()));
				merId = prop.getMerId_Installment();
				terminalId = prop.getTerminalId_Installment();
				key = prop.getKey_Installment();
			}else {
				merId = prop.getMerId();
				terminalId = prop.getTerminalId();
				key = prop.getKey();
			}
			encrypt.setTerminalID(terminalId);
			encrypt.setMerID(merId);
			// The MAC covers the same merchant id, terminal, order id, amount, type and
			// auto-capture values set on the request, with the key later used to encrypt, so they
			// must stay in step.
			encrypt.setInMac(new auth_in_mac_24(
				  prop.getMerchantId()
				, terminalId
				, bean.getOrderId()
				, String.valueOf(bean.getAmount())
				, bean.getTrxTypeCtbc()
				, CommonConstants.AUTO_CAP_YES, key).getMAC());
			encrypt.setAuthResURL(bean.getReturnURL());
			System.out.println("encrypt["+new Gson().toJson(encrypt)+"]");
			// Encryption must run before getEnc is read to build the query string.
			encrypt.Encryption(key);
			url = new StringBuilder(prop.getPaymentURLCreditCard());
			url.append("?");
			// The result takes the form base?merID=X&URLEnc=Y.
			url.append("merID=").append(merId).append("&");
			url.append("URLEnc=").append(encrypt.getEnc());
		}catch (Exception e) {
			System.err.println(e);
			throw e;
		}
		System.out.println("URL["+url+"]");
		return url.toString();
	}
	
	/**
	 * updateTransaction
	 * @return ResponseCtbc
	 */
	public ResponseCtbc updateTransaction(Connection conn, HttpServletRequest request) throws Exception {
		ResponseCtbc res = new ResponseCtbc();
		CommonProperties prop = null;
		CtbcInterface dao = null;
		Decrypt dec = new Decrypt();
		Gson gson = new Gson();
		try {
			prop = new CommonProperties();
			dao = new CtbcInterface();
			// The installment key is tried first; a null getErrcode triggers a second decryption
			// with the normal key.
			dec.Decryption(request.getParameter("URLResEnc"), prop.getKey_Installment());
			
			if(dec.getErrcode() == null) {
				dec.Decryption(request.getParameter("URLResEnc"), prop.getKey());
			}
			System.out.println("URLResEnc["+gson.toJson(dec)+"]");
			System.out.println("Record ErrCode["+dec.getDecErrCode()+"]. ErrDesc["+dec.getErrDesc()+"].");
			System.out.println("Trx ErrCode["+dec.getErrorCode()+"]. ErrMsg["+dec.getErrorMessage()+"]. MerId["+dec.getMerID()+"]. OrderId["+dec.getLidm()+"].");
			System.out.println("AuthAmt["+dec.getAuthAmt()+"]. AuthCode["+dec.getAuthCode()+"]. TermSeq["+dec.getTermSeq()+"]. Xid["+dec.getXid()+"]. NumberOfPay["+dec.getNumberOfPay()+"]. Status["+dec.getStatus()+"]. OffsetAmt["+dec.getOffsetAmt()+"]. OriginalAmt["+dec.getOriginalAmt()+"]. ");
			// set response
			res.setRecordErrorCode(String.valueOf(dec.getDecErrCode()));
			res.setRecordErrorMsg(dec.getErrorMessage());
			res.setTrxErrorCode(dec.getErrcode());
			res.setTrxErrorMsg(dec.getErrDesc());
			res.setOrderId(dec.getLidm());
			// A missing or non-integer AuthAmt throws NumberFormatException, which the catch
			// rethrows.
			res.setAmount(Integer.parseInt(dec.getAuthAmt()));
			res.setAuthCode(dec.getAuthCode());
			res.setTermSeq(dec.getTermSeq());
			res.setTranId(dec.getXid());
			// The installment period is set only when the reply carries NumberOfPay.
			if(dec.getNumberOfPay()!=null){
				res.setInstallPeriod(Integer.parseInt(dec.getNumberOfPay()));
			}
			res.setStatus(dec.getStatus());
			dao.updateStatusByOrderNo(conn, res);
			// The update runs first, and the object returned by getTrxValid then replaces res.
			res = dao.getTrxValid(conn, res);
			System.out.println("ResponseCtbc["+gson.toJson(res)+"]");
		}catch (Exception e) {
			System.err.println(e);
			throw e;
		}
		return res;
	}
}
