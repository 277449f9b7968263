/*
 * Posts an encounter entity to the encounter collection of its patient account. The account comes
 * from the encounter's patientAccount property and is re-fetched by URI. The fetched copy's
 * encounter property is the collection posted to. The created resource is stored under the output
 * key, which getPatientEncounter reads.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 *  Posts the specified encounter to the encounter collection of its patient account. 
 */
public class OutboundPatientEncounterSyncOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";
	private static final String BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE = "com.valvovex.data.operation.output.encounterResource";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		
		final Entity encounterEntity = getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
		
		// patientAccount must be a Resource. A different type throws ClassCastException, and null
		// throws at getURI.
		final Resource toPost = (Resource) encounterEntity.getObjectForProperty("cyrenix", "patientAccount");
		// The account is fetched by URI instead of using the embedded object, and that copy
		// supplies the encounter collection.
		final Resource posted = (Resource) client.getResourceForURI(toPost.getURI()).getObjectForProperty("cyrenix", "encounter");
		
		// The returned resource is the server's created encounter, and it is this, not the input
		// entity, that goes into the output.
		final Resource resource = posted.post(encounterEntity);
		
		final Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, resource);
		return output;
	}

	public static Bundle prepareInput(Entity encounter) {
		Bundle result = new Bundle();
		
		putEntityForKey(result, BUNDLEKEY_INPUT_ENCOUNTER, encounter);
		
		return result;
	}
	
	/**
	 * This reads the output key, so it only works on a Bundle returned by performOperation.
	 */
	public static Resource getPatientEncounter(Bundle result, APIClient client) {
		return (Resource) getEntityForKey(result, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, client);
	}
}
