/*
 * Shared codes for CTBC payment records: the Y/N validity flag, currency, transaction type,
 * display and language options, and the success codes a gateway response is checked against before
 * its order is marked valid.
 */
package com.cynonor.ctbc.common;

public class CommonConstants {
	
	/**
	 * Written to IS_VALID; Y only when all three success codes below match, N otherwise.
	 */
	public final static String IS_VALID_Y = "Y";
	public final static String IS_VALID_N = "N";
	
	/**
	 * 新台幣 Currency Code
	 */
	public final static String CURRENCY_CODE_TAIWAN = "NTD";
	
	/**
	 * 交易種類
	 * 
	 * 0：一般
	 * 1：分期
	 */
	public final static String TRANSACTION_TYPE_NORMAL = "0";
	public final static String TRANSACTION_TYPE_INSTALLMENT = "1";
	
	/**
	 * 選項欄位
	 * 
	 * 1：預設值(繳費完成後，自動返回到商店首頁)
	 * 2：消費者於繳費完成後，可與商店的工讀生或員工一起查看繳費結果。其畫面是頭下腳上矩型且無功能列與按鈕列，方便商店人員清楚觀察。
	 * 3：無背景圖已選擇繁體中文顯示 
	 * 4：無背景圖已選擇簡體中文顯示
	 * 5：無背景圖已選擇英文顯示
	 * 6：有背景圖已選擇繁體中文顯示
	 * 7：有背景圖已選擇簡體中文顯示
	 * 8：有背景圖已選擇英文顯示
	 */
	public final static String OPTION_DEFAULT = "1";
	
	/**
	 * 使用者操作之繳費平台客製化訊息
	 * 1:繁體中文顯示
	 * 2:簡體中文顯示
	 * 3:英文顯示
	 */
	public static final String CUSTOMIZE_TRADITIONAL_CHINESE = "1";
	public static final String CUSTOMIZE_SIMPLIFIED_CHINESE = "2";
	public static final String CUSTOMIZE_ENGLISH= "3";
	
	public static final String AUTO_CAP_NO = "0";
	public static final String AUTO_CAP_YES = "1";
	
	/**
	 * 一般
	 */
	public static final String STATUS_SUCCESS = "0";
	
	public static final String RECORD_CODE_SUCCESS = "0";
	
	/**
	 * Two characters, unlike the single "0" codes, so a transaction error code of "0" does not
	 * count as success.
	 */
	public static final String TRASACTION_CODE_SUCCESS = "00";

}
