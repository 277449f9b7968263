/*
 * Uploads a patient photo into an encounter's photo collection. The operation reads the encounter,
 * refetching it by URI if the input asks for that, and finds its photo collection. It then posts
 * the input photo as an entity and wraps the created resource in an EntityBackedPatientPhoto. The
 * returned model is put into the output Bundle as a Parcelable. prepareInput and getPatientPhoto
 * are the matching helpers for building the input and reading the result.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class AddPatientEncounterPhotoOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE = "com.valvovex.data.operation.input.patientEncounterResource";
	private static final String BUNDLEKEY_INPUT_PATIENTPHOTO = "com.valvovex.data.operation.input.patientPhoto";
	private static final String BUNDLEKEY_OUTPUT_PATIENTPHOTO = "com.valvovex.data.operation.output.patientPhoto";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource encounter = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE, client);
		// When the flag is set, the encounter is replaced by a fresh copy fetched by its URI, so
		// the photo collection link reflects the server's current state.
		if (isRefreshBeforeOperation(input)) {
			encounter = client.getResourceForURI(encounter.getURI());
		}
		// The cast assumes the encounter's "cyrenix"/"patientPhoto" property resolves to a
		// Resource that accepts posts.
		Resource photosCollection = (Resource)encounter.getObjectForProperty("cyrenix", "patientPhoto");
		IPatientPhoto inputPhoto = (IPatientPhoto)input.getParcelable(BUNDLEKEY_INPUT_PATIENTPHOTO);
		// The photo model is converted to an Entity for the post. The Resource that comes back
		// represents the newly created server photo.
		Resource photoEntity = photosCollection.post(IModel.Helpers.<Entity>asEntity(inputPhoto, client));
		IPatientPhoto photo = new EntityBackedPatientPhoto(photoEntity);
		// The binary content and the thumbnail are copied from the input model onto the wrapper,
		// so the returned photo carries them alongside the server-backed entity.
		photo.setContent(inputPhoto.getContent());
		photo.setThumbnail(inputPhoto.getThumbnail());
		Bundle output = new Bundle();
		output.putParcelable(BUNDLEKEY_OUTPUT_PATIENTPHOTO, photo);
		return output;
	}

	public static Bundle prepareInput(Resource encounterResource, IPatientPhoto photo, boolean isRefreshBeforeOperation) {
		Bundle input = new Bundle();
		putEntityForKey(input, BUNDLEKEY_INPUT_PATIENTENCOUNTERRESOURCE, encounterResource);
		input.putParcelable(BUNDLEKEY_INPUT_PATIENTPHOTO, photo);
		// Stored under a literal key instead of a constant. This flag decides whether
		// performOperation refetches the encounter before posting.
		input.putBoolean("com.valvovex.data.operation.input.refreshBeforeUpdate", isRefreshBeforeOperation);
		return input;
	}
	
	public static IPatientPhoto getPatientPhoto(Bundle output, APIClient client) {
		// The photo was stored as a Parcelable model, so it is read back through
		// Utils.getModelForKey with the client.
		return (IPatientPhoto)Utils.getModelForKey(output, BUNDLEKEY_OUTPUT_PATIENTPHOTO, client);
	}

}
