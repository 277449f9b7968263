/*
 * Static accessors for a product entity's name and its manufacturer's name; the manufacturer name
 * is null when the product has no manufacturer object.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.client.rest.Entity;

public class ProductHelper {
    public static String getName(Entity product) {
        return product.getDataForProperty("name");
    }

    public static String getManufacturerName(Entity product) {
        Entity manufacturer = product.getObjectForProperty("manufacturer");
        return manufacturer != null ? manufacturer.getDataForProperty("name") : null;
    }

    private ProductHelper() {
    }
}
