/*
 * Posts a list of EHR entries to the ehrEntry sub-resource of a patient encounter and returns
 * every member of that collection as read after the post. The encounter comes from the input, else
 * from the first entry's encounter property, else from a server copy of the first entry. The
 * ehrEntry link is taken from the encounter, or from a server copy of it when missing. An
 * IOException is thrown when either cannot be found.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class UpdatePatientEncounterEHRContentEntriesOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE = "com.valvovex.data.operation.input.patientEncounterResource";
    private static final String BUNDLEKEY_INPUT_EHRENTRIES = "com.valvovex.data.operation.input.ehrEntries";
    private static final String BUNDLEKEY_OUTPUT_EHRENTRIES = "com.valvovex.data.operation.output.ehrEntries";

    public UpdatePatientEncounterEHRContentEntriesOperation() {
    }

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        Resource encounterEntity = (Resource)getEntityForKey(
                input,
                BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE,
                client);
        List<? extends Entity> ehrEntries = getEntitiesForKey(input, BUNDLEKEY_INPUT_EHRENTRIES, client);

        // if we weren't given the encounter resource, see if its in the ehr entries resources, then fetch remotely
        if (encounterEntity == null && !Utils.isEmptyList(ehrEntries)) {
            // Only the first entry is used to find the encounter.
            Entity firstEHREntry = ehrEntries.get(0);
            encounterEntity = (Resource)firstEHREntry.getObjectForProperty("cyrenix", "encounter");
            if (encounterEntity == null) {
                // may need to fetch one of them if its remote
                if (firstEHREntry instanceof Resource) {
                    Resource firstEHREntryResource = (Resource)firstEHREntry;
                    Resource firstEHREntryResourceRemote = client.getResourceForURI(firstEHREntryResource.getURI());
                    encounterEntity = (Resource)firstEHREntryResourceRemote.getObjectForProperty("cyrenix", "encounter");
                }
            }
        }

        if (encounterEntity == null) {
            throw new IOException("patientEncounterResource is null");
        }

        Resource ehrEntryProjection = (Resource)encounterEntity.getObjectForProperty("cyrenix", "ehrEntry");
        // A local copy may lack the link, so the encounter is fetched again by URI before giving
        // up.
        if (ehrEntryProjection == null) {
            // we may need to re-fetch this resource, it might be stale
            Resource ecounterResourceRemote = client.getResourceForURI(encounterEntity.getURI());
            ehrEntryProjection = (Resource)ecounterResourceRemote.getObjectForProperty("cyrenix", "ehrEntry");
        }

        if (ehrEntryProjection == null) {
            throw new IOException("ehrEntryResource is null");
        }

        // Post first, then get, so the returned collection includes the new entries along with any
        // already stored.
        ehrEntryProjection.post(ehrEntries);
        CollectionResource ehrEntriesCollection = (CollectionResource)ehrEntryProjection.get();

        Bundle output = new Bundle();
        putEntitiesForKey(output, BUNDLEKEY_OUTPUT_EHRENTRIES, ehrEntriesCollection.getMembers());
        return output;
    }

    /**
     * The encounter may be null when the entries lead to it, since performOperation resolves it
     * from the first entry.
     */
    public static Bundle prepareInput(Resource patientEncounterResource, List<? extends Entity> ehrEntries) {
        Bundle inputBundle = new Bundle();
        putEntityForKey(inputBundle, BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE, patientEncounterResource);
        putEntitiesForKey(inputBundle, BUNDLEKEY_INPUT_EHRENTRIES, ehrEntries);
        return inputBundle;
    }

    /**
     * Rebuilds the collection members stored by performOperation.
     */
    public static List<? extends Entity> getEHREntries(Bundle outputBundle, APIClient client) {
        return getEntitiesForKey(outputBundle, BUNDLEKEY_OUTPUT_EHRENTRIES, client);
    }
}
