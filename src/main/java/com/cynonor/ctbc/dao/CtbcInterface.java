/*
 * Stores each credit-card order in the CTBC_INTERFACE table through a connection the caller
 * supplies. insertTransaction records the order before it is sent for payment.
 * updateStatusByOrderNo later writes the gateway result and a Y/N validity flag, and getTrxValid
 * reads the flag, transaction type and installment period back into a response. The methods close
 * only their own statements and result sets; committing and closing the connection are left to the
 * caller.
 */
package com.cynonor.ctbc.dao;

import com.cynonor.ctbc.common.CommonConstants;
import com.cynonor.ctbc.model.PaymentCtbc;
import com.cynonor.ctbc.model.ResponseCtbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class CtbcInterface {

	private Logger log = Logger.getLogger(CtbcInterface.class);

	/**
	 * Table Name
	 */
	private static final String TABLE_INTERFACE = "CTBC_INTERFACE";

	/**
	 * 在訂單成功，尚未發送到ctbc.payment時，記錄訂單資料
	 * 
	 * @param conn 連線的DataSource
	 * @param pay 訂單資料
	 */
	public int insertTransaction(Connection conn, PaymentCtbc pay) throws SQLException {
		int updatedRecords = 0;
		int i = 0;

		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try {

			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_INTERFACE).append(" (");
			sb.append("ORDER_ID, ");
			sb.append("TRX_TYPE, ");
			sb.append("SHOPPER_REF_NO, ");
			sb.append("CURRENCY, ");
			sb.append("CHARGE_AMT) ");
			sb.append("VALUES (?,?,?,?,?) ");

			sqlStatement = conn.prepareStatement(sb.toString());

			// 依SQL 欄位數預留, Ex:第一個Bind Variable為1, 所以i++
			i++;
			sqlStatement.setString(i, pay.getOrderId());
			i++;
			// Writes the inherited trx type, not PaymentCtbc's separate trxTypeCtbc field.
			sqlStatement.setString(i, pay.getTrxType());
			i++;
			sqlStatement.setInt(i, pay.getShopperRefNo());
			i++;
			sqlStatement.setString(i, pay.getCurrency());
			i++;
			sqlStatement.setDouble(i, pay.getAmount());
			updatedRecords = sqlStatement.executeUpdate();

			log.info(updatedRecords + "  transaction record inserted. Order ID[" + pay.getOrderId() + "]");

		} catch (SQLException e) {
			throw e;
		} finally {
			if (sqlStatement != null) {
				try {
					// A failure while closing is ignored so it can't replace the result or an
					// SQLException already being thrown.
					sqlStatement.close();
				} catch (SQLException e) {
				}
			}
		}

		return updatedRecords;
	}

	/**
	 * Returns the number of rows changed; 0 means no matching order, or one already marked Y.
	 * A SQLException is rethrown.
	 */
	public int updateStatusByOrderNo(Connection conn, ResponseCtbc res) throws SQLException {
		int updatedRecords = 0;
		PreparedStatement sqlStatement = null;
		int i = 0;

		StringBuilder sb = null;
		try {
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_INTERFACE).append(" SET ");
			sb.append("APP_CODE=?, STATUS=?, ERROR_CODE=?, ERROR_DESC=?, ");
			// The timestamp comes from the database clock, not the JVM.
			sb.append("IS_VALID=?,  MODIFY_DATETIME=CURRENT TIMESTAMP, ");
			sb.append("INST_PERIOD=?, TRAN_ID=?  ");
			// The guard keeps a row already marked Y from being overwritten by a later response; a
			// row whose IS_VALID is NULL is also skipped, since a comparison with NULL is never
			// true in SQL.
			sb.append("WHERE ORDER_ID=? AND IS_VALID != ? ");

			sqlStatement = conn.prepareStatement(sb.toString());

			// 依SQL 欄位數預留, Ex:第一個Bind Variable為1, 所以i++
			i++;
			sqlStatement.setString(i, res.getAuthCode());

			i++;
			sqlStatement.setString(i, res.getStatus());

			i++;
			sqlStatement.setString(i, res.getTrxErrorCode());

			i++;
			sqlStatement.setString(i, res.getTrxErrorMsg());

			// All three must match, e.g. trx code "00", status "0" and record code "0" give Y,
			// while trx code "0" gives N. A null in any of the three throws NullPointerException
			// before the update runs.
			if (res.getTrxErrorCode().equalsIgnoreCase(CommonConstants.TRASACTION_CODE_SUCCESS)
					&& res.getStatus().equalsIgnoreCase(CommonConstants.STATUS_SUCCESS)
					&& res.getRecordErrorCode().equalsIgnoreCase(CommonConstants.RECORD_CODE_SUCCESS)) {
				i++;
				sqlStatement.setString(i, CommonConstants.IS_VALID_Y);
			} else {
				i++;
				sqlStatement.setString(i, CommonConstants.IS_VALID_N);
			}

			// setInt cannot take a null Integer, so a missing period is bound as SQL NULL.
			if (res.getInstallPeriod() == null) {
				i++;
				sqlStatement.setNull(i, Types.INTEGER);
			} 
			else {
				i++;
				sqlStatement.setInt(i, res.getInstallPeriod());
			}
			
			i++;
			sqlStatement.setString(i, res.getTranId());
			
			i++;
			sqlStatement.setString(i, res.getOrderId());

			i++;
			// Ninth and last placeholder, the value for the IS_VALID guard; the increments of i
			// must stay in placeholder order.
			sqlStatement.setString(i, CommonConstants.IS_VALID_Y);

			updatedRecords = sqlStatement.executeUpdate();

			System.out.println(
					updatedRecords + "  transaction status updated. Order No[" + res.getOrderId() + "]");

			log.info(updatedRecords + "  transaction status updated. Order No[" + res.getOrderId() + "]");
		} catch (SQLException e) {
			System.out.println("Update STATUS fail for Order No[" + res.getOrderId() + "]");
			e.printStackTrace();
			throw e;
		} finally {
			if (sqlStatement != null) {
				try {
					sqlStatement.close();
				} catch (SQLException e) {
				}
			}
		}

		return updatedRecords;
	}

	/**
	 * Fills the given response in place and returns the same object; when no row matches, or a
	 * SQLException is logged and swallowed, its fields keep their previous values.
	 */
	public ResponseCtbc getTrxValid(Connection conn, ResponseCtbc res) {
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;

		StringBuilder sb = null;

		try {
			sb = new StringBuilder("SELECT IS_VALID, TRX_TYPE, INST_PERIOD ");
			sb.append("FROM ").append(TABLE_INTERFACE);
			sb.append(" WHERE ORDER_ID=? ");

			System.out.println("TrxValid SQL[" + sb.toString() + "]");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(1, res.getOrderId());

			rs = sqlStatement.executeQuery();

			if (rs.next()) {
				// A NULL IS_VALID makes getObject return null, and the resulting
				// NullPointerException is not caught here.
				res.setValid(rs.getObject("IS_VALID").equals(CommonConstants.IS_VALID_Y));
				res.setTrxType(rs.getString("TRX_TYPE"));
				// JDBC getInt returns 0 for SQL NULL, so a missing period comes back as 0, not
				// null.
				res.setInstallPeriod(rs.getInt("INST_PERIOD"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			log.error(e.getMessage(), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (sqlStatement != null) {
					sqlStatement.close();
				}
			} catch (SQLException e) {
			}
		}

		return res;
	}
}
