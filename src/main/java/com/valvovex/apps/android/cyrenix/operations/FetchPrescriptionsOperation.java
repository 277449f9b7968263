/*
 * Fetches a prescription collection, or just the number of items in it, from one of three sources
 * in order of priority. First comes an explicit prescriptions URI. Next is the patient account's
 * cyrenix prescribedFor collection, filtered by date and status. Last is the authenticated user's
 * prescription collection, filtered either to orderable prescriptions or by date and status. The
 * result goes into the bundle as an entity, or as an int in count-only mode.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchPrescriptionsOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTURI          = "com.valvovex.data.operation.input.patientAccountURI";
    private static final String BUNDLEKEY_INPUT_PRESCRIPTIONSURI           = "com.valvovex.data.operation.input.prescriptionsURI";
    private static final String BUNDLEKEY_INPUT_FROMDATE                   = "com.valvovex.data.operation.input.fromDate";
    private static final String BUNDLEKEY_INPUT_STATUSURIS                 = "com.valvovex.data.operation.input.statusURIs";
    private static final String BUNDLEKEY_INPUT_ORDERABLEONLY              = "com.valvovex.data.operation.input.orderableOnly";
    private static final String BUNDLEKEY_INPUT_COUNTONLY                  = "com.valvovex.data.operation.input.countOnly";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS_COUNT       = "com.valvovex.data.operation.output.prescriptionsCount";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS             = "com.valvovex.data.operation.output.prescriptions";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        CollectionResource prescriptionsCollection = null;
        boolean countOnly = false;
        // A prescriptions URI takes precedence over every other input. countOnly is then never
        // read and stays false, so the whole collection is always stored.
        Uri prescriptionsURI = (Uri) input.getParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONSURI);
        
        if(prescriptionsURI != null)
            prescriptionsCollection = (CollectionResource) client.getResourceForURI(URI.create(prescriptionsURI.toString()));
        else
        {
            Uri patientAccountURI = (Uri) input.getParcelable(BUNDLEKEY_INPUT_PATIENTACCOUNTURI);
            // countOnly is read only when no prescriptions URI was given.
            countOnly = input.getBoolean(BUNDLEKEY_INPUT_COUNTONLY, false);
            
            if(patientAccountURI != null)
            {
                Resource patientAccount = client.getResourceForURI(Utils.uriFromUri(patientAccountURI));
                
                // If the account cannot be loaded, the collection stays null and the output is
                // empty.
                if(patientAccount != null)
                {
                    // The account's cyrenix prescribedFor subjects must form a CollectionResource
                    // for this cast.
                    CollectionResource prescribedForCollection = (CollectionResource) patientAccount.getSubjectForProperty("cyrenix", "prescribedFor");
                    Map<String, Object> params = new HashMap<String, Object>();
                    
                    // A missing date reads as 0, and any value of 0 or below adds no date filter.
                    // A fromDate at the epoch, with time 0, is therefore dropped.
                    long fromDateLong = input.getLong(BUNDLEKEY_INPUT_FROMDATE, 0);
                    Date fromDate;
                    if(fromDateLong > 0)
                    {
                        fromDate = new Date(fromDateLong);
                        params.put("fromDate", fromDate);
                    }
                    
                    // Status filters are passed as a String[] here, while the orderable branch
                    // passes a List.
                    String[] statusURIs = input.getStringArray(BUNDLEKEY_INPUT_STATUSURIS);
                    if(statusURIs != null)
                        params.put("fillStatus", statusURIs);
                    
                    if(countOnly == true)
                        params.put("countOnly", true);
                    
                    prescriptionsCollection = (CollectionResource) prescribedForCollection.get(params);
                }
            }
            else
            {
                // orderableOnly replaces the date and status inputs with two fixed fill statuses
                // plus noOpenOrders=true, so those inputs are ignored.
                boolean orderableOnly = input.getBoolean(BUNDLEKEY_INPUT_ORDERABLEONLY, false);
                Map<String, Object> params = new HashMap<String, Object>();
                
                if(orderableOnly == true)
                {
                    List<String> fillStatus = Arrays.asList(new String[] { "http://cyrenix.com/vocab#PrescriptionUnfilled", "http://cyrenix.com/vocab#PrescriptionPartiallyFilled" });
                    params.put("fillStatus", fillStatus);
                    params.put("noOpenOrders", true);
                }
                else
                {
                	long fromDateLong = input.getLong(BUNDLEKEY_INPUT_FROMDATE, 0);
                    Date fromDate;
                    if(fromDateLong > 0)
                    {
                        fromDate = new Date(fromDateLong);
                        params.put("fromDate", fromDate);
                    }
                    
                    String[] statusURIs = input.getStringArray(BUNDLEKEY_INPUT_STATUSURIS);
                    if(statusURIs != null)
                        params.put("fillStatus", statusURIs);
                }
                
                if(countOnly == true)
                    params.put("countOnly", true);
                
                // The query runs against the collection that UserHelper returns for the
                // authenticated user.
                prescriptionsCollection = (CollectionResource) UserHelper.getPrescriptionCollection(client.getAuthenticatedUser(), null).get(params);
            }
        }
        
        Bundle output = new Bundle();
        
        // A null collection leaves the bundle empty. getPrescriptionsCount then returns 0, which
        // looks the same as a real count of zero.
        if(prescriptionsCollection != null)
        {
            if(countOnly == true)
            {
                // In count-only mode only the total is kept, not the collection.
                int prescriptionsCount = prescriptionsCollection.getTotalItems();
                output.putInt(BUNDLEKEY_OUTPUT_PRESCRIPTIONS_COUNT, prescriptionsCount);
            }
            else
                putEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, prescriptionsCollection);
        }
        
        return output;
    }
    
    /**
     * A null fromDate leaves its key out, so it reads back as 0 and adds no date filter. Null URIs
     * and arrays are stored as null and read back as null, which is what selects the fallback
     * sources.
     */
    public static Bundle prepareInput(Uri prescriptionsURI, Date fromDate, String[] statusURIs, Uri patientAccountURI, boolean orderableOnly, boolean countOnly)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONSURI, prescriptionsURI);
        
        if(fromDate != null)
            bundle.putLong(BUNDLEKEY_INPUT_FROMDATE, fromDate.getTime());
        
        bundle.putStringArray(BUNDLEKEY_INPUT_STATUSURIS, statusURIs);
        bundle.putParcelable(BUNDLEKEY_INPUT_PATIENTACCOUNTURI, patientAccountURI);
        bundle.putBoolean(BUNDLEKEY_INPUT_ORDERABLEONLY, orderableOnly);
        bundle.putBoolean(BUNDLEKEY_INPUT_COUNTONLY, countOnly);
        
        return bundle;
    }
    
    /**
     * The stored collection must be a CollectionViewResource, or this cast throws
     * ClassCastException.
     */
    public static CollectionViewResource getPrescriptions(Bundle bundle, Activity activity)
    {
        return (CollectionViewResource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, activity);
    }
    
    /**
     * Returns 0 when no count was stored.
     */
    public static int getPrescriptionsCount(Bundle bundle)
    {
        return bundle.getInt(BUNDLEKEY_OUTPUT_PRESCRIPTIONS_COUNT, 0);
    }
}
