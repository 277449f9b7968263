/*
 * Downloads the document attached to a prescription into the patient-account cache and returns the
 * prescription. performOperation rebuilds the prescription model from the input bundle and gets
 * its document. An entity-backed prescription yields the document through its associatedMedia
 * property; any other prescription yields it by fetching its document URI. The document is
 * streamed in the format named by its fileFormat data to PatientAccountHelper, keyed by the
 * document URI. getPrescription gives an entity-backed prescription's resource the API client
 * again after it is read out of the bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class FetchPrescriptionDocumentOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_PRESCRIPTION      = "com.valvovex.data.operation.input.prescription";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION     = "com.valvovex.data.operation.output.prescription";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, final Context context) throws IOException
    {
        IPrescription prescription = (IPrescription) Utils.getModelForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, client);
        // The value is final so the anonymous stream handler can capture it. It is the cache key
        // even when the document came through associatedMedia.
        final URI documentURI = Utils.uriFromUri(prescription.getDocumentURI());
        Resource document;
        
        if(prescription instanceof EntityBackedPrescription)
        {
            Resource prescriptionResource = (Resource) ((EntityBackedPrescription) prescription).getEntity();
            // The client is set on the resource before associatedMedia is followed, in the same
            // way getPrescription sets it after reading from the bundle.
            prescriptionResource.setAPIClient(client);
            
            document = (Resource) prescriptionResource.getObjectForProperty("associatedMedia");
        }
        else
            document = client.getResourceForURI(documentURI);
        
        // If the document is null or cannot be fetched, nothing is written to the cache, and the
        // prescription is still returned without error.
        if(document != null && document.canGet() == true)
        {
        	// The format requested is the document's own fileFormat data. The handler converts the
        	// URI back to an Android Uri for the cache call and passes the stream's media type
        	// along.
        	document.getStream(document.getDataForProperty("fileFormat"), new APIClient.StreamHandler() {
                @Override
                public void handleStream(InputStream stream, int size, String mediaType, String encoding) throws IOException
                {
                    PatientAccountHelper.writePatientAccountDocumentToCache(Utils.uriFromURI(documentURI), stream, mediaType, context);
                }
            });
        }    
        
        Bundle output = new Bundle();
        // Each IPrescription passed through this class must also be Parcelable, here and in
        // prepareInput, or the cast throws ClassCastException.
        output.putParcelable(BUNDLEKEY_OUTPUT_PRESCRIPTION, (Parcelable) prescription);
        
        return output;
    }
    
    public static Bundle prepareInput(IPrescription prescription)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_PRESCRIPTION, (Parcelable) prescription);
        
        return bundle;
    }
    
    /**
     * The client is set again because the resource is read fresh out of the bundle. A prescription
     * that is not entity-backed is returned as it is.
     */
    public static IPrescription getPrescription(Bundle output, APIClient client)
    {
    	IPrescription prescription = ((IPrescription) output.getParcelable(BUNDLEKEY_OUTPUT_PRESCRIPTION));
    	
    	if(prescription instanceof EntityBackedPrescription)
    	{
    		Resource prescriptionResource = (Resource) ((EntityBackedPrescription) prescription).getEntity();
    		
    		prescriptionResource.setAPIClient(client);
    	}
    	
    	return prescription;
    }
}
