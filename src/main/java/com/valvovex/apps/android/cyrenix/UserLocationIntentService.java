/*
 * Handles two kinds of background request and answers each with a local broadcast whose action
 * names the outcome. A user-location request connects to Google Play services and checks location
 * permission and device location settings. It then reads the fused provider's last known location.
 * When none is cached yet, it first broadcasts a pending state and then polls a bounded number of
 * times. A geocode request turns an address extra into a geocoder URL, performs an HTTP GET, and
 * converts the first result's coordinates into a Location that travels as an extra on the result
 * broadcast.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * IntentService handles queued intents one at a time on a worker thread, so the blocking connect,
 * await and sleep calls below never run on the main thread.
 */
public class UserLocationIntentService extends IntentService
{
    public UserLocationIntentService()
    {
        // The name given here is used for the IntentService worker thread.
        super("UserLocationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if(CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.userLocation", "received intent; action: " + intent.getAction());

        // An intent whose action matches neither case is not handled, and no broadcast is sent for
        // it.
        switch(intent.getAction())
        {
            case "com.valvovex.intent.action.USERLOCATION_REQUEST":
                handleUserLocationRequest(intent);
                break;
            case "com.valvovex.intent.action.GEOCODE_ADDRESS":
                handleGeocodeAddressRequest(intent);
                break;
        }
    }

