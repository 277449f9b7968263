/*
 * Converts between Android Location and Maps LatLng points, measures straight-line distances in
 * miles or kilometers rounded to one decimal, projects a point a given distance along a bearing,
 * and queries the Google Distance Matrix API for road distance and travel time. Straight-line
 * distances come from Location.distanceTo in meters and pass through convertDistance, which also
 * converts the meter values parsed from the API response, so both paths round the same way.
 * getTravelDetail makes a blocking network call, so it has to run off the main thread.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.maps.android.PolyUtil;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DistanceHelper {
    private static final BigDecimal MILES_PER_METER = new BigDecimal("0.000621371");
    public static enum DistanceUnit {mi, km;
        /**
         * Returns the localized abbreviation from string resources; the null branch cannot be
         * reached by either of the two declared constants.
         */
        public String getAbbreviation(Context applicationContext) {
            if(mi.equals(this)) {
                return applicationContext.getString(R.string.text_abbreviation_miles);
            } else if(km.equals(this)) {
                return applicationContext.getString(R.string.text_abbreviation_kilometers);
            } else {
                return null;
            }
        }
    }
    private DistanceHelper() {}

    /**
     * Both points become provider-less Location objects so Location.distanceTo can give the
     * geodesic distance in meters, which is then converted and rounded.
     */
    public static BigDecimal calculateDistanceTo(LatLng locationA, LatLng locationB, DistanceUnit unit) {
        Location locA = toLocation(locationA);
        Location locB = toLocation(locationB);
        return convertDistance(new BigDecimal(locA.distanceTo(locB)), unit);
    }

    public static BigDecimal calculateDistanceTo(Location locA, LatLng locationB, DistanceUnit unit) {
        Location locB = toLocation(locationB);
        return convertDistance(new BigDecimal(locA.distanceTo(locB)), unit);
    }

    /**
     * The resource's coordinates come from PharmacyHelper.getLocation.
     */
    public static BigDecimal calculateDistanceTo(Location locA, Resource resourceB, DistanceUnit unit) {
        Location locB = PharmacyHelper.getLocation(resourceB);
        return convertDistance(new BigDecimal(locA.distanceTo(locB)), unit);
    }

    /**
     * Takes meters and returns the requested unit at scale 1 with HALF_EVEN rounding. For example,
     * 1609 m times 0.000621371 is 0.99978..., which rounds to 1.0 mi. Any unit other than mi takes
     * the km branch, and a null unit makes the switch throw NullPointerException.
     */
    private static BigDecimal convertDistance(BigDecimal distance, DistanceUnit unit) {
        switch(unit) {
            case mi:
                return distance.multiply(MILES_PER_METER).setScale(1, RoundingMode.HALF_EVEN);
            case km:
            default:
                return distance.divide(Constants.ONE_THOUSAND).setScale(1, RoundingMode.HALF_EVEN);
        }
    }

    public static Location toLocation(LatLng latLng) {
        return toLocation(latLng, "");
    }

    public static Location toLocation(LatLng latLng, String provider) {
        Location loc = new Location(provider);
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Great-circle destination formula: dividing by the Earth's radius turns the distance into an
     * angle in radians, and the bearing is in degrees clockwise from north. Example: from (0, 0)
     * with bearing 90 and about 111.19 km (d = 0.01745 rad), endLat = asin(0 + sin d * cos 90°) =
     * 0 and endLng = atan2(sin d, cos d) = d, giving about (0, 1).
     */
    public static LatLng calculateLatLngAtDistanceFromLatLng(LatLng start, double distance, DistanceUnit unit, double bearing) {
        if(unit.equals(DistanceUnit.km)) {
            distance = distance / 6371; // Earth's radius in km
        } else if(unit.equals(DistanceUnit.mi)) {
            distance = distance / 3959; // Earth's radius in mi
        }
        bearing = Math.toRadians(bearing);
        double startLat = Math.toRadians(start.latitude);
        double startLng = Math.toRadians(start.longitude);
        double endLat = Math.asin(Math.sin(startLat) * Math.cos(distance) + Math.cos(startLat) * Math.sin(distance) * Math.cos(bearing));
        double endLng = startLng + Math.atan2(Math.sin(bearing) * Math.sin(distance) * Math.cos(startLat), Math.cos(distance) - Math.sin(startLat) * Math.sin(endLat));
        return new LatLng(Math.toDegrees(endLat), Math.toDegrees(endLng));
    }

    /**
     * Sends one request for all destinations and returns one TravelDetail per destination, or an
     * empty list when the HTTP code is not 200. When tags is non-null, it needs at least as many
     * entries as destinations because tags.get(i) is read for each index.
     */
    public static List<TravelDetail> getTravelDetail(LatLng origin, List<LatLng> destinations, List<Uri> tags, DistanceUnit unit, Context context) throws IOException {
        String url = "";
        // The origin is sent as "lat,lng" with five decimals, so 12.3456789 becomes 12.34568.
        String originString =
            BigDecimal.valueOf(origin.latitude).setScale(5, RoundingMode.HALF_EVEN).toString()
            + ","
            + BigDecimal.valueOf(origin.longitude).setScale(5, RoundingMode.HALF_EVEN).toString();
        // Destinations are packed into one encoded polyline wrapped as enc:...: and kept in list
        // order. That order is what lets each response element be matched back to
        // destinations.get(i).
        String encodedPolyline = PolyUtil.encode(destinations);
        String unitString;
        switch(unit) {
            case mi:
                unitString = "imperial";
                break;
            case km:
            default:
                unitString = "metric";
                break;
        }
        String traffic_model = "";
        try {
            url = context.getString(
                    R.string.url_google_distancematrix_template,
                    URLEncoder.encode(originString, "UTF-8"),
                    URLEncoder.encode("enc:" + encodedPolyline + ":", "UTF-8"),
                    unitString,
                    traffic_model);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            url = "";
        }

        if(CyreNixApplication.loggingEnabled) {
            Log.v("cyrenix.log.userLocation", "distance matrix API url: " + url);
        }
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            if(CyreNixApplication.loggingEnabled) {
                Log.e("cyrenix.log.userLocation", "malformed URL: " + e.toString());
            }
        }
        HttpURLConnection conn = (HttpURLConnection)u.openConnection();
        conn.setRequestMethod("GET");
        int responseCode = conn.getResponseCode();

        List<TravelDetail> travelDetailList = new ArrayList<>();
        // Only a 200 response is parsed; any other code leaves the list empty instead of filling
        // it with failed entries.
        if(responseCode == 200) {
            JsonReader reader = new JsonReader(new InputStreamReader(conn.getInputStream()));
            JsonElement responseElement = Streams.parse(reader);
            JsonObject responseObject = responseElement.getAsJsonObject();
            String status = responseObject.get("status").getAsString();
            if("OK".equals(status)) {
                JsonArray rows = responseObject.get("rows").getAsJsonArray();

                if(rows.size() > 0) {
                    // Only the first row is read because the request has a single origin; its
                    // elements follow the destination order.
                    JsonArray row = rows.get(0).getAsJsonObject().get("elements").getAsJsonArray();
                    for(int i = 0; i < row.size(); i++) {
                        JsonObject element = row.get(i).getAsJsonObject();
                        Uri tag = tags != null ? tags.get(i) : null;
                        // Each element has its own status, so an unreachable destination gets a
                        // failed entry without affecting the others.
                        if(element.get("status").getAsString().equals("OK")) {
                            // The element's distance value is treated as meters and rounded in the
                            // requested unit; the duration value is stored unconverted as an int.
                            BigDecimal distance = convertDistance(element.get("distance").getAsJsonObject().get("value").getAsBigDecimal(), unit);
                            int duration = element.get("duration").getAsJsonObject().get("value").getAsInt();
                            travelDetailList.add(new TravelDetail(tag, origin, destinations.get(i), true, distance, unit, duration));
                        } else {
                            travelDetailList.add(new TravelDetail(tag, origin, destinations.get(i), false, null, null, 0));
                        }
                    }
                } else {
                    // An OK status with no rows still yields one failed entry per destination
                    // (null distance and unit, zero duration), so the list length matches the
                    // destinations.
                    for(int i = 0; i < destinations.size(); i++) {
                        Uri tag = tags != null ? tags.get(i) : null;
                        travelDetailList.add(new TravelDetail(tag, origin, destinations.get(i), false, null, null, 0));
                    }
                }
            } else {
                if(CyreNixApplication.loggingEnabled) {
                    String errorMessage = responseObject.has("error_message") ? responseObject.get("error_message").getAsString() : null;
                    if(errorMessage != null) {
                        Log.e("cyrenix.log.userLocation", "distance matrix API response status: " + status + "; detail: " + errorMessage);
                    } else {
                        Log.e("cyrenix.log.userLocation", "distance matrix API response status: " + status);
                    }
                }
                // Same fallback as the empty-rows case; the API's error_message is only logged
                // when logging is enabled.
                for(int i = 0; i < destinations.size(); i++) {
                    Uri tag = tags != null ? tags.get(i) : null;
                    travelDetailList.add(new TravelDetail(tag, origin, destinations.get(i), false, null, null, 0));
                }
            }
        }
        return travelDetailList;
    }
}
