/*
 * Patches a patient account and returns the account as read after the patch. performOperation
 * unpacks the account and the update entity, and either re-fetches the account by URI or turns off
 * its operation checks. It then calls patchPatientAccountResource, gets the account, and puts it
 * in the output bundle. patchPatientAccountResource is the hook subclasses override; it receives
 * the output bundle so they can add their own results before the account is stored.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdatePatientAccountProfileOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.input.patientAccountResource";
    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTUPDATE = "com.valvovex.data.operation.input.patientAccountUpdateEntity";
    private static final String BUNDLEKEY_INPUT_REFRESHRESOURCE = "com.valvovex.data.operation.input.refreshResource";
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.output.patientAccountResource";

    public UpdatePatientAccountProfileOperation() {
    }

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        Resource patientAccountResource = (Resource)getEntityForKey(
                input,
                BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE,
                client);
        Entity updatePatientAccountEntity = getEntityForKey(
                input,
                BUNDLEKEY_INPUT_PATIENTACCOUNTUPDATE,
                client);
        // A missing refresh flag counts as false.
        boolean refreshPatientAccountResource = input.getBoolean(BUNDLEKEY_INPUT_REFRESHRESOURCE, false);

        // do a remote refresh if necessary
        if (refreshPatientAccountResource) {
            // Replaces the unpacked copy with a fresh one from the server, so the patch works on
            // the current state.
            patientAccountResource = client.getResourceForURI(patientAccountResource.getURI());
        } else {
            // skip the framework's operation checks for this resource
            patientAccountResource.suppressOperationChecks();
        }

        Bundle output = new Bundle();

        // The output bundle is created before the patch so the hook can write into it.
        patchPatientAccountResource(input, patientAccountResource, updatePatientAccountEntity, output);

        // return the updated patient account
        Entity updatedPatientAccount = patientAccountResource.get();
        putEntityForKey(output, BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE, updatedPatientAccount);
        return output;
    }

    protected void patchPatientAccountResource(Bundle input, Resource patientAccountResource, Entity updatePatientAccountEntity, Bundle output) throws IOException {
        patientAccountResource.patch(updatePatientAccountEntity);
    }

    /**
     * Keys written here must match those read in performOperation; subclasses build their input on
     * this bundle.
     */
    public static Bundle prepareInput(Resource patientAccountResource, Entity updatePatientAccountEntity, boolean refreshPatientAccountResource) {
        Bundle inputBundle = new Bundle();
        putEntityForKey(inputBundle, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, patientAccountResource);
        putEntityForKey(inputBundle, BUNDLEKEY_INPUT_PATIENTACCOUNTUPDATE, updatePatientAccountEntity);
        inputBundle.putBoolean(BUNDLEKEY_INPUT_REFRESHRESOURCE, refreshPatientAccountResource);
        return inputBundle;
    }

    /**
     * Rebuilds the account written by performOperation, using the given client.
     */
    public static Resource getPatientAccount(Bundle outputBundle, APIClient client) {
        return (Resource)getEntityForKey(
                outputBundle,
                BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE,
                client);
    }
}
