/*
 * Lists payments received on a patient relationship, filtered by a start date, a number of days
 * and payment methods, with a page size. The first prepareInput builds first-page input from those
 * values, and the second builds input from a next-page URI. createURIParameters turns the stored
 * values into query parameters, and getInvoicePayments reads the fetched resources back through
 * the base helper.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchInvoicePaymentsOperation extends APIClientFetchOperation {
	
	private static final String BUNDLEKEY_INPUT_FROMDATE = "com.valvovex.data.operation.input.fromDate";
	private static final String BUNDLEKEY_INPUT_NUMBEROFDAYS = "com.valvovex.data.operation.input.numberOfDays";
	private static final String BUNDLEKEY_INPUT_PAYMENTMETHODS = "com.valvovex.data.operation.input.paymentMethods";
	private static final String BUNDLEKEY_OUTPUT_INVOICEPAYMENTS = "com.valvovex.data.operation.output.invoicePayments";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		return(performOperationForCollectionResourceOrResourceURI(inputOptions, apiClient, context));
		
	}
	
	@Override
	protected Map<String, Object> createURIParameters(Bundle inputOptions, APIClient apiClient) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_FROMDATE)) {
			// The date is stored as epoch milliseconds and rebuilt here; for example
			// fromDate.getTime() of 86400000 becomes new Date(86400000).
			parameters.put("fromDate", new Date(inputOptions.getLong(BUNDLEKEY_INPUT_FROMDATE)));
		}
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_NUMBEROFDAYS)) {
			parameters.put("numberOfDays", inputOptions.getInt(BUNDLEKEY_INPUT_NUMBEROFDAYS));
		}
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_PAYMENTMETHODS)) {
			// The whole list is sent under the singular name paymentMethod.
			parameters.put("paymentMethod", inputOptions.getStringArrayList(BUNDLEKEY_INPUT_PAYMENTMETHODS));
		}
		addInputPageSizeToURIParameters(inputOptions, parameters);
		return(parameters);
		
	}
	
	/**
	 * fromDate must not be null because getTime is called on it. The first-page input always
	 * carries all three filter keys.
	 */
	public static Bundle prepareInput(Resource patientRelationshipResource, Date fromDate, int numberOfDays, List<String> paymentMethods, int pageSize) {
		Resource parentResource = (Resource)patientRelationshipResource.getObjectForProperty("cyrenix", "paymentReceived");
		// No ETag is passed, so this list is not fetched conditionally.
		Bundle inputOptions = FetchInvoicePaymentsOperation.prepareInputHelper(parentResource, null, null);

		setInputPageSize(inputOptions, pageSize);

    	inputOptions.putLong(BUNDLEKEY_INPUT_FROMDATE, fromDate.getTime());
    	inputOptions.putInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, numberOfDays);
    	// The list is copied into an ArrayList because Bundle stores string lists only as
    	// ArrayList.
    	inputOptions.putStringArrayList(BUNDLEKEY_INPUT_PAYMENTMETHODS, Utils.asArrayList(paymentMethods));

    	return(inputOptions);
		
	}
	
	public static Bundle prepareInput(Uri nextUri) {
		return(prepareInputForNextUriHelper(nextUri));
	}
	
	public static List<Resource> getInvoicePayments(Bundle resultData, APIClient apiClient) {
		
		// The result is read back by the base helper, not through an output key of this class.
		return(getResources(resultData, apiClient));
		
	}
	
}
