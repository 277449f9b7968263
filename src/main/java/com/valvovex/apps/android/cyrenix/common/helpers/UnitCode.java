/*
 * Holds a set of units of measure, each with its display symbols, and uses them to parse text such
 * as "5 mg" or "3/4 tsp" into a value and unit, to convert values between units with BigDecimal
 * arithmetic, and to format values for display. Conversions live in one static registry, filled
 * once during class initialization and keyed by source and target unit. Lookups are direct, so a
 * pair converts only if that exact direction was registered. Formatting goes through a
 * display-strings knowledge base and a locale, or through Android string resources in the
 * deprecated Context variants, with an optional mixed-number form for counts.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.URIs;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javatuples.Triplet;

/**
 * Each constant's arguments are its symbols. forSymbol compares them case-insensitively and
 * parseValue matches them case-sensitively. The first symbol is the primary one used when
 * formatting falls back to the default template.
 */
public enum UnitCode {
	/**
	 * C62 has no symbols, so getPrimarySymbol returns null for it. Its per-unit pattern ends in an
	 * empty group, which lets parseValue accept a bare number such as "3".
	 */
	C62 (),
	GRM("g", "gm"),
	MGM("mg"),
	/**
	 * Java upper-cases both this Greek mu and the micro sign used by _4G to the same capital
	 * letter, so forSymbol treats the two micro characters as equal.
	 */
	MC("mcg", "\u03bcg"),
	KGM("kg"),
	LTR("L", "l"),
	MLT("ml"),
	_4G("\u00b5l", "mcl"),
	CMQ("cc", "cm\u00B3"),
	FAH("\u00b0F", "deg F", "F"),
	CEL("\u00b0C", "deg C", "C"),
	LBR("lb"),
	MTR("m"),
	CMT("cm"),
	INH("in"),
	HN("mmHg", "mm Hg"), // mm Hg
	_28("kg/m\u00B2"), // kg/m²
	P1("%", "pc"),
	
	SEC ("s", "sec", "seconds"),
	MIN("min", "minutes"),
	HUR("h", "hr", "hours"),
	DAY("d", "day", "days"),
	MON("mo", "month", "months"),
	WEE("wk", "week", "weeks"),
	ANN("a", "yr", "year", "years"),
	M33("mmol/l"),
	M1("mg/l"),
	M1_D1("mg/dl"),
	GL("g/l"),
	G24("Tbsp"),
	G25("tsp"),
	NIU("IU"),
	MIU("MIU")
	;
	
	/**
	 * Shows between zero and three fraction digits using the default locale's symbols, so in an
	 * English locale 2.5 formats as "2.5" and 2.34567 as "2.346".
	 */
	public static final DecimalFormat threeFractionDigitsMaxDecimalFormat = new DecimalFormat();
	
	static {
		threeFractionDigitsMaxDecimalFormat.setMinimumFractionDigits(0);
		threeFractionDigitsMaxDecimalFormat.setMaximumFractionDigits(3);
	}
	
	/**
	 * An implementation takes a value in the source unit and returns it in the target unit; each
	 * direction of a unit pair is registered as a separate entry.
	 */
	public interface Conversion {
		public BigDecimal convert(BigDecimal value);
	}
	
