/*
 * Fetches the document templates of a medical business. performOperation hands the work to the
 * inherited performOperationForCollectionResourceOrResourceURI, which obtains its target through
 * the overridden getInputResource. That method picks the business by URI for the authenticated
 * user and returns its cyrenix:documentTemplate resource. prepareInput stores the business Uri
 * together with an ETag.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchDocumentTemplatesOperation extends APIClientFetchOperation {
    private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSURI = "com.valvovex.data.operation.input.medicalBusinessUri";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        return performOperationForCollectionResourceOrResourceURI(inputs, true, client, context);
    }

    @Override
    protected <T extends Resource> T getInputResource(Bundle inputs, APIClient client) {
        // A missing business Uri falls back to the user's own medical business URI from
        // UserHelper.
        Uri medicalBusinessUri = Utils.defaultValue((Uri)inputs.getParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI),
                UserHelper.getMedicalBusinessURI(client.getAuthenticatedUser()));
        // The user entity is wrapped as an EntityBackedPerson so UserHelper can search it for the
        // business with that URI; the model found is turned back into a Resource with
        // IModel.Helpers.asEntity.
        IModel medicalBusiness = UserHelper.getMedicalBusinessWithUri(new EntityBackedPerson(client.getAuthenticatedUser()), medicalBusinessUri);
        Resource medicalBusinessResource = IModel.Helpers.asEntity(medicalBusiness, client);
        // The unchecked cast relies on the caller's T matching the type of the documentTemplate
        // property value.
        return (T)medicalBusinessResource.getObjectForProperty("cyrenix", "documentTemplate");
    }

    public static Bundle prepareInput(Uri medicalBusinessUri, String eTag) {
        Bundle inputData = new Bundle();
        setInputETag(inputData, eTag);
        inputData.putParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI, medicalBusinessUri);
        return inputData;
    }
}
