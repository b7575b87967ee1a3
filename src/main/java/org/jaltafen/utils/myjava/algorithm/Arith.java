/*
 * Does the four arithmetic operations on doubles through BigDecimal built from each value's
 * shortest decimal string, so add(0.1, 0.2) gives 0.3, not 0.30000000000000004.
 */
package org.jaltafen.utils.myjava.algorithm;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的四则运算，除法保留 10 位小数，除数为 0 时抛 ArithmeticException
 */
public class Arith {

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double div(double v1, double v2) {
		// The quotient is rounded half up at ten decimals, e.g. div(2, 3) gives 0.6666666667.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
	}
}