	/**
	 * All constants carry scale 3, the same scale the conversions force onto input values, so the
	 * product of two such numbers comes out at scale 6.
	 */
	private static final BigDecimal THREE = new BigDecimal("3.000");
	private static final BigDecimal FOUR = new BigDecimal("4.000");
	private static final BigDecimal FIVE = new BigDecimal("5.000");
	private static final BigDecimal SEVEN = new BigDecimal("7.000");
	private static final BigDecimal NINE = new BigDecimal("9.000");
	private static final BigDecimal TWELVE = new BigDecimal("12.000");
	private static final BigDecimal TWENTYFOUR = new BigDecimal("24.000");
	private static final BigDecimal FIFTEEN = new BigDecimal("15.000");
	private static final BigDecimal EIGHTEEN = new BigDecimal("18.000");
	private static final BigDecimal THIRTY = new BigDecimal("30.000");
	private static final BigDecimal FIFTYTWO = new BigDecimal("52.000");
	private static final BigDecimal SIXTY = new BigDecimal("60.000");
	private static final BigDecimal THIRTYTWO = new BigDecimal("32.000");
	private static final BigDecimal ONEHUNDRED = new BigDecimal("100.000");
	private static final BigDecimal THREESIXTYFIVE = new BigDecimal("365.000");
	private static final BigDecimal ONETHOUSAND = new BigDecimal("1000.000");
	private static final BigDecimal THIRTYSIXHUNDRED = new BigDecimal("3600.000");
	private static final BigDecimal ONEMILLION = new BigDecimal("1000000.000");
	private static final BigDecimal ONEBILLION = new BigDecimal("1000000000.000");
	/**
	 * Used in both directions: LBR to KGM multiplies by it and KGM to LBR divides by it, so 10 lb
	 * gives 4.550000 kg and 1 kg gives 2.197802197802 lb.
	 */
	private static final BigDecimal KG_PER_LB = new BigDecimal("0.455");
	private static final BigDecimal CM_PER_IN = new BigDecimal("2.540");
	
	/**
	 * Rounds the input to three decimals before multiplying, so the result has scale 6: 1.5 kg to
	 * g is 1.500 × 1000.000 = 1500.000000, and an input of 0.0004 becomes 0.000 before the
	 * multiplication.
	 */
	public static class SimpleMultiplcationConversion implements Conversion {
		public final BigDecimal factor;
		
		public SimpleMultiplcationConversion(BigDecimal factor) {
			this.factor = factor.setScale(3, RoundingMode.HALF_UP);
		}
		
		@Override
		public BigDecimal convert(BigDecimal value) {
			return value.setScale(3, RoundingMode.HALF_UP).multiply(factor);
		}
	}
	
	/**
	 * Divides the input by a fixed factor; a zero factor would make divide throw
	 * ArithmeticException.
	 */
	public static class SimpleDivisionConversion implements Conversion {
		public final BigDecimal factor;
		
		public SimpleDivisionConversion(BigDecimal factor) {
			this.factor = factor.setScale(3, RoundingMode.HALF_UP);
		}
		
		@Override
		public BigDecimal convert(BigDecimal value) {
			// Results carry scale 12, enough for the largest factor here (one billion) to keep all
			// three decimals of the value: 250 mg to kg is 0.000250000000, and 1 day to years gives
			// 0.002739726027.
			return value.setScale(3, RoundingMode.HALF_UP).divide(factor, 12, RoundingMode.HALF_UP);
		}
	}
	
	/**
	 * Group 1 holds the whole number, group 2 its integer digits, group 4 a decimal tail and group
	 * 6 the denominator of a fraction such as "3 / 4". Group 7 is an optional word of letters or
	 * %, with at most one "/letters" part, as in "mg/dl". The per-unit patterns built in the
	 * constructor use the same groups 1 to 6, so recoverMatchedValue can serve both.
	 */
	private static final Pattern valueWithUnitPattern = Pattern.compile("^\\s*(([0-9]+)((\\.[0-9]*)|(\\s*/\\s*([0-9]+)\\s*))?)\\s*([a-zA-Z%]+(/[a-zA-Z]+)?)?\\s*$");
	/**
	 * Shared by every constant and filled only by the static block that follows.
	 */
	public static final ConversionRegistry CONVERSIONREGISTRY = new ConversionRegistry();
	
