/*
 * Downloads a patient's health ID card through the patient's "cyrenix"/"ndhmHIDCard" resource,
 * writes the body to a caller-supplied file in the chosen format, and returns any token the server
 * sends in the X-NDHM-Token header. When a mobile OTP, transaction ID or patient token is
 * supplied, the card is streamed with those values as request headers. Otherwise a plain get is
 * sent and nothing is written to the file. getPatientToken reads the returned token from the
 * result bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Operation to fetch the NDHM health ID card for a patient's NDHM health ID
 */
@SuppressWarnings("unchecked")
public class FetchPatientNDHMHealthIDCardOperation extends APIClientFetchOperation {

    /**
     * Only the content type is required; prepareInput stores the three credential strings only
     * when they are non-null.
     */
    private static final String BUNDLEKEY_INPUT_RECEIVECONTENTFILE = "com.valvovex.data.operation.input.receiveContentFile";
    private static final String BUNDLEKEY_INPUT_RECEIVECONTENTTYPE = "com.valvovex.data.operation.input.receiveContentType";
    private static final String BUNDLEKEY_INPUT_MOBILE_OTP = "com.valvovex.data.operation.input.mobileOTP";
    private static final String BUNDLEKEY_INPUT_TRANSACTION_ID = "com.valvovex.data.operation.input.transactionId";
    private static final String BUNDLEKEY_INPUT_PATIENTTOKEN = "com.valvovex.data.operation.input.patientToken";
    private static final String BUNDLEKEY_OUTPUT_PATIENTTOKEN = "com.valvovex.data.operation.output.patientToken";

    /**
     * Maps each supported card format to the media type used both in the Accept header and as the
     * requested type for getStream.
     */
    public enum HealthIDCardContentType {
        PDF("application/pdf"),
        SVG("image/svg+xml"),
        PNG("image/png");

        private final String mediaType;

        private HealthIDCardContentType(String mediaType) {
            this.mediaType = mediaType;
        }
    }

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        Resource patient = getInputResource(bundle, client);
        File receiveContentFile = (File) bundle.getSerializable(BUNDLEKEY_INPUT_RECEIVECONTENTFILE);
        // Read through Utils.getBundleEnum to match Utils.putBundleEnum in prepareInput; a missing
        // type stops the operation before any network call.
        HealthIDCardContentType receiveContentType = Utils.getBundleEnum(bundle, BUNDLEKEY_INPUT_RECEIVECONTENTTYPE, HealthIDCardContentType.class);
        if (receiveContentType == null) {
            throw new IllegalArgumentException("receiveContentType must not be null");
        }

        String mobileOTP = bundle.getString(BUNDLEKEY_INPUT_MOBILE_OTP);
        String transactionId = bundle.getString(BUNDLEKEY_INPUT_TRANSACTION_ID);
        String patientToken = bundle.getString(BUNDLEKEY_INPUT_PATIENTTOKEN);

        Resource healthIDCard = (Resource) patient.getObjectForProperty("cyrenix", "ndhmHIDCard");

        // The map is filled only by the getStream call below and is consulted afterwards for the
        // token header.
        Map<String, List<String>> responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        // Any single credential selects the stream path; for example, a transactionId alone sends
        // Accept plus X-NDHM-Transaction-ID. Accept lists the card's media type together with
        // application/ld+json.
        if (mobileOTP != null || transactionId != null || patientToken != null) {
            Map<String, String> requestHeaders = new HashMap<String, String>();
            requestHeaders.put("Accept", Utils.join(", ", receiveContentType.mediaType, "application/ld+json"));
            if (mobileOTP != null)
                requestHeaders.put("X-NDHM-Mobile-OTP", mobileOTP);
            if (transactionId != null)
                requestHeaders.put("X-NDHM-Transaction-ID", transactionId);
            if (patientToken != null)
                requestHeaders.put("X-NDHM-Token", patientToken);
            // The callback copies the response stream into receiveContentFile exactly as it was
            // read from the bundle.
            healthIDCard.getStream(receiveContentType.mediaType, requestHeaders, responseHeaders, true, (inputStream, responseCode, contentType, contentEncoding) -> {
                Utils.copyFileFromStream(inputStream, receiveContentFile);
            });
        } else {
            // On this path receiveContentFile is not written and no response headers are
            // collected.
            healthIDCard.get(null, null, null, true);
        }

        // Header names are matched ignoring case. Only its first value is kept. On the plain get() path responseHeaders
        // stays empty, so no token is returned.
        Bundle result = new Bundle();
        if (responseHeaders.containsKey("X-NDHM-Token")) {
            result.putString(BUNDLEKEY_OUTPUT_PATIENTTOKEN, responseHeaders.get("X-NDHM-Token").get(0));
        }
        return result;
    }

    /**
     * The patient is stored through prepareInputHelper with no next URI. receiveContentType must
     * be non-null, otherwise performOperation throws IllegalArgumentException.
     */
    public static Bundle prepareInput(Resource patient,
                                      File receiveContentFile, HealthIDCardContentType receiveContentType,
                                      String mobileOTP, String transactionId, String patientToken) {
        Bundle bundle = prepareInputHelper(patient, null, null);
        bundle.putSerializable(BUNDLEKEY_INPUT_RECEIVECONTENTFILE, receiveContentFile);
        Utils.putBundleEnum(bundle, BUNDLEKEY_INPUT_RECEIVECONTENTTYPE, receiveContentType);
        if (mobileOTP != null)
            bundle.putString(BUNDLEKEY_INPUT_MOBILE_OTP, mobileOTP);
        if (transactionId != null)
            bundle.putString(BUNDLEKEY_INPUT_TRANSACTION_ID, transactionId);
        if (patientToken != null)
            bundle.putString(BUNDLEKEY_INPUT_PATIENTTOKEN, patientToken);
        return bundle;
    }

    /**
     * Returns null when the server sent no token or when the plain get path ran.
     */
    public static String getPatientToken(Bundle bundle) {
        return bundle.getString(BUNDLEKEY_OUTPUT_PATIENTTOKEN);
    }
}
