package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.valvovex.apps.android.cyrenix.common.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.javatuples.Pair;

/**
 * Contains helper methods dealing with locales in the application.
 */
public class LocalesHelper {

    /**
     * Map from locale strings to their corresponding Locale instances.
     */
    private static final Map<String, Locale> LOCALE_MAP;

    // TODO: Remove these as these are no longer required now and that indian particular stuff can be retrieved using the normal
    // routines.
    private static final NumberFormat currencyFormat_IN = new DecimalFormat("₹##,##,##0");
    private static final NumberFormat currencyFormat_noSymbol_IN = new DecimalFormat("##,##,##0");

    /**
     * Populate LOCALE_MAP.
     */

    static {
        final Map<String, Locale> localeMap = new HashMap<>();
        // Keys use the Locale.toString() form, e.g. "en_IN". Strings passed to the lookups below
        // must use that exact form to match.
        for (final Locale locale: Locale.getAvailableLocales()) {
            localeMap.put(locale.toString(), locale);
        }
        // ar_IN and en_NP are added explicitly so that lookups for them succeed even when the
        // platform does not list them. put replaces any listed entry, so these constructed
        // instances win. Locale.Builder needs API 21. Both branches produce the same keys, "ar_IN"
        // and "en_NP".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Locale locale = new Locale.Builder().setLanguage("ar").setRegion("IN").build();
            localeMap.put(locale.toString(), locale);
            locale = new Locale.Builder().setLanguage("en").setRegion("NP").build();
            localeMap.put(locale.toString(), locale);
        } else {
            Locale locale = new Locale("ar", "IN");
            localeMap.put(locale.toString(), locale);
            locale = new Locale("en", "NP");
            localeMap.put(locale.toString(), locale);
        }
        // Wrapped as unmodifiable so the shared static map cannot change after class
        // initialization.
        LOCALE_MAP = Collections.unmodifiableMap(localeMap);
    }

    /**
     * Converts a monetary amount to a textual representation based on the currency and the locale set for the current context.
     * This is specific to native currency (not adjusted).
     * @param amount The amount in fraction + whole units for the native currency.
     * @param currencyCode The custom currency code to use for getting the basic whole / fractional unit strings if asked. If
     * null, then the currency code associated with the current locale will be used instead.
     * @param useLongForm If true, the currency name for the whole unit and fractional unit will be used in the output.
     * Otherwise, the symbol is used instead (this ignores the isWholeUnitInfront parameter only).
     * @param useWholeUnitInFront If true and useLongForm is true, the whole unit portion will be placed in front of the amount
     * portion as opposed to after it. This might change in the future and might need locale-specific support.
     * @param capitalize If true, the words are capitalized, otherwise no special capitalization will happen to them.
     * @param context
     * The context to use for getting the string resources and such.
     * @return The textual representation of the amount, if useLongForm is true, otherwise the symbol is used.
     */
    public static String convertMonetaryAmountToWords(final BigDecimal amount, final String currencyCode, final boolean useLongForm, final boolean useWholeUnitInFront, final boolean capitalize, final boolean forSpeech, final Context context) {
        return convertMonetaryAmountToWords(amount, currencyCode, useLongForm, useWholeUnitInFront, capitalize, forSpeech, getContextLocale(context), context);
    }

    /**
     * Converts a monetary amount to a textual representation based on the currency and the locale set for the current context.
     * This is specific to native currency (not adjusted).
     * @param amount The amount in fraction + whole units for the native currency.
     * @param currencyCode The custom currency code to use for getting the whole / fractional unit strings if asked. If null, then the currency code associated with the current locale will be used instead.
     * @param useLongForm If true, the currency name for the whole unit and fractional unit will be used in the output. Otherwise, the symbol is used instead (this ignores the isWholeUnitInfront parameter only).
     * @param useWholeUnitInFront If true and useLongForm is true, the whole unit portion will be placed in front of the amount portion as opposed to after it. This might change in the future and might need locale-specific support.
     * @param capitalize If true, the words are capitalized, otherwise no special capitalization will happen to them.
     * @param context The context to use for getting the string resources and such.
     * @param locale
     * The locale to use for stylistic rules for amount formatting and such.
     * @return The textual representation of the amount, if useLongForm is true, otherwise the symbol is used.
     */
    public static String convertMonetaryAmountToWords(final BigDecimal amount, final String currencyCode, final boolean useLongForm, final boolean useWholeUnitInFront, final boolean capitalize, final boolean forSpeech, final Locale locale, final Context context) {
        // A null currencyCode takes the locale's own currency, so the locale alone decides which
        // resource set is read.
        final String useCurrencyCode = currencyCode == null ? getCurrencyCode(locale) : currencyCode;
        final Resources resources = context.getResources();
        // Each lookup here builds a resource name from the currency code, e.g.
        // "text_currency_INR_wholeunit_capitalized" for INR with capitalize set. getIdentifier
        // returns 0 for a missing name, and getString(0) then throws Resources.NotFoundException.
        // So every currency passed here needs all four unit strings and the scale arrays, and also
        // every "_capitalized" variant if capitalize is ever used.
        final String wholeUnitStr = context.getString(resources.getIdentifier("text_currency_" + useCurrencyCode + "_wholeunit" + (capitalize ? "_capitalized" : ""), "string", context.getPackageName()));
        final String wholeUnitPluralStr = context.getString(resources.getIdentifier("text_currency_" + useCurrencyCode + "_wholeunit_plural" + (capitalize ? "_capitalized" : ""), "string", context.getPackageName()));
        final String fractionalUnitStr = context.getString(resources.getIdentifier("text_currency_" + useCurrencyCode + "_fractionalunit" + (capitalize ? "_capitalized" : ""), "string", context.getPackageName()));
        final String fractionalUnitPluralStr = context.getString(resources.getIdentifier("text_currency_" + useCurrencyCode + "_fractionalunit_plural" + (capitalize ? "_capitalized" : ""), "string", context.getPackageName()));
        final String[] scaleStrArr = resources.getStringArray(resources.getIdentifier("array_currency_" + useCurrencyCode + "_scales" + (capitalize ? "_capitalized" : ""), "array", context.getPackageName()));
        // The widths array has no "_capitalized" variant, so the same widths are used whichever
        // set of scale labels is picked.
        final int[] scaleWidthArr = resources.getIntArray(resources.getIdentifier("array_currency_" + useCurrencyCode + "_scale_widths", "array", context.getPackageName()));
        final String andStr = context.getString(R.string.text_currency_and);
        final String[] tensArr = resources.getStringArray(capitalize ? R.array.array_currency_tens_capitalized : R.array.array_currency_tens);
        final String[] onesArr = resources.getStringArray(capitalize ? R.array.array_currency_ones_capitalized : R.array.array_currency_ones);
        final String hundredStr = context.getString(capitalize ? R.string.text_currency_hundred_capitalized : R.string.text_currency_hundred);

        return MonetaryAmountToTextConverter.convert(amount, useLongForm, useWholeUnitInFront, forSpeech,
                andStr, tensArr, onesArr, hundredStr, scaleStrArr, scaleWidthArr,
                wholeUnitStr, wholeUnitPluralStr, fractionalUnitStr, fractionalUnitPluralStr);
    }

    /**
     * Returns the BCP 47 language tag for the given locale string, or null if none provided.
     * @param localeString A valid locale string (pass a supported one for usual use cases).
     * @param context The context to use for getting the resources.
     * @return The BCP 47 language tag for the given locale string if one could be found, or null otherwise.
     */
    public static String getBCP47LanguageTagForLocaleString(final String localeString, final Context context) {
        final int stringId = context.getResources().getIdentifier("bcp47_code_" + localeString, "string", context.getPackageName());
        // A missing "bcp47_code_<localeString>" resource, e.g. bcp47_code_en_IN, gives id 0, and
        // null is returned instead of an exception.
        return stringId > 0 ? context.getString(stringId) : null;
    }

    /**
     * Returns the Locale to use as default for the current build configuration. This is the available en_IN locale, or a newly
     * created en_IN locale if none is available.
     * @return The Locale to use as default for the current build configuration.
     */
    public static Locale getBuildConfigDefaultLocale() {
        Locale enIN = null;
        // Scans the platform list on every call. The first entry whose toString is "en_IN" is
        // returned; otherwise a new Locale with the same fields is built.
        for (final Locale locale: Locale.getAvailableLocales()) {
            if (locale.toString().equals("en_IN")) {
                enIN = locale;
                break;
            }
        }
        return enIN == null ? new Locale("en", "IN") : enIN;
    }

    /**
     * Returns the Locale for the given context. This could be the application', system's, or the activity's context depending
     * on what is passed.
     * @return The Locale for the given context.
     */
    public static Locale getContextLocale(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        // Reads the single deprecated locale field, and a null value falls back to the en_IN
        // default.
        final Locale locale = configuration.locale;
        return locale == null ? getBuildConfigDefaultLocale() : locale;
    }

    /**
     * Returns the country code for the current context's default locale. The name of the country is returned as per ISO3166 2-letter country codes.
     * This is uppercase always.
     * @return The country code for the current context's default locale.
     */
    public static String getCountryCode(final Context context) {
        return getCountryCode(getContextLocale(context));
    }

    /**
     * Returns the country code for the given locale. The name of the country is returned as per ISO3166 2-letter country codes.
     * This is uppercase always.
     * @return The country code for the given locale.
     */
    public static String getCountryCode(final Locale locale) {
        final String result = locale.getCountry();
        return result == null ? "IN" : result;
    }

    /**
     * Returns the country's 2-letter code for the given phone country code prefix. Returns null if no country matches the given
     * phone prefix.
     * @param countryCode The phone country code prefix.
     * @param context The context to use to reach the resources.
     * @return The country's 2-letter code for the given phone prefix if one exists or null if none.
     */
    public static String getCountryCodeForPhoneCountryCode(final String countryCode, final Context context) {
        final Resources res = context.getResources();
        final String[] phoneCodes = res.getStringArray(R.array.array_country_code_phone_prefixes);
        final String[] countries = res.getStringArray(R.array.array_country_codes);
        // phoneCodes and countries are parallel arrays: entry i of one belongs to entry i of the
        // other, so both resources must keep the same order, and countries must be at least as
        // long. Matching is exact string equality, and the first match wins when two countries
        // share a prefix. A null countryCode never matches, so null is returned.
        for (int iCurrent = 0; iCurrent < phoneCodes.length; iCurrent++) {
            if (phoneCodes[iCurrent].equals(countryCode)) {
                return countries[iCurrent];
            }
        }
        return null;
    }

    /**
     * Returns the currency code for the current context's default locale. The name of the currency is returned as per ISO4217 3-letter currency codes.
     * This is uppercase always.
     * @return The currency code for the current context's default locale.
     */
    public static String getCurrencyCode(final Context context) {
        return getCurrencyCode(getContextLocale(context));
    }

    /**
     * Returns the currency code for the current locale. The name of the currency is returned as per ISO4217 3-letter currency codes.
     * This is uppercase always.
     * @return The currency codefor the current locale.
     */
    public static String getCurrencyCode(final Locale locale) {
        Currency currency = null;
        try {
            currency = Currency.getInstance(locale);
        } catch (final IllegalArgumentException ignored) {
            // The locale's country is missing or not a known ISO 3166 code.
        }
        final String result = currency == null ? null : currency.getCurrencyCode();
        return result == null ? "INR" : result;
    }

    /**
     * Returns a NumberFormat instance for the currency format for the current context.
     * @return A NumberFormat instance for the currency format to use.
     */
    public static NumberFormat getCurrencyFormat(final Context context) {
        return getCurrencyFormat(null, context);
    }

    /**
     * Returns a NumberFormat instance for the currency format for the given currency code and the current context.
     * @param currencyCode The currency code for the currency to format for (null if we should use the default currency for the current context locale).
     * @return A NumberFormat instance for the currency format to use.
     */
    public static NumberFormat getCurrencyFormat(final String currencyCode, final Context context) {
        return getCurrencyFormat(currencyCode, getContextLocale(context), context, false);
    }

    /**
     * Returns a NumberFormat instance for the currency format for the current context, with the given flag specifying whether to exclude
     * the symbol or not.
     * @param excludeSymbol If true, the symbol of the currency will be excluded in the formatted amount, otherwise it'll be included
     * as well.
     * @return A NumberFormat instance for the currency format to use.
     */
    public static NumberFormat getCurrencyFormat(final String currencyCode, final Context context, final boolean excludeSymbol) {
        return getCurrencyFormat(currencyCode, getContextLocale(context), context, excludeSymbol);
    }

    /**
     * Returns a NumberFormat instance for the currency format for the given currency code and the given locale, with the given flag specifying whether to exclude
     * the symbol or not.
     * @param currencyCode The currency code for the currency to format for (null if we should use the default currency for the current context locale).
     * @param locale
     * The Locale to get the instance for.
     * @param excludeSymbol If true, the symbol of the currency will be excluded in the formatted amount, otherwise it'll be included as well.
     * @return A NumberFormat instance for the currency format to use.
     */
    @Deprecated
    public static NumberFormat getCurrencyFormat(final String currencyCode, final Locale locale, final boolean excludeSymbol) {
        final Currency currency = Currency.getInstance(currencyCode != null ? currencyCode : getCurrencyCode(locale));
        final NumberFormat result = DecimalFormat.getCurrencyInstance(locale);
        result.setCurrency(currency);
        result.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        result.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        if (result instanceof DecimalFormat) {
            String newDecimalSymbolStr = null;
            if (excludeSymbol) {
                newDecimalSymbolStr = "";
            } else {
                // TODO: Remove these hardcoded currency symbols from here.
                if ("INR".equals(currency.getCurrencyCode())) {
                    newDecimalSymbolStr = "\u20B9";
                } else if ("NPR".equals(currency.getCurrencyCode())) {
                    newDecimalSymbolStr = "रू";
                }
            }
            if (newDecimalSymbolStr != null) {
                final DecimalFormat decimalFormat = (DecimalFormat)result;
                // getDecimalFormatSymbols returns a copy, so the edited symbol takes effect only
                // after it is set back on the format. The same holds in the Context overload
                // below.
                final DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
                symbols.setCurrencySymbol(newDecimalSymbolStr);
                decimalFormat.setDecimalFormatSymbols(symbols);
            }
        }
        return result;
    }

    /**
     * Builds and returns a number format for a currency according to the given locale.
     * @param currencyCode The currency code for the currency to format for (null if we should use the default currency for the current context locale).
     * @param locale
     * The Locale to get the instance for.
     * @param context In case a custom symbol to use is needed, the given context is used to get the system resources.
     * @param excludeSymbol If true, the symbol of the currency will be excluded in the formatted amount, otherwise it'll be included as well.
     * @return A NumberFormat instance for the currency format.
     */
    public static NumberFormat getCurrencyFormat(final String currencyCode, final Locale locale, final Context context, final boolean excludeSymbol) {
        // Currency.getInstance(String) throws IllegalArgumentException for a code that is not a
        // known ISO 4217 code.
        final Currency currency = Currency.getInstance(currencyCode != null ? currencyCode : getCurrencyCode(locale));
        final NumberFormat result = DecimalFormat.getCurrencyInstance(locale);
        result.setCurrency(currency);
        result.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        // These pin both the minimum and the maximum fraction digits to the currency's default,
        // whatever the locale pattern had. For example, 2 digits for INR formats 1234.5 with
        // ".50", and 0 digits for JPY drops the fraction.
        result.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        if (result instanceof DecimalFormat) {
            String newDecimalSymbolStr = null;
            // excludeSymbol takes precedence over any resource override, and the context is then
            // not read at all.
            if (excludeSymbol) {
                newDecimalSymbolStr = "";
            } else {
                // A "currency_symbol_<code>" string resource, e.g. currency_symbol_INR, overrides
                // the platform symbol. Without one, newDecimalSymbolStr stays null and the
                // locale's own symbol is kept.
                final int stringId = context.getResources().getIdentifier("currency_symbol_" + currency.getCurrencyCode(), "string", context.getPackageName());
                if (stringId != 0) {
                    newDecimalSymbolStr = context.getString(stringId);
                }
            }
            if (newDecimalSymbolStr != null) {
                final DecimalFormat decimalFormat = (DecimalFormat)result;
                final DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
                symbols.setCurrencySymbol(newDecimalSymbolStr);
                decimalFormat.setDecimalFormatSymbols(symbols);
            }
        }
        return result;
    }

    /**
     * Returns the currency symbol for the current context's default locale.
     * @return The currency symbol for the current context's default locale (default currency for that locale is used).
     */
    public static String getCurrencySymbol(final Context context) {
        return getCurrencySymbol(getContextLocale(context), context);
    }

    /**
     * Returns the currency symbol for the given locale.
     * @param locale
     * The Locale to get the instance for.
     * @param context The context to use to load resources.
     * @return The currency symbol for the given locale (default currency for that locale is used).
     */
    public static String getCurrencySymbol(final Locale locale, final Context context) {
        final Currency currency = Currency.getInstance(getCurrencyCode(locale));
        final int stringId = context.getResources().getIdentifier("currency_symbol_" + currency.getCurrencyCode(), "string", context.getPackageName());
        // This is the same resource override as in getCurrencyFormat. Without one, the platform
        // symbol of the locale's currency is returned, and no currency code override is possible
        // here.
        return stringId != 0 ? context.getString(stringId) : currency.getSymbol(locale);
    }

    /**
     * Returns the Locale to use by default for a given country code.
     * @param countryCode The country code to use.
     * @return The Locale to use. This will be the result of getLocaleForSupportedLocaleString("en_" + countryCode.toUpperCase()).
     */
    public static Locale getDefaultLocaleForCountry(final String countryCode) {
        // For example, "in" becomes "en_IN". The result is null when LOCALE_MAP has no such entry,
        // and a null countryCode throws NullPointerException.
        return getLocaleForSupportedLocaleString("en_" + countryCode.toUpperCase());
    }

    /**
     * Returns the corresponding Locale instance for a given locale string, or null if no locale exists for that locale string.
     * @param localeString The locale string for which the locale is needed.
     * @return The corresponding Locale instance for the given locale string, or null if no locale was found.
     */
    public static Locale getLocaleForLocaleString(final String localeString) {
        return LOCALE_MAP.get(localeString);
    }

    /**
     * Returns the corresponding Locale instance for a given supported locale string, or null if there's none.
     * @param localeString The supported locale string for which the locale is needed.
     * @return The corresponding Locale instance for a given supported locale string, or null if there's none.
     */
    public static Locale getLocaleForSupportedLocaleString(final String localeString) {
        // A supported locale string can list alternatives separated by "|". They are tried left to
        // right, and the first one present in LOCALE_MAP wins, so their order inside the entry
        // sets priority. split takes a regex, hence the escaped pipe.
        if (localeString.contains("|")) {
            final String[] localeStringParts = localeString.split("\\|");
            for (final String localeStringPart: localeStringParts) {
                if (LOCALE_MAP.containsKey(localeStringPart)) {
                    return LOCALE_MAP.get(localeStringPart);
                }
            }
        } else {
            if (LOCALE_MAP.containsKey(localeString)) {
                return LOCALE_MAP.get(localeString);
            }
        }
        return null;
    }

    /**
     * Returns the corresponding Locale instance for a given supported locale string index, or null if that index is not valid.
     * @param supportedLocaleStringIndex The supported String index for which the locale is needed.
     * @param context The context to use for getting the supported local strings.
     * @return The corresponding Locale instance for a given supported String index, or null if that index is invalid.
     */
    public static Locale getLocaleForSupportedLocaleStringIndex(final int supportedLocaleStringIndex, final Context context) {
        final String[] supportedLocaleStrings = context.getResources().getStringArray(R.array.supported_locale_tags);
        // Out-of-range indices yield null instead of throwing, including the -1 that
        // getSupportedLocaleStringIndexForLocale returns when nothing matches.
        if (supportedLocaleStringIndex >= 0 && supportedLocaleStringIndex < supportedLocaleStrings.length) {
            return getLocaleForSupportedLocaleString(supportedLocaleStrings[supportedLocaleStringIndex]);
        }
        return null;
    }

    /**
     * Returns the Locale object corresponding to the given BCP 47 language tag, or null if one could not be found.
     * @param bcp47LanguageTag The BCP 47 language tag to match.
     * @param context The context to use for getting the resources.
     * @return The Locale object corresponding to the given BCP 47 language tag, or null if one could not be found.
     */
    public static Locale getLocaleForBCP47LanguageTag(final String bcp47LanguageTag, final Context context) {
        final String localeString = getLocaleStringForBCP47LanguageTag(bcp47LanguageTag, context);
        if (localeString == null) {
            return null;
        }
        return getLocaleForSupportedLocaleString(localeString);
    }

    /**
     * Returns the older-style locale string corresponding to the given BCP47 language tag, or null if none could be found.
     * @param bcp47LanguageTag The BCP47 language tag to search for.
     * @param context The context to use for getting the resources.
     * @return The older-style locale string corresponding to the given BCP47 language tag, or null if none could be found.
     */
    public static String getLocaleStringForBCP47LanguageTag(final String bcp47LanguageTag, final Context context) {
        final String[] localeStrings = context.getResources().getStringArray(R.array.supported_locale_tags);
        // Returns the whole supported entry, "|" alternatives included, which is why
        // getLocaleForBCP47LanguageTag resolves it through getLocaleForSupportedLocaleString.
        // Entries without a "bcp47_code_" resource are skipped, and the first exact tag match
        // wins.
        for (final String localeString: localeStrings) {
            final int stringId = context.getResources().getIdentifier("bcp47_code_" + localeString, "string", context.getPackageName());
            if (stringId > 0 && context.getString(stringId).equals(bcp47LanguageTag)) {
                return localeString;
            }
        }
        return null;
    }

    /**
     * Returns a list of local strings and language display strings that correspond to each locale string that matches the given country
     * code suffix.
     * @param countryCode The 2-letter country code to use (should be uppercase) that'll be used to select matching locale strings from
     * the list.
     * @param context The context to use for getting the resources to get the language display strings.
     * @return A list of local strings and language display strings that correspond to each locale string that matches the given country
     * code suffix. This can be an empty list if no locale string end with the given country code. The result is implemented as a list
     * of Pair&lt;locale string, language display string&gt;.
     */
    @SuppressWarnings("unchecked")
    public static List<Pair<String, String>> getLocaleTagAndLanguageDisplayStrings(final String countryCode, final Context context) {
        final String useCountryCode = countryCode.toUpperCase();
        final List<Pair<String, String>> result = new ArrayList<>();
        final String[] supportedLocaleStrings = context.getResources().getStringArray(R.array.supported_locale_tags);
        for (final String current: supportedLocaleStrings) {
            // Matching is a plain suffix test on the whole entry, e.g. "en_IN" matches "in" after
            // upper-casing. For an entry with "|" alternatives, only the end of the last one is
            // tested. A matching entry without a "supported_language_<entry>" resource makes
            // getString throw.
            if (current.endsWith(useCountryCode)) {
                final String languageDisplayName = context.getString(context.getResources().getIdentifier("supported_language_" + current, "string", context.getPackageName()));
                result.add(Pair.with(current, languageDisplayName));
            }
        }
        return result;
    }

    /**
     * Returns a pair, where the first item in the pair is a list of all the locale strings for the given country code, and the second
     * item in the list is a list of all the language display names for the given locale strings lists in the first list.
     * @param countryCode The 2-letter country code to use (should be uppercase) that'll be used to select matching locale strings from
     * the list.
     * @param context The context to use for getting the resources to get the language display strings.
     * @return A pair, where the first item in the pair is a list of all the locale strings for the given country code, and the second
     * item in the list is a list of all the language display names for the given locale strings lists in the first list. The lengths of
     * the two lists should always match.
     */
    @SuppressWarnings("unchecked")
    public static Pair<List<String>, List<String>> getLocaleTagAndLanguageDisplayStringsAsSeparateLists(final String countryCode, final Context context) {
        final String useCountryCode = countryCode.toUpperCase();
        final String[] supportedLocaleStrings = context.getResources().getStringArray(R.array.supported_locale_tags);
        final List<String> locales = new ArrayList<>();
        final List<String> languages = new ArrayList<>();
        for (final String current: supportedLocaleStrings) {
            // Both lists are filled in the same step, so they stay equal in length and index i of
            // one pairs with index i of the other. The first list holds the "locale_string_"
            // resource value, not the raw entry.
            if (current.endsWith(useCountryCode)) {
                final String locale = context.getString(context.getResources().getIdentifier("locale_string_" + current, "string", context.getPackageName()));
                final String languageDisplayName = context.getString(context.getResources().getIdentifier("supported_language_" + current, "string", context.getPackageName()));
                locales.add(locale);
                languages.add(languageDisplayName);
            }
        }
        return Pair.with(locales, languages);
    }

    /**
     * Returns a list of all the locales that match the given country code suffix.
     * @param countryCode The 2-letter country code to use (should be uppercase) that'll be used to select matching locales from
     * the list.
     * @param context The context to use for getting the resources to get the language display strings.
     * @return A list of all the locales that match the given country code suffix. This can be an empty list if no locale strings
     * end with the given country code.
     */
    public static List<String> getLocaleTags(final String countryCode, final Context context) {
        final String useCountryCode = countryCode.toUpperCase();
        final List<String> result = new ArrayList<>();
        final String[] supportedLocaleStrings = context.getResources().getStringArray(R.array.supported_locale_tags);
        for (final String current: supportedLocaleStrings) {
            // Uses the same suffix rule as getLocaleTagAndLanguageDisplayStrings, and keeps the
            // array order.
            if (current.endsWith(useCountryCode)) {
                result.add(current);
            }
        }
        return result;
    }

    /**
     * Returns the phone format for the given 2-letter (alpha 2) country code.
     * @param countryCode The [uppercase] 2-letter country code.
     * @param context The context to use for getting the string resources.
     * @return The phone format for the given 2-letter (alpha 2) country code.
     */
    public static String getPhoneFormat(final String countryCode, final Context context) {
        return getPhoneFormat(countryCode, getContextLocale(context), context);
    }

    /**
     * Returns the phone format for the given 2-letter (alpha 2) country code.
     * @param countryCode The [uppercase] 2-letter country code.
     * @param contextLocale The locale whose country is used if countryCode is null.
     * @param context The context to use for getting the string resources.
     * @return The phone format for the given 2-letter (alpha 2) country code.
     */
    public static String getPhoneFormat(final String countryCode, final Locale contextLocale, final Context context) {
        final String useCountryCode = countryCode == null ? contextLocale.getCountry() : countryCode;
        // There is no fallback here. A country without a "phone_format_<code>" resource gives id
        // 0, and getString throws Resources.NotFoundException.
        final int resId = context.getResources().getIdentifier("phone_format_" + useCountryCode, "string", context.getPackageName());
        return context.getResources().getString(resId);
    }

    /**
     * Returns the phone country code prefix for the given country, falling back to the one for India if none is defined.
     * @param countryCode The [uppercase] 2-letter country code, or null if the default locale's country code should be used.
     * @return The phone country code prefix for the given country.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static String getPhoneCountryCode(final String countryCode, final Context context) {
        final String useCountryCode = countryCode == null ? getContextLocale(context).getCountry() : countryCode;
        int resId = context.getResources().getIdentifier("country_code_phone_prefix_" + useCountryCode, "string", context.getPackageName());
        // Unknown countries fall back to India's prefix. The exception below is reached only when
        // the IN resource is absent as well.
        if (resId == 0) {
            resId = context.getResources().getIdentifier("country_code_phone_prefix_IN", "string", context.getPackageName());
        }
        if (resId == 0) {
            throw new IllegalStateException("phone country code could not be resolved for country " + useCountryCode);
        }
        return context.getString(resId);
    }

    /**
     * Returns the Resources object in the given context for the given Locale. The Resources object can be used to resolve resources for
     * the locale, and the other fields and methods will act as defined for that locale.
     * If the given locale is already the context's locale, then this can return the default resources instance (getResources())
     * to save memory.
     * @param context The context to reach the resources in.
     * @param useLocale The locale to reach from the resources.
     * @return The Resources object in the given context for the given Locale.
     */
    public static Resources getResourcesForLocale(final Context context, final Locale useLocale) {
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale currentLocale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            currentLocale = configuration.getLocales().get(0);
        } else {
            currentLocale = configuration.locale;
        }
        // From N onward, the current locale is the first entry of the locale list. When it already
        // equals useLocale, the context's own Resources are returned. Otherwise every call builds
        // a new configuration context.
        if (Utils.areObjectsEqual(currentLocale, useLocale)) {
            return context.getResources();
        }
        // The configuration is copied first, so the context's own configuration is not modified.
        final Configuration newConfiguration = new Configuration(configuration);
        newConfiguration.setLocale(useLocale);
        return context.createConfigurationContext(newConfiguration).getResources();
    }

    /**
     * Returns an array of all supported 2-letter country codes.
     * @param context The context instance to use for reading from resources.
     * @return An array of all supported 2-letter country codes.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static String[] getSupportedCountryCodes(final Context context) {
        return context.getResources().getStringArray(R.array.array_country_codes);
    }

    /**
     * Return the matching supported locale string for the given locale string.
     * @param localeString The actual locale for which a supported locale string is needed.
     * @param context The context instance to use for reading from resources.
     * @return The matching supported locale string for the given locale string, or null if no locale string matches it.
     */
    public static String getSupportedLocaleStringForLocale(final String localeString, final Context context) {
        final String[] supportedLocale = context.getResources().getStringArray(R.array.supported_locale_tags);
        for (final String current: supportedLocale) {
            if (current.contains("|")) {
                final String[] currentParts = current.split("\\|");
                for (final String currentPart: currentParts) {
                    if (currentPart.equals(localeString)) {
                        return current;
                    }
                }
            } else {
                // Returns the whole matching entry, alternatives included. The first entry in
                // array order wins.
                if (current.equals(localeString)) {
                    return current;
                }
            }
        }
        return null;
    }

    /**
     * Return the index of the supported locale string that matches for the given locale string.
     * @param localeString The actual locale for which a supported locale string index is needed.
     * @param context The context to use for getting the list of supported locale strings.
     * @return The index of the supported locale string that matches for the given locale string, or -1 if no locale string index matches it.
     */
    public static int getSupportedLocaleStringIndexForLocale(final String localeString, final Context context) {
        final String[] supportedLocale = context.getResources().getStringArray(R.array.supported_locale_tags);
        for (int iCurrent = 0; iCurrent < supportedLocale.length; iCurrent++) {
            final String current = supportedLocale[iCurrent];
            if (current.contains("|")) {
                final String[] currentParts = current.split("\\|");
                for (final String currentPart: currentParts) {
                    if (currentPart.equals(localeString)) {
                        return iCurrent;
                    }
                }
            } else {
                if (current.equals(localeString)) {
                    return iCurrent;
                }
            }
        }
        return -1;
    }

    /**
     * Return an instance of TimeZone that resembles the time zone for the current context.
     * @return An instance of TimeZone that resembles the time zone for the current context.
     */
    @SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
    public static TimeZone getTimeZone(final Context context) {
        // The context is ignored; this is the process-wide default time zone.
        return TimeZone.getDefault();
    }

    /**
     * Returns a boolean indicating whether the given locale uses a 24-hour clock for time (i.e. "24:00", and not "12pm").
     * @param locale A Locale instance.
     * @return True if the locale uses a 24-hour clock for time. False otherwise.
     */
    public static boolean isLocaleUses24HourClock(final Locale locale) {
        final DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.LONG, locale);
        // A DateFormat that is not a SimpleDateFormat has no pattern to inspect and is reported as
        // not 24-hour.
        if (dateFormat instanceof SimpleDateFormat) {
            final SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
            final String pattern = simpleDateFormat.toPattern();
            boolean inQuote = false;
            final int length = pattern.length();
            // Text inside single quotes is literal, so letters there are not read as fields. A
            // doubled quote toggles the state twice and leaves it unchanged. 'H' (0-23) and 'k'
            // (1-24) are 24-hour fields, while 'h' and 'K' are not. For example, "HH:mm:ss z"
            // gives true and "h:mm:ss a z" gives false.
            for (int index = 0; index < length; index++) {
                final char character = pattern.charAt(index);
                if (character == '\'') {
                    inQuote = !inQuote;
                } else if (!inQuote && (character == 'H' || character == 'k')) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a boolean indicating whether the given context uses a 24-hour clock for time.
     * @return True if the context uses a 24-hour clock for time. False otherwise.
     */
    public static boolean isContextUses24HourClock(final Context context) {
        // Follows the device's 24-hour setting, which can disagree with isLocaleUses24HourClock
        // for the same locale.
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    // TODO: This is NOT thread safe. The context locale is a global thing, and multiple threads of the same app can update it too.
    // createConfigurationContext could be used instead.
    /**
     * Sets the default locale of the Resources system resources to the new given locale, and returns the old
     * default locale, if any.
     * @param locale The new default locale to set.
     * @param context The context to use to get the system resources and the configuration.
     * @return The old default locale if any, or null if none existed.
     */
    public static Locale updateConfigurationLocale(final Locale locale, final Context context) {
        final Resources resources = context.getResources();
        final Configuration config = resources.getConfiguration();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final Locale result;

        // setLocale exists from API 17, so older releases assign the field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The previous locale is read before setLocale so the caller can pass it back
                // later to restore the old configuration.
                result = config.getLocales().get(0);
            } else {
                //noinspection deprecation
                result = config.locale;
            }
            config.setLocale(locale);
        } else {
            //noinspection deprecation
            result = config.locale;
            //noinspection deprecation
            config.locale = locale;
        }

        // Applies the change to this Resources instance, so strings loaded from it afterwards use
        // the new locale.
        resources.updateConfiguration(config, displayMetrics);

        return result;
    }

    /**
     * Utility class.
     */
    protected LocalesHelper() {
        // Do nothing.
    }
}
