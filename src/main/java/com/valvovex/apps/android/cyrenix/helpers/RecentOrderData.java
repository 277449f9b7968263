/*
 * Records one combination of pharmacy, delivery method and delivery address used in past orders,
 * with two descriptions for the UI, a usage count and the most recent date. matchesOrder tests
 * whether an order resource uses the same combination. The same fields travel through an Android
 * Parcel, read and written in a fixed order, and through a Gson TypeAdapter, read and written by
 * key. The three identifying fields and the descriptions are final, while the count and date can
 * be changed in place.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.Date;

public class RecentOrderData implements Parcelable {
    public final String deliveryMethodURI;
    public final Uri deliveryAddressURI;
    public final Uri pharmacyURI;

    public final String pharmacyDescription; //description for UI
    public final String recipientDescription; //description for UI
    public int orderCount;
    public Date mostRecentDate;

    public RecentOrderData(String deliveryMethodURI, Uri deliveryAddressURI, Uri pharmacyURI, String pharmacyDescription, String recipientDescription, int orderCount, Date mostRecentDate) {
        this.deliveryMethodURI = deliveryMethodURI;
        this.deliveryAddressURI = deliveryAddressURI;
        this.pharmacyURI = pharmacyURI;
        this.pharmacyDescription = pharmacyDescription;
        this.recipientDescription = recipientDescription;
        this.orderCount = orderCount;
        this.mostRecentDate = mostRecentDate;
    }

    /**
     * All three must agree: seller URI, delivery method URI, and delivery address. URIs are
     * compared as strings, so two forms of the same address that differ in text do not match. This
     * record's pharmacyURI and deliveryMethodURI and the order's seller are expected to be
     * non-null, since methods are called on them.
     */
    public boolean matchesOrder(Resource order) {
        Resource pharmacy = (Resource)order.getObjectForProperty("seller");
        URI pharmacyURI = pharmacy.getURI();
        if (!this.pharmacyURI.toString().equals(pharmacyURI.toString())) {
            return false;
        }

        Entity delivery = order.getObjectForProperty("orderDelivery");
        // An order without delivery details never matches.
        if (delivery == null) {
            return false;
        }

        String deliveryMethodURI = PharmacyHelper.getDeliveryMethodURI(delivery);
        if (!this.deliveryMethodURI.equals(deliveryMethodURI)) {
            return false;
        }

        Resource deliveryAddress = (Resource)order.getObjectForProperty("deliveryAddress");
        // A record without an address matches only orders without one; a record with an address
        // needs the same address URI on the order.
        if (this.deliveryAddressURI == null) {
            if (deliveryAddress != null) {
                return false;
            }
        } else {
            if (deliveryAddress == null) {
                return false;
            }

            if (!this.deliveryAddressURI.toString().equals(deliveryAddress.getURI().toString())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return Utils.GSON.toJson(this);
    }

    //PARCELABLE
    protected RecentOrderData(Parcel in) {
        deliveryMethodURI = in.readString();
        deliveryAddressURI = in.readParcelable(Uri.class.getClassLoader());
        pharmacyURI = in.readParcelable(Uri.class.getClassLoader());
        pharmacyDescription = in.readString();
        recipientDescription = in.readString();
        orderCount = in.readInt();
        // The date travels as epoch milliseconds.
        mostRecentDate = new Date(in.readLong());
    }

    public static final Parcelable.Creator<RecentOrderData> CREATOR = new Parcelable.Creator<RecentOrderData>() {
        @Override
        public RecentOrderData createFromParcel(Parcel in) {
            return new RecentOrderData(in);
        }

        @Override
        public RecentOrderData[] newArray(int size) {
            return new RecentOrderData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deliveryMethodURI);
        dest.writeParcelable(deliveryAddressURI, flags);
        dest.writeParcelable(pharmacyURI, flags);
        dest.writeString(pharmacyDescription);
        dest.writeString(recipientDescription);
        dest.writeInt(orderCount);
        // mostRecentDate must be non-null here, since getTime is called on it.
        dest.writeLong(mostRecentDate.getTime());
    }

    /**
     * Writes deliveryAddressURI only when it is set; read leaves it null when the key is absent,
     * so a record without an address reads back the same way. pharmacyURI and mostRecentDate must
     * be non-null when writing.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<RecentOrderData> {
        @Override
        public void write(JsonWriter out, RecentOrderData value) throws IOException {
            out.beginObject();
            out.name("deliveryMethodURI").value(value.deliveryMethodURI);
            if (value.deliveryAddressURI != null) {
                out.name("deliveryAddressURI").value(value.deliveryAddressURI.toString());
            }
            out.name("pharmacyURI").value(value.pharmacyURI.toString());
            out.name("pharmacyDescription").value(value.pharmacyDescription);
            out.name("recipientDescription").value(value.recipientDescription);
            out.name("orderCount").value(value.orderCount);
            out.name("mostRecentDate").value(value.mostRecentDate.getTime());
            out.endObject();
        }

        @Override
        public RecentOrderData read(JsonReader in) throws IOException {
            in.beginObject();

            String deliveryMethodURI = null;
            Uri deliveryAddressURI = null, pharmacyURI = null;
            String pharmacyDescription = null, recipientDescription = null;
            // Keys may come in any order; a missing key leaves its field null, or 0 for
            // orderCount.
            int orderCount = 0;
            Date mostRecentDate = null;

            while (in.hasNext()) {
                String name = in.nextName();
                switch (name) {
                    case "deliveryMethodURI":
                        deliveryMethodURI = in.nextString();
                        break;
                    case "deliveryAddressURI":
                        deliveryAddressURI = Uri.parse(in.nextString());
                        break;
                    case "pharmacyURI":
                        pharmacyURI = Uri.parse(in.nextString());
                        break;
                    case "pharmacyDescription":
                        pharmacyDescription = in.nextString();
                        break;
                    case "recipientDescription":
                        recipientDescription = in.nextString();
                        break;
                    case "orderCount":
                        orderCount = in.nextInt();
                        break;
                    case "mostRecentDate":
                        mostRecentDate = new Date(in.nextLong());
                        break;
                }
            }

            in.endObject();

            return new RecentOrderData(deliveryMethodURI, deliveryAddressURI, pharmacyURI, pharmacyDescription, recipientDescription, orderCount, mostRecentDate);
        }
    }
}
