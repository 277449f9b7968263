/*
 * Fetches promotions filtered by type and country from the entry point's
 * cyrenix:appObjectPromotion collection. Callers build the input with prepareInput,
 * performOperation runs the request with an API client, and getPromotions reads the filtered
 * collection back out of the result bundle. The key constants are shared by both sides, so input
 * and output keys must stay in step. If the entry point has no promotions collection, or the
 * filtered get returns null, the output bundle holds no promotions entry.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FetchPromotionsOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_PROMOTYPE ="com.valvovex.data.operation.input.promoType";
    
    private static final String BUNDLEKEY_INPUT_COUNTRYCODE ="com.valvovex.data.operation.input.countryCode";
    
    private static final String BUNDLEKEY_OUTPUT_PROMOTIONS ="com.valvovex.data.operation.output.promotions";

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient apiClient,
                                   Context context)
        throws IOException
    {
    	// Either string is null if the caller passed null to prepareInput, and that null then goes
    	// into the query map as is.
    	String promoType =
             input.getString(FetchPromotionsOperation.BUNDLEKEY_INPUT_PROMOTYPE);
        
        String countryCode=
        input.getString(FetchPromotionsOperation.BUNDLEKEY_INPUT_COUNTRYCODE);

        Bundle output =  new Bundle();
        
        
       
        // The cast assumes the property, when present, is a collection; a null result skips the
        // whole fetch and leaves the output empty.
        CollectionResource collResource =
            (CollectionResource) apiClient.getEntryPoint().getObjectForProperty("cyrenix", "appObjectPromotion");
        
        //if the promotions collection is available
        if(collResource!=null){
            Map<String,Object> requestQuery = new HashMap<String,Object>();
            requestQuery.put("type", promoType);
            requestQuery.put("country", countryCode);
            // get replaces the unfiltered collection with one filtered by the query, so a
            // promoType and countryCode become the request parameters type and country.
            collResource = (CollectionResource) collResource.get(requestQuery);
        
            if(collResource!=null){
                // Stored through the base class entity helper rather than as a plain Bundle value,
                // so it must be read back through getPromotions.
                FetchPromotionsOperation.putEntityForKey(output,FetchPromotionsOperation.BUNDLEKEY_OUTPUT_PROMOTIONS,collResource);
            }
        }
        return output;
    }

    public static Bundle prepareInput(String promoType,String countryCode)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FetchPromotionsOperation.BUNDLEKEY_INPUT_PROMOTYPE, promoType);
        bundle.putString(FetchPromotionsOperation.BUNDLEKEY_INPUT_COUNTRYCODE, countryCode);
        return(bundle);
    }
    
    public static CollectionResource getPromotions(Bundle result,
                                     Activity activity)
    {
        // The Activity is handed to getEntityForKey, and the cast matches the CollectionResource
        // that performOperation stored.
        CollectionResource promotions =
            (CollectionResource) FetchPromotionsOperation.getEntityForKey(result,
                                               FetchPromotionsOperation.BUNDLEKEY_OUTPUT_PROMOTIONS,
                                               activity);
        return(promotions);
    }
}
