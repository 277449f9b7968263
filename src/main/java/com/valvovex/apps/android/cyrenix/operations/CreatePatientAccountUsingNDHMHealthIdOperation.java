/*
 * Creates a patient account like the parent operation, but overrides its post step to send extra
 * request headers built from optional bundle inputs. When both a mobile OTP and a transaction ID
 * are present, or a force-registration flag is set, the post carries those headers and any
 * X-NDHM-Token response header is copied into the output bundle. Otherwise the parent's plain post
 * runs. prepareInput stores only the non-null values, and getPatientToken reads the token back
 * from the result bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.os.Bundle;

import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreatePatientAccountUsingNDHMHealthIdOperation extends CreatePatientAccountOperation {

    private static final String BUNDLEKEY_INPUT_MOBILE_OTP = "com.valvovex.data.operation.input.mobileOTP";
    private static final String BUNDLEKEY_INPUT_TRANSACTION_ID = "com.valvovex.data.operation.input.transactionId";
    private static final String BUNDLEKEY_INPUT_FORCEREGISTRATION = "com.valvovex.data.operation.input.forceRegistration";
    private static final String BUNDLEKEY_INPUT_HIDPASSWORD = "com.valvovex.data.operation.input.healthIdPassword";
    private static final String BUNDLEKEY_INPUT_HIDCONSENTPIN = "com.valvovex.data.operation.input.healthIdConsentPIN";

    /**
     * Set only when the header-carrying post returned an X-NDHM-Token response header.
     */
    private static final String BUNDLEKEY_OUTPUT_PATIENTTOKEN = "com.valvovex.data.operation.output.patientToken";


    @Override
    protected Resource postPatientAccountResource(Bundle input, CollectionResource medicalBusinessPatientAccountCollection, Entity patientAccountEntity, Bundle output) throws IOException {
        // construct the headers for the request (for NDHM ABDM)
        String mobileOTP = input.getString(BUNDLEKEY_INPUT_MOBILE_OTP, null);
        String transactionId = input.getString(BUNDLEKEY_INPUT_TRANSACTION_ID, null);

        boolean containsForceRegistration = input.containsKey(BUNDLEKEY_INPUT_FORCEREGISTRATION);
        // Boxed so that an absent key stays null rather than becoming false; a stored false still
        // counts as present and sends the header "false".
        Boolean forceRegistration = containsForceRegistration ? input.getBoolean(BUNDLEKEY_INPUT_FORCEREGISTRATION) : null;

        String hidPassword = input.getString(BUNDLEKEY_INPUT_HIDPASSWORD, null);
        // getInt would return 0 for a missing key, so presence is checked first and absence stays
        // null.
        Integer hidConsentPIN = input.containsKey(BUNDLEKEY_INPUT_HIDCONSENTPIN) ? input.getInt(BUNDLEKEY_INPUT_HIDCONSENTPIN) : null;

        // For example, an OTP without a transaction ID and no force flag falls through to the
        // plain post, and the password and PIN are not sent.
        if ((mobileOTP != null && transactionId != null) || (forceRegistration != null)) {
            // build the headers
            Map<String, String> headers = new HashMap<>();
            if (mobileOTP != null) {
                headers.put("X-NDHM-Mobile-OTP", mobileOTP);
            }
            if (transactionId != null) {
                headers.put("X-NDHM-Transaction-ID", transactionId);
            }
            if (forceRegistration != null) {
                headers.put("X-NDHM-Force-Registration", forceRegistration.toString());
            }
            if (hidPassword != null) {
                headers.put("X-NDHM-Health-ID-Password", hidPassword);
            }
            if (hidConsentPIN != null) {
                headers.put("X-NDHM-Health-ID-ConsentPIN", hidConsentPIN.toString());
            }

            // The case-insensitive ordering lets the lookup of "X-NDHM-Token" match however the
            // server cased the header name.
            Map<String, List<String>> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

            // call the web service with the NDHM ABDM headers
            Resource document = medicalBusinessPatientAccountCollection.post(patientAccountEntity, headers, responseHeaders);

            // check to see if the X-NDHM-Token header was written to be retrieved later
            if (responseHeaders.containsKey("X-NDHM-Token")) {
                // Only the first value of the header is kept.
                output.putString(BUNDLEKEY_OUTPUT_PATIENTTOKEN, responseHeaders.get("X-NDHM-Token").get(0));
            }
            return document;
        }
        // No qualifying inputs, so the entity is posted without extra headers.
        return super.postPatientAccountResource(input, medicalBusinessPatientAccountCollection, patientAccountEntity, output);
    }

    public static Bundle prepareInput(Resource medicalBusiness, Entity patientAccountEntity,
                                      String mobileOTP, String transactionId,
                                      Boolean forceRegistration,
                                      String hidPassword,
                                      Integer hidConsentPIN) {
        // Reuses the parent's bundle, which leaves out a null medical business.
        Bundle bundle = prepareInput(medicalBusiness, patientAccountEntity);
        // Null arguments are not stored, so the containsKey checks in postPatientAccountResource
        // treat them as absent.
        if (mobileOTP != null) {
            bundle.putString(BUNDLEKEY_INPUT_MOBILE_OTP, mobileOTP);
        }
        if (transactionId != null) {
            bundle.putString(BUNDLEKEY_INPUT_TRANSACTION_ID, transactionId);
        }
        if (forceRegistration != null) {
            bundle.putBoolean(BUNDLEKEY_INPUT_FORCEREGISTRATION, forceRegistration);
        }
        if (hidPassword != null) {
            bundle.putString(BUNDLEKEY_INPUT_HIDPASSWORD, hidPassword);
        }
        if (hidConsentPIN != null) {
            bundle.putInt(BUNDLEKEY_INPUT_HIDCONSENTPIN, hidConsentPIN);
        }
        return bundle;
    }

    /**
     * Returns null when no token was stored in the result bundle.
     */
    public static String getPatientToken(Bundle bundle) {
        return bundle.getString(BUNDLEKEY_OUTPUT_PATIENTTOKEN);
    }
}
