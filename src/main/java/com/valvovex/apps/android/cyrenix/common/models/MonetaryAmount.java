/*
 * Immutable decimal amount with an optional three-letter currency code, parsed from strings such
 * as "12.34 USD" or built from a BigDecimal. Every constructor except the Parcel one rounds the
 * value to getCurrencyDecimalPlaces with HALF_UP. All formatting and word conversion is handed to
 * LocalesHelper with the stored value and currency.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a monetary amount - a decimal number + an optional currency identifier.
 */
public class MonetaryAmount implements Parcelable, Comparable<MonetaryAmount> {
    /**
     * Group 1 is the number and allows digits, signs, dots and spaces; group 2 is an optional
     * uppercase code at the very end. "12.34 USD" gives "12.34 " and "USD", while "12 usd" does
     * not match at all.
     */
    private static final Pattern PATTERN = Pattern.compile("^([0-9-.+ ]+)([A-Z]{3})?$");
    /**
     * Scaled to 2 places, so it prints as "0.00" and carries no currency.
     */
    public static final MonetaryAmount ZERO = new MonetaryAmount(BigDecimal.ZERO, null);

    public final BigDecimal value;
    public final String currency;

    /**
     * Creates a new instance from value string.
     * Value strings can be numeric by themselves or contain a 3-letter ISO code at the end, e.g. "12.34 USD".
     *
     * @param value The value string.
     */
    public MonetaryAmount(final String value) {
        final Matcher m = PATTERN.matcher(value);
        if (m.matches() == false) {
            throw new IllegalArgumentException("unparseable monetary amount: " + value);
        }

        currency = m.group(2);
        try {
            // Trimming drops the spaces before the code. For example, "12.345 EUR" becomes 12.35
            // after HALF_UP rounding to two places.
            this.value = new BigDecimal(m.group(1).trim()).setScale(getCurrencyDecimalPlaces(currency), RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("value portion of monetary amount is not numeric: " + m.group(1));
        }
    }

    public MonetaryAmount(final BigDecimal value) {
        this(value, null);
    }

    public MonetaryAmount(final BigDecimal value, final String currency) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }

        // A null currency is allowed. The scale still comes from getCurrencyDecimalPlaces, which
        // returns 2.
        this.value = value.setScale(getCurrencyDecimalPlaces(currency), RoundingMode.HALF_UP);
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * intl is inverted before it reaches LocalesHelper, so getFormattedValue(false, context)
     * matches format(context) and getFormattedValue(true, context) matches
     * formatWithSymbol(context).
     */
    public String getFormattedValue(final boolean intl, final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, context, !intl).format(value);
    }

    @Deprecated
    public String getFormattedValue(final boolean intl, final Locale locale) {
        return LocalesHelper.getCurrencyFormat(currency, locale, !intl).format(value);
    }

    public String getFormattedValue(final boolean intl, final Locale locale, final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, locale, context, !intl).format(value);
    }

    /**
     * Produces "12.34 USD" with a currency and "12.34" without one. The value is rescaled here as
     * well, so it always shows two decimals.
     */
    @Override
    public String toString() {
        if (currency != null) {
            return value.setScale(getCurrencyDecimalPlaces(currency), RoundingMode.HALF_UP).toString() + " " + currency;
        }
        return value.setScale(getCurrencyDecimalPlaces(currency), RoundingMode.HALF_UP).toString();
    }

    public String format(final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, context, true).format(value);
    }

    public String formatWithSymbol(final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, context, false).format(value);
    }

    @Deprecated
    public String formatForLocale(final Locale locale) {
        return LocalesHelper.getCurrencyFormat(currency, locale, true).format(value);
    }

    public String formatForLocale(final Locale locale, final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, locale, context, true).format(value);
    }

    @Deprecated
    public String formatWithSymbolForLocale(final Locale locale) {
        return LocalesHelper.getCurrencyFormat(currency, locale, false).format(value);
    }

    public String formatWithSymbolForLocale(final Locale locale, final Context context) {
        return LocalesHelper.getCurrencyFormat(currency, locale, context, false).format(value);
    }

    /**
     * Returns 2 for every currency, null included, and this sets the scale used by the
     * constructors and by toString.
     */
    public static int getCurrencyDecimalPlaces(String currency) {
        return 2;
    }

    /**
     * Compares the amounts only and ignores the currency, so 5.00 USD and 5.00 EUR compare as 0
     * even though equals returns false.
     */
    @Override
    public int compareTo(final MonetaryAmount v) {
        return value.compareTo(v.value);
    }

    /**
     * Values are compared numerically and currencies exactly, and two null currencies count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MonetaryAmount that = (MonetaryAmount) o;

        if (value.compareTo(that.value) != 0) return false;
        return currency != null ? currency.equals(that.currency) : that.currency == null;
    }

    @Override
    public int hashCode() {
        int result = value.hashCode();
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    /**
     * Both methods return a new instance through the BigDecimal constructor, so the new value is
     * rescaled and a null value throws.
     */
    public MonetaryAmount withValue(final BigDecimal value) {
        return new MonetaryAmount(value, currency);
    }

    public MonetaryAmount withCurrency(final String currency) {
        return new MonetaryAmount(value, currency);
    }

    public String toWords(final boolean natural, final boolean formatable, final boolean abbrev, final boolean ordinal, final Context context) {
        return LocalesHelper.convertMonetaryAmountToWords(value, currency, natural, formatable, abbrev, ordinal, context);
    }

    public String toWords(final boolean natural, final boolean formatable, final boolean abbrev, final boolean ordinal, final Locale locale, final Context context) {
        return LocalesHelper.convertMonetaryAmountToWords(value, currency, natural, formatable, abbrev, ordinal, locale, context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes value, then currency. The protected Parcel constructor reads them in this order and
     * keeps the value as read, without rescaling.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        Utils.writeParcelBigDecimal(value, dest);
        dest.writeString(currency);
    }

    protected MonetaryAmount(final Parcel src) {
        value = Utils.readParcelBigDecimal(src);
        currency = src.readString();
    }

    public static final Creator<MonetaryAmount> CREATOR = new Creator<MonetaryAmount>() {
        @Override
        public MonetaryAmount createFromParcel(final Parcel src) {
            return new MonetaryAmount(src);
        }

        @Override
        public MonetaryAmount[] newArray(final int size) {
            return new MonetaryAmount[size];
        }
    };
}
