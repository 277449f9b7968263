/*
 * Loads the pharmacy resource and, optionally, the delivery address resource that the delivery
 * method chooser needs, in one operation. prepareInput always stores the pharmacy Uri but stores
 * the address Uri only when one is given. performOperation fetches each resource from its Uri in
 * turn and puts each result under its own output key, which getPharmacy and getDeliveryAddress
 * read back. When no address Uri was given, the address output key is never written.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchResourcesForDeliveryMethodChooserOperation
	extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_INPUT_PHARMACYURI =
		"com.valvovex.data.operation.input.pharmacyURI";
	private static final String BUNDLEKEY_INPUT_ADDRESSURI =
		"com.valvovex.data.operation.input.addressURI";
	private static final String BUNDLEKEY_OUTPUT_PHARMACY =
		"com.valvovex.data.operation.output.pharmacy";
	private static final String BUNDLEKEY_OUTPUT_ADDRESS =
		"com.valvovex.data.operation.output.address";


	@Override
	public Bundle performOperation(Bundle input,
												APIClient valvovexClient,
												Context context)
		throws IOException
	{
		Bundle output = new Bundle();

		// The pharmacy Uri is required: if it is missing, pharmacyURI.toString() throws a
		// NullPointerException before any fetch.
		Uri pharmacyURI =
			input.getParcelable(FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_INPUT_PHARMACYURI);
		// The conversion goes through the string form, so URI.create throws
		// IllegalArgumentException if the Uri text is not a valid java.net.URI.
		Resource pharmacy =
			valvovexClient.getResourceForURI(URI.create(pharmacyURI.toString()));
		// The pharmacy is stored before the address is fetched, but an IOException from the
		// address fetch still ends the operation without returning this output.
		FetchResourcesForDeliveryMethodChooserOperation.putEntityForKey(output,
																		FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_OUTPUT_PHARMACY,
																		pharmacy);

		Uri addressURI =
			input.getParcelable(FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_INPUT_ADDRESSURI);

		// may be null, so check
		if (addressURI != null)
		{
			Resource address =
				valvovexClient.getResourceForURI(URI.create(addressURI.toString()));

			FetchResourcesForDeliveryMethodChooserOperation.putEntityForKey(output,
																			FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_OUTPUT_ADDRESS,
																			address);
		}

		return(output);
	}

	public static Bundle prepareInput(Uri deliverToPharmacyURI,
												  Uri deliverToAddressURI)
	{
		// Both values are kept as Parcelables because performOperation reads them with
		// getParcelable.
		Bundle bundle = new Bundle();

		bundle.putParcelable(FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_INPUT_PHARMACYURI,
									  deliverToPharmacyURI);
		// deliverToAddressURI may be null, so check
		if (deliverToAddressURI != null)
		{
			bundle.putParcelable(FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_INPUT_ADDRESSURI,
										  deliverToAddressURI);
		}
		return(bundle);
	}

	public static Resource getPharmacy(Bundle result,
													 Activity activity)
	{
		Resource pharmacy =
			(Resource) FetchResourcesForDeliveryMethodChooserOperation.getEntityForKey(result,
																					   FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_OUTPUT_PHARMACY,
																					   activity);
		return(pharmacy);
	}

	public static Resource getDeliveryAddress(Bundle result,
														Activity activity)
	{
		// Meaningful only when an address Uri was passed to prepareInput; otherwise
		// performOperation never set this key.
		Resource address =
			(Resource) FetchResourcesForDeliveryMethodChooserOperation.getEntityForKey(result,
																					   FetchResourcesForDeliveryMethodChooserOperation.BUNDLEKEY_OUTPUT_ADDRESS,
																					   activity);
		return(address);
	}
}
