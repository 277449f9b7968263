/*
 * Records one pharmacy used before: its URI, name, address, allowed delivery methods, how many
 * orders used it and when it was last used. matchesPharmacy tests a pharmacy resource against the
 * stored URI. The same fields travel through an Android Parcel, read and written in a fixed order,
 * and through a Gson TypeAdapter, read and written by key. The identifying fields are final, while
 * the count and date can be changed in place.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentPharmacyData implements Parcelable {
    public final Uri pharmacyURI;

    public final String name;
    public final String address;

    public final String[] allowedDeliveryMethods;
    public int orderCount;

    public Date mostRecentlyUsedDate;

    public RecentPharmacyData(Uri pharmacyURI, String name, String address, String[] deliveryMethods, int orderCount, Date mostRecentlyUsedDate) {
        this.pharmacyURI = pharmacyURI;

        this.name = name;
        this.address = address;

        this.allowedDeliveryMethods = deliveryMethods;

        this.orderCount = orderCount;
        this.mostRecentlyUsedDate = mostRecentlyUsedDate;
    }

    /**
     * URIs are compared as strings, so two textually different forms of the same URI do not match;
     * the stored pharmacyURI must be non-null.
     */
    public boolean matchesPharmacy(Resource resource) {
        URI pharmacyURI = resource.getURI();
        return this.pharmacyURI.toString().equals(pharmacyURI.toString());
    }

    @Override
    public String toString() {
        return Utils.GSON.toJson(this);
    }

    //PARCELABLE

    protected RecentPharmacyData(Parcel in) {
        pharmacyURI = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        address = in.readString();

        allowedDeliveryMethods = in.createStringArray();

        orderCount = in.readInt();
        mostRecentlyUsedDate = new Date(in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pharmacyURI, flags);
        dest.writeString(name);
        dest.writeString(address);

        dest.writeStringArray(allowedDeliveryMethods);

        dest.writeInt(orderCount);
        // mostRecentlyUsedDate must be non-null here; the date travels as epoch milliseconds.
        dest.writeLong(mostRecentlyUsedDate.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecentPharmacyData> CREATOR = new Creator<RecentPharmacyData>() {
        @Override
        public RecentPharmacyData createFromParcel(Parcel in) {
            return new RecentPharmacyData(in);
        }

        @Override
        public RecentPharmacyData[] newArray(int size) {
            return new RecentPharmacyData[size];
        }
    };

    /**
     * Writes allowedDeliveryMethods as a JSON array of strings and both dates as epoch
     * milliseconds; pharmacyURI, allowedDeliveryMethods and mostRecentlyUsedDate must be non-null
     * when writing.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<RecentPharmacyData> {
        @Override
        public void write(JsonWriter out, RecentPharmacyData value) throws IOException {
            out.beginObject();

            out.name("pharmacyURI").value(value.pharmacyURI.toString());

            out.name("name").value(value.name);
            out.name("address").value(value.address);

            out.name("allowedDeliveryMethods").beginArray();
            for (String method : value.allowedDeliveryMethods) {
                out.value(method);
            }
            out.endArray();

            out.name("orderCount").value(value.orderCount);

            out.name("mostRecentlyUsedDate").value(value.mostRecentlyUsedDate.getTime());

            out.endObject();
        }

        @Override
        public RecentPharmacyData read(JsonReader in) throws IOException {
            in.beginObject();

            Uri pharmacyURI = null;
            String name = null, address = null;
            String[] allowedDeliveryMethods = null;
            int orderCount = 0;
            // Keys may come in any order; a missing key leaves its field null, or 0 for
            // orderCount.
            Date mostRecentlyUsedDate = null;

            while (in.hasNext()) {
                String key = in.nextName();
                switch (key) {
                    case "pharmacyURI":
                        pharmacyURI = Uri.parse(in.nextString());
                        break;
                    case "name":
                        name = in.nextString();
                        break;
                    case "mostRecentlyUsedDate":
                        mostRecentlyUsedDate = new Date(in.nextLong());
                        break;
                    case "address":
                        address = in.nextString();
                        break;
                    case "allowedDeliveryMethods":
                        // The array's length is not known in advance, so values are collected in a
                        // list first and then copied into an array of exactly that size.
                        in.beginArray();
                        List<String> allowedDeliveryMethodList = new ArrayList<>();
                        while (in.hasNext()) {
                            allowedDeliveryMethodList.add(in.nextString());
                        }
                        in.endArray();

                        allowedDeliveryMethods = allowedDeliveryMethodList.toArray(new String[allowedDeliveryMethodList.size()]);
                        break;
                    case "orderCount":
                        orderCount = in.nextInt();
                        break;
                }
            }

            in.endObject();

            return new RecentPharmacyData(pharmacyURI, name, address, allowedDeliveryMethods, orderCount, mostRecentlyUsedDate);
        }
    }
}
