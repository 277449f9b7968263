/*
 * Builds record numbers from a template holding {sequence:fmt}, {date:fmt} and {dateSequence:fmt}
 * placeholders, each fmt being a DecimalFormat or SimpleDateFormat pattern. The constructor checks
 * the template once and keeps one formatter per placeholder found, or null where a placeholder is
 * absent. generate turns the previous number back into its numeric parts by rewriting the template
 * as a regular expression, advances those counters, and then substitutes the new values into the
 * template. The dateSequence counter restarts at 1 whenever the formatted date changes.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.javatuples.Pair;

public class PatientRecordNumberGenerator {
    /**
     * Group 1 takes everything up to the first closing brace, so a format cannot contain "}". Each
     * matcher in this class calls find() only once, so only the first occurrence of a placeholder
     * is ever read or replaced.
     */
    private static final Pattern PATTERN_SEQUENCE = Pattern.compile("\\{sequence:([^}]*)\\}");
    private static final Pattern PATTERN_DATE = Pattern.compile("\\{date:([^}]*)\\}");
    private static final Pattern PATTERN_DATESEQUENCE = Pattern.compile("\\{dateSequence:([^}]*)\\}");

    private final String pattern;
    private final DateFormat dateFormat;
    /**
     * A null formatter means its placeholder is absent from the template, and the methods below
     * rely on that meaning.
     */
    private final NumberFormat sequenceFormat, dateSequenceFormat;

    public PatientRecordNumberGenerator(String pattern) {
        this.pattern = pattern;

        Matcher m = PATTERN_SEQUENCE.matcher(pattern);
        NumberFormat tempNumberFormat = null;
        if (m.find()) {
            try {
                tempNumberFormat = new DecimalFormat(m.group(1));
                // Parsing "1" confirms that the format can read a plain digit. A malformed format
                // has usually already failed in the DecimalFormat constructor with
                // IllegalArgumentException.
                tempNumberFormat.parse("1");
            } catch (IllegalArgumentException | ParseException e) {
                throw new GeneratorException(m.group(1) + " is not a valid number pattern for {sequence:nnn}");
            }
        }
        sequenceFormat = tempNumberFormat;

        m = PATTERN_DATE.matcher(pattern);
        DateFormat tempDateFormat = null;
        if (m.find()) {
            try {
                tempDateFormat = new SimpleDateFormat(m.group(1));
                // This round trip formats the current time and parses it back, which rejects a
                // format that cannot read its own output.
                tempDateFormat.parse(tempDateFormat.format(new Date()));
            } catch (IllegalArgumentException | ParseException e) {
                throw new GeneratorException(m.group(1) + " is not a valid date pattern for {date:nnn}");
            }
        }
        dateFormat = tempDateFormat;

        m = PATTERN_DATESEQUENCE.matcher(pattern);
        tempNumberFormat = null;
        if (m.find()) {
            try {
                tempNumberFormat = new DecimalFormat(m.group(1));
                tempNumberFormat.parse("1");
            } catch (IllegalArgumentException | ParseException e) {
                throw new GeneratorException(m.group(1) + " is not a valid number pattern for {dateSequence:nnn}");
            }
        }
        dateSequenceFormat = tempNumberFormat;

        // Every template needs a counter, and dateSequence also needs a date, because a date
        // change is what resets that counter.
        if (sequenceFormat == null && dateSequenceFormat == null) {
            throw new GeneratorException("either {sequence:nnn} or {dateSequence:nnn} must appear in the pattern");
        }
        if (dateFormat == null && dateSequenceFormat != null) {
            throw new GeneratorException("{dateSequence:nnn} can only be used with {date:nnn}");
        }
    }

    public String generate(String previousNumber, Date referenceDate) {
        // A null date is accepted only when the template has no {date:...}, since resolveDate
        // formats the date.
        if (dateFormat != null && referenceDate == null) {
            throw new GeneratorException("a date is required when {date:nnn} appears in the pattern");
        }

        // With no previous number both counters start at 1. A counter whose placeholder is absent
        // from the template comes back null but is never substituted.
        Pair<Integer, Integer> sequenceNumbers = recoverSequenceNumbers(previousNumber, referenceDate);
        Integer sequenceNumber = sequenceNumbers.getValue0();
        Integer dateSequenceNumber = sequenceNumbers.getValue1();

        String number = pattern;
        number = resolveSequenceNumber(number, sequenceNumber);
        number = resolveDate(number, referenceDate);
        number = resolveDateSequenceNumber(number, dateSequenceNumber);
        return number;
    }

    private Pair<Integer, Integer> recoverSequenceNumbers(String previousNumber, Date referenceDate) {
        // A null previous number marks the first number ever issued.
        if (previousNumber == null) return Pair.with(1, 1);

        int indexDate = -1;
        String patternForExtractingPreviousValues = pattern;

        Matcher m = PATTERN_DATE.matcher(patternForExtractingPreviousValues);
        if (m.find()) {
            indexDate = m.start();
            // Each run of letters in the date format becomes [A-Za-z0-9]+ and the whole date is
            // captured. For example, "yyyy-MM-dd" becomes
            // ([A-Za-z0-9]+-[A-Za-z0-9]+-[A-Za-z0-9]+).
            String figuredPreviousDatePattern = "(" + m.group(1).replaceAll("[A-Za-z]+", "[A-Za-z0-9]+") + ")";
            StringBuffer sb = new StringBuffer();
            m.appendReplacement(sb, figuredPreviousDatePattern);
            m.appendTail(sb);
            patternForExtractingPreviousValues = sb.toString();
        }

        int indexDateSequence = -1;
        m = PATTERN_DATESEQUENCE.matcher(patternForExtractingPreviousValues);
        if (m.find()) {
            indexDateSequence = m.start();
            // t1 is the minimum digit count, taken from formatting zero, and t2 is the length of
            // the format text. For "000", t1 = t2 = 3 gives (\d{3}), while "#000" gives t1 = 3 and
            // t2 = 4, so (\d{3,4}). The doubled backslashes are needed because appendReplacement
            // consumes one level of escaping.
            int t1 = dateSequenceFormat.format(0).length();
            int t2 = m.group(1).length();
            String figuredPreviousDateSequencePattern = t1 == t2 ? "(\\\\d{" + t2 + "})" : "(\\\\d{" + t1 + "," + t2 + "})";
            StringBuffer sb = new StringBuffer();
            m.appendReplacement(sb, figuredPreviousDateSequencePattern);
            m.appendTail(sb);
            patternForExtractingPreviousValues = sb.toString();
        }

        int indexSequence = -1;
        m = PATTERN_SEQUENCE.matcher(patternForExtractingPreviousValues);
        if (m.find()) {
            indexSequence = m.start();
            int t1 = sequenceFormat.format(0).length();
            int t2 = m.group(1).length();
            String figuredPreviousSequencePattern = t1 == t2 ? "(\\\\d{" + t2 + "})" : "(\\\\d{" + t1 + "," + t2 + "})";
            StringBuffer sb = new StringBuffer();
            m.appendReplacement(sb, figuredPreviousSequencePattern);
            m.appendTail(sb);
            patternForExtractingPreviousValues = sb.toString();
        }

        Pattern patternForExtractingPreviousValues_c = null;
        try {
            // Text outside the placeholders is copied into the regular expression as it stands, so
            // characters such as "." or "(" act as regex syntax there.
            patternForExtractingPreviousValues_c = Pattern.compile(patternForExtractingPreviousValues);
        } catch (PatternSyntaxException e) {
            throw new GeneratorException(patternForExtractingPreviousValues + " is not a valid pattern for matching the previous record number");
        }

        m = patternForExtractingPreviousValues_c.matcher(previousNumber);
        // matches() requires the whole previous number to fit the rewritten template, not only a
        // part of it. For example, "MRN{sequence:00000}" becomes MRN(\d{5}), which matches
        // "MRN00041".
        if (!m.matches()) {
            throw new GeneratorException("pattern " + pattern + " is unable to match the previous record number");
        }

        String previousDateString = null, previousDateSequenceString = null, previousSequenceString = null;
        Integer previousDateSequenceNumber = null, previousSequenceNumber = null;
        Date previousDate = null;

        // The capture groups are numbered in the order the placeholders appear, so the kinds (1 =
        // sequence, 2 = date, 3 = dateSequence) are sorted by start offset. The offsets come from
        // progressively rewritten strings, but each rewrite only shifts text after its own
        // placeholder, so their relative order still holds.
        List<Pair<Integer, Integer>> items = new ArrayList<>(3);
        if (indexSequence != -1) items.add(Pair.with(1, indexSequence));
        if (indexDate != -1) items.add(Pair.with(2, indexDate));
        if (indexDateSequence != -1) items.add(Pair.with(3, indexDateSequence));
        Collections.sort(items, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                return o1.getValue1().compareTo(o2.getValue1());
            }
        });

        int idx = 0;
        for (Pair<Integer, Integer> item : items) {
            idx++;
            // Groups are numbered from 1, so idx is incremented before it is used.
            String v = m.group(idx);
            switch (item.getValue0()) {
                case 1:
                    previousSequenceString = v;
                    try {
                        previousSequenceNumber = Integer.valueOf(v);
                    } catch (NumberFormatException e) {
                        throw new GeneratorException("previous record number sequence value " + previousSequenceString + " could not be matched by the extracted sequence format");
                    }
                    break;
                case 2:
                    previousDateString = v;
                    try {
                        previousDate = dateFormat.parse(previousDateString);
                    } catch (ParseException e) {
                        throw new GeneratorException("previous record number date value " + previousDateString + " could not be matched by the extracted date format");
                    }
                    break;
                case 3:
                    previousDateSequenceString = v;
                    try {
                        previousDateSequenceNumber = Integer.valueOf(previousDateSequenceString);
                    } catch (NumberFormatException e) {
                        throw new GeneratorException("previous record number date sequence value " + previousDateSequenceString + " could not be matched by the extracted date sequence format");
                    }
                    break;
            }
        }

        Integer sn = null, dsn = null;
        if (previousDateSequenceNumber != null) {
            // The two dates are compared as formatted strings, so the reset follows the
            // granularity of the date format. With "yyyyMM" the counter restarts each month and
            // otherwise keeps counting: a previous value of 7 in the same month gives 8.
            if (previousDate != null && !dateFormat.format(referenceDate).equals(dateFormat.format(previousDate))) {
                dsn = 1;
            } else {
                dsn = previousDateSequenceNumber + 1;
            }
        }
        // With the MRN example above, 41 becomes 42, and the template then renders "MRN00042".
        if (previousSequenceNumber != null) {
            sn = previousSequenceNumber + 1;
        }

        return Pair.with(sn, dsn);
    }

    private String resolveDate(String pattern, Date date) {
        String number = pattern;
        Matcher m = PATTERN_DATE.matcher(number);
        if (m.find()) {
            StringBuffer sb = new StringBuffer();
            // generate has already checked that the date is non-null whenever this placeholder
            // exists.
            m.appendReplacement(sb, dateFormat.format(date));
            m.appendTail(sb);
            number = sb.toString();
        }
        return number;
    }

    private String resolveDateSequenceNumber(String pattern, Integer dn) {
        String number = pattern;
        Matcher m = PATTERN_DATESEQUENCE.matcher(number);
        if (m.find()) {
            StringBuffer sb = new StringBuffer();
            m.appendReplacement(sb, dateSequenceFormat.format(dn));
            m.appendTail(sb);
            number = sb.toString();
        }
        return number;
    }

    private String resolveSequenceNumber(String pattern, Integer n) {
        String number = pattern;
        Matcher m = PATTERN_SEQUENCE.matcher(number);
        if (m.find()) {
            StringBuffer sb = new StringBuffer();
            m.appendReplacement(sb, sequenceFormat.format(n));
            m.appendTail(sb);
            number = sb.toString();
        }
        return number;
    }

    /**
     * This exception is unchecked, so template errors and unmatched previous numbers surface at
     * runtime without a throws clause.
     */
    public static class GeneratorException extends RuntimeException {
        static final long serialVersionUID = -3210086051459768908L;

        public GeneratorException(String detailMessage) {
            super(detailMessage);
        }
    }
}
