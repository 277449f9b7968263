/*
 * Creates a consultation session under an encounter. prepareInput combines the session template
 * with the encounter. performOperation finds the encounter's consultationSession collection and
 * hands it to the base class's shared create-or-update logic.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CreateConsultationSessionOperation extends APIClientUpdateOperation {
	private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource encounter = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
		CollectionResource consultationSessions = (CollectionResource) encounter.getObjectForProperty("cyrenix", "consultationSession");

		// When the link on the bundled copy is missing or cannot be posted to, the encounter is
		// fetched fresh by its URI. The collection read from that copy is passed on as found.
		if ((consultationSessions == null) || !consultationSessions.canPost()) {
			//
			// If the collection link is missing or not postable, fetch the
			// encounter again through the API client and look it up there.
			//

			encounter = client.getResourceForURI(encounter.getURI());
			consultationSessions = (CollectionResource) encounter.getObjectForProperty("cyrenix", "consultationSession");
		}

		return performCreateOrUpdateOperation(input, consultationSessions, true, client, context);
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInput(Resource encounter, Entity consultationSessionTemplate) {
		// The template goes in first through the shared helper, and the encounter is added under
		// its own key beside it.
		Bundle input = prepareCreateOrUpdateInputHelper(consultationSessionTemplate);
		putEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, encounter);
		return input;
	}
}
