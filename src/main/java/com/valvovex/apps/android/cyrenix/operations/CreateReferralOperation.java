/*
 * Creates a referral in an encounter's referral collection. If the collection link is missing or
 * not postable, the encounter is re-fetched by URI first, and the work is then handed to
 * performCreateOrUpdateOperation. prepareInput adds the encounter to the shared create-or-update
 * input.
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

public class CreateReferralOperation extends APIClientUpdateOperation {

	private static final String BUNDLE_KEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

	
	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		Resource encounter = (Resource) getEntityForKey(inputParameters, BUNDLE_KEY_INPUT_ENCOUNTER, apiClient);

		
		CollectionResource existingReferralCollection = (CollectionResource)encounter.getObjectForProperty("cyrenix", "referral");
		// The cached encounter may lack a postable referral link, so its latest server state is
		// fetched once; if that still has no link, null is passed on.
		if((existingReferralCollection == null) || !existingReferralCollection.canPost()) {
			Resource mostUpdatedEncounter = apiClient.getResourceForURI(encounter.getURI());
			existingReferralCollection = (CollectionResource)mostUpdatedEncounter.getObjectForProperty("cyrenix", "referral");
		}
		CollectionResource referralCollection = existingReferralCollection;


		
		return performCreateOrUpdateOperation(inputParameters, referralCollection, true, apiClient, context);
	}
	
	
	public static Bundle prepareInput(final Resource encounter, final Entity entity) {
		Bundle inputBundle = prepareCreateOrUpdateInputHelper(entity);
		putEntityForKey(inputBundle, BUNDLE_KEY_INPUT_ENCOUNTER, encounter);
		return inputBundle;
	}

	
}
