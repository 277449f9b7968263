package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.common.R;

/**
 * Utility class for accessing the list of countries supported by Snap RX as
 * well as states/territories/provinces for countries where applicable.
 */
public class CountryStateHelper {

    /**
     * Returns a list of supported country names, each in the translated language corresponding
     * to the app's current locale preference.
     *
     * @param ctx
     * @return
     */
    public static String[] getCountries(Context ctx) {
        String[] countryList = ctx.getResources().getStringArray(R.array.array_countries);
        return countryList;
    }

    /**
     * Returns ISO-defined country code for the country, which users should be able to recognise
     * on sight. The rest of the translations tables should be keyed off the use of this method for
     * any translatable content.
     *
     * @param countryDisplayValue the name of the country displayed in the UI
     * @param ctx
     * @return
     */
    public static String getCountryCodeForCountry(String countryDisplayValue, Context ctx) {

        // array_countries and array_country_codes are parallel arrays. The same index must refer
        // to the same country in both, and the arrays must have equal length.
        String[] countries = ctx.getResources().getStringArray(R.array.array_countries);
        String[] countryCodes = ctx.getResources().getStringArray(R.array.array_country_codes);

        String countryCode = null;

        // -1 means the name is not in the list, and null is returned in that case.
        int pos = Utils.getIndexOfString(countryDisplayValue, countries);
        if (pos != -1) {
            countryCode = countryCodes[pos];
        }

        return countryCode;
    }

    /**
     * Returns ISO-defined country code for the country given the index of the country in the
     * country list UI control.
     *
     * @param index
     * @param ctx
     * @return
     */
    public static String getCountryCodeForIndex(int index, Context ctx) {

        String countryCode;

        String[] countryCodes = ctx.getResources().getStringArray(R.array.array_country_codes);
        // The index must be within the code array, or ArrayIndexOutOfBoundsException is thrown.
        countryCode = countryCodes[index];

        return countryCode;
    }

    /**
     * Returns the country display value that matches the country code. This would be for displaying
     * the country name.
     *
     * @param countryCode
     * @param ctx
     * @return
     */
    public static String getCountryForCountryCode(String countryCode, Context ctx) {

        String[] countries = ctx.getResources().getStringArray(R.array.array_countries);
        String[] countryCodes = ctx.getResources().getStringArray(R.array.array_country_codes);

        String countryDisplayValue = null;

        int pos = Utils.getIndexOfString(countryCode, countryCodes);
        if (pos != -1) {
            countryDisplayValue = countries[pos];
        }

        return countryDisplayValue;
    }

    /**
     * Returns the index of the country code in the master list of countries.
     *
     * @param countryCode
     * @param ctx
     * @return
     */
    public static int getIndexForCountryCode(String countryCode, Context ctx) {

        int ndx;

        String[] countryCodes = ctx.getResources().getStringArray(R.array.array_country_codes);
        ndx = Utils.getIndexOfString(countryCode, countryCodes);

        return ndx;
    }

    /**
     * Returns the state/territory/province index within the state/province list corresponding
     * to the specified state code. The state code for a given state/territory/province and country
     * is the the ISO-defined code for the state/province that users should recognise on sight.
     *
     * @param stateCode
     * @param countryCode    - the country from which the state/country code is taken from.
     *                       ISO-language codes are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static int getIndexForStateCode(String stateCode, String countryCode, Context ctx) {
        int ndx;
        String[] stateCodes;
        // The name is built as "array_<countryCode>_state_codes", e.g. "array_AU_state_codes" for
        // AU. A country without that array gets id 0, and getStringArray then throws
        // Resources.NotFoundException.
        int tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_state_codes",
                "array", ctx.getPackageName());
        stateCodes = ctx.getResources().getStringArray(tblRefId);
        ndx = Utils.getIndexOfString(stateCode, stateCodes);

        return ndx;
    }

    /**
     * Returns a state code (as in, the state's ISO-defined code) given the index in the UI
     * state/territory/province list.
     *
     * @param index
     * @param countryCode
     * @param ctx
     * @return
     */
    public static String getStateCodeForIndex(int index, String countryCode, Context ctx) {
        String stateCode;
        String[] stateCodes;
        int tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_state_codes",
                "array", ctx.getPackageName());
        stateCodes = ctx.getResources().getStringArray(tblRefId);
        stateCode = stateCodes[index];

