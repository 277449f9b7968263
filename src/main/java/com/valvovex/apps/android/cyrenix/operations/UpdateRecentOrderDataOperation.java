/*
 * Merges orders placed since the last check into two local usage summaries: recent order
 * combinations and recently used pharmacies. performOperation reads the previous lists and check
 * time from the Bundle built by prepareInput. It pages through the authenticated user's order
 * collection filtered by "afterOrderDate" and, for each order, either increments a matching entry
 * or prepends a new one in both lists. Each distinct seller and delivery address is fetched once
 * per run. Both lists are then sorted newest first and returned with a new check time, which
 * callers read through the three getters and pass back to prepareInput on the next run.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.RecentOrderData;
import com.valvovex.apps.android.cyrenix.helpers.RecentPharmacyData;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateRecentOrderDataOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_RECENTORDERDATALASTCHECKEDTIME = "com.valvovex.data.operation.input.recentOrderDataLastCheckedTime";
    private static final String BUNDLEKEY_INPUT_RECENTORDERDATALIST = "com.valvovex.data.operation.input.recentOrderDataList";
    private static final String BUNDLEKEY_INPUT_RECENTPHARMACYDATALIST = "com.valvovex.data.operation.input.recentPharmacyDataList";
    private static final String BUNDLEKEY_OUTPUT_RECENTORDERDATALASTCHECKEDTIME = "com.valvovex.data.operation.output.recentOrderDataLastCheckedTime";
    private static final String BUNDLEKEY_OUTPUT_RECENTORDERDATALIST = "com.valvovex.data.operation.output.recentOrderDataList";
    private static final String BUNDLEKEY_OUTPUT_RECENTPHARMACYDATALIST = "com.valvovex.data.operation.output.recentPharmacyDataList";
    /**
     * The arguments are swapped, so the sort is descending. An entry with time 200 compares before
     * one with time 100, putting the newest first.
     */
    private static final Comparator<RecentOrderData> OrderDataListComparator = new Comparator<RecentOrderData>() {
        @Override
        public int compare(RecentOrderData lhs, RecentOrderData rhs) {
            return rhs.mostRecentDate.compareTo(lhs.mostRecentDate);
        }
    };
    /**
     * Same newest-first order as above, applied to pharmacies by their last-used time.
     */
    private static final Comparator<RecentPharmacyData> RecentPharmacyDataComparator = new Comparator<RecentPharmacyData>() {
        @Override
        public int compare(RecentPharmacyData lhs, RecentPharmacyData rhs) {
            return rhs.mostRecentlyUsedDate.compareTo(lhs.mostRecentlyUsedDate);
        }
    };

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context applicationContext) throws IOException {
        List<RecentOrderData> originalOrderData = input.getParcelableArrayList("com.valvovex.data.operation.input.recentOrderDataList");
        // A missing list becomes an empty one, so a first run builds both summaries from nothing.
        if (originalOrderData == null) {
            originalOrderData = new ArrayList<>();
        }
        List<RecentPharmacyData> originalPharmacyData = input.getParcelableArrayList("com.valvovex.data.operation.input.recentPharmacyDataList");
        if (originalPharmacyData == null) {
            originalPharmacyData = new ArrayList<>();
        }
        RecentOrderData newOrderData = null;
        // A missing check time defaults to 0, the epoch, so a first run asks for every order.
        Date lastCheckedTime = new Date(input.getLong("com.valvovex.data.operation.input.recentOrderDataLastCheckedTime", 0L));
        CollectionResource orderCollection = (CollectionResource) client.getAuthenticatedUser().getObjectForProperty("cyrenix", "customerForOrder");
        // The server applies the date filter. The lists below only ever see orders returned after
        // lastCheckedTime.
        CollectionViewResource newOrdersCollection = (CollectionViewResource) orderCollection.get(Collections.singletonMap("afterOrderDate", lastCheckedTime));
        // The new check time is taken once the query has been issued and before paging. It becomes
        // the next run's "afterOrderDate" value.
        Date newLastCheckedTime = new Date();
        // fetched sellers and delivery addresses, cached by URI
        Map<URI, Resource> persistedSellerData = new HashMap<>();
        Map<URI, Resource> persistedAddressData = new HashMap<>();
        CollectionViewResource currentNewOrdersColl = newOrdersCollection;
        // Each page's next() is followed until it returns null, so all pages of new orders are
        // merged.
        while (currentNewOrdersColl != null) {
            for (Entity orderData : currentNewOrdersColl.getMembers()) {
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.client", "processing recent order: " + ((Resource) orderData).getURI());
                }
                Date orderDate = OrderHelper.getOrderDate(orderData);
                Resource sellerResource = (Resource) orderData.getObjectForProperty("seller");
                URI sellerURI = sellerResource.getURI();
                // Each distinct seller URI is fetched once. Later orders from the same seller
                // reuse the fetched resource, which the pharmacy matching below also uses.
                if (persistedSellerData.containsKey(sellerURI)) {
                    sellerResource = persistedSellerData.get(sellerURI);
                } else {
                    sellerResource = sellerResource.get();
                    persistedSellerData.put(sellerURI, sellerResource);
                }
                // Linear scan for an entry that matchesOrder accepts. Only the first match is
                // updated, thanks to the break: its count goes up by one and its date moves
                // forward only when this order is later.
                Iterator<RecentOrderData> it = originalOrderData.iterator();
                boolean orderDataIsNew = true;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    RecentOrderData originalEntry = it.next();
                    if (originalEntry.matchesOrder((Resource) orderData)) {
                        originalEntry.orderCount++;
                        if (orderDate.after(originalEntry.mostRecentDate)) {
                            originalEntry.mostRecentDate = orderDate;
                        }
                        if (CyreNixApplication.loggingEnabled) {
                            Log.d("cyrenix.log.client", "updated existing recent order data entry: " + originalEntry.toString());
                        }
                        orderDataIsNew = false;
                        break;
                    }
                }
                // No existing entry matched, so a new one is built with count 1 and this order's
                // date.
                if (orderDataIsNew) {
                    Entity sellerAddress = sellerResource.getObjectForProperty("address");
                    // The seller string joins name, locality and region. For example, name N,
                    // locality L and region R give "N, L R".
                    String sellerAddressString = sellerResource.getDataForProperty("name") + ", " + sellerAddress.getDataForProperty("addressLocality") + " " + sellerAddress.getDataForProperty("addressRegion");
                    Entity delivery = orderData.getObjectForProperty("orderDelivery");
                    Resource deliveryAddress = (Resource) delivery.getObjectForProperty("deliveryAddress");
                    String deliveryAddressString = null;
                    // An order with no delivery address gets a null address Uri, and the user's
                    // full name is used as its delivery text.
                    if (deliveryAddress != null) {
                        URI deliveryAddressURI = deliveryAddress.getURI();
                        // Delivery addresses are cached by URI, as sellers are, so each distinct
                        // address is fetched at most once per run.
                        if (persistedAddressData.containsKey(deliveryAddressURI)) {
                            deliveryAddress = persistedAddressData.get(deliveryAddressURI);
                        } else {
                            deliveryAddress = deliveryAddress.get();
                            persistedAddressData.put(deliveryAddressURI, deliveryAddress);
                        }
                        deliveryAddressString = deliveryAddress.getDataForProperty("name");
                    } else {
                        deliveryAddressString = UserHelper.makeFullnameString(client.getAuthenticatedUser());
                    }
                    newOrderData = new RecentOrderData(OrderHelper.getOrderDeliveryMethodURI(orderData), deliveryAddress != null ? Uri.parse(deliveryAddress.getURI().toString()) : null, Uri.parse(sellerResource.getURI().toString()), sellerAddressString, deliveryAddressString, 1, orderDate);
                    // New entries are prepended, but the final sort decides the order that is
                    // returned.
                    originalOrderData.add(0, newOrderData);
                    if (CyreNixApplication.loggingEnabled) {
                        Log.d("cyrenix.log.client", "added new recent order data entry: " + newOrderData.toString());
                    }
                }
                // Pharmacy matching works against the fetched seller, the same way as order
                // matching. A match increments its count and moves its last-used date forward only
                // for a later order.
                Iterator<RecentPharmacyData> pharmacyIt = originalPharmacyData.iterator();
                boolean pharmacyDataIsNew = true;
                while (true) {
                    if (!pharmacyIt.hasNext()) {
                        break;
                    }
                    RecentPharmacyData originalPharmacyEntry = pharmacyIt.next();
                    if (originalPharmacyEntry.matchesPharmacy(sellerResource)) {
                        originalPharmacyEntry.orderCount++;
                        if (orderDate.after(originalPharmacyEntry.mostRecentlyUsedDate)) {
                            originalPharmacyEntry.mostRecentlyUsedDate = orderDate;
                        }
                        if (CyreNixApplication.loggingEnabled) {
                            Log.d("cyrenix.log.client", "updated existing recent pharmacy data entry: " + originalPharmacyEntry.toString());
                        }
                        pharmacyDataIsNew = false;
                        break;
                    }
                }
                if (pharmacyDataIsNew) {
                    // A new pharmacy entry stores the seller's name, a formatted address string,
                    // and the delivery methods the seller allows, starting at count 1.
                    RecentPharmacyData newPharmacyData = new RecentPharmacyData(Uri.parse(sellerResource.getURI().toString()), sellerResource.getDataForProperty("name"), UserHelper.makeAddressString(sellerResource.<Entity>getObjectForProperty("address"), false, applicationContext), PharmacyHelper.getAllowedDeliveryMethodURIs(sellerResource), 1, orderDate);
                    originalPharmacyData.add(0, newPharmacyData);
                    if (CyreNixApplication.loggingEnabled) {
                        Log.d("cyrenix.log.client", "added new recent pharmacy data entry: " + newPharmacyData.toString());
                    }
                }
            }
            // This moves to the next page of the filtered collection. null ends the outer loop.
            currentNewOrdersColl = currentNewOrdersColl.next();
        }
        // Sorting after every order has been merged makes the returned order depend only on the
        // dates.
        Collections.sort(originalOrderData, OrderDataListComparator);
        Collections.sort(originalPharmacyData, RecentPharmacyDataComparator);
        Bundle result = new Bundle();
        result.putParcelableArrayList("com.valvovex.data.operation.output.recentOrderDataList", Utils.asArrayList(originalOrderData));
        result.putParcelableArrayList("com.valvovex.data.operation.output.recentPharmacyDataList", Utils.asArrayList(originalPharmacyData));
        // The stored value is the time taken before paging, not the time the merge finishes.
        result.putLong("com.valvovex.data.operation.output.recentOrderDataLastCheckedTime", newLastCheckedTime.getTime());
        return result;
    }

    /**
     * lastCheckedTime must not be null, because getTime is called on it directly.
     */
    public static Bundle prepareInput(List<RecentOrderData> originalOrderData, List<RecentPharmacyData> originalPharmacyData, Date lastCheckedTime) {
        Bundle result = new Bundle();
        result.putParcelableArrayList("com.valvovex.data.operation.input.recentOrderDataList", Utils.asArrayList(originalOrderData));
        result.putParcelableArrayList("com.valvovex.data.operation.input.recentPharmacyDataList", Utils.asArrayList(originalPharmacyData));
        result.putLong("com.valvovex.data.operation.input.recentOrderDataLastCheckedTime", lastCheckedTime.getTime());
        return result;
    }

    public static Date getLastCheckedTime(Bundle output) {
        // A Bundle without this key gives 0, which is the epoch date.
        return new Date(output.getLong("com.valvovex.data.operation.output.recentOrderDataLastCheckedTime"));
    }

    /**
     * Reads the merged and sorted order list from the Bundle returned by performOperation.
     */
    public static List<RecentOrderData> getRecentOrderDataList(Bundle output) {
        return output.getParcelableArrayList("com.valvovex.data.operation.output.recentOrderDataList");
    }

    /**
     * Reads the merged pharmacy list, sorted newest first by last-used time.
     */
    public static List<RecentPharmacyData> getRecentPharmacyDataList(Bundle output) {
        return output.getParcelableArrayList("com.valvovex.data.operation.output.recentPharmacyDataList");
    }
}
