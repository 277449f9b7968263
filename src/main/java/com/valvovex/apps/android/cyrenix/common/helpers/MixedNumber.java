/*
 * Holds a number as a whole part plus an optional fraction. forValue builds one from a BigDecimal
 * by splitting off the integer part and asking Fraction for the remainder. toBigDecimal turns it
 * back into a decimal, and toDisplayString turns it into text, preferring a known fraction string
 * and falling back to formatted digits.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

public class MixedNumber {
	
	public final BigInteger wholeNumberPart;
	public final Fraction fractionalPart;
	
	public MixedNumber(BigInteger wholeNumberPart, Fraction fractionalPart) {
		super();
		this.wholeNumberPart = wholeNumberPart;
		this.fractionalPart = fractionalPart;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MixedNumber that = (MixedNumber) o;

		if (!wholeNumberPart.equals(that.wholeNumberPart)) return false;
		return fractionalPart == that.fractionalPart;
	}

	@Override
	public int hashCode() {
		int result = wholeNumberPart.hashCode();
		result = 31 * result + (fractionalPart != null ? fractionalPart.hashCode() : 0);
		return result;
	}

	/**
	 * Returns a whole-only value with a null fraction when the decimal has no fractional digits,
	 * e.g. 3.00 gives 3. Otherwise toBigIntegerExact throws and the remainder path runs, e.g. 2.5
	 * gives whole 2 and Fraction.forValue(0.5). toBigInteger truncates toward zero, so -2.5 gives
	 * -2 and -0.5. If Fraction returns null, the whole result is null.
	 */
	public static MixedNumber forValue(BigDecimal value) {
		MixedNumber mixedNumber;
		try {
			mixedNumber = new MixedNumber(value.toBigIntegerExact(), null);
		} catch (ArithmeticException ignored) {
			BigInteger wholeNumberPart = value.toBigInteger();
			Fraction f = Fraction.forValue(value.subtract(new BigDecimal(wholeNumberPart)));
			mixedNumber = f != null ? new MixedNumber(wholeNumberPart, f) : null;
		}
		
		return mixedNumber;
	}
	
	public BigDecimal toBigDecimal() {
		BigDecimal bigDecimal = new BigDecimal(wholeNumberPart);
		return fractionalPart == null ? bigDecimal 
				: bigDecimal.add(fractionalPart.value);
	}
	
	public String toDisplayString(DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale loc) {
		String ret;
		if (fractionalPart == null) {
			ret = Utils.formatNumber(wholeNumberPart, loc);
		}
		else {
			String fractionDisplayString = displayStringsKnowledgeBase.getFractionDisplayString(fractionalPart);
			if (fractionDisplayString == null) {
				ret = Utils.formatNumber(toBigDecimal(), loc);
			}
			else if (wholeNumberPart.equals(BigInteger.ZERO)) {
				ret = fractionDisplayString;
			}
			else {
				ret = Utils.formatNumber(wholeNumberPart, loc) + fractionDisplayString;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "MixedNumber{" +
				"wholeNumberPart=" + wholeNumberPart +
				", fractionalPart=" + fractionalPart +
				'}';
	}
}
