/*
 * Chooses distance units and pharmacy search radii by country code: only "US" maps to miles, and
 * any other code, null included, maps to kilometres.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;

public class LocalesHelper extends com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper {
	public static DistanceHelper.DistanceUnit getDistanceUnit(Context context) {
		return getDistanceUnit(getCountryCode(context));
	}

	public static DistanceHelper.DistanceUnit getDistanceUnit(String countryCode) {
		if("US".equals(countryCode))
			return DistanceHelper.DistanceUnit.mi;
		else
			return DistanceHelper.DistanceUnit.km;
	}

	public static int [] getPharmacySearchRadii(Context context) {
		return getPharmacySearchRadii(getCountryCode(context), context);
	}

	public static int [] getPharmacySearchRadii(String countryCode, Context context) {
		int [] distances;
		DistanceHelper.DistanceUnit distanceUnit = getDistanceUnit(countryCode);
		// The array is looked up by name from the unit's toString(), giving
		// pharmacy_search_distances_mi for a unit printing as mi. If no such array exists,
		// getIdentifier returns 0 and getIntArray throws Resources.NotFoundException.
		int res = context.getResources().getIdentifier("pharmacy_search_distances_" + distanceUnit.toString(), "array", context.getPackageName());
		distances = context.getResources().getIntArray(res);

		return distances;
	}
}
