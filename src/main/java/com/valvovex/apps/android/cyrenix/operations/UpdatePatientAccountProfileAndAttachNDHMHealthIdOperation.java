/*
 * Extends the patient-account profile update so the patch can carry NDHM health-ID headers, and so
 * a patient token returned by the server lands in the output bundle. prepareInput stores only the
 * extras that are non-null. patchPatientAccountResource reads them back and chooses between a
 * patch with headers and the parent's plain patch. getPatientToken reads the token after the
 * operation has run.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.os.Bundle;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation extends UpdatePatientAccountProfileOperation {
    private static final String BUNDLEKEY_INPUT_MOBILE_OTP = "com.valvovex.data.operation.input.mobileOTP";
    private static final String BUNDLEKEY_INPUT_TRANSACTION_ID = "com.valvovex.data.operation.input.transactionId";
    private static final String BUNDLEKEY_INPUT_FORCEREGISTRATION = "com.valvovex.data.operation.input.forceRegistration";
    private static final String BUNDLEKEY_INPUT_HIDPASSWORD = "com.valvovex.data.operation.input.healthIdPassword";
    private static final String BUNDLEKEY_INPUT_HIDCONSENTPIN = "com.valvovex.data.operation.input.healthIdConsentPIN";

    private static final String BUNDLEKEY_OUTPUT_PATIENTTOKEN = "com.valvovex.data.operation.output.patientToken";

    @Override
    protected void patchPatientAccountResource(
            Bundle input,
            Resource patientAccountResource,
            Entity updatePatientAccountEntity,
            Bundle output) throws IOException {
        String mobileOTP = input.getString(BUNDLEKEY_INPUT_MOBILE_OTP);
        String transactionId = input.getString(BUNDLEKEY_INPUT_TRANSACTION_ID);
        // containsKey separates "not given" from false, because getBoolean would report a missing
        // flag as false.
        Boolean forceRegistration = input.containsKey(BUNDLEKEY_INPUT_FORCEREGISTRATION) ?
                input.getBoolean(BUNDLEKEY_INPUT_FORCEREGISTRATION) :
                null;
        String healthIdPassword = input.getString(BUNDLEKEY_INPUT_HIDPASSWORD);
        // Same for the PIN, which getInt would report as 0 when missing.
        Integer healthIdConsentPIN = input.containsKey(BUNDLEKEY_INPUT_HIDCONSENTPIN) ?
                input.getInt(BUNDLEKEY_INPUT_HIDCONSENTPIN) :
                null;

        // && binds tighter than ||, so headers are sent when both OTP and transaction ID are
        // present, or when the force flag is set. Example: an OTP with no transaction ID and no
        // flag falls through to the plain patch, and the OTP is not sent. Password and PIN alone
        // never take this branch; they are only sent along with it.
        if (mobileOTP != null && transactionId != null || forceRegistration != null) {
            Map<String,String> requestHeaders = new HashMap<>();
            if (mobileOTP != null) {
                requestHeaders.put("X-NDHM-Mobile-OTP", mobileOTP);
            }
            if (transactionId != null) {
                requestHeaders.put("X-NDHM-Transaction-ID", transactionId);
            }
            if (forceRegistration != null) {
                requestHeaders.put("X-NDHM-Force-Registration", forceRegistration.toString());
            }
            if (healthIdPassword != null) {
                requestHeaders.put("X-NDHM-Health-ID-Password", healthIdPassword);
            }
            if (healthIdConsentPIN != null) {
                requestHeaders.put("X-NDHM-Health-ID-ConsentPIN", healthIdConsentPIN.toString());
            }
            Map<String,List<String>> responseHeaders = new HashMap<>();
            patientAccountResource.patch(updatePatientAccountEntity, requestHeaders, responseHeaders);

            // Header names are compared ignoring case, because the plain HashMap keeps whatever
            // casing the response used. The first value of the first matching header becomes the
            // token; with no such header, the output has no token.
            for (Map.Entry<String,List<String>> header : responseHeaders.entrySet()) {
                if ("X-NDHM-Token".equalsIgnoreCase(header.getKey())) {
                    List<String> values = header.getValue();
                    String patientToken = values.get(0);
                    output.putString(BUNDLEKEY_OUTPUT_PATIENTTOKEN, patientToken);
                    break;
                }
            }
        } else {
            // Without the header inputs, the parent's plain patch runs.
            super.patchPatientAccountResource(input, patientAccountResource, updatePatientAccountEntity, output);
        }
    }

    public static Bundle prepareInput(Resource patientAccountResource,
                                      Entity updatePatientAccountEntity,
                                      boolean refreshPatientAccountResource,
                                      String mobileOTP,
                                      String transactionId,
                                      Boolean forceRegistration,
                                      String healthIdPassword,
                                      Integer healthIdConsentPIN) {
        // Builds the base bundle through the parent's prepareInput and then adds only non-null
        // extras, so the containsKey checks above see unset values as absent.
        Bundle input = prepareInput(patientAccountResource, updatePatientAccountEntity, refreshPatientAccountResource);
        if (mobileOTP != null) {
            input.putString(BUNDLEKEY_INPUT_MOBILE_OTP, mobileOTP);
        }
        if (transactionId != null) {
            input.putString(BUNDLEKEY_INPUT_TRANSACTION_ID, transactionId);
        }
        if (forceRegistration != null) {
            input.putBoolean(BUNDLEKEY_INPUT_FORCEREGISTRATION, forceRegistration);
        }
        if (healthIdPassword != null) {
            input.putString(BUNDLEKEY_INPUT_HIDPASSWORD, healthIdPassword);
        }
        if (healthIdConsentPIN != null) {
            input.putInt(BUNDLEKEY_INPUT_HIDCONSENTPIN, healthIdConsentPIN);
        }

        return input;
    }

    /**
     * Null when the patch sent no NDHM headers or the response carried no token header.
     */
    public static String getPatientToken(Bundle output) {
        return output.getString(BUNDLEKEY_OUTPUT_PATIENTTOKEN);
    }
}