    /**
     * Each branch only sets the action and extras on resultIntent, and one broadcast at the end
     * reports the outcome. Only the path where no last location is cached sends an earlier PENDING
     * broadcast as well, so a receiver can get two broadcasts for one request.
     */
    private void handleUserLocationRequest(Intent intent)
    {
        Intent resultIntent = new Intent();

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

        // blockingConnect waits on this worker thread until the connection either succeeds or
        // fails.
        ConnectionResult googleServicesConnectionResult = googleApiClient.blockingConnect();

        if(googleServicesConnectionResult.isSuccess())
        {
            // Either fine or coarse permission is enough to continue. The permission action is
            // chosen only when both checks fail.
            if(ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
               ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            {
                resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_REQUIRES_PERMISSION");
            }
            else
            {
                // This request describes a single balanced-power update. Here it only asks the
                // settings API whether the current device settings could satisfy such a request.
                // No updates are started with it.
                LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(0)
                    .setFastestInterval(0)
                    .setNumUpdates(1);

                // await blocks until the settings check completes, which keeps the rest of the
                // method sequential.
                LocationSettingsResult locationSettingsResult = LocationServices.SettingsApi.checkLocationSettings(
                        googleApiClient, new LocationSettingsRequest.Builder()
                                .addLocationRequest(locationRequest)
                                .build())
                        .await();

                Status status = locationSettingsResult.getStatus();

                switch(status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // The settings are satisfied, so the cached location is tried first before
                        // any polling.
                        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                        if(location != null)
                        {
                            resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_OK");
                            resultIntent.putExtra("com.valvovex.extra.USER_LOCATION", location);
                            googleApiClient.disconnect();
                        }
                        else
                        {
                            // No last location is known yet, so announce that the request is pending
                            // and poll for a location below.
                            Intent pendingIntent = new Intent();
                            pendingIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_PENDING");
                            if(CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.userLocation", "broadcasting intent: " + pendingIntent);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(pendingIntent);

                            // Stays false when every poll returns null, and that selects the
                            // UNKNOWN outcome after the loop.
                            boolean gotLocation = false;

                            // Poll the last known location a limited number of times,
                            // sleeping between attempts.
                            for(int i = 0; i < getResources().getInteger(R.integer.location_poll_max_times); i++)
                            {
                                // The maximum and the interval are read from resources on every
                                // pass. For example, with a maximum of 10 and an interval of 500
                                // ms, a location that never appears costs about 10 × 500 = 5000 ms
                                // before giving up, because the sleep also follows the last
                                // attempt.
                                Location pendingLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if (pendingLocation != null)
                                {
                                    resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_OK");
                                    resultIntent.putExtra("com.valvovex.extra.USER_LOCATION", pendingLocation);
                                    googleApiClient.disconnect();;
                                    gotLocation = true;
                                    break;
                                }
                                try
                                {
                                    Thread.sleep(getResources().getInteger(R.integer.location_poll_interval_ms));
                                }
                                catch (InterruptedException e)
                                {

                                }
                            }

                            if(!gotLocation)
                            {
                                // Each exit from polling disconnects the client: the success
                                // branch above does it before breaking, and this branch does it
                                // when every attempt failed.
                                googleApiClient.disconnect();
                                resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN");
                            }
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. Show the user
                        // a dialog to upgrade location settings
                        resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED");
                        // LocationSettingsResult is Parcelable, so it can travel with the
                        // broadcast to the receiver. This service has no UI, so any settings
                        // dialog has to be started from the receiving side.
                        resultIntent.putExtra("com.valvovex.extra.LOCATION_SETTINGS_RESULT", locationSettingsResult);
                        break;
                    default:
                        // Any other settings status is reported the same way as a location that
                        // could not be found.
                        resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN");
                        break;
                }
            }


        }
        else
        {
            // Both connection-failure actions carry the ConnectionResult. They differ only in
            // whether it reports a resolution the receiver could start.
            if(googleServicesConnectionResult.hasResolution())
            {
                resultIntent.setAction("com.valvovex.intent.action.USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT");
                resultIntent.putExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT", googleServicesConnectionResult);
            }
            else
            {
                resultIntent.setAction("com.valvovex.intent.action.USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR");
                resultIntent.putExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT", googleServicesConnectionResult);
            }
        }

        if(CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.userLocation", "broadcasting intent: " + resultIntent);
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
    }

    /**
     * The outcome is GEOCODE_OK with a Location, GEOCODE_UNKNOWN when the results array is empty,
     * or GEOCODE_ERROR for a non-200 status or an IOException. An IOException is also attached as
     * an extra.
     */
    private void handleGeocodeAddressRequest(Intent intent)
    {
        Intent resultIntent = new Intent();

        String address = intent.getStringExtra("com.valvovex.extra.ADDRESS_STRING");

        String geocodeURL = "";
        try
        {
            // The address is URL-encoded as UTF-8 before it is inserted into the template. For
            // example, "Main St 5" becomes "Main+St+5", so spaces cannot break the query string.
            geocodeURL = getString(R.string.url_google_geocoder_template, URLEncoder.encode(address, "UTF-8"));
        }
        catch(UnsupportedEncodingException e)
        {
        }

        if(CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.userLocation", "geocoding url: " + geocodeURL);

        URL url = null;

        try
        {
            url = new URL(geocodeURL);
        }
        catch(MalformedURLException e)
        {
            if(CyreNixApplication.loggingEnabled) Log.e("cyrenix.log.userLocation", "malformed URL: " + e.toString());
        }

        try
        {
            // Do the GET request using HttpURLConnection
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            // Only HTTP 200 leads to parsing. Any other status reports an error without reading
            // the body.
            if(urlConnection.getResponseCode() == 200)
            {
                // Streams.parse reads the whole body into a JSON tree. The top level must be an
                // object holding a "results" array.
                JsonObject jsonResponse = Streams.parse(new JsonReader(new InputStreamReader(urlConnection.getInputStream()))).getAsJsonObject();
                JsonArray resultsArray = jsonResponse.get("results").getAsJsonArray();

                if(resultsArray.size() > 0)
                {
                    // Take the first result
                    JsonObject result = resultsArray.get(0).getAsJsonObject();
                    // The coordinates come from geometry.location.lat and geometry.location.lng of
                    // the first result. Any further results are ignored.
                    JsonObject locationObj = result.get("geometry").getAsJsonObject().get("location").getAsJsonObject();
                    Location location = new Location("");
                    // Only latitude and longitude are set, so receivers get no accuracy, time or
                    // altitude from a geocoded Location.
                    location.setLatitude(locationObj.get("lat").getAsDouble());
                    location.setLongitude(locationObj.get("lng").getAsDouble());

                    resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK");
                    resultIntent.putExtra("com.valvovex.extra.USER_LOCATION", location);
                }
                else
                {
                    resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_UNKNOWN");
                }
            }
            else
            {
                resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR");
            }
        }
        catch(IOException e)
        {
            resultIntent.setAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR");
            resultIntent.putExtra("com.valvovex.extra.IO_EXCEPTION", e);
        }

        if(CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.userLocation", "broadcasting intent: " + resultIntent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
    }
}
