/*
 * Shared logic for the patient-account list operations, which differ only in what they put into
 * prepareInput. performOperation either builds a query from the bundle and sends it to the
 * resolved accounts collection, or loads the page at a stored next URI. A count-only request
 * always builds a new query. The output holds the collection, its total item count, the next-page
 * URI when there is one, and the search term when one was used.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class FetchPatientAccountsOperationBase extends APIClientFetchOperation {

    /**
     * Each constant carries the query value sent to the server, while the bundle stores the
     * constant's name; WithUpcomingAppointments, for example, is stored as
     * "WithUpcomingAppointments" and sent as "withAppointments".
     */
    public enum Filter {
    	WithActiveEncounters("withActiveEncounters"),
        WithActiveEncountersIPDOnly("withActiveEncountersIPDOnly"),
        WithActiveEncountersOPDOnly("withActiveEncountersOPDOnly"),
        WithUpcomingAppointments("withAppointments"),
        WithUpcomingAppointmentsTodayOnly("withAppointmentsTodayOnly"),
        RecentlySeen("recentlySeen"),
        WithOpenReferrals("withOpenReferrals"),
        WithUnreadMessages("withUnreadMessages");

        private Filter(String value) {
			this.value = value;
		}

		/**
		 * The string placed in the "filter" query parameter.
		 */
		public final String value;
    };

    
    //input
    static final String BUNDLEKEY_INPUT_FILTER = "com.valvovex.data.operation.input.filter";
    static final String BUNDLEKEY_INPUT_SEARCHTERM = "com.valvovex.data.operation.input.searchTerm";
    static final String BUNDLEKEY_INPUT_MEDICALBUSINESSURI = "com.valvovex.data.operation.input.medicalBusinessUri";
    static final String BUNDLEKEY_INPUT_SHOWMYPATIENTSONLY = "com.valvovex.data.operation.input.showMyPatientsOnly";
    static final String BUNDLEKEY_INPUT_INCLUDEOPENAPPOINTMENTS = "com.valvovex.data.operation.input.includeOpenAppointments";
    static final String BUNDLEKEY_INPUT_INCLUDEOPENREQUESTS = "com.valvovex.data.operation.input.includeOpenRequests";
    static final String BUNDLEKEY_INPUT_COUNTONLY = "com.valvovex.data.operation.input.countOnly";
    static final String BUNDLEKEY_INPUT_PAGESIZE = "com.valvovex.data.operation.input.pageSize";
    static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextUri";

    //output
    static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNTS = "com.valvovex.data.operation.output.patientAccounts";
    static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";
    static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextUri";
    static final String BUNDLEKEY_OUTPUT_SEARCHTERM = "com.valvovex.data.operation.output.searchTerm";


    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        Uri nextUri = input.getParcelable(BUNDLEKEY_INPUT_NEXTURI);
        Bundle output = new Bundle();

        CollectionResource collection = null;

        boolean countOnly = input.getBoolean(BUNDLEKEY_INPUT_COUNTONLY, false);

        // A count-only request ignores any next URI and always builds a new query.
        if (countOnly || nextUri == null)
        {
            Map<String, Object> params = new HashMap<String, Object>();

            String searchTerm = input.getString(BUNDLEKEY_INPUT_SEARCHTERM);
            // A search term takes priority over the filter, which is then not read and not sent.
            if (searchTerm != null)
            {
                params.put("searchTerm", searchTerm);
                output.putString(BUNDLEKEY_OUTPUT_SEARCHTERM, searchTerm);
            }
            else
            {
            	// The stored name is mapped back to the enum; a missing name gives null and no
            	// filter is sent.
            	Filter filter = Utils.safeEnumLookup(Filter.class, input.getString(BUNDLEKEY_INPUT_FILTER));
                if (filter != null)
                {
                    params.put("filter", filter.value);
                }
            }

            // Defaults to true when the key is missing; the other two flags default to false.
            params.put("showMyPatientsOnly", input.getBoolean(BUNDLEKEY_INPUT_SHOWMYPATIENTSONLY, true));
            params.put("includeOpenAppointments", input.getBoolean(BUNDLEKEY_INPUT_INCLUDEOPENAPPOINTMENTS, false));
            params.put("includeOpenRequests", input.getBoolean(BUNDLEKEY_INPUT_INCLUDEOPENREQUESTS, false));

            // The page size is sent only when prepareInput was given one; otherwise the server's
            // default applies.
            Integer pageSize = null;
            if (input.containsKey(BUNDLEKEY_INPUT_PAGESIZE))
            {
                 pageSize = input.getInt(BUNDLEKEY_INPUT_PAGESIZE);
            }

            if (pageSize != null)
            {
                params.put("pageSize", pageSize);
            }

            if (countOnly)
            {
                params.put("countOnly", true);
            }

            // getCollectionResource is protected, so a subclass can change where the collection
            // comes from while keeping this query logic.
            collection = getCollectionResource(input, client);
            
            // The query parameters are sent here, and the returned collection replaces the base
            // collection.
            collection = (CollectionResource) collection.get(params);
        
        }
        else
        {
            // Loads the page at the stored link, with no query parameters added here.
            collection = (CollectionResource) client.getResourceForURI(Utils.uriFromUri(nextUri));
        }

        
        putEntityForKey(output, BUNDLEKEY_OUTPUT_PATIENTACCOUNTS, collection);

        // Only a collection view has a next URI; a plain collection leaves the next-URI key unset.
        if(collection instanceof CollectionViewResource)
        {
	        CollectionViewResource viewCollection = (CollectionViewResource) collection;
	        
	        // A null next URI means this is the last page, so the key stays unset and getNextUri
	        // returns null.
	        if (viewCollection.getNextURI() != null)
	        {
	            output.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, Utils.uriFromURI(viewCollection.getNextURI()));
	        }
        }
        
        
        // Written for both paths; a count-only result depends on this value.
        output.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, collection.getTotalItems());


        return output;
    }

    /**
     * Every boolean is always written, while the URI, filter and page size are written only when
     * not null, so performOperation falls back to its defaults or skips them.
     */
    protected static Bundle prepareInput(Uri medicalBusinessUri,
                                         FetchPatientAccountsOperationBase.Filter filter,
                                         String searchTerm, 
                                         boolean showMyPatientsOnly, 
                                         boolean includeOpenAppointments,
                                         boolean includeOpenRequests,
                                         boolean countOnly,
                                         Integer pageSize)
    {
        Bundle bundle = new Bundle();
        if (medicalBusinessUri != null)
        {
            bundle.putParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI, medicalBusinessUri);
        }
        bundle.putString(BUNDLEKEY_INPUT_SEARCHTERM, searchTerm);
        if (filter != null)
        {
            // The filter is stored by its constant name, which is the name that
            // Utils.safeEnumLookup is given when the bundle is read back.
            bundle.putString(BUNDLEKEY_INPUT_FILTER, filter.toString());
        }
        bundle.putBoolean(BUNDLEKEY_INPUT_SHOWMYPATIENTSONLY, showMyPatientsOnly);
        bundle.putBoolean(BUNDLEKEY_INPUT_INCLUDEOPENAPPOINTMENTS, includeOpenAppointments);
        bundle.putBoolean(BUNDLEKEY_INPUT_INCLUDEOPENREQUESTS, includeOpenRequests);
        bundle.putBoolean(BUNDLEKEY_INPUT_COUNTONLY, countOnly);
        if (pageSize != null)
        {
            bundle.putInt(BUNDLEKEY_INPUT_PAGESIZE, pageSize);
        }

        return bundle;
    }
    
    /**
     * Looks up the accounts collection for the authenticated user, limited by the medical business
     * URI in the bundle; that URI may be absent.
     */
    protected CollectionResource getCollectionResource(Bundle input, APIClient client)
    {
    	return UserHelper.resolvePatientAccountCollection(new EntityBackedPerson(client.getAuthenticatedUser()), (Uri) input.getParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI), client);
    }

    public static String getSearchTerm(Bundle bundle)
    {
        return bundle.getString(BUNDLEKEY_OUTPUT_SEARCHTERM);
    }

    /**
     * Returns 0 when the key is absent, the Bundle default for a missing int.
     */
    public static int getTotalCount(Bundle bundle)
    {
        return bundle.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT);
    }
}
