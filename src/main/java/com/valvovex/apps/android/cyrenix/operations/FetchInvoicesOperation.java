/*
 * Fetches one page of invoices for the signed-in user's medical business. A fresh fetch sends a
 * start date, a day count and a page size, while a follow-up fetch just loads a next link returned
 * by an earlier page. Callers build the input with one of the two prepareInput overloads and run
 * performOperation. They then read the page's invoices, next link and total count with the static
 * getters. To walk the pages, feed the output next link back into prepareInput(Uri).
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchInvoicesOperation extends APIClientFetchOperation
{
    /**
     * When the next-URI key is present, the other three input keys are ignored.
     */
    private static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextUri";
    private static final String BUNDLEKEY_INPUT_FROMDATE = "com.valvovex.data.operation.input.fromDate";
    private static final String BUNDLEKEY_INPUT_NUMBEROFDAYS = "com.valvovex.data.operation.input.numberOfDays";
    private static final String BUNDLEKEY_INPUT_PAGESIZE = "com.valvovex.data.operation.input.pageSize";

    private static final String BUNDLEKEY_OUTPUT_INVOICES = "com.valvovex.data.operation.output.invoices";
    private static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextUri";
    private static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        Bundle output = new Bundle();

        // A bundle from prepareInput(Uri) takes this branch; one from prepareInput(Date, int, int)
        // has no such key and gets null here.
        Uri nextUri = (Uri) bundle.getParcelable(BUNDLEKEY_INPUT_NEXTURI);

        final CollectionViewResource result;
        if (nextUri != null)
        {
            //Fetch using the next link
            result = (CollectionViewResource) client.getResourceForURI(Utils.uriFromUri(nextUri));
        }
        else
        {
            //Fresh fetch
            Date fromDate;
            int numberOfDays;
            int pageSize;

            // Zero means no start date, so the fetch begins at the start of today. A date at epoch
            // millisecond 0 passed to prepareInput is also read back as today.
            long fromDateMillis = bundle.getLong(BUNDLEKEY_INPUT_FROMDATE, 0);
            if (fromDateMillis == 0)
            {
                Date today = Utils.getBeginningOfToday();
                fromDate = today;
            }
            else
            {
                fromDate = new Date(fromDateMillis);
            }
            // Defaults apply only if a key is absent: one day and ten invoices per page.
            numberOfDays = bundle.getInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, 1);
            pageSize = bundle.getInt(BUNDLEKEY_INPUT_PAGESIZE, 10);

            // The invoices live in the medical business's cyrenix "invoice" collection property.
            CollectionResource invoiceCollection = (CollectionResource) UserHelper.getMedicalBusiness(
                client.getAuthenticatedUser()).getObjectForProperty("cyrenix", "invoice");

            Map<String, Object> uriParameters = new HashMap<String, Object>();
            uriParameters.put("lastUpdatedAfter", fromDate);
            uriParameters.put("numberOfDays", numberOfDays);
            uriParameters.put("pageSize", pageSize);

            result = (CollectionViewResource) invoiceCollection.get(uriParameters, null, null, false);
        }

        putEntitiesForKey(output, BUNDLEKEY_OUTPUT_INVOICES, result.getMembers());
        // The stored next link is what a caller passes to prepareInput(Uri) to fetch the following
        // page.
        output.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, Utils.uriFromURI(result.getNextURI()));
        // This count comes from the collection view itself, not from the size of this page's
        // member list.
        output.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, result.getTotalItems());
        return output;
    }

    /**
     * fromDate must not be null, because getTime is called on it.
     */
    public static Bundle prepareInput(Date fromDate, int numberOfDays, int pageSize)
    {
        Bundle output = new Bundle();
        output.putLong(BUNDLEKEY_INPUT_FROMDATE, fromDate.getTime());
        output.putInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, numberOfDays);
        output.putInt(BUNDLEKEY_INPUT_PAGESIZE, pageSize);
        return output;
    }

    /**
     * Continues paging: only the next link is stored, so performOperation skips building the date,
     * day and page-size query.
     */
    public static Bundle prepareInput(Uri nextURI)
    {
        Bundle output = new Bundle();
        output.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextURI);
        return output;
    }

    public static Uri getNextUri(Bundle bundle)
    {
        return (Uri) bundle.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
    }

    public static List<Resource> getInvoices(Bundle bundle, APIClient client)
    {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_INVOICES, client);
    }

    public static int getTotalCount(Bundle bundle)
    {
        return bundle.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT);
    }
}
