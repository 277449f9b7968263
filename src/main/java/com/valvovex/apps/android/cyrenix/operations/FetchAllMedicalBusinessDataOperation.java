/*
 * Downloads the authenticated user's medical business data updated after a given date into a local
 * file. prepareInput stores the date, a day count and the target file path. performOperation
 * checks that the date and path are present, asks the medical business resource for its allData
 * profile filtered by lastUpdatedAfter and numberOfDays, and writes the response to the file. The
 * output echoes the date and the absolute file path for getLastUpdatedAfterDate and getTargetFile.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FetchAllMedicalBusinessDataOperation extends APIClientFetchOperation {

    /**
     * Returning false means an unauthorized response does not start a sign-on for this fetch.
     */
    @Override
    public boolean initiateSignonOnUnauthorizedAccess() {
        return false;
    }

    static final String BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE = "com.valvovex.data.operation.input.lastUpdatedAfterDate";
    static final String BUNDLEKEY_INPUT_NUMBEROFDAYS = "com.valvovex.data.operation.input.numberOfDays";
    static final String BUNDLEKEY_INPUT_TARGETFILE = "com.valvovex.data.operation.input.targetFile";
    static final String BUNDLEKEY_OUTPUT_LASTUPDATEDAFTERDATE = "com.valvovex.data.operation.output.lastUpdatedAfterDate";
    static final String BUNDLEKEY_OUTPUT_TARGETFILE = "com.valvovex.data.operation.output.targetFile";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Resource medicalBusinessResource = (Resource)UserHelper.getMedicalBusiness(client.getAuthenticatedUser());
        // The same -1L is passed here and in prepareInput when storing and reading the date; a
        // null result ends the operation with an IOException naming the key.
        Date lastUpdatedAfterDate = Utils.getBundleDate(inputs, BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE, -1L);
        if(lastUpdatedAfterDate == null) throw new IOException(BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE +" is required");
        // When no day count was stored, the app's sync_inbound_fetch_interval_days integer
        // resource is used; prepareInput always stores one, so this default applies only to
        // Bundles built another way.
        int numberOfDays = inputs.getInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, context.getResources().getInteger(R.integer.sync_inbound_fetch_interval_days));
        String targetFilePath = inputs.getString(BUNDLEKEY_INPUT_TARGETFILE, null);
        // A missing path also ends the operation with an IOException, before any request is made.
        if(targetFilePath == null) throw new IOException(BUNDLEKEY_INPUT_TARGETFILE +" is required");
        File targetFile = new File(targetFilePath);
        Map<String, Object> filterParameters = new HashMap<>();
        filterParameters.put("profile", "allData");
        filterParameters.put("lastUpdatedAfter", lastUpdatedAfterDate);
        filterParameters.put("numberOfDays", numberOfDays);
        // The response is written to targetFile; the two null arguments and the final true are
        // passed through to getToFile as they stand.
        medicalBusinessResource.getToFile(targetFile, filterParameters, null, null, true);
        Bundle outputData = new Bundle();
        Utils.putBundleDate(outputData, BUNDLEKEY_OUTPUT_LASTUPDATEDAFTERDATE, lastUpdatedAfterDate);
        outputData.putString(BUNDLEKEY_OUTPUT_TARGETFILE, targetFile.getAbsolutePath());
        return outputData;
    }

    public static Bundle prepareInput(Date lastUpdatedAfterDate, int numberOfDays, File targetFile) {
        Bundle inputData = new Bundle();
        Utils.putBundleDate(inputData, BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE, lastUpdatedAfterDate, -1L);
        inputData.putInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, numberOfDays);
        inputData.putString(BUNDLEKEY_INPUT_TARGETFILE, targetFile.getAbsolutePath());
        return inputData;
    }

    public static Date getLastUpdatedAfterDate(Bundle outputData) {
        return Utils.getBundleDate(outputData, BUNDLEKEY_OUTPUT_LASTUPDATEDAFTERDATE);
    }

    /**
     * If no path was stored, this returns a File for the empty path rather than null.
     */
    public static File getTargetFile(Bundle outputData) {
        return new File(outputData.getString(BUNDLEKEY_OUTPUT_TARGETFILE, ""));
    }
}
