/*
 * Turns the values that prepareInput packs into a bundle into a query parameter map.
 * performOperation sends that map through get on the entry point's cyrenix pharmacy resource and
 * stores the returned collection as a Serializable. getPharmacyCollection reads the collection
 * back. Parameter names depend on the distance unit, and the delivery-method value depends on the
 * two delivery flags.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the entry point's cyrenix pharmacy collection using distance, minimum discount and
 * delivery-method filters. The output holds the returned collection.
 */
public class FetchPharmacyResultsOperation extends APIClientFetchOperation
{
	/**
	 * These input keys must match between prepareInput and performOperation. A key that was never
	 * written reads back as 0, false or null.
	 */
	private static final String BUNDLEKEY_INPUT_SEARCH_LOCATION_LAT        = "com.valvovex.data.operation.input.searchLocationLat";
    private static final String BUNDLEKEY_INPUT_SEARCH_LOCATION_LNG        = "com.valvovex.data.operation.input.searchLocationLng";
    private static final String BUNDLEKEY_INPUT_REFERENCE_LOCATION_LAT     = "com.valvovex.data.operation.input.referenceLocationLat";
    private static final String BUNDLEKEY_INPUT_REFERENCE_LOCATION_LNG     = "com.valvovex.data.operation.input.referenceLocationLng";
    private static final String BUNDLEKEY_INPUT_SEARCHDISTANCE             = "com.valvovex.data.operation.input.searchDistance";
    private static final String BUNDLEKEY_INPUT_MINSEARCHDISTANCE          = "com.valvovex.data.operation.input.minSearchDistance";
    private static final String BUNDLEKEY_INPUT_DISTANCEUNIT               = "com.valvovex.data.operation.input.distanceUnit";
    private static final String BUNDLEKEY_INPUT_OFFEREDDISCOUNT            = "com.valvovex.data.operation.input.offeredDiscount";
    private static final String BUNDLEKEY_INPUT_ALLOWDELIVERY              = "com.valvovex.data.operation.input.allowDelivery";
    private static final String BUNDLEKEY_INPUT_ALLOWINSTORE               = "com.valvovex.data.operation.input.allowInStore";
    private static final String BUNDLEKEY_OUTPUT_TRAVELDETAILS             = "com.valvovex.data.operation.output.travelDetails";
    private static final String BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION        = "com.valvovex.data.operation.output.pharmacyCollection";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // valueOf needs the stored string to equal a constant name exactly, so this round trip
        // relies on the unit's toString() giving its name; an unknown string throws
        // IllegalArgumentException and a missing key throws NullPointerException.
        DistanceHelper.DistanceUnit dUnit = DistanceHelper.DistanceUnit.valueOf(input.getString(BUNDLEKEY_INPUT_DISTANCEUNIT));
        
        // Coordinates are sent as strings, so a latitude of 51.5 becomes "51.5".
        params.put("myLat", Double.toString(input.getDouble(BUNDLEKEY_INPUT_SEARCH_LOCATION_LAT)));
        params.put("myLng", Double.toString(input.getDouble(BUNDLEKEY_INPUT_SEARCH_LOCATION_LNG)));
        
        // The unit chooses the parameter names. For mi with distance 10 and minimum 2, the map
        // gets rangeMi=10 and rangeMinMi=2 and no Km keys; a unit not matched here adds no range
        // parameters. Ranges go in as Integer objects, while coordinates and discount go in as
        // strings.
        switch (dUnit)
        {
		case km:
			params.put("rangeKm", input.getInt(BUNDLEKEY_INPUT_SEARCHDISTANCE));
			params.put("rangeMinKm", input.getInt(BUNDLEKEY_INPUT_MINSEARCHDISTANCE));
			break;

		case mi:
			params.put("rangeMi", input.getInt(BUNDLEKEY_INPUT_SEARCHDISTANCE));
			params.put("rangeMinMi", input.getInt(BUNDLEKEY_INPUT_MINSEARCHDISTANCE));
			break;
        }
        
        // The discount is sent as a string, so 15 becomes "15".
        params.put("minDiscount", String.valueOf(input.getInt(BUNDLEKEY_INPUT_OFFEREDDISCOUNT)));
        
        // Delivery true with in-store true selects the pickup-and-mail list, and delivery true
        // alone selects the mail list. Delivery false selects pickup in store whatever the
        // in-store flag says, so both flags false still asks for pickup.
        if(input.getBoolean(BUNDLEKEY_INPUT_ALLOWDELIVERY, false) == true)
        {
        	if(input.getBoolean(BUNDLEKEY_INPUT_ALLOWINSTORE, false) == true)
        		params.put("desiredDeliveryMethod", URIs.LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE_AND_MAIL);
        	else
        		params.put("desiredDeliveryMethod", URIs.LIST_OF_ENTITY_GR_DELIVERYMODEMAIL);
        }
        else
        	params.put("desiredDeliveryMethod", URIs.LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE);
        
        // The entry point's cyrenix pharmacy property must be a Resource, and the result of get
        // must be a CollectionResource; otherwise the casts throw ClassCastException.
        CollectionResource pharmaciesCollection = (CollectionResource) ((Resource) client.getEntryPoint().getObjectForProperty("cyrenix", "pharmacy")).get(params);
        Bundle output = new Bundle();
        output.putSerializable(BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION, pharmaciesCollection);
        
        return output;
    }
    
    /**
     * Both locations are read at once, so neither may be null. minDiscount is stored under the
     * offered-discount key, and pickUpAllowed under the in-store key.
     */
    public static Bundle prepareInput(Location location, Location referenceLocation, int searchDistance, int minSearchDistance, DistanceHelper.DistanceUnit distanceUnit, int minDiscount, boolean deliveryAllowed, boolean pickUpAllowed)
    {
        Bundle bundle = new Bundle();
        bundle.putDouble(BUNDLEKEY_INPUT_SEARCH_LOCATION_LAT, location.getLatitude());
        bundle.putDouble(BUNDLEKEY_INPUT_SEARCH_LOCATION_LNG, location.getLongitude());
        bundle.putDouble(BUNDLEKEY_INPUT_REFERENCE_LOCATION_LAT, referenceLocation.getLatitude());
        bundle.putDouble(BUNDLEKEY_INPUT_REFERENCE_LOCATION_LNG, referenceLocation.getLongitude());
        bundle.putInt(BUNDLEKEY_INPUT_SEARCHDISTANCE, searchDistance);
        bundle.putInt(BUNDLEKEY_INPUT_MINSEARCHDISTANCE, minSearchDistance);
        bundle.putString(BUNDLEKEY_INPUT_DISTANCEUNIT, distanceUnit.toString());
        bundle.putInt(BUNDLEKEY_INPUT_OFFEREDDISCOUNT, minDiscount);
        bundle.putBoolean(BUNDLEKEY_INPUT_ALLOWDELIVERY, deliveryAllowed);
        bundle.putBoolean(BUNDLEKEY_INPUT_ALLOWINSTORE, pickUpAllowed);
        
        return bundle;
    }
    
    /**
     * The bundle must come from performOperation, which stored the collection under this key.
     */
    public static CollectionResource getPharmacyCollection(Bundle output, Activity activity)
    {
        return (CollectionResource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION, activity);
    }
    
    /**
     * Bundle returns null here when nothing was stored under the travel-details key.
     */
    public static List<TravelDetail> getTravelDetails(Bundle output)
    {
        return output.getParcelableArrayList(BUNDLEKEY_OUTPUT_TRAVELDETAILS);
    }
}
