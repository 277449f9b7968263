/*
 * Gives scripts a library of static helpers: lenient arithmetic and numeric comparison over mixed
 * values, date building, shifting and period measurement, checks over collections and arrays,
 * in-place sorting and de-duplication, reflective object creation and enum setting, and small
 * builders for lists, maps and CSV text. Most numeric helpers send their inputs through
 * toBigDecimal or toNumber, so numbers, numeric text and Dates are accepted alike, and text that
 * does not parse yields null or false rather than an exception. A private marker object, handed
 * out by nullObject, is treated as null by isNull and isNotNull and by every check built on them.
 * The multi-key sort builds a comparator that reads row elements through resolveObject and
 * resolveComparable. Many other methods only forward to the EHR, encounter, invoice, prescription,
 * locale and Utils helpers.
 */
package com.valvovex.apps.android.cyrenix.common.velocity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.DayOfWeek;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Triplet;
import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class VelocityScriptUtils {
	
	/**
	 * Hours, minutes and seconds are the only fields of this type, so days and longer spans fold
	 * into the hours count; two days and five minutes come out as 48 hours, 5 minutes.
	 */
	private static final PeriodType hourMinuteSecondPeriod = PeriodType.forFields(new DurationFieldType[] { DurationFieldType.hours(), DurationFieldType.minutes(), DurationFieldType.seconds() });
	/**
	 * Minutes are the largest field here, so an interval of two hours and ten seconds comes out as
	 * 120 minutes, 10 seconds.
	 */
	private static final PeriodType minuteSecondPeriod = PeriodType.forFields(new DurationFieldType[] { DurationFieldType.minutes(), DurationFieldType.seconds() });

	/**
	 * Maps each upper-case three-letter month prefix to its 1-based month number;
	 * getMonthFromString reads it and matches input by prefix. The table is wrapped unmodifiable
	 * so the shared static map can't be altered.
	 */
	private static final Map<String, Integer> MONTHNUMBERSMAP;
	static {
		Map<String, Integer> temp = new HashMap<String, Integer>();
		temp.put("JAN", 1);
		temp.put("FEB", 2);
		temp.put("MAR", 3);
		temp.put("APR", 4);
		temp.put("MAY", 5);
		temp.put("JUN", 6);
		temp.put("JUL", 7);
		temp.put("AUG", 8);
		temp.put("SEP", 9);
		temp.put("OCT", 10);
		temp.put("NOV", 11);
		temp.put("DEC", 12);
		MONTHNUMBERSMAP = Collections.unmodifiableMap(temp);
	}

	
	/**
	 * Both operands go through toNumber, so numbers and numeric text are accepted, and each is
	 * truncated by intValue before adding: "2.7" plus 1 gives 2 + 1 = 3. Null, the null marker or
	 * text that does not parse gives null rather than zero.
	 */
	public static Integer addInteger(Object op1Holder, Object op2Holder) {
		Number op1 = toNumber(op1Holder);
		Number op2 = toNumber(op2Holder);
		if (op1 == null || op2 == null) {
			return null;
		}

		return op1.intValue() + op2.intValue();
	}
	/**
	 * Same coercion as addInteger but in double arithmetic, so "2.7" plus 1 gives 3.7, with the
	 * usual binary rounding of doubles.
	 */
	public static Double addDecimal(Object op1Holder, Object op2Holder) {
		Number op1 = toNumber(op1Holder);
		Number op2 = toNumber(op2Holder);
		if (op1 == null || op2 == null) {
			return null;
		}

		return op1.doubleValue() + op2.doubleValue();
	}

	/**
	 * Adds in place and returns the same list so calls can be chained; a null or null-marker
	 * element is skipped silently, and a null list comes back as null.
	 */
	public static List<Object> addToList(List<Object> list, Object element) {
		if (list == null || isNull(element)) {
			return list;
		}
		list.add(element);
		return list;
	}

	public static ListWrapper addToList(ListWrapper listWrapper, Object element) {
		if (listWrapper == null || isNull(element)) {
			return listWrapper;
		}
		listWrapper.add(element);
		return listWrapper;
	}

	/**
	 * A null or null-marker key leaves the map untouched, while the value is stored as given, even
	 * when it is null or the marker.
	 */
	public static Map<Object, Object> addToMap(Map<Object, Object> map, Object key, Object value) {
		if (map == null || isNull(key)) {
			return map;
		}
		map.put(key, value);
		return map;
	}
	
	/**
	 * A null base date means the current moment. The count is truncated by intValue, so 1.9 adds
	 * one day, and negative counts move backwards; Joda's plusDays keeps the local time of day.
	 */
	public static Date addDaysTo(Date baseDate, Number numDays) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusDays(numDays.intValue())).toDate();
	}

	/**
	 * Same pattern as addDaysTo for hours: a null base is now and the count is truncated by
	 * intValue.
	 */
	public static Date addHoursTo(Date baseDate, Number numHours) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusHours(numHours.intValue())).toDate();
	}

	public static Date addMinutesTo(Date baseDate, Number numMinutes) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusMinutes(numMinutes.intValue())).toDate();
	}

	/**
	 * Joda clamps to the end of a shorter month, so day 31 plus one month lands on the last day of
	 * the target month rather than spilling into the next.
	 */
	public static Date addMonthsTo(Date baseDate, Number numMonths) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusMonths(numMonths.intValue())).toDate();
	}

	public static Date addSecondsTo(Date baseDate, Number numSeconds) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusSeconds(numSeconds.intValue())).toDate();
	}

	public static Date addWeeksTo(Date baseDate, Number numWeeks) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusWeeks(numWeeks.intValue())).toDate();
	}

	public static Date addYearsTo(Date baseDate, Number numYears) {
      baseDate = baseDate != null ? baseDate : new Date();
      DateTime baseDateTime = new DateTime(baseDate);
      return (baseDateTime.plusYears(numYears.intValue())).toDate();
	}

	/**
	 * Unlike calculateAgeFromBirthdate, a null birthdate yields 0 here instead of being handed to
	 * the helper.
	 */
	public static int ageOnDate(Date dob) {
		if (dob == null)
			return 0;
		else
			return UserHelper.calculateAgeFromBirthdate(dob);
	}

	/**
	 * The flags only choose which parts of the line go into the text that PrescriptionLineHelper
	 * builds.
	 */
	public static String buildSimpleTranscriptionForPrescriptionLine(IPrescriptionLine prescriptionLine, 
	                                                                 boolean transcribeStartDate, boolean transcribeDuration, 
																	 boolean transcribeEndDate, boolean transcribeQuantity,
																	 boolean transcribeRefills, boolean transcribeForm,
																	 boolean transcribeRoute, boolean abbreviate, 
																	 Context context) 
	{
		return PrescriptionLineHelper.buildSimpleTranscriptionForPrescriptionLine(
		           prescriptionLine, transcribeStartDate, transcribeDuration, transcribeEndDate, transcribeQuantity,
				   transcribeRefills, transcribeForm, transcribeRoute, abbreviate, context);	
	}

	/**
	 * Older form without a patient weight; it passes null for that argument to the same helper the
	 * overload below uses.
	 */
	@Deprecated
	public static String buildSimpleTranscriptionForSubregimen(IDosageRegimen subregimen, String dosageUnits, boolean useAbbreviated,
	                                                           boolean transcribeOmitAlternateMeaning, boolean transcribeSubstituteRate,
			                                                   boolean transcribeStartDate, boolean transcribeEndDate, Context context)
	{
		return PrescriptionLineHelper.getTranscriptionForSubregimen(subregimen, dosageUnits, null, useAbbreviated,
		                                                                transcribeOmitAlternateMeaning, transcribeSubstituteRate,
																	    transcribeStartDate, transcribeEndDate, context);
	}
	
	public static String buildSimpleTranscriptionForSubregimen(IDosageRegimen subregimen, String doseUnits, String patientWeight,
	                                                           boolean useAbbreviated, boolean transcribeOmitAlternateMeaning, 
	                                                           boolean transcribeSubstituteRate, boolean transcribeStartDate, 
															   boolean transcribeEndDate, Context context)
	{
		return PrescriptionLineHelper.getTranscriptionForSubregimen(subregimen, doseUnits, patientWeight, useAbbreviated,
		                                                                transcribeOmitAlternateMeaning, transcribeSubstituteRate,
			                                                            transcribeStartDate, transcribeEndDate, context);
	}

	public static int calculateAgeFromBirthdate(Date dob) {
		return UserHelper.calculateAgeFromBirthdate(dob);
	}
	
	/**
	 * Age may be a number or numeric text such as "42.5"; null, the null marker or text that is
	 * not numeric returns null before the helper is called.
	 */
	public static Date calculateBirthdateFromAge(Object ageObject) {
		if (isNull(ageObject))
			return null;
		
		BigDecimal age = toBigDecimal(ageObject);
		if (age == null)
			return null;
		else
			return UserHelper.calculateBirthdateFromAge(age);
	}
	
	/**
	 * Each measurement is truncated to a whole number before the helper sees it, so a total
	 * cholesterol of 212.8 is passed as 212; missing measurements are passed as null.
	 */
	public static Integer calculateFraminghamRiskPoints(Gender gender, Date birthdate, Integer ageOverride, Number totalCholesterol, 
	                                                    Number hdlCholesterol, boolean isSystolicBloodPressureTreated, 
	                                                    Number systolicBloodPressure, boolean diabetesMellitusMicro, boolean smoker) {
		return EHRHelper.calculateFraminghamRiskPoints(gender, birthdate, ageOverride, (totalCholesterol != null ? BigDecimal.valueOf(totalCholesterol.intValue()) : null), 
		                                               (hdlCholesterol != null ? BigDecimal.valueOf(hdlCholesterol.intValue()) : null), isSystolicBloodPressureTreated, 
													   (systolicBloodPressure != null ? BigDecimal.valueOf(systolicBloodPressure.intValue()) : null), 
													   diabetesMellitusMicro, smoker);
	}

	/**
	 * Each call returns a fresh writer; its constructor is private, so this is how scripts obtain
	 * one.
	 */
	public static CSVWriter createCSVWriter() throws IOException {
		return new CSVWriter();
	}

	/**
	 * Builds a new list holding list1's elements followed by list2's, sized up front; neither
	 * input is modified, and both must be non-null since their sizes are read.
	 */
	public static <T> List<T> combineLists(List<T> list1, List<T> list2) {

		List<T> combinedList = new ArrayList<T>(list1.size() + list2.size());

		combinedList.addAll(list1);
		combinedList.addAll(list2);

		return combinedList;
	}

	public static Date currentTime() {
		return new Date();
	}
	
	/**
	 * value names the unit the number is currently in, as a UnitCode or as the text of an enum
	 * constant name. When any argument is null or either unit can't be resolved, the number comes
	 * back unchanged instead of failing. The number passes through double and BigDecimal.valueOf,
	 * so a Double 0.1 becomes exactly 0.1 as a BigDecimal.
	 */
	public static Number convert(Number valueNum, Object value, Object toUnitCode) {
		if (valueNum == null || value == null || toUnitCode == null)
			return valueNum;
		
		UnitCode fromUnitCode;
		if (value instanceof UnitCode)
			fromUnitCode = (UnitCode)value;
		else
			fromUnitCode = Utils.safeEnumLookup(UnitCode.class, value.toString());
		
		if (fromUnitCode == null) {
			return valueNum;
		}
		else {
			UnitCode unitCodeTo;
			if (toUnitCode instanceof UnitCode)
				unitCodeTo = (UnitCode)toUnitCode;
			else
				unitCodeTo = Utils.safeEnumLookup(UnitCode.class, toUnitCode.toString());
			if (unitCodeTo == null) {
				return valueNum;
			}
			else {
				return fromUnitCode.convert(BigDecimal.valueOf(valueNum.doubleValue()), unitCodeTo);
			}
		}
	}
	
	public static String convertMonetaryAmountToWords(BigDecimal amount, String currencyCode, boolean integralOnly, 
			                                          boolean forceLowercase, boolean forceUppercase,
			                                          boolean includeIntermediateAnd, Context context) {
		return LocalesHelper.convertMonetaryAmountToWords(amount, currencyCode, integralOnly, forceLowercase,
                                                          forceUppercase, includeIntermediateAnd, context);
	}

	/**
	 * Missing fields fall back to the current year, January and the first day, so passing only a
	 * year gives midnight on the first of January of that year; text that is not an integer yields
	 * null. Calendar is lenient by default, so out-of-range fields roll over: month 13 gives
	 * January of the next year, and day 0 gives the last day of the previous month.
	 */
	public static Date createDateFromFields(Object yearNum, Object monthNum, Object dayNum) {
		
		Calendar cal = Calendar.getInstance();
		if (isNull(yearNum) && isNull(monthNum) && isNull(dayNum)) {
			return null;
		}
		
		int year;
		// Only a plain null takes the default here; the null marker is parsed from its text, which
		// is not an integer, so it leads to a null result.
		if (yearNum != null) {
			try {
				year = Integer.parseInt(yearNum.toString());
			}
			catch (NumberFormatException nfe) {
				return null;
			}
		}
		else {
			year = cal.get(Calendar.YEAR);
		}
		
		int month;
		if (monthNum != null) {
			try {
				month = Integer.parseInt(monthNum.toString());
			}
			catch (NumberFormatException nfe) {
				return null;
			}
		}
		else {
			month = 1;
		}
		
		int dom;
		if (dayNum != null) {
			try {
				dom = Integer.parseInt(dayNum.toString());
			}
			catch (NumberFormatException nfe) {
				return null;
			}
		}
		else {
			dom = 1;
		}
		
		// Calendar months are zero-based, hence month - 1; the time fields and milliseconds are
		// cleared so the result is local midnight.
		cal.set(year, month - 1, dom, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	public static List<Object> createList() {
		return new ArrayList<Object>();
	}
	
	public static ListWrapper createListWrapper() {
		return new ListWrapper();
	}
	
	/**
	 * Needs a fully qualified class name with an accessible no-argument constructor; a missing
	 * class, an abstract type or an inaccessible constructor is logged and gives null.
	 */
	public static Object createObject(String className) {
		
		
		if (className == null)
			return null;
		
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
		}
		catch (ClassNotFoundException cnf) {
			Log.w("cyrenix.log.velocity", "createObject: class " + className + " not found");
			return null;
		}
		
		try {
			return clazz.newInstance();
		}
		catch (InstantiationException ine) {
			Log.w("cyrenix.log.velocity", "exception in createObject", ine);
			return null;
		}
		catch (IllegalAccessException iae) {
			Log.w("cyrenix.log.velocity", "exception in createObject", iae);
			return null;
		}
	}
	
	public static Map<Object, Object> createMap() {
		return new HashMap<Object, Object>();
	}
	
	public static MapWrapper createMapWrapper() {
		return new MapWrapper();
	}
	
	public static PhoneNumber createPhoneNumber(String phoneNumberTextField) {
        return PhoneNumber.parseStandard(phoneNumberTextField);
	}

	public static PhoneNumber createPhoneNumber(String phoneCountry, String phoneNumber) {
        return new PhoneNumber(phoneCountry, phoneNumber);
	}
	
	public static Date dateForMillis(long millis) {
		return new Date(millis);
	}

	/**
	 * A null date maps to the current instant, not to null.
	 */
	public static Instant dateToInstant(Date date) {
		return (date == null ? Instant.now() : new Instant(date.getTime()));
	}
	
	/**
	 * Text values paired with a String default go through Utils.defaultString; every other
	 * combination uses Utils.defaultValue.
	 */
	@SuppressWarnings("unchecked")
	public static Object defaultValue(Object value, Object defaultValue) {
		if (value instanceof CharSequence && defaultValue instanceof String)
			return Utils.defaultString((CharSequence)value, (String)defaultValue);
		else
			return Utils.defaultValue(value, defaultValue);
	}
	
	/**
	 * Both operands are coerced with toBigDecimal, and the quotient is rounded half up to the
	 * given number of decimal places, so 2 divided by 3 at scale 2 is 0.67. A zero divisor makes
	 * BigDecimal throw ArithmeticException.
	 */
	public static BigDecimal divide(Object dividendHolder, Object divisorHolder, int scale) {
		BigDecimal dividend = toBigDecimal(dividendHolder);
		BigDecimal divisor = toBigDecimal(divisorHolder);

		if (dividend == null || divisor == null)
			return null;
		
		return dividend.divide(divisor, scale, RoundingMode.HALF_UP);
	}
	
	/**
	 * Walks the text one char at a time, replacing markup characters, non-ASCII and control
	 * characters with entities and repeated spaces with non-breaking ones; source must be non-null
	 * since its length is read first. Example: "a<b" becomes "a&lt;b".
	 */
	public static String escapeHTML(String source) {
		
	    final StringBuilder buffer = new StringBuilder();
	    final int n = source.length();
	    for (int i = 0; i < n; i++) {
	      final char ch = source.charAt(i);
	      if (ch == '<') {
	        buffer.append("&lt;");
	      } else if (ch == '>') {
	        buffer.append("&gt;");
	      } else if (ch == '&') {
	        buffer.append("&amp;");
	        // Surrogates: a valid pair becomes a numeric entity, unpaired ones are dropped
	      } else if (ch >= Character.MIN_SURROGATE && ch <= Character.MAX_SURROGATE) {
	        if (Character.isHighSurrogate(ch) && i + 1 < n) {
	          final char cl = source.charAt(i + 1);
	          if (Character.isLowSurrogate(cl)) {
	            // Example: the pair for U+1F600 becomes "&#128512;".
	            final int cp = Character.toCodePoint(ch, cl);
	            buffer.append("&#");
	            buffer.append(cp);
	            buffer.append(";");
	            // Skip low surrogate
	            i++;
	          }
	        }
	        // Outside printable ASCII
	      } else if (ch > 126 || ch < 32) {
	        // Control characters count here too, as do 127 and everything above it. Example: a
	        // newline becomes "&#10;".
	        buffer.append("&#");
	        buffer.append((int) ch);
	        buffer.append(";");
	        // Runs of spaces
	      } else if (ch == ' ') {
	        // Each space followed by another space becomes &nbsp;, and the last space of the run
	        // is appended plainly. Example: "a   b" (three spaces) becomes "a&nbsp;&nbsp; b".
	        while (i + 1 < n) {
	          if (source.charAt(i + 1) == ' ') {
	        	buffer.append("&nbsp;");
	            i++;
	          } else {
	            break;
	          }
	        }
	        buffer.append(' ');
	      } else {
	        buffer.append(ch);
	      }
	    }
	    return buffer.toString();
	}
	
	public static PatientAccountHelper.PatientAccounts extractPatientAccountsFromEncountersAndInvoices(EncounterHelper.Encounters encounters, InvoiceHelper.Invoices invoices) {
		return PatientAccountHelper.PatientAccounts.extractFromEncountersAndInvoices(encounters, invoices);
	}
	
	public static String formatDate(Date date, Context mContext) {
		return Utils.buildDateString(date, mContext);
	}

	public static String formatDate(Date date, Locale locale) {
		return Utils.buildDateString(date, locale);
	}

	/**
	 * A new SimpleDateFormat with the default locale is built on every call, so no formatter
	 * instance is shared between callers; an invalid pattern makes the constructor throw
	 * IllegalArgumentException.
	 */
	public static String formatDate(Date date, String formatString) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
	  return simpleDateFormat.format(date);
	}

	public static String formatDateTime(Date date, Context mContext) {
		return Utils.buildDateTimeString(date, false, mContext);
	}

	public static String formatISODate(Date date) {
		return Utils.ISO_DATEFORMAT.format(date);
	}
	
	/**
	 * The amount is coerced with toBigDecimal, so a Double is read from its decimal text.
	 */
	public static String formatMonetaryAmount(Number amount, String monetaryAmountTypeCode, Locale locale, Context context) {
		return new MonetaryAmount(toBigDecimal(amount), monetaryAmountTypeCode).formatForLocale(locale, context);
	}
	
	public static String formatNumber(Number number, Context context) {
		return Utils.formatNumber(number, context);
	}
	
	public static String formatNumber(Number number, Locale locale) {
		return Utils.formatNumber(number, locale);
	}

	public static List<IEHRCompositionEntry> getAllEHREntriesByComposition(
			IPatient patient, IPatientEncounter encounter,
			String compositionKey) {
		
		return EHRHelper.getAllEHREntriesByComposition(patient, encounter, compositionKey);
	}
	
	public static Date getBeginningOfToday() {
		return Utils.getBeginningOfToday();
	}

	public static int getDateDiffDays(Date date1, Date date2) {
		return Utils.getDateDiffDays(date1, date2);
	}

	/**
	 * Same fallbacks as createDateFromFields: the month defaults to January and the year to the
	 * current one; both absent, or text that is not an integer, gives 0.
	 */
	public static int getDaysInMonth(Object monthNum, Object yearNum) {
		
		if (isNull(monthNum) && isNull(yearNum))
			return 0;
		
		int month;
		if (monthNum != null) {
			try {
				month = Integer.parseInt(monthNum.toString());
			}
			catch (NumberFormatException nfe) {
				return 0;
			}
		}
		else {
			month = 1;
		}
		
		int year;
		if (yearNum != null) {
			try {
				year = Integer.parseInt(yearNum.toString());
			}
			catch (NumberFormatException nfe) {
				return 0;
			}
		}
		else {
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
		}
		
		return Utils.getDaysInMonth(month, year);
	}
	
	/**
	 * Reads the field in the default calendar and time zone; the date must be non-null.
	 */
	public static int getDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	public static Set<String> getDistinctTags(IMeasurableParameters measurableParameters) {
		return EHRHelper.getDistinctTags(measurableParameters);
	}

	public static Set<String> getDistinctTags(INotes notes) {
		return EHRHelper.getDistinctTags(notes);
	}

	/**
	 * This method and the next call the same helper with the same arguments.
	 */
	public static List<IEHRCompositionEntry> getEHREntriesByComposition(IPatientEncounter encounter, String compositionKey) {
		return EHRHelper.getEHREntriesByComposition(encounter, compositionKey);
	}
	
	public static List<IEHRCompositionEntry> getEncounterEHREntriesByComposition(IPatientEncounter encounter, String compositionKey) {
		return EHRHelper.getEHREntriesByComposition(encounter, compositionKey);
	}

	@Deprecated
	public static EHRHelper.EncountersEHREntryList getEncounterParameterValues(IPatient patient, IPatientEncounter encounter) {
		return EHRHelper.getEncounterParameterValues(patient, encounter);
	}
	
	public static EHRHelper.EncountersEHREntryList getEncountersEHREntryList(IPatient patient, IPatientEncounter encounter) {
		return EHRHelper.getEncountersEHREntryList(patient, encounter);
	}
	
	public static Integer getFraminghamRiskPercentageForPoints(int totalPoints, Gender gender) {
		return EHRHelper.getFraminghamRiskPercentageForPoints(totalPoints, gender);
	}

	/**
	 * The end of the interval is the current time, because getPeriod is given a null second date.
	 */
	public static Period getHourPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.hours());
	}

	public static Period getHourMinuteSecondPeriod(Date date1) {
		return getPeriod(date1, null, hourMinuteSecondPeriod);
	}

	public static Date getFirstDayOfCurrentMonth() {
		return Utils.getFirstDayOfMonth((Date)null);
	}

	public static Date getFirstDayOfCurrentWeek(Context context) {
		return Utils.getFirstDayOfWeek(null, true, context);
	}

	public static Date getFirstDayOfCurrentWeek(Locale locale) {
		return Utils.getFirstDayOfWeek(null, true, locale);
	}

	public static Date getFirstDayOfMonth(Date date) {
		return Utils.getFirstDayOfMonth(date);
	}

	public static Date getFirstDayOfWeek(Date date, Context context) {
		return Utils.getFirstDayOfWeek(date, true, context);
	}

	public static Date getFirstDayOfWeek(Date date, Locale locale) {
		return Utils.getFirstDayOfWeek(date, true, locale);
	}

	public static Date getLastDayOfCurrentMonth() {
		return Utils.getLastDayOfMonth((Date)null);
	}
	
	public static Date getLastDayOfMonth(Date date) {
		return Utils.getLastDayOfMonth(date);
	}

    public static IEHRCompositionEntry getLatestEHREntryWithNote(List<? extends IEHRCompositionEntry> ehrEntries, String noteKey) {
    	return EHRHelper.getLatestEHREntryWithNote(ehrEntries, noteKey);
    }

    public static IEHRCompositionEntry getLatestEHREntryWithParameterValue(List<IEHRCompositionEntry> ehrEntries, String parameterKey) {
    	return EHRHelper.getLatestEHREntryWithParameterValue(ehrEntries, parameterKey);
    }
    
    public static IEHRCompositionEntry getLatestEHREntryWithParameterValue(List<? extends IEHRCompositionEntry> ehrEntries, String parameterKey, String parameterValue) {
    	return EHRHelper.getLatestEHREntryWithParameterValue(ehrEntries, parameterKey, parameterValue);
    }

	public static Period getMinutePeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.minutes());
	}

	public static Period getMinuteSecondPeriod(Date date1) {
		return getPeriod(date1, null, minuteSecondPeriod);
	}
	
	/**
	 * Calendar.MONTH is zero-based, so one is added to give 1 for January through 12 for December.
	 */
	public static int getMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Matches on the upper-cased prefix, so "sept", "September" and "SEP 3" all give 9. The twelve
	 * keys are distinct three-letter strings, so at most one can prefix the input and HashMap
	 * iteration order does not matter. Input shorter than three letters, or not starting with a
	 * month abbreviation, gives null.
	 */
	public static Integer getMonthFromString(String monthStr) {
		if (monthStr == null)
			return null;
		else {
			for (String monthName : MONTHNUMBERSMAP.keySet()) {
				String uc = monthStr.toUpperCase();
				if (uc.startsWith(monthName))
					return MONTHNUMBERSMAP.get(monthName);
			}
			return null;
		}
	}

	public static Period getMonthPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.months());
	}

	public static Period getMonthPeriod(Date date1, Date date2) {
		return getPeriod(date1, date2, PeriodType.months());
	}

	/**
	 * The text must be the exact name of a DayOfWeek constant; anything else gives null.
	 */
	public static Date getMostRecentDayOfWeek(String dow) {
		DayOfWeek dayOfWeek = Utils.safeEnumLookup(DayOfWeek.class, dow);
		if (dayOfWeek == null)
			return null;
		else
			return Utils.getMostRecentDayOfWeek(dayOfWeek);
	}

	public static List<IEHRCompositionEntry> getPatientEHREntriesByComposition(IPatient patient, String compositionKey) {
		return EHRHelper.getEHREntriesByComposition(patient, compositionKey);
	}

	public static Period getSecondPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.seconds());
	}

	public static int getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	public static Period getYearDayPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.yearDay());
	}

	public static Period getYearDayPeriod(Date date1, Date date2) {
		return getPeriod(date1, date2, PeriodType.yearDay());
	}

	public static Period getYearMonthDayPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.yearMonthDay());
	}

	public static Period getYearMonthDayPeriod(Date date1, Date date2) {
		return getPeriod(date1, date2, PeriodType.yearMonthDay());
	}

	public static Period getYearWeekDayPeriod(Date date1) {
		return getPeriod(date1, null, PeriodType.yearWeekDay());
	}

	public static Period getYearWeekDayPeriod(Date date1, Date date2) {
		return getPeriod(date1, date2, PeriodType.yearWeekDay());
	}

	/**
	 * Only Lists and object arrays are searched; any other container, such as a Set, reports -1,
	 * as does a null or null-marker argument.
	 */
	public static int indexOf(Object obj, Object collOrArr) {
		if (isNull(obj) || isNull(collOrArr))
			return -1;
		else if (collOrArr instanceof List)
			return Utils.indexOf(obj, (List<?>)collOrArr);
		else if (collOrArr.getClass().isArray())
			return Utils.indexOf(obj, (Object[])collOrArr);
		else
			return -1;
	}

	/**
	 * A null container fails, but an empty collection or array passes because no element fails. A
	 * non-null value that is neither a Collection nor an array also returns true.
	 */
	public static boolean isAllNotBlank(Object collOrArr) {
		if (isNull(collOrArr))
			return false;
		else if (collOrArr instanceof Collection) {
			for (Object obj : (Collection<?>)collOrArr)
				if (isNull(obj) || isBlank(obj))
					return false;
		}
		else if (collOrArr.getClass().isArray()) {
			for (Object obj : (Object[])collOrArr) 
				if (isNull(obj) || isBlank(obj))
					return false;
		}
		
		return true;
	}

	/**
	 * Mirror of isAllNotBlank: a null container and an empty one both count as all blank, and the
	 * loop stops at the first element that is both non-null and non-blank.
	 */
	public static boolean isAllBlank(Object collOrArr) {
		if (isNull(collOrArr))
			return true;
		else if (collOrArr instanceof Collection) {
			for (Object obj : (Collection<?>)collOrArr)
				if (isNotNull(obj) && isNotBlank(obj))
					return false;
		}
		else if (collOrArr.getClass().isArray()) {
			for (Object obj : (Object[])collOrArr) 
				if (isNotNull(obj) && isNotBlank(obj))
					return false;
		}
		
		return true;
	}
	
	/**
	 * A null container returns false and an empty one true; the null marker inside counts as null.
	 */
	public static boolean isAllNotNull(Object collOrArr) {
		if (isNull(collOrArr))
			return false;
		else if (collOrArr instanceof Collection) {
			for (Object obj : (Collection<?>)collOrArr)
				if (isNull(obj))
					return false;
		}
		else if (collOrArr.getClass().isArray()) {
			for (Object obj : (Object[])collOrArr) 
				if (isNull(obj))
					return false;
		}
		
		return true;
	}

	/**
	 * A null container and an empty one both count as all null.
	 */
	public static boolean isAllNull(Object collOrArr) {
		if (isNull(collOrArr))
			return true;
		else if (collOrArr instanceof Collection) {
			for (Object obj : (Collection<?>)collOrArr)
				if (isNotNull(obj))
					return false;
		}
		else if (collOrArr.getClass().isArray()) {
			for (Object obj : (Object[])collOrArr) 
				if (isNotNull(obj))
					return false;
		}
		
		return true;
	}

	/**
	 * The null marker counts as blank; other objects are judged by their toString text.
	 */
	public static boolean isBlank(Object obj) {
		return isNull(obj) || Utils.isBlank(obj.toString());
	}

	public static boolean isEmpty(Collection<?> coll) {
		return isNull(coll) || coll.isEmpty();
	}

	/**
	 * Comparison is numeric via toBigDecimal and compareTo, so "2.0" and 2 are equal and Dates
	 * compare by millisecond value. If either side is not numeric the result is false, as in the
	 * other three comparisons, so isLessThan and isGreaterThanOrEqualTo can both be false for the
	 * same pair.
	 */
	public static boolean isGreaterThan(Object val1, Object val2) {
		BigDecimal bdVal1 = toBigDecimal(val1);
		BigDecimal bdVal2 = toBigDecimal(val2);
		
		return bdVal1 != null && bdVal2 != null &&
	           bdVal1.compareTo(bdVal2) > 0;
	}

	public static boolean isGreaterThanOrEqualTo(Object val1, Object val2) {
		BigDecimal bdVal1 = toBigDecimal(val1);
		BigDecimal bdVal2 = toBigDecimal(val2);
		
		return bdVal1 != null && bdVal2 != null &&
	           bdVal1.compareTo(bdVal2) >= 0;
	}

	/**
	 * Uses Integer.parseInt on the text, so "2.0" and values outside the int range such as
	 * "3000000000" are not integral.
	 */
	public static boolean isIntegral(Object obj) {
		if (isNull(obj))
			return false;
		String str = obj.toString();
		try {
			Integer.parseInt(str);
			return true;
		}
		catch (NumberFormatException nfe) {
			return false;
		}
	}

	public static boolean isLessThan(Object val1, Object val2) {
		BigDecimal bdVal1 = toBigDecimal(val1);
		BigDecimal bdVal2 = toBigDecimal(val2);
		
		return bdVal1 != null && bdVal2 != null &&
	           bdVal1.compareTo(bdVal2) < 0;
	}

	public static boolean isLessThanOrEqualTo(Object val1, Object val2) {
		BigDecimal bdVal1 = toBigDecimal(val1);
		BigDecimal bdVal2 = toBigDecimal(val2);
		
		return bdVal1 != null && bdVal2 != null &&
	           bdVal1.compareTo(bdVal2) <= 0;
	}

	public static boolean isNotBlank(Object obj) {
		return isNotNull(obj) && Utils.isNotBlank(obj.toString());
	}

	public static boolean isNotEmpty(Collection<?> coll) {
		return isNotNull(coll) && !coll.isEmpty();
	}

	public static boolean isNotNull(Object obj) {
		return obj != null && obj != NULLMARKER;
	}

	public static boolean isNull(Object obj) {
		return obj == null || obj == NULLMARKER;
	}

	/**
	 * Accepts anything BigDecimal can parse, including exponent forms like "1e3"; surrounding
	 * spaces make it fail.
	 */
	public static boolean isNumeric(Object numberObj) {
		if (isNull(numberObj))
			return false;
		
		String str = numberObj.toString();
		try {
			new BigDecimal(str);
			return true;
		}
		catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * String.matches needs the whole text to match, so "abc" against "b" is false; a malformed
	 * pattern throws PatternSyntaxException.
	 */
	public static boolean isRegexMatch(Object obj, String regex) {
		
		if (isNull(obj))
			return false;

		String str = obj.toString();
		return str.matches(regex);
	}

	/**
	 * Null or the marker gives an empty string; a value that is neither an object array nor a List
	 * comes back as its own text without separators.
	 */
	public static String join(Object array, String separator) {
		if (isNull(array))
			return "";
		else if (array instanceof Object[])
			return Utils.join((Object[])array, separator);
		else if (array instanceof List<?>)
			return Utils.join((List<?>)array, separator);
		else
			return array.toString();
	}

	/**
	 * Returns true so the call can sit inside a condition without changing its outcome.
	 */
	public static boolean log(Object obj) {
		Log.v("cyrenix.log.velocity", "[script message] " + (obj != null ? obj.toString() : "null"));
		return true;
	}

	public static boolean log(String label, Object obj) {
		Log.v("cyrenix.log.velocity", "[script message] " + label + ": " + (obj != null ? obj.toString() : "null"));
		return true;
	}

	/**
	 * Exact multiplication whose result scale is the sum of both scales, so 1.5 times 2.25 is
	 * 3.375; non-numeric input gives null.
	 */
	public static BigDecimal multiply(Object val1, Object val2) {
		BigDecimal bdVal1 = toBigDecimal(val1);
		BigDecimal bdVal2 = toBigDecimal(val2);
		
		if (bdVal1 == null || bdVal2 == null)
			return null;
		
		return bdVal1.multiply(bdVal2);
	}

	/**
	 * Hands out the shared marker that isNull and the checks built on it treat as null even though
	 * it is a real object.
	 */
	public static Object nullObject() {
		return NULLMARKER;
	}

	public static Pair<Object, Object> pairOf(Object obj0, Object obj1) {
		return Pair.with(obj0, obj1);
	}

	/**
	 * isoDate is the SimpleDateFormat pattern, not the value. DateFormat.parse reads from the
	 * start of the text and ignores anything after a successful match; text that cannot be parsed
	 * at its start gives null.
	 */
	public static Date parseDate(Object value, String isoDate) {
		if (value == null)
			return null;

		DateFormat dateFormat = new SimpleDateFormat(isoDate);
		try {
			return dateFormat.parse(value.toString());
		}
		catch (ParseException pe) {
			return null;
		}
	}

	public static BigDecimal parseNumber(Object value) {
		return toBigDecimal(value);
	}

	public static Quartet<Object, Object, Object, Object> quartetOf(Object obj0, Object obj1, Object obj2, Object obj3) {
		return Quartet.with(obj0, obj1, obj2, obj3);
	}

	/**
	 * Works in place through the iterator's remove, so the Iterable must support removal; anything
	 * not Iterable, arrays included, is returned unchanged. Equality follows equals and hashCode;
	 * for example [a, b, a, c, b] becomes [a, b, c].
	 */
	public static Object removeDuplicates(Object collOrArrObject) {
		
		if (collOrArrObject == null)
			return null;
		else if (!(collOrArrObject instanceof Iterable)) {
			return collOrArrObject;
		}
		
		Iterable<?> iter = (Iterable<?>)collOrArrObject;

		Set<Object> uniqueSet = new HashSet<Object>();
		// The first pass collects one copy of each distinct value; in the second pass the first
		// sighting of a value takes it out of the set, so any later equal element is no longer
		// found and gets removed.
		for (Object x : iter){
			uniqueSet.add(x);
		}
	
		// keeps the first occurrence of each element and removes later ones
		for(Iterator<?> it = iter.iterator(); it.hasNext();){
			Object x = it.next();
			if(uniqueSet.contains(x)){
				uniqueSet.remove(x);
			} else {
				it.remove();
			}
		}
		
		return collOrArrObject;
	}
	
	/**
	 * Only keys starting with "CUSTOMGROUP" are looked up, and the match is on each group's own
	 * key, not on the map key; the first match's label wins, and an unmatched key is returned as
	 * it was.
	 */
	public static String resolveMeasurableParameterGroup(String measurableParameterGroup,
	                                                     Map<String, MeasurableParameters.DefaultGroup> customMeasurableParameterGroups) {
		if (measurableParameterGroup == null || 
			customMeasurableParameterGroups == null || customMeasurableParameterGroups.isEmpty())
			return measurableParameterGroup;
		else if (!measurableParameterGroup.startsWith("CUSTOMGROUP"))
			return measurableParameterGroup;
		else {
			for (MeasurableParameters.DefaultGroup customGroup : customMeasurableParameterGroups.values()) {
				if (customGroup.getKey().equals(measurableParameterGroup)) {
					return customGroup.getLabel();
				}
			}
			
			return measurableParameterGroup;
		}
	}

	/**
	 * Same lookup as resolveMeasurableParameterGroup, with the prefix "CUSTOM" and NoteCategory
	 * entries.
	 */
	public static String resolveNoteCategory(String noteCategory,
	                                         Map<String, NoteCategory> customNoteCategories) {
		if (noteCategory == null || customNoteCategories == null || customNoteCategories.isEmpty())
			return noteCategory;
		else if (!noteCategory.startsWith("CUSTOM"))
			return noteCategory;
		else {
			for (NoteCategory customCategory : customNoteCategories.values()) {
				if (customCategory.getKey().equals(noteCategory)) {
					return customCategory.getLabel();
				}
			}
			
			return noteCategory;
		}
	}

	/**
	 * Rounds half up, so 2.345 at scale 2 gives 2.35; a negative scale rounds to tens, hundreds
	 * and so on, so 1250 at scale -2 gives 1.3E+3.
	 */
	public static BigDecimal roundToScale(Object value, int scale) {
		
		BigDecimal bigDecimal;
		bigDecimal = toBigDecimal(value);
		
		if (bigDecimal == null)
			return null;
		else
			return bigDecimal.setScale(scale, RoundingMode.HALF_UP);
	}
	
	public static BigDecimal roundToSignificantFigures(Object value, int numSignificantFigures) {

		BigDecimal bigDecimal;
		bigDecimal = toBigDecimal(value);
		
		if (bigDecimal == null)
			return null;
		else
			return Utils.withSignificantFigures(bigDecimal, numSignificantFigures);
	}
	
	/**
	 * Finds the first public method with the given name, inherited ones included; getMethods has
	 * no fixed order, so with overloaded names the one picked is not fixed. That method must take
	 * exactly one enum parameter, and value must be an exact constant name of that enum. Each
	 * failure is logged and leaves the target as it was, and the target itself is returned in
	 * every non-null case so calls can be chained.
	 */
	public static Object setEnumValue(Object target, String fieldSetterMethodName, String value) {
		
		if (target == null)
			return null;
		
		Method method = null;
		for (Method loopMethod : target.getClass().getMethods()) {
			if (loopMethod.getName().equals(fieldSetterMethodName)) {
				method = loopMethod;
				break;
			}
		}
		
		if (method == null) {
			Log.w("cyrenix.log.velocity", "setEnumValue: target method for fieldSetterMethodName " + fieldSetterMethodName + " not found; target is unchanged");
			return target;
		}

		Class<?>[] paramTypes = method.getParameterTypes();
		if (paramTypes == null || paramTypes.length != 1) 
		{
			Log.w("cyrenix.log.velocity", "setEnumValue: target method does not accept a single enum parameter; target is unchanged");
			return target;
		}
		if (!Enum.class.isAssignableFrom(paramTypes[0])) 
		{
			Log.w("cyrenix.log.velocity", "setEnumValue: target method does not accept a single enum parameter; target is unchanged");
			return target;
		}
		
		// The raw enum class is what Enum.valueOf needs to look the constant up by name.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Class<? extends Enum> enumClass = (Class<? extends Enum>) paramTypes[0];
		Enum<?> enumVal;
		try {
			enumVal = Enum.valueOf(enumClass, value);
		}
		catch (IllegalArgumentException iae) {
			Log.w("cyrenix.log.velocity", "setEnumValue: target method's enum type has no value " + value + "; target is unchanged");
			return target;
		}
		
		try {
			method.invoke(target, new Object[] { enumVal });
		}
		catch (IllegalAccessException iae) {
			Log.w("cyrenix.log.velocity", "setEnumValue: target method '" + fieldSetterMethodName + "' is not accessible; target is unchanged");
			return target;
		}
		catch (InvocationTargetException ite) {
			Log.w("cyrenix.log.velocity", "setEnumValue: an exception occurred while invoking target method '" + fieldSetterMethodName + "' [" + ite.getMessage() + "]; target is unchanged", ite);
			return target;
		}

		return target;
	}
	
	/**
	 * Sorts in place by natural order, so elements must be mutually Comparable; descending order
	 * comes from reversing after the ascending sort. Lists and object arrays are handled, and any
	 * other object is returned untouched.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object sort(Object collOrArrObj, boolean ascending) {
		if (collOrArrObj == null)
			return null;
		
		if (collOrArrObj instanceof List) {
			List list = (List)collOrArrObj;
			Collections.sort(list);
			if (!ascending)
				Collections.reverse(list);
		}
		else if (collOrArrObj.getClass().isArray()) {
			Object[] array = (Object[])collOrArrObj;
			Arrays.sort(array);
			// Swaps mirror positions up to the midpoint; with five elements, 0 swaps with 4 and 1
			// with 3 while 2 stays.
			if (!ascending)
				for (int idx = 0; idx < array.length / 2; idx++) {
					Object temp = array[idx];
					array[idx] = array[array.length - idx - 1];
					array[array.length - idx - 1] = temp;
				}
		}
		return collOrArrObj;
	}
	
	/**
	 * The direction is folded into the sign of the index for the multi-key sort. An index of 0
	 * stays 0 either way, which the comparator turns into position -1, so every pair compares
	 * equal and the stable sort leaves the order as it was.
	 */
	public static Object sort(Object collOrArrObj, int idx, boolean ascending) {
		return sort(collOrArrObj, new int[] { (ascending ? idx : -idx) });
	}
	
	// multiIdxObj holds 1-based element indexes; a negative index sorts that element in descending order
	public static Object sort(Object collOrArrObj, Object multiIdxObj) {
		
		// Null input, an empty index list or array, or an index holder that is neither a List nor
		// an array leaves the collection as it was.
		if (collOrArrObj == null || multiIdxObj == null)
			return collOrArrObj;
		
		int idx;
		int[] multiIdx;
		if (multiIdxObj instanceof List && ((List)multiIdxObj).size() == 0) {
			return collOrArrObj;
		}
		else if (multiIdxObj instanceof List) {
			int numElements = ((List)multiIdxObj).size(); 
			multiIdx = new int[numElements];
			for (idx = 0; idx < numElements; idx++) {
				// Each index is read from its text, so Integers and numeric strings both work;
				// text that is not an integer throws NumberFormatException.
				multiIdx[idx] = Integer.parseInt(((List)multiIdxObj).get(idx).toString());
			}
		}
		else if (multiIdxObj.getClass().isArray()) {
			// An int[] is used directly; any other array is treated as Object[] and each entry
			// parsed from its text.
			try {
				multiIdx = (int[])multiIdxObj;
				if (multiIdx.length == 0)
					return collOrArrObj;
			}
			catch (ClassCastException cce0) {
				int numElements = ((Object[])multiIdxObj).length;
				if (numElements == 0)
					return collOrArrObj;
				else {
					multiIdx = new int[numElements];
					for (idx = 0; idx < numElements; idx++) {
						multiIdx[idx] = Integer.parseInt(((Object[])multiIdxObj)[idx].toString());
					}
				}
			}
		}
		else 
			return collOrArrObj;
		
		final int[] localMultiIdx = multiIdx;
		// Compares two rows key by key in the given order, moving to the next key only on a tie.
		// Example: indexes [2, -1] order rows by their second element ascending, and rows with
		// equal second elements by their first element descending.
		Comparator<Object> localMultiIdxComparator = new Comparator<Object>() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public int compare(Object o1, Object o2) {
				int idx = 0;
				for (; idx < localMultiIdx.length; idx++) {
					
					int localIdx = Math.abs(localMultiIdx[idx]) - 1;
					boolean ascending = localMultiIdx[idx] > 0;
					
					Object e1 = resolveObject(o1, localIdx); 
					Object e2 = resolveObject(o2, localIdx);
					
					// Swapping the operands reverses the order for this key, and it also moves
					// missing elements: ascending puts rows whose element is null or out of range
					// first, descending puts them last.
					if (!ascending) {
						Object temp = e1;
						e1 = e2;
						e2 = temp;
					}
					
					// When both rows lack this element they tie on it, so the next key decides.
					if (e1 == null && e2 == null)
						continue;
					if (e1 == null) 
						return -1;
					if (e2 == null)
						return 1;
					
					Comparable c1 = resolveComparable(e1);
					int result = c1.compareTo(resolveComparable(e2));
					
					if (result != 0 || (idx == (localMultiIdx.length - 1)))
						return result;
				}
				return 0;
			}
		};
		
		if (collOrArrObj instanceof List) {
			Collections.sort((List)collOrArrObj, localMultiIdxComparator);
		}
		else if (collOrArrObj.getClass().isArray()) {
			Arrays.sort((Object[])collOrArrObj, localMultiIdxComparator);
		}
		
		return collOrArrObj;
	}

	/**
	 * Null gives an empty immutable list; anything else is split on its text.
	 */
	public static List<String> split(Object obj, String separator) {
		if (obj == null)
			return Collections.emptyList();
		else if (obj instanceof String)
			return Utils.splitToList((String)obj, separator);
		else
			return Utils.splitToList(obj.toString(), separator);
	}

	/**
	 * Truncates each operand before subtracting, so 5.9 minus 1.2 gives 5 - 1 = 4; input that does
	 * not parse gives null.
	 */
	public static Integer subtractInteger(Object op1Holder, Object op2Holder) {
		Number op1 = toNumber(op1Holder);
		Number op2 = toNumber(op2Holder);
		if (op1 == null || op2 == null)
			return null;

		return op1.intValue() - op2.intValue();
	}

	public static Double subtractDecimal(Object op1Holder, Object op2Holder) {
		Number op1 = toNumber(op1Holder);
		Number op2 = toNumber(op2Holder);
		if (op1 == null || op2 == null) {
			return null;
		}

		return op1.doubleValue() - op2.doubleValue();
	}
	
	/**
	 * A null date means the current moment, so the result is the start of today.
	 */
	public static Date toBeginningOfDay(Date date) {
		date = date != null ? date : new Date();
		return Utils.getBeginningOfDay(date);
	}

	/**
	 * A null date means the current one; day of year 1 with cleared time fields gives local
	 * midnight on the first day of that year in the default calendar.
	 */
	public static Date toBeginningOfYear(Date date) {
		date = date != null ? date : new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * The common coercion behind the arithmetic and comparison helpers. BigDecimals pass through
	 * as the same object and Dates become their epoch milliseconds; anything else is parsed from
	 * its text, so a Double NaN or infinity, or the null marker, yields null.
	 */
	public static BigDecimal toBigDecimal(Object value) {
		if (value instanceof BigDecimal)
			return (BigDecimal)value;
		else if (value instanceof Date)
			return BigDecimal.valueOf(((Date)value).getTime());
		else if (value == null)
			return null;
		else {
			try {
				return new BigDecimal(value.toString());
			}
			catch (NumberFormatException nfe) {
				return null;
			}
		}
	}
	
	/**
	 * Number instances, Integer or Double alike, are returned unchanged; everything else goes
	 * through toBigDecimal.
	 */
	public static Number toNumber(Object obj) {
		if (obj instanceof Number)
			return (Number)obj;
		else {
			return toBigDecimal(obj);
		}
	}

	public static String toOrdinalString(int number) {
		return Utils.toOrdinalString(number);
	}

	public static Triplet<Object, Object, Object> tripletOf(Object obj0, Object obj1, Object obj2) {
		return Triplet.with(obj0, obj1, obj2);
	}
	
	/**
	 * Tries the code as an enum constant name first, then as a unit symbol; when the name lookup
	 * fails, the result is whatever UnitCode.forSymbol returns.
	 */
	public static UnitCode unit(String code) {
		UnitCode unitCode = Utils.safeEnumLookup(UnitCode.class, code);
		if (unitCode == null)
			unitCode = UnitCode.forSymbol(code);
		return unitCode;
	}

	public static Uri uri(String uri) {
		return Uri.parse(uri);
	}

	/**
	 * Each wrap method builds a new helper object around the model passed in; nothing here checks
	 * its argument for null.
	 */
	public static EncounterHelper.Encounter wrapEncounter(IPatientEncounter patientEncounter) {
		return new EncounterHelper.Encounter(patientEncounter);
	}

	public static EncounterHelper.Encounters wrapEncounters(List<? extends IPatientEncounter> encounters) {
		return new EncounterHelper.Encounters(encounters);
	}
	
	public static EHRHelper.EHREntryList wrapEntries(List<? extends IEHRCompositionEntry> ehrEntries) {
		return EHRHelper.EHREntryList.forEntries(ehrEntries); 
	}
	
	public static InvoiceHelper.Invoice wrapInvoice(IInvoice invoice) {
		return new InvoiceHelper.Invoice(invoice);
	}

	public static InvoiceHelper.Invoices wrapInvoices(List<? extends IInvoice> invoices) {
		return new InvoiceHelper.Invoices(invoices);
	}
	
	public static PatientAccountHelper.PatientAccount wrapPatientAccount(IPatientAccount patientAccount) {
		return new PatientAccountHelper.PatientAccount(patientAccount);
	}

	public static PatientAccountHelper.PatientAccounts wrapPatientAccounts(List<? extends IPatientAccount> patientAccounts) {
		return new PatientAccountHelper.PatientAccounts(patientAccounts);
	}
	
	public static PrescriptionLineHelper.PrescriptionLine wrapPrescriptionLine(IPrescriptionLine prescriptionLine, PrescriptionsMetadataAsset scriptMetaData) {
		return new PrescriptionLineHelper.PrescriptionLine(prescriptionLine, scriptMetaData);
	}
	
	/**
	 * Every member is static, so instances are not needed; the constructor is protected rather
	 * than private, which still allows subclasses.
	 */
	protected VelocityScriptUtils() {
	}
	
	/**
	 * Shared by every get*Period method. The interval runs from date1 to date2, or to now when
	 * date2 is null, and a null start gives null; if date1 is later than date2 the fields come out
	 * negative. Example: date1 ninety seconds ago with the minute-second type gives 1 minute 30
	 * seconds.
	 */
	private static Period getPeriod(Date date1, Date date2, PeriodType periodType) {
		if (date1 == null)
			return null;
		date2 = date2 == null ? new Date() : date2;
		return new Period(date1.getTime(), date2.getTime(), periodType);
	}
	
	/**
	 * Used by the sort comparator to pick element idx of a row; a negative or too-large index, or
	 * a row that is neither a List nor an array, gives null, which the comparator treats as a
	 * missing element.
	 */
	private static Object resolveObject(Object collOrArrObject, int idx) {
		if (collOrArrObject instanceof List) {
			List<?> list = (List<?>)collOrArrObject;
			if (idx < 0 || list.size() <= idx) {
				return null;
			}
			else
				return list.get(idx);
		}
		else if (collOrArrObject.getClass().isArray()) {
			Object[] array = (Object[])collOrArrObject;
			if (idx < 0 || array.length <= idx) {
				return null;
			}
			else
				return array[idx];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Strings and other Comparable values are returned as they are; anything else is replaced by
	 * its text, so such elements sort alphabetically by toString.
	 */
	@SuppressWarnings("unchecked")
	private static Comparable<Object> resolveComparable(Object obj) {
		@SuppressWarnings("rawtypes")
		Comparable c;
		if (obj instanceof Comparable<?>) {
			c = (Comparable)obj;
		}
		else {
			c = (Comparable)obj.toString();
		}
		return (Comparable<Object>)c;
	}

	/**
	 * Compared by identity in isNull and isNotNull; it is a plain Object, so its text never parses
	 * as a number and the numeric helpers give null for it.
	 */
	private static final Object NULLMARKER = new Object();
	
	/**
	 * Buffers CSV in memory in Excel's format: whole rows go in through writeRow or writeHeader,
	 * single fields through writeValue, and getContent returns everything written so far.
	 */
	public static class CSVWriter {
		
		private final StringBuilder buf;
		private final CSVPrinter printer;
		
		/**
		 * Private, so createCSVWriter is the only way to obtain one.
		 */
		private CSVWriter() throws IOException {
			buf = new StringBuilder();
			// The printer writes straight into buf, so buf's text is the output; CSVFormat.EXCEL
			// ends each record with CRLF.
			printer = new CSVPrinter(buf, CSVFormat.EXCEL);
		}
		
		/**
		 * Identical to writeRow; a header gets no separate treatment.
		 */
		public CSVWriter writeHeader(List<String> values) throws IOException {
			this.writeRow(values);
			return this;
		}
		
		public CSVWriter writeRow(List<String> values) throws IOException {
			printer.printRecord(values);
			return this;
		}
		
		/**
		 * Adds one field to the current record without ending it, so writeValue("a") followed by
		 * writeRow(["b"]) yields the single line a,b.
		 */
		public CSVWriter writeValue(Object value) throws IOException {
			printer.print(value);
			return this;
		}
		
		/**
		 * Flushes the printer first so the buffer holds every field written. It may be called
		 * repeatedly, each time returning the whole output so far, and a record started by
		 * writeValue and never ended stays unterminated.
		 */
		public String getContent() throws IOException {
			printer.flush();
			return buf.toString();
		}
		
	}

	/**
	 * Mutable list whose mutators return the wrapper itself so calls can be chained; created only
	 * through createListWrapper.
	 */
	public static class ListWrapper {
		
		private final List<Object> list;
		
		private ListWrapper() {
			list = new ArrayList<Object>();
		}
		
		public ListWrapper add(Object val) {
			list.add(val);
			return this;
		}

		/**
		 * Returns the backing list itself, so changes made through it and through the wrapper
		 * affect the same list.
		 */
		public List<Object> getList() {
			return list;
		}

		/**
		 * The index is zero-based; one outside the list throws IndexOutOfBoundsException.
		 */
		public ListWrapper set(int index, Object val) {
			list.set(index, val);
			return this;
		}

		/**
		 * Removes by position, not by value, because the parameter is an int.
		 */
		public ListWrapper remove(int index) {
			list.remove(index);
			return this;
		}
	}

	/**
	 * LinkedHashMap keeps keys in first-insertion order; putting an existing key again replaces
	 * its value but keeps its place.
	 */
	public static class MapWrapper {
		
		private final Map<Object, Object> map;

		private MapWrapper() {
			map = new LinkedHashMap<Object, Object>();
		}
		
		public MapWrapper put(Object key, Object val) {
			map.put(key, val);
			return this;
		}

		/**
		 * Returns the live backing map, not a copy.
		 */
		public Map<Object, Object> getMap() {
			return map;
		}

		public MapWrapper remove(Object key) {
			map.remove(key);
			return this;
		}
	}

}
