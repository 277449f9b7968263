/*
 * Finds the authenticated user's primary address. performOperation refreshes the user's address
 * collection, walks its members in iteration order, and returns a bundle holding the first entity
 * whose cyrenix primary data parses as true. getPrimaryAddress reads that entity back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Iterator;

/**
 * Returns the authenticated user's address marked cyrenix primary.
 */
public class FetchPrimaryAddressOperation extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_OUTPUT_PRIMARYADDRESS             = "com.valvovex.data.operation.output.primaryAddress";
	
	@Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
		final CollectionResource addresses = (CollectionResource) client.getAuthenticatedUser().getObjectForProperty("address");
		
		// The collection is refreshed before it is counted and scanned.
		addresses.refresh();
		
		if(addresses.getMemberCount() > 0)
		{
    		Iterator<Entity> iter = addresses.iterator();

    		while(iter.hasNext() == true)
    		{
    			Entity entity = iter.next();
    			String primarystr = entity.getDataForProperty("cyrenix", "primary");
    			// parseBoolean gives true only for "true" in any letter case, so null, "yes" or
    			// "1" count as not primary.
    			boolean primary = Boolean.parseBoolean(primarystr);
    			
    			// The first match wins, and any later entity also marked primary is ignored.
    			if(primary == true)
    			{
    			    Bundle output = new Bundle();
    	            output.putSerializable(BUNDLEKEY_OUTPUT_PRIMARYADDRESS, entity);
    	            
    	            return output;
    			}
    		}
		}
    		
		// With no addresses or no primary one, the method returns null rather than an empty
		// bundle, so callers must handle a null output.
		return null;
    }
	
	public static Resource getPrimaryAddress(Bundle output, Activity activity)
    {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PRIMARYADDRESS, activity);
    }
}
