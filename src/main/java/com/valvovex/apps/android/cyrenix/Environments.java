/*
 * Loads the bundled raw environments JSON once, at construction, and serves lookups over it. The
 * constructor streams the top-level object with a JsonReader. The "default" key yields a template
 * Environment, and every other key is a country code whose array of environments is collected in
 * file order. Each entry is then merged field by field with the template and tagged with its
 * country code. It is then sorted either into the debug-only list or into the per-country,
 * per-name and per-country-name indexes. The getters only read these structures, and nothing in
 * this class changes them after the constructor returns.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Environments {

    //region class data

    private List<String> countries = new ArrayList<>();

    /**
     * Holds only non-debug environments. A later entry with the same name replaces an earlier one
     * here, while both stay in their country's list.
     */
    private Map<String, Environment> environmentsByName = new HashMap<>();

    /**
     * Built from environmentsByCountry at the end of the constructor. Each array holds that
     * country's environment names in the same order as its list.
     */
    private Map<String, String[]> environmentNamesByCountry = new HashMap<>();

    /**
     * Non-debug environments grouped by country code, in the order they appear in that country's
     * JSON array.
     */
    private Map<String, List<Environment>> environmentsByCountry = new HashMap<>();

    /**
     * Debug-only environments from every country, kept out of all the other indexes.
     */
    private List<Environment> debugOnlyEnvironments = new ArrayList<>();

    //endregion

    //region constructors

    @Inject
    Environments(Context context) {
        Gson gson = new Gson();
        JsonReader jsonReader;
        try {
            // Decoding is fixed to UTF-8. The unsupported-encoding failure is rethrown unchecked,
            // so construction, and with it injection, fails instead of leaving the indexes empty.
            jsonReader = new JsonReader(new InputStreamReader(context.getResources()
                    .openRawResource(R.raw.environments), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e("cyrenix.log.app", "failed to load environments JSON", e);
            throw new RuntimeException(e);
        }
        Environment defaultEnvironment = null;
        // LinkedHashMap keeps countries in the order their keys appear in the file, and that order
        // becomes the order of getCountries().
        Map<String, List<Environment>> environmentsByCountryFromJSON = new LinkedHashMap<>();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String countryCode = jsonReader.nextName();
                // The "default" value is a single object, not an array, and is only held aside
                // here. Merging waits until the whole object is read, so this key may come before
                // or after the country keys. If it appears twice, the last one wins.
                if ("default".equals(countryCode)) {
                    defaultEnvironment = gson.fromJson(jsonReader, Environment.class);
                } else {
                    // Every key other than "default" must map to an array of environment objects.
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Environment environment = gson.fromJson(jsonReader, Environment.class);
                        MapUtils.putToMapOfArrayLists(environmentsByCountryFromJSON, countryCode,
                                environment);
                    }
                    jsonReader.endArray();
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            Log.e("cyrenix.log.app", "failed to read environments JSON", e);
            throw new RuntimeException(e);
        }

        // merge each environment with the defaults and index the results
        for (Map.Entry<String, List<Environment>> entry :
                environmentsByCountryFromJSON.entrySet()) {
            String countryCode = entry.getKey();
            // Set only by a non-debug environment, so a country whose entries are all debug-only
            // is left out of countries.
            boolean anyEnvironmentInCountry = false;
            for (Environment environment : entry.getValue()) {
                Environment finalEnvironment;
                // Each string field takes the entry's own value and falls back to the template's
                // through Utils.defaultString. The two Boolean flags go through two
                // Utils.defaultValue calls: entry first, then template, then false. For example,
                // an entry without debugOnly under a template with debugOnly true becomes
                // debug-only.
                if (defaultEnvironment != null) {
                    finalEnvironment = new Environment(
                            Utils.defaultString(environment.name, defaultEnvironment.name),
                            Utils.defaultString(environment.displayName,
                                    defaultEnvironment.displayName),
                            Utils.defaultString(environment.cyrenixGooglePlayURL,
                                    defaultEnvironment.cyrenixGooglePlayURL),
                            Utils.defaultString(environment.cyrenixServerName,
                                    defaultEnvironment.cyrenixServerName),
                            Utils.defaultString(environment.cyrenixClientEndpointURI,
                                    defaultEnvironment.cyrenixClientEndpointURI),
                            Utils.defaultString(environment.cyrenixClientRequestServerVersion,
                                    defaultEnvironment.cyrenixClientRequestServerVersion),
                            Utils.defaultString(environment.cyrenixClientId,
                                    defaultEnvironment.cyrenixClientId),
                            Utils.defaultString(environment.cyrenixClientSecret,
                                    defaultEnvironment.cyrenixClientSecret),
                            Utils.defaultString(environment.googlePlayServerClientId,
                                    defaultEnvironment.googlePlayServerClientId),
                            Utils.defaultValue(Utils.defaultValue(
                                    environment.enableGoogleAnalytics,
                                    defaultEnvironment.enableGoogleAnalytics), false),
                            Utils.defaultString(environment.fcmDeviceTopic,
                                    defaultEnvironment.fcmDeviceTopic),
                            Utils.defaultValue(Utils.defaultValue(environment.debugOnly,
                                    defaultEnvironment.debugOnly), false),
                            countryCode);
                } else {
                    // Without a "default" entry the parsed values are used unchanged, except that
                    // a missing enableGoogleAnalytics or debugOnly flag resolves to false.
                    finalEnvironment = new Environment(
                            environment.name,
                            environment.displayName,
                            environment.cyrenixGooglePlayURL,
                            environment.cyrenixServerName,
                            environment.cyrenixClientEndpointURI,
                            environment.cyrenixClientRequestServerVersion,
                            environment.cyrenixClientId,
                            environment.cyrenixClientSecret,
                            environment.googlePlayServerClientId,
                            Utils.defaultValue(environment.enableGoogleAnalytics, false),
                            environment.fcmDeviceTopic,
                            Utils.defaultValue(environment.debugOnly, false),
                            countryCode);
                }
                if (finalEnvironment.debugOnly) {
                    debugOnlyEnvironments.add(finalEnvironment);
                } else {
                    anyEnvironmentInCountry = true;
                    MapUtils.putToMapOfArrayLists(environmentsByCountry, countryCode,
                            finalEnvironment);
                    environmentsByName.put(finalEnvironment.name, finalEnvironment);
                }
            }
            if (anyEnvironmentInCountry) {
                countries.add(countryCode);
            }
        }

        // This HashMap's iteration order doesn't matter, because each country's name array is
        // built independently of the others.
        for (Map.Entry<String, List<Environment>> entry : environmentsByCountry.entrySet()) {
            String country = entry.getKey();
            List<Environment> environments = entry.getValue();
            String[] environmentNames = new String[environments.size()];
            int i = 0;
            for (Environment environment : environments) {
                environmentNames[i++] = environment.name;
            }
            environmentNamesByCountry.put(country, environmentNames);
        }
    }

    //endregion

    //region public methods

    public List<String> getCountries() {
        // Returns the internal list itself, so any change a caller makes is seen by every other
        // user of this singleton.
        return countries;
    }

    public List<Environment> getDebugOnlyEnvironments() {
        return Utils.emptyListIfNull(debugOnlyEnvironments);
    }

    public Environment getEnvironmentForName(String name) {
        // Returns null for a name that is unknown or that belongs only to a debug-only
        // environment.
        return environmentsByName.get(name);
    }

    public List<Environment> getEnvironmentsForCountry(String country) {
        // An unknown country goes through Utils.emptyListIfNull here, rather than passing the
        // map's null straight back as the names lookup does.
        return Utils.emptyListIfNull(environmentsByCountry.get(country));
    }

    public String[] getEnvironmentNamesForCountry(String country) {
        // Returns null, not an empty array, for a country with no non-debug environments.
        return environmentNamesByCountry.get(country);
    }

    //endregion
}
