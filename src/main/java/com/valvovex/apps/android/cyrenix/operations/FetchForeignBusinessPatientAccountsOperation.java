/*
 * Patient-account fetch whose collection comes from a relationship person passed in the input, not
 * from the base operation's own lookup. prepareInput stores that person, a search term and a next
 * URI. getCollectionResource then rebuilds the person and returns its medical-business patient
 * accounts collection.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

public class FetchForeignBusinessPatientAccountsOperation extends FetchPatientAccountsOperation {
	
	/**
	 * Package-private, unlike the other key constants in these operations.
	 */
	static final String BUNDLEKEY_INPUT_RELATIONSHIPPERSON = "com.valvovex.data.operation.input.relationshipPerson";
	
	/* (non-Javadoc)
	 * @see com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperation#getCollectionResource(android.os.Bundle, com.valvovex.client.rest.APIClient)
	 */
	@Override
	protected CollectionResource getCollectionResource(Bundle inputOptions, APIClient apiClient) {
		
		Resource relationshipPerson = (Resource) getEntityForKey(inputOptions, BUNDLEKEY_INPUT_RELATIONSHIPPERSON, apiClient);
		return(UserHelper.getMedicalBusinessPatientAccountsCollection(relationshipPerson));
		
	}
	
	public static Bundle prepareInput(Resource relationshipPerson, String searchTerm, Uri nextUri) {
		Bundle inputOptions = new Bundle();
		putEntityForKey(inputOptions, BUNDLEKEY_INPUT_RELATIONSHIPPERSON, relationshipPerson);
		// The search term and next URI keys are written as literal strings here; renaming either
		// key means editing these strings.
		inputOptions.putString("com.valvovex.data.operation.input.searchTerm", searchTerm);
		inputOptions.putParcelable("com.valvovex.data.operation.input.nextUri", nextUri);
		return(inputOptions);
		
	}
	
}
