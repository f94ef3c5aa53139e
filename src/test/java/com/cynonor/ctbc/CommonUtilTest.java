/*
 * Checks CommonUtil's conversion of cents to dollars, its two-decimal formatting and its
 * blank-text check.
 */
package com.cynonor.ctbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynonor.ctbc.utils.CommonUtil;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void convertsCentsAndRoundsHalvesAwayFromZero() {
		// Delta 0 demands exact doubles. -12.5 cents is -0.125 dollars, which rounds away from
		// zero to -0.13, and 1.005 becomes 1.01.
		assertEquals(123.45, CommonUtil.convertCent2Dollar("12345"), 0);
		assertEquals(-0.13, CommonUtil.convertCent2Dollar("-12.5"), 0);
		assertEquals("1.01", CommonUtil.formatTo2decimal("1.005"));
		assertEquals("-1.01", CommonUtil.formatTo2decimal("-1.005"));
		assertEquals("0.50", CommonUtil.formatTo2decimal("0.5"));
		assertEquals("0.00", CommonUtil.formatTo2decimal(null));
	}

	@Test
	public void emptyMeansNullOrBlank() {
		// Text of only whitespace counts as empty, but text with padding around it does not.
		assertTrue(CommonUtil.isEmpty(null));
		assertTrue(CommonUtil.isEmpty(" \t"));
		assertFalse(CommonUtil.isEmpty(" a "));
	}
}
