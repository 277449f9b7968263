/*
 * Creates a new encounter under a patient account by posting an entity to the account's encounter
 * collection. The created Resource is returned in the output Bundle. prepareInput stores the
 * account and an optional initial encounter entity, and getPatientEncounter reads the new resource
 * back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class BeginNewPatientEncounterOperation extends APIClientUpdateOperation {

		private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.input.patientAccountResource";
		private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

		private static final String BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE = "com.valvovex.data.operation.output.encounterResource";

		@Override
		public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
			Resource patientAccount = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, client);
			Entity encounter = getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
			// When no encounter entity comes back from the input, an empty one from
			// client.newEntity() is posted, so the server creates an encounter with no supplied
			// fields.
			if (encounter == null)
				encounter = client.newEntity();
			// The cast assumes the account's "cyrenix"/"encounter" property resolves to a Resource
			// that accepts posts.
			Resource encountersCollectionResource = (Resource)patientAccount.getObjectForProperty("cyrenix", "encounter");
			// The post returns the created encounter as a new Resource. That resource, not the
			// posted entity, is what the output carries.
			Resource newEncounterResource = encountersCollectionResource.post(encounter);
			Bundle output = new Bundle();
			putEntityForKey(output, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, newEncounterResource);
			return output;
		}
		
		public static Bundle prepareInput(Resource patientAccountResource, Entity encounterEntity) {
			Bundle input = new Bundle();
			putEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, patientAccountResource);
			putEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, encounterEntity);
			return input;
		}
		
		/**
		 * Reads back the resource that performOperation created.
		 */
		public static Resource getPatientEncounter(Bundle output, APIClient client) {
			return (Resource)getEntityForKey(output, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, client);
		}

}
