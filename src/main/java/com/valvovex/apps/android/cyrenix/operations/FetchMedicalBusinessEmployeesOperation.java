/*
 * Fetches the employee collection of the signed-in user's medical business and puts its members in
 * the output bundle. The fetch can be limited to employees updated after a given date. The
 * signed-in user can also be removed from the list. Inputs come from prepareInput and results are
 * read with getEmployees.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FetchMedicalBusinessEmployeesOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_OUTPUT_EMPLOYEES = "com.valvovex.data.operation.output.employees";
    private static final String BUNDLEKEY_INPUT_EXCLUDEME = "com.valvovex.data.operation.input.excludeMe";
    private static final String BUNDLEKEY_INPUT_LASTUPDATEDAFTER = "com.valvovex.data.operation.input.lastUpdatedAfter";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        boolean excludeMe = bundle.getBoolean(BUNDLEKEY_INPUT_EXCLUDEME, false);
        // A null date selects the unfiltered fetch below.
        Date lastUpdatedAfterDate = Utils.getBundleDate(bundle, BUNDLEKEY_INPUT_LASTUPDATEDAFTER);

        // Unlike the cyrenix lookups elsewhere, this property is read with no namespace.
        Resource employeesCollection = (Resource) UserHelper.getMedicalBusiness(client.getAuthenticatedUser())
            .getObjectForProperty("employee");

        CollectionResource result;
        if (lastUpdatedAfterDate != null)
        {
            // The cast to Object makes the one-entry map's value type Object, so it fits
            // Map<String, Object>.
            Map<String, Object> uriParameters = Collections.singletonMap("lastUpdatedAfter",
                (Object) lastUpdatedAfterDate);
            result = (CollectionResource) employeesCollection.get(uriParameters);
        }
        else
        {
            result = (CollectionResource) employeesCollection.get();
        }
        Collection<? extends Entity> allMembers = result.getMembers();

        List<Entity> filteredMembers;
        if (excludeMe)
        {
            // The members are copied into a mutable list so iterator.remove can drop entries
            // without touching the fetched collection.
            filteredMembers = new ArrayList<>(allMembers);
            URI authenticatedUserURI = client.getAuthenticatedUser().getURI();
            Iterator<Entity> iterator = filteredMembers.iterator();
            while (iterator.hasNext())
            {
                Entity employee = iterator.next();
                // A match is by URI equality with the signed-in user. Every matching member is
                // removed, duplicates included. Each member is cast to Resource, so a non-Resource
                // member would throw ClassCastException.
                if (authenticatedUserURI.equals(((Resource) employee).getURI()))
                {
                    iterator.remove();
                }
            }
        }
        else
        {
            // Both branches copy the members, so the output always gets a fresh ArrayList.
            filteredMembers = new ArrayList<>(allMembers);
        }

        Bundle output = new Bundle();
        putEntitiesForKey(output, BUNDLEKEY_OUTPUT_EMPLOYEES, filteredMembers);
        return output;
    }

    /**
     * With excludeMe false, the signed-in user stays in the list.
     */
    public static Bundle prepareInput(boolean excludeMe, Date lastUpdatedAfterDate)
    {
        Bundle output = new Bundle();
        output.putBoolean(BUNDLEKEY_INPUT_EXCLUDEME, excludeMe);
        Utils.putBundleDate(output, BUNDLEKEY_INPUT_LASTUPDATEDAFTER, lastUpdatedAfterDate);
        return output;
    }

    public static List<Resource> getEmployees(Bundle bundle, APIClient client)
    {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_EMPLOYEES, client);
    }
}
