/*
 * Static helpers for pharmacy resources. They read coordinates from the geo object and build text
 * about delivery charges. They also request travel details through DistanceHelper and sort
 * pharmacies by distance. The sort prefers travel distances from the supplied map and falls back
 * to a direct calculation from the user's location.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PharmacyHelper extends com.valvovex.apps.android.cyrenix.common.helpers.PharmacyHelper {

    //------------------------------------------------------------------------
    // Static utility class, not instantiable
    private PharmacyHelper() {

    }

    //------------------------------------------------------------------------
    // Pharmacy Utilities

    public static LatLng getLatLng(Resource pharmacy) {
        // Returns null when the pharmacy has no geo object; a missing or non-numeric latitude or
        // longitude makes parseDouble throw.
        LatLng latLng = null;

        Entity geo = pharmacy.getObjectForProperty("geo");

        if (geo != null) {
            latLng = new LatLng(Double.parseDouble(geo.getDataForProperty("latitude")),
                                Double.parseDouble(geo.getDataForProperty("longitude")));
        }

        return latLng;
    }

    public static String getAdditionalDetailsString(Resource pharmacy, Context context) {
        final StringBuilder additionalDetailsBuilder = new StringBuilder();

        String acceptedCurrency = PharmacyHelper.getAcceptedCurrency(pharmacy);
        NumberFormat currencyFormatter = LocalesHelper.getCurrencyFormat(acceptedCurrency, context);

        BigDecimal deliveryCost = PharmacyHelper.getDeliveryCost(pharmacy);

        // Only a positive cost is shown; a null or zero cost adds nothing.
        if (deliveryCost != null && deliveryCost.compareTo(BigDecimal.ZERO) > 0) {
            if (additionalDetailsBuilder.length() > 0) {
                additionalDetailsBuilder.append(" ");
            }

            // For example, a delivery cost of 3.5 in a currency formatted as pounds produces the
            // charge text with "£3.50" substituted.
            additionalDetailsBuilder.append(context.getResources().getString(R.string.text_n_delivery_charge_applies, currencyFormatter.format(deliveryCost.doubleValue())));
        }

        BigDecimal freeDeliveryThreshold = PharmacyHelper.getFreeDeliveryThreshold(pharmacy);

        if (freeDeliveryThreshold != null && freeDeliveryThreshold.compareTo(BigDecimal.ZERO) > 0) {
            if (additionalDetailsBuilder.length() > 0) {
                additionalDetailsBuilder.append(" ");
            }

            additionalDetailsBuilder.append(context.getResources().getString(R.string.text_orders_over_n_no_charge, currencyFormatter.format(freeDeliveryThreshold.doubleValue())));
        }

        // Returns null rather than an empty string when neither detail applies.
        if (additionalDetailsBuilder.length() > 0) {
            return additionalDetailsBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Builds two parallel lists in which index i holds the point and URI of the same pharmacy; a
     * pharmacy without geo contributes a null point.
     */
    public static List<TravelDetail> getTravelDetails(LatLng patientLocation, Iterable<? extends Resource> pharmacies, DistanceHelper.DistanceUnit distanceUnit, Context context) throws IOException {
        List<LatLng> destinationPoints = new ArrayList<>();
        List<Uri> destinationIds = new ArrayList<>();

        for (Resource pharmacy : pharmacies) {
            destinationPoints.add(getLatLng(pharmacy));
            destinationIds.add(Uri.parse(pharmacy.getURI().toString()));
        }

        return DistanceHelper.getTravelDetail(patientLocation, destinationPoints, destinationIds, distanceUnit, context);
    }

    /**
     * Sorts the list in place, closest first. The map is keyed by android Uri, so each resource
     * URI is converted before lookup.
     */
    public static void sortPharmacyListByAscendingDistanceFrom(final List<Resource> pharmacies, final Map<Uri, TravelDetail> travelDetailByPharmacyIdMap, final Location userLocation, final DistanceHelper.DistanceUnit distanceUnit) {
        Collections.sort(pharmacies, new Comparator<Resource>() {
            @Override
            public int compare(Resource lhsPharmacy, Resource rhsPharmacy) {
                BigDecimal distanceA = null;
                BigDecimal distanceB = null;

                if (travelDetailByPharmacyIdMap != null) {
                    TravelDetail travelDetailA = travelDetailByPharmacyIdMap.get(Uri.parse(lhsPharmacy.getURI().toString()));

                    if (travelDetailA != null && travelDetailA.distance != null) {
                        distanceA = travelDetailA.distance;
                    }

                    TravelDetail travelDetailB = travelDetailByPharmacyIdMap.get(Uri.parse(rhsPharmacy.getURI().toString()));

                    if (travelDetailB != null && travelDetailB.distance != null) {
                        distanceB = travelDetailB.distance;
                    }
                }

                // A pharmacy missing from the map, or without a travel distance, falls back to a
                // distance computed from userLocation in the same unit.
                if (distanceA == null) {
                    distanceA = DistanceHelper.calculateDistanceTo(userLocation, lhsPharmacy, distanceUnit);
                }

                if (distanceB == null) {
                    distanceB = DistanceHelper.calculateDistanceTo(userLocation, rhsPharmacy, distanceUnit);
                }

                // BigDecimal.compareTo ignores scale, so 2.50 and 2.5 compare equal. For example,
                // A with a travel distance of 2.5 and B with a computed 1.8 puts B first.
                return distanceA.compareTo(distanceB);
            }
        });
    }
}