        return stateCode;
    }

    /**
     * Returns the state code corresponding to a state/province/territory display value.
     *
     * @param stateDisplayValue
     * @param countryCode       - the country from which the state display value is taken from.
     *                          ISO-language codes are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static String getStateCodeForState(String stateDisplayValue, String countryCode, Context ctx) {

        String[] states;
        String[] stateCodes;
        // Each country's _states and _state_codes arrays are parallel and must stay in the same
        // order.
        int tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_states",
                "array", ctx.getPackageName());
        states = ctx.getResources().getStringArray(tblRefId);
        tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_state_codes",
                "array", ctx.getPackageName());
        stateCodes = ctx.getResources().getStringArray(tblRefId);

        String stateCode = null;
        int pos = Utils.getIndexOfString(stateDisplayValue, states);
        if (pos != -1) {
            stateCode = stateCodes[pos];
        }

        return stateCode;
    }

    /**
     * Returns the state/territory/province display value corresponding to the specified state code.
     * The state code for a given state/territory/province and country is the the ISO-defined code
     * for the state/province that users should recognise on sight.
     *
     * @param stateCode
     * @param countryCode - the country from which the state code is taken from. ISO-language codes
     *                    are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static String getStateForStateCode(String stateCode, String countryCode, Context ctx) {

        String[] states;
        String[] stateCodes;
        int tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_states",
                "array", ctx.getPackageName());
        states = ctx.getResources().getStringArray(tblRefId);
        tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_state_codes",
                "array", ctx.getPackageName());
        stateCodes = ctx.getResources().getStringArray(tblRefId);

        String stateDisplay = null;
        int pos = Utils.getIndexOfString(stateCode, stateCodes);
        if (pos != -1) {
            stateDisplay = states[pos];
        }

        return stateDisplay;
    }

    /**
     * Returns a list of all the state/territory/provinces defined for the specified country
     *
     * @param countryCode - the country from which the states are being obtained. ISO-language codes
     *                    are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static String[] getStatesForCountryCode(String countryCode, Context ctx) {
        String[] states;
        int tblRefId;

        tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_states",
                "array", ctx.getPackageName());
        states = ctx.getResources().getStringArray(tblRefId);

        return states;
    }

    /**
     * Returns whether or not the specified country (by country code) has states
     *
     * @param countryCode - ISO-language codes are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static boolean isCountryHasStates(String countryCode, Context ctx) {
        boolean result;
        int tblRefId;

        tblRefId = ctx.getResources().getIdentifier("array_" + countryCode + "_states",
                "array", ctx.getPackageName());
        // Only the _states array is checked. The presence of a _state_codes array is not.
        result = tblRefId > 0;

        return result;
    }

    /**
     * Returns whether or not the specified country (by country code) uses state codes
     *
     * @param countryCode - ISO-language codes are used here. Eg: AU as opposed to Australia
     * @param ctx
     * @return
     */
    public static boolean isCountryUsesStateCodes(String countryCode, Context ctx) {

        int id = ctx.getResources().getIdentifier("country_" + countryCode + "_uses_statecodes",
                "bool", ctx.getPackageName());
        // A missing bool resource counts as false rather than throwing.
        return id != 0 && ctx.getResources().getBoolean(id);
    }

    /**
     * Returns whether the specified country requires a state or province to be specified on
     * a delivery address.
     *
     * @param ctx
     * @param countryName
     * @return
     */
    public static boolean isStateProvinceRequired(String countryName, Context ctx) {

        // A null country name counts as requiring a state.
        if (countryName == null)
            return true;

        final String[] countriesNoStateOptional = ctx.getResources().getStringArray(
                R.array.array_state_optional_countries);

        boolean stateProvReqd;
        // The array lists countries where the state is optional. It is matched against countryName
        // exactly as passed in.
        if (Utils.indexOf(countryName, countriesNoStateOptional) != -1)
            stateProvReqd = false;
        else
            stateProvReqd = true;

        return stateProvReqd;
    }

    /**
     * Returns the state code value for the specified state/territory or province (which is in the
     * language indicated by the app's locale preference).
     *
     * @param countryCode   The ISO country code for the country that the passed in state
     *                      pertains to, which should be determined by
     *                      {@link #getCountryCodeForCountry(String, Context)} previously called
     *                      on the display-friendly country value and the localised context.
     * @param stateDisplay
     * @param ctx
     * @return The encoded state (code), if the country uses state codes (i.e. if
     * {@link #isCountryUsesStateCodes(String, Context)} returns true when passed
     * the countryCode value specified). If not then the original state or province name is returned.
     */
    public static String resolveStateCodeForState(String countryCode,
                                                  String stateDisplay, Context ctx) {
        String result = stateDisplay;
        // Countries without a state list get the input back unchanged. With state codes, the
        // result is null if the display name is not in the list.
        if (CountryStateHelper.isCountryHasStates(countryCode, ctx)) {
            if (CountryStateHelper.isCountryUsesStateCodes(countryCode, ctx)) {
                // get the state code
                result = CountryStateHelper.getStateCodeForState(stateDisplay,
                        countryCode, ctx);
            }
        }
        return result;
    }

    /**
     * Returns the state/territory or province value for the specified state code or name (which is in the
     * language indicated by the app's locale preference).
     *
     * @param countryCode     The ISO country code for the country that the passed in state
     *                        pertains to, which should be determined by
     *                        {@link #getCountryCodeForCountry(String, Context)} previously called
     *                        on the display-friendly country value and the localised context.
     * @param stateCodeOrName
     * @param ctx
     * @return The localised display friendly name of the specified state, if the country
     * supports states but does not use state codes. If not then the original state or
     * province value is returned.
     */
    public static String resolveStateForStateCode(String countryCode,
                                                  String stateCodeOrName, Context ctx) {
        String result = stateCodeOrName;
        if (CountryStateHelper.isCountryHasStates(countryCode, ctx)) {
            // The code is converted to a name only when the country does not use state codes.
            // Otherwise the input is returned as it is.
            if (!CountryStateHelper.isCountryUsesStateCodes(countryCode, ctx)) {
                // get the state name
                result = CountryStateHelper.getStateForStateCode(stateCodeOrName,
                        countryCode, ctx);
            }
        }
        return result;
    }

    /**
     * Private constructor, since the class offers only static methods.
     */
    private CountryStateHelper() {
    }

}