	static {
		// This block runs after the BigDecimal constants and the registry above are initialized,
		// because they come earlier in the file. If any of them were moved below this block, it
		// would see null there.
		CONVERSIONREGISTRY.registerConversion(KGM, GRM, new SimpleMultiplcationConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(KGM, MGM, new SimpleMultiplcationConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(KGM, MC, new SimpleMultiplcationConversion(ONEBILLION));
		
		CONVERSIONREGISTRY.registerConversion(GRM, KGM, new SimpleDivisionConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(GRM, MGM, new SimpleMultiplcationConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(GRM, MC, new SimpleMultiplcationConversion(ONEMILLION));
		
		CONVERSIONREGISTRY.registerConversion(MGM, KGM, new SimpleDivisionConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(MGM, GRM, new SimpleDivisionConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(MGM, MC, new SimpleMultiplcationConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(MGM, G25, new SimpleDivisionConversion(new BigDecimal("5000.000")));
		CONVERSIONREGISTRY.registerConversion(G25, MGM, new SimpleMultiplcationConversion(new BigDecimal("5000.000")));
		CONVERSIONREGISTRY.registerConversion(MGM, G24, new SimpleDivisionConversion(new BigDecimal("15000.000")));
		CONVERSIONREGISTRY.registerConversion(G24, MGM, new SimpleMultiplcationConversion(new BigDecimal("15000.000")));
		
		CONVERSIONREGISTRY.registerConversion(GRM, G25, new SimpleDivisionConversion(new BigDecimal("5.000")));
		CONVERSIONREGISTRY.registerConversion(G25, GRM, new SimpleMultiplcationConversion(new BigDecimal("5.000")));
		CONVERSIONREGISTRY.registerConversion(GRM, G24, new SimpleDivisionConversion(new BigDecimal("15.000")));
		CONVERSIONREGISTRY.registerConversion(G24, GRM, new SimpleMultiplcationConversion(new BigDecimal("15.000")));
		
		CONVERSIONREGISTRY.registerConversion(MC, G25, new SimpleDivisionConversion(new BigDecimal("5000000.000")));
		CONVERSIONREGISTRY.registerConversion(G25, MC, new SimpleMultiplcationConversion(new BigDecimal("5000000.000")));
		CONVERSIONREGISTRY.registerConversion(MC, G24, new SimpleDivisionConversion(new BigDecimal("15000000.000")));
		CONVERSIONREGISTRY.registerConversion(G24, MC, new SimpleMultiplcationConversion(new BigDecimal("15000000.000")));
		
		CONVERSIONREGISTRY.registerConversion(MC, KGM, new SimpleDivisionConversion(ONEBILLION));
		CONVERSIONREGISTRY.registerConversion(MC, GRM, new SimpleDivisionConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(MC, MGM, new SimpleDivisionConversion(ONETHOUSAND));
		
		// Multiplies by 9/5 and adds 32: 37 becomes 37.000 × 9.000 = 333.000000, then divided by
		// 5.000 at that scale gives 66.600000, and adding 32 gives 98.600000.
		CONVERSIONREGISTRY.registerConversion(CEL, FAH, value -> {
			return value.setScale(3, RoundingMode.HALF_UP).multiply(NINE).divide(FIVE, RoundingMode.HALF_UP).add(THIRTYTWO);
		});
		// 98.6 becomes 98.600 − 32.000 = 66.600, × 5.000 = 333.000000, ÷ 9.000 = 37.000000. This
		// divide keeps the dividend's scale and rounds half up.
		CONVERSIONREGISTRY.registerConversion(FAH, CEL, value -> {
			return value.setScale(3, RoundingMode.HALF_UP).subtract(THIRTYTWO).multiply(FIVE).divide(NINE, RoundingMode.HALF_UP);
		});
		
		CONVERSIONREGISTRY.registerConversion(LBR, KGM, new SimpleMultiplcationConversion(KG_PER_LB));
		CONVERSIONREGISTRY.registerConversion(KGM, LBR, new SimpleDivisionConversion(KG_PER_LB));
		
		CONVERSIONREGISTRY.registerConversion(LTR, MLT, new SimpleMultiplcationConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(LTR, _4G, new SimpleMultiplcationConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(MLT, LTR, new SimpleDivisionConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(MLT, _4G, new SimpleMultiplcationConversion(ONETHOUSAND));
		CONVERSIONREGISTRY.registerConversion(_4G, LTR, new SimpleDivisionConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(_4G, MLT, new SimpleDivisionConversion(ONETHOUSAND));
		
		CONVERSIONREGISTRY.registerConversion(INH, CMT, new SimpleMultiplcationConversion(CM_PER_IN));
		// Converts inches to centimetres, then centimetres to metres: 10 in gives 25.400000 ÷
		// 100.000 = 0.254000.
		CONVERSIONREGISTRY.registerConversion(INH, MTR, value -> {
			return value.setScale(3, RoundingMode.HALF_UP).multiply(CM_PER_IN).divide(ONEHUNDRED, RoundingMode.HALF_UP);
		});
		CONVERSIONREGISTRY.registerConversion(CMT, INH, new SimpleDivisionConversion(CM_PER_IN));
		CONVERSIONREGISTRY.registerConversion(CMT, MTR, new SimpleDivisionConversion(ONEHUNDRED));
		// 1 m gives 100.000000 ÷ 2.540 = 39.370079, rounded half up at scale 6.
		CONVERSIONREGISTRY.registerConversion(MTR, INH, value -> {
			return value.setScale(3, RoundingMode.HALF_UP).multiply(ONEHUNDRED).divide(CM_PER_IN, RoundingMode.HALF_UP);
		});
		CONVERSIONREGISTRY.registerConversion(MTR, CMT, new SimpleMultiplcationConversion(ONEHUNDRED));
		
		// These spoon ratios agree with the G24 and G25 factors to ml: 1 G24 is 3 G25 and 15 ml,
		// and 1 G25 is 5 ml.
		CONVERSIONREGISTRY.registerConversion(G24, G25, new SimpleMultiplcationConversion(THREE));
		CONVERSIONREGISTRY.registerConversion(G25, G24, new SimpleDivisionConversion(THREE));
		CONVERSIONREGISTRY.registerConversion(G24, MLT, new SimpleMultiplcationConversion(FIFTEEN));
		CONVERSIONREGISTRY.registerConversion(MLT, G24, new SimpleDivisionConversion(FIFTEEN));
		CONVERSIONREGISTRY.registerConversion(G25, MLT, new SimpleMultiplcationConversion(FIVE));
		CONVERSIONREGISTRY.registerConversion(MLT, G25, new SimpleDivisionConversion(FIVE));
		
		CONVERSIONREGISTRY.registerConversion(M33, M1_D1, new SimpleMultiplcationConversion(EIGHTEEN));
		CONVERSIONREGISTRY.registerConversion(M1_D1, M33, new SimpleDivisionConversion(EIGHTEEN));
		
		CONVERSIONREGISTRY.registerConversion(NIU, MIU, new SimpleDivisionConversion(ONEMILLION));
		CONVERSIONREGISTRY.registerConversion(MIU, NIU, new SimpleMultiplcationConversion(ONEMILLION));
		
		// ANN year
		CONVERSIONREGISTRY.registerConversion(ANN,MON, new SimpleMultiplcationConversion(TWELVE)); 
		CONVERSIONREGISTRY.registerConversion(ANN,WEE, new SimpleMultiplcationConversion(FIFTYTWO));
		CONVERSIONREGISTRY.registerConversion(ANN,DAY, new SimpleMultiplcationConversion(THREESIXTYFIVE));
		
		CONVERSIONREGISTRY.registerConversion(MON,ANN, new SimpleDivisionConversion(TWELVE)); 
		// A month counts as 4 weeks or 30 days and a year as 52 weeks or 365 days, so ANN to DAY
		// gives 365 while 12 MON to DAY gives 360.
		CONVERSIONREGISTRY.registerConversion(MON,WEE, new SimpleMultiplcationConversion(FOUR));
		CONVERSIONREGISTRY.registerConversion(MON,DAY, new SimpleMultiplcationConversion(THIRTY));
		
		
		CONVERSIONREGISTRY.registerConversion(WEE,ANN, new SimpleDivisionConversion(FIFTYTWO)); 
		CONVERSIONREGISTRY.registerConversion(WEE,MON, new SimpleDivisionConversion(FOUR));
		CONVERSIONREGISTRY.registerConversion(WEE,DAY, new SimpleMultiplcationConversion(SEVEN));
		
		CONVERSIONREGISTRY.registerConversion(DAY,ANN, new SimpleDivisionConversion(THREESIXTYFIVE)); 
		CONVERSIONREGISTRY.registerConversion(DAY,MON, new SimpleDivisionConversion(THIRTY));
		CONVERSIONREGISTRY.registerConversion(DAY,WEE, new SimpleDivisionConversion(SEVEN));		
		// Time entries link only the pairs listed here, with no chaining through the registry, so
		// SEC and MIN convert to HUR but not to DAY, and ANN has no entry to HUR.
		CONVERSIONREGISTRY.registerConversion(DAY, HUR, new SimpleMultiplcationConversion(TWENTYFOUR));		
		CONVERSIONREGISTRY.registerConversion(HUR, DAY, new SimpleDivisionConversion(TWENTYFOUR));

		CONVERSIONREGISTRY.registerConversion(HUR, MIN, new SimpleMultiplcationConversion(SIXTY));
		CONVERSIONREGISTRY.registerConversion(MIN, HUR, new SimpleDivisionConversion(SIXTY));

		CONVERSIONREGISTRY.registerConversion(HUR, SEC, new SimpleMultiplcationConversion(THIRTYSIXHUNDRED));
		CONVERSIONREGISTRY.registerConversion(SEC, HUR, new SimpleDivisionConversion(THIRTYSIXHUNDRED));

		CONVERSIONREGISTRY.registerConversion(MIN, SEC, new SimpleMultiplcationConversion(SIXTY));
		CONVERSIONREGISTRY.registerConversion(SEC, MIN, new SimpleDivisionConversion(SIXTY));

	}
	
	// ************************** fields *******************************
	
	private final String[] symbols;
	/**
	 * Compiled once per constant from its symbols and anchored, so the whole text must be one
	 * number followed by one of those symbols.
	 */
	private final Pattern regex;
	
	// ************************* constructors  ***************************

	private UnitCode(String... symbols) {
		this.symbols = symbols;
		
		// Joins the symbols into a regex alternation; for HUR it gives "h|hr|hours". Symbols are
		// inserted without quoting, so a regex metacharacter in a symbol would be read as pattern
		// syntax.
		final StringBuilder sb = new StringBuilder();
		for(final String symbol : symbols) {
			if(sb.length() > 0) {
				sb.append("|");
			}
			sb.append(symbol);
		}
		// The pattern is built here instead of reusing valueWithUnitPattern, because an enum
		// constructor cannot read the class's non-constant static fields.
		regex = Pattern.compile("^\\s*(([0-9]+)((\\.[0-9]*)|(\\s*/\\s*([0-9]+)\\s*))?)\\s*(" + sb + ")\\s*$");
	}
	
	// *************************** methods ***********************

	public boolean canConvertTo(final UnitCode other) {
		// A unit always converts to itself, even though no registry entry exists for that pair;
		// for other units only a direct registry entry counts.
		if(this == other) {
			return true;
		}
		return CONVERSIONREGISTRY.findConversion(this, other) != null;
	}
	
	public BigDecimal convert(final BigDecimal value, final UnitCode targetUnitCode) {
		// Returns the very same instance for the same unit, without the rounding to scale 3 that
		// the registered conversions apply.
		if(this == targetUnitCode) {
			return value;
		}
		final Conversion conv = CONVERSIONREGISTRY.findConversion(this, targetUnitCode);

		// Null means there is no direct conversion. For example, DAY to HUR with 2 gives 2.000 ×
		// 24.000 = 48.000000.
		return conv == null ? null : conv.convert(value);
	}
	
	public static UnitCode forSymbol(final String symbol) {
		// symbol must not be null. Both sides are upper-cased, so "KG" finds KGM; constants are
		// scanned in declaration order and the first match wins.
		final String uppercaseSymbol = symbol.toUpperCase();
		for(final UnitCode uc : UnitCode.values()) {
			final String[] symbols = uc.symbols;
			for(final String sym : symbols) {
				if(uppercaseSymbol.equals(sym.toUpperCase())) {
					return uc;
				}
			}
		}
		
		return null;
	}
	
	public String formatValue(
			final BigDecimal value,
			final boolean useSpecialFormatForItemWordWithCount, 
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale currentLocale) {
		
		// Passes no item words, so the six-argument overload turns the mixed-number form off.
		return formatValue(value, null, null, useSpecialFormatForItemWordWithCount,
				displayStringsKnowledgeBase, currentLocale);
	}
	
	@Deprecated
	public String formatValue(final BigDecimal value, final Context context) {
		// Also passes no item words, so mixed numbers are off here too.
		return formatValue(value, null, null, context);
	}
	
	public String formatValue(
			final BigDecimal value, 
			final String singular,
			final String plural, 
			final boolean useSpecialFormatForItemWordWithCount,
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase,
			Locale currentLocale) {
		// mixed number representation is only allowed when a countable word is given
		return formatValue(value, singular, plural, singular != null,
				useSpecialFormatForItemWordWithCount, displayStringsKnowledgeBase,
				currentLocale);
	}
	
	@Deprecated
	public String formatValue(final BigDecimal value, final String singular, final String plural, final Context context) {
		return formatValue(value, singular, plural, singular != null, context);
	}
	
	public String formatValue(
			final BigDecimal value, 
			final String singular, 
			final String plural,
			final boolean allowMixedNumberRepresentation,
			final boolean useSpecialFormatForItemWordWithCount, 
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase, 
			Locale currentLocale) {
		
		// Formats the number first, then wraps it in a template: a unit-specific one if the
		// knowledge base has it, otherwise the default template with the primary symbol.
		String valueString = formatValueNoUnit(value, allowMixedNumberRepresentation, 
				displayStringsKnowledgeBase, currentLocale);
		
		if(displayStringsKnowledgeBase.hasUnitCodeValueWithUnitDisplayString(this)){
		
			if(this == UnitCode.C62) {
				String itemWord = singular;
				// Takes the plural only above one, so 1 and 0.5 use the singular word and 1.5 uses
				// the plural.
				if(value.compareTo(BigDecimal.ONE) > 0) {
					itemWord = plural;
				}
				// If the chosen form has no word, the bare number is returned.
				if(itemWord == null) {
					return valueString;
				}
				return displayStringsKnowledgeBase
						.getUnitCodeValueWithCountableUnitDisplayString(
								valueString, 
								itemWord);
			} else {
				return displayStringsKnowledgeBase
						.getUnitCodeValueWithUnitDisplayString(valueString, this,
								useSpecialFormatForItemWordWithCount);
			}
		
		} else {
			String unitCodeSymbol = getPrimarySymbol();
			// C62 has no symbols, so here it falls back to its enum name, "C62".
			unitCodeSymbol = (unitCodeSymbol == null) ? toString() : unitCodeSymbol;
			return displayStringsKnowledgeBase
					.getUnitCodeValueWithUnitDefaultDisplayString(valueString, 
							unitCodeSymbol,
							useSpecialFormatForItemWordWithCount);
		}
		
	}
	
	public String formatValue(
			final BigDecimal value, 
			final CountableNoun item,
			final boolean allowMixedNumberRepresentation, 
			final boolean useSpecialFormatForItemWordWithCount, 
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase,
			Locale currentLocale) {
		
		String singular = null;
		String plural = null;
		// Item words are built only for C62; for any other unit the item is ignored.
		if(item != null && this == UnitCode.C62) {
			singular = item.toDisplayString(false, displayStringsKnowledgeBase);
			plural = item.toDisplayString(true, displayStringsKnowledgeBase);
		}
		return formatValue(value, singular, plural,
				allowMixedNumberRepresentation,
				useSpecialFormatForItemWordWithCount, 
				displayStringsKnowledgeBase, currentLocale);
	}
	
	@Deprecated
	public String formatValue(final BigDecimal value, final String singular, final String plural,
			final boolean allowMixedNumberRepresentation, final Context context) {
		final String packageResourcePath = context.getPackageName();
		final Resources resources = context.getResources();
		// Looks up a resource named "string_with_unitcode_" plus the enum name, such as
		// "string_with_unitcode_MGM"; getIdentifier returns 0 when no such resource exists, hence
		// the resId > 0 check.
		final int resId = resources.getIdentifier("string_with_unitcode_" + toString(), "string", packageResourcePath);
		
		String valueString = formatValueNoUnit(value, allowMixedNumberRepresentation, context);
		if(resId > 0) {
			if(this == UnitCode.C62) {
				String itemWord = singular;
				if(value.compareTo(BigDecimal.ONE) > 0) {
					itemWord = plural;
				}
				if(itemWord == null) {
					return valueString;
				}
				
				// The resource is a format string that takes the number and then the item word.
				return resources.getString(resId, 
						valueString,
						itemWord);
			} else {
				return resources.getString(resId, valueString);
			}
		} else {
			String unitCodeSymbol = getPrimarySymbol();
			unitCodeSymbol = (unitCodeSymbol == null) ? toString() : unitCodeSymbol;
			// The default resource takes the number and the symbol, or the enum name for a unit
			// without symbols.
			return resources.getString(R.string.string_with_unitcode_default, 
					valueString,
					unitCodeSymbol);
		}
		
	}
	
	public Conversion getConversion(final UnitCode targetUnitCode) {
		return CONVERSIONREGISTRY.findConversion(this, targetUnitCode);
	}
	
	public String getPrimarySymbol() {
		// Returns null for C62, the only constant without symbols.
		return symbols == null || symbols.length <= 0 ? null : symbols[0];
	}

	public boolean isGreaterInScaleThan(final UnitCode other) {
		// Measures one of this unit in the other: KGM against GRM gives 1000.000000, which is
		// greater than 1, so true; GRM against KGM gives 0.001000000000, so false.
		final BigDecimal comparisonResult = convert(BigDecimal.ONE, other);
		// With no direct conversion the result is false, and the same unit gives exactly 1, also
		// false; isLesserInScaleThan behaves the same way in both cases.
		if(comparisonResult == null) {
			return false;
		}
		
		return comparisonResult.compareTo(BigDecimal.ONE) > 0;
	}

	public boolean isLesserInScaleThan(final UnitCode other) {
		final BigDecimal comparisonResult = convert(BigDecimal.ONE, other);
		if(comparisonResult == null) {
			return false;
		}
		
		return comparisonResult.compareTo(BigDecimal.ONE) < 0;
	}
	
	public BigDecimal parseValue(final String text) {
		// The whole text must match this unit's own pattern, case-sensitively: KGM accepts "2.5
		// kg" or "1/2kg" but not "2 KG".
		final Matcher m = regex.matcher(text);
		if(!m.matches()) {
			return null;
		}
		
		return recoverMatchedValue(m);
	}
	
	public String formatValueNoUnit(
			final BigDecimal value,
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase, 
			Locale currentLocale) {
		// Only C62 allows the mixed-number form; every other unit passes false.
		return formatValueNoUnit(value, this == UnitCode.C62, 
				displayStringsKnowledgeBase, currentLocale);
	}
	
	@Deprecated
	public String formatValueNoUnit(final BigDecimal value, final Context context) {
		return formatValueNoUnit(value, this == UnitCode.C62, context);
	}
	
	public static String formatValueNoUnit(
			final BigDecimal value, 
			final boolean allowMixedNumberRepresentation, 
			DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale currentLocale) {
		
		// If forValue gives null, or the whole part is 10 or more, the plain number is formatted
		// instead, so 12.5 is shown as a decimal even for counts.
		MixedNumber mixedNum = allowMixedNumberRepresentation ? 
				MixedNumber.forValue(value) : null;
		
		String valueString;
		if(mixedNum != null && mixedNum.wholeNumberPart.compareTo(BigInteger.TEN) < 0) {
			valueString = mixedNum.toDisplayString(displayStringsKnowledgeBase,
					currentLocale);
		} else {
			// Trailing zeros left by conversion scales are dropped first, so 48.000000 reaches the
			// formatter as 48.
			valueString = Utils.formatNumber(value.stripTrailingZeros(), 
					currentLocale);
		}
		
		return valueString;
	}
	
	@Deprecated
	public static String formatValueNoUnit(
			final BigDecimal value, 
			final boolean allowMixedNumberRepresentation, 
			final Context context) {
		final Resources res = context.getResources();
		
		MixedNumber mixedNum = allowMixedNumberRepresentation ? 
				MixedNumber.forValue(value) : null;
		
		String valueString;
		if(mixedNum != null && mixedNum.wholeNumberPart.compareTo(BigInteger.TEN) < 0) {
			// With no fraction part only the whole number is shown. A zero whole part shows only
			// the fraction string; otherwise the whole number and the fraction string are joined
			// without a space.
			if(mixedNum.fractionalPart == null) {
				valueString = mixedNum.wholeNumberPart.toString();
			} else {
				if(mixedNum.wholeNumberPart.equals(BigInteger.ZERO)) {
					valueString = res.getString(mixedNum.fractionalPart.resId);
				} else {
					valueString = mixedNum.wholeNumberPart.toString() + res.getString(mixedNum.fractionalPart.resId);
				}
			}
		} else {
			valueString = Utils.formatNumber(value.stripTrailingZeros(), context);
		}
		
		return valueString;
	}
	
	public static Triplet<BigDecimal, UnitCode, CountableNoun> parseValueAndUnitCode(
				final String text,
				final boolean rejectFractions
			) {
		// find() on this anchored pattern still requires the whole text to match.
		final Matcher m = valueWithUnitPattern.matcher(text);
		if(!m.find()) {
			return null;
		}
		
		// Group 6 is set only for a fraction such as "1/2", which is refused when rejectFractions
		// is true.
		if(rejectFractions && m.group(6) != null) {
			return null;
		}
		
		BigDecimal value = recoverMatchedValue(m);
		// The word is tried first as a unit symbol, then as a countable noun, which is reported
		// under C62: "5 mg" gives (5, MGM, null) and "10 mg/dl" gives M1_D1.
		if(m.group(7) != null) {
			String unitSymbolOrCountableNoun = m.group(7);
			if(unitSymbolOrCountableNoun != null){
				UnitCode uc = forSymbol(unitSymbolOrCountableNoun);
				if(uc != null) {
					return Triplet.with(value, uc, null);
				} else{
					CountableNoun noun = CountableNoun.fromString(unitSymbolOrCountableNoun);
					if(noun != null){
						return Triplet.with(value, UnitCode.C62, noun);
					}
				}
			}
		}
		
		// Reached when there is no word, or when the word is neither a symbol nor a noun; the
		// value is still returned, with a null unit and a null noun.
		return Triplet.with(value, null, null);
	}

	// ***************************** internal code  ***************************
	
	
	private static BigDecimal recoverMatchedValue(final Matcher m) {
		// A fraction is divided to three decimals, half up, and then trailing zeros are dropped:
		// "3/4" gives 0.75 and "1/3" gives 0.333. A zero denominator makes divide throw
		// ArithmeticException.
		if(m.group(6) != null) {
			return new BigDecimal(m.group(2))
					.divide(new BigDecimal(m.group(6)), 3, RoundingMode.HALF_UP)
					.stripTrailingZeros();
		}
		// Otherwise group 1 is a plain integer or decimal: "2.50" keeps scale 2, and BigDecimal
		// also accepts "2." as 2.
		return new BigDecimal(m.group(1));
	}
	
	/**
	 * Only the enclosing enum can create it or register entries; other code can only look
	 * conversions up.
	 */
	public static final class ConversionRegistry {
		/**
		 * Keys join the two enum names with an underscore, such as "KGM_GRM", and a later
		 * registration under the same key replaces the earlier one.
		 */
		private Map<String, Conversion> conversionsMap = new HashMap<String, Conversion>();
		
		private ConversionRegistry() {
			
		}
		
		private void registerConversion(final UnitCode fromUnitCode, final UnitCode toUnitCode, final Conversion conversion) {
			final String key = fromUnitCode.toString() + "_" + toUnitCode.toString();
			conversionsMap.put(key, conversion);
		}
		
		public Conversion findConversion(final UnitCode fromUnitCode, final UnitCode toUnitCode) {
			final String key = fromUnitCode.toString() + "_" + toUnitCode.toString();
			// Returns null when this exact direction was never registered; no inverse or chained
			// path is tried.
			return conversionsMap.get(key);
		}
	}
	
	// ******************** URI lookup stuff *****************************
	
	/**
	 * Looks up a unit from its URI representation, which carries a UNECE UOM term.
	 * @param uri
	 * @return The matching unit or null if there is no match.
	 */
	public static UnitCode valueOf(final URI uri) {
		// A null URI gives null before toString is ever called.
		if(uri == null) {
			return null;
		}

		return Utils.safeEnumLookup(UnitCode.class, URIs.extractUNECEUOMTerm(uri.toString()));
	}
}
