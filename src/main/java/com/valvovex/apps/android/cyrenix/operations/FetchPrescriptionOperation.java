/*
 * Loads one prescription by URI and, on request, its orders and snapshots. prepareInput records
 * the URI and two flags. performOperation fetches the prescription and adds the extras only when
 * that fetch returned a resource. getPrescription, getOrders and getSnapshots each read back one
 * output key, and anything not fetched is simply absent from the bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.List;

public class FetchPrescriptionOperation extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_INPUT_PRESCRIPTIONURI     = "com.valvovex.data.operation.input.prescriptionURI";
    private static final String BUNDLEKEY_INPUT_FETCHORDERS         = "com.valvovex.data.operation.input.fetchOrders";
    private static final String BUNDLEKEY_INPUT_FETCHSNAPSHOTS      = "com.valvovex.data.operation.input.fetchSnapshots";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION       = "com.valvovex.data.operation.output.prescription";
	private static final String BUNDLEKEY_OUTPUT_ORDERS             = "com.valvovex.data.operation.output.orders";
	private static final String BUNDLEKEY_OUTPUT_SNAPSHOTS          = "com.valvovex.data.operation.output.snapshots";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        Bundle output = new Bundle();
        // The input must hold a non-null Uri, since toString() is called on it directly.
        URI prescriptionURI = URI.create(input.getParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONURI).toString());
        // Flags missing from the input read as false, so nothing extra is fetched.
        boolean fetchOrders = input.getBoolean(BUNDLEKEY_INPUT_FETCHORDERS, false);
        boolean fetchSnapshots = input.getBoolean(BUNDLEKEY_INPUT_FETCHSNAPSHOTS, false);
        
        Resource prescription = client.getResourceForURI(prescriptionURI);
        
        // When no prescription comes back, the output is empty and none of the three output keys
        // are set.
        if(prescription != null)
        {
            putEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, prescription);
            
            if(fetchOrders == true)
            {
            	// The itemsOrderedOn property must be a CollectionResource. Calling get() on it
            	// fetches its contents, and the result is what gets stored. If the property is
            	// null, the orders key stays unset.
            	CollectionResource itemsOrderedOn = (CollectionResource) prescription.getObjectForProperty("cyrenix", "itemsOrderedOn");
        
            	if(itemsOrderedOn != null)
            		putEntityForKey(output, BUNDLEKEY_OUTPUT_ORDERS, (CollectionResource) itemsOrderedOn.get());
        	}
        	
        	if(fetchSnapshots == true)
            	output.putParcelableArrayList(BUNDLEKEY_OUTPUT_SNAPSHOTS, Utils.asArrayList(PrescriptionHelper.fetchSnapshotsForPrescription(prescription, null, 0, context)));
        }
        
        return output;
    }
    
    /**
     * The Uri must not be null for performOperation to succeed.
     */
    public static Bundle prepareInput(Uri prescriptionURI, boolean fetchOrders, boolean fetchSnapshots)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONURI, prescriptionURI);
        bundle.putBoolean(BUNDLEKEY_INPUT_FETCHORDERS, fetchOrders);
        bundle.putBoolean(BUNDLEKEY_INPUT_FETCHSNAPSHOTS, fetchSnapshots);
        
        return bundle;
    }
    
    public static Resource getPrescription(Bundle output, Activity activity)
    {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, activity);
    }
    
    public static CollectionResource getOrders(Bundle output, Activity activity)
    {
        return (CollectionResource) getEntityForKey(output, BUNDLEKEY_OUTPUT_ORDERS, activity);
    }
    
    /**
     * Returns null when snapshots were not requested or the prescription was not found.
     */
    public static List<Snapshot> getSnapshots(Bundle output)
    {
        return output.getParcelableArrayList(BUNDLEKEY_OUTPUT_SNAPSHOTS);
    }
}
