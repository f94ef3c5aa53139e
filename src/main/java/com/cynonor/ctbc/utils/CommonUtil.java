package com.cynonor.ctbc.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {
	
	/**
	 * isEmpty
	 * @param str
	 * @return boolean
	 */
	public static boolean isEmpty (String str) {
		// A null or whitespace-only string counts as empty.
		if (CommonUtil.getTrimStr(str).equalsIgnoreCase("")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * getTrimStr
	 * @param str
	 * @return String
	 */
	public static String getTrimStr (String str) {
		return (str != null) ? (str.trim()) : "";
	}
	/**
	 * convertCent2Dollar
	 * @param cent
	 * @return double
	 */
	public static double convertCent2Dollar(String cent) {
		// Example: "12345" gives 123.45.
		return Double.parseDouble(CommonUtil.formatTo2decimal(String.valueOf(Double.parseDouble(cent)/100)));
	}
	/**
	 * formatTo2decimal
	 * @param myvalue
	 * @return String
	 */
	public static String formatTo2decimal(String myvalue) {
		double tempVal = 0.0;
		String tempValStr = null;
		try {
			if (myvalue != null) {
				tempVal = Double.parseDouble(myvalue);
				// The 0.0001 nudge away from zero makes halves round away from zero. For example,
				// 1.005, stored just below, becomes 1.01.
				if (tempVal > 0)
					tempVal = tempVal + 0.0001;
				else if (tempVal < 0)
					tempVal = tempVal - 0.0001;
				tempVal = Math.round(tempVal * 100);
				tempVal = tempVal / 100;
				// Always two decimals, a point whatever the locale, and at least one integer digit;
				// for example, 0.5 becomes "0.50".
				tempValStr = new DecimalFormat("##########0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tempVal);
			} else {
				tempValStr = "0.00";
			}
		} catch (Exception e) {
			throw e;
		}
			
		return tempValStr;
	}
}
