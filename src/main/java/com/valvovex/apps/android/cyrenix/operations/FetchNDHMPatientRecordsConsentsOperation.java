/*
 * Fetches the consents collection of a given patient resource through the base class's
 * collection-or-URI fetch. The patient comes from prepareInput, and the results are read back with
 * getPatientRecordsConsents.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class FetchNDHMPatientRecordsConsentsOperation extends APIClientFetchOperation {
  @Override
  public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException {
    return performOperationForCollectionResourceOrResourceURI(bundle, client, androidContext);
  }

  @Override
  protected <T extends Resource> T getInputResource(Bundle bundle, APIClient client) {
    // The bundle must carry a resource, as set by prepareInput. The consents collection is that
    // resource's cyrenix property.
    Resource entity = super.getInputResource(bundle, client);
    return (T) entity.getObjectForProperty("cyrenix", "ndhmPatientRecordsConsent");
  }

  public static Bundle prepareInput(Resource patientEntity) {
    // Only the patient resource is supplied; the helper's other two arguments are left null.
    return prepareInputHelper(patientEntity, null, null);
  }

  public static List<Resource> getPatientRecordsConsents(Bundle bundle, APIClient client) {
    // The results are read with the base class's generic getResources, under its own output key.
    return getResources(bundle, client);
  }
}
