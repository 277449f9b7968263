/*
 * Turns an order resource into a parcelable snapshot for an order list. forOrderResource reads
 * permissions, dates, status, pharmacy and customer details from the REST resource and formats the
 * display strings with a Context. The snapshot then travels through a Parcel using writeToParcel
 * and the Parcel constructor, which must handle fields in the same order. Equality and hashing
 * depend only on orderURI. equals also matches a Resource whose URI string is the same, so list
 * lookups can compare against either form.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListOrderData implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, which reads
     * the fields back.
     */
    public static final Parcelable.Creator<OrderListOrderData> CREATOR = new Parcelable.Creator<OrderListOrderData>() {
        @Override
        public OrderListOrderData createFromParcel(Parcel source) {
            return new OrderListOrderData(source);
        }

        @Override
        public OrderListOrderData[] newArray(int size) {
            return new OrderListOrderData[size];
        }
    };

    public Uri orderURI;

    public boolean canGet;
    public boolean canBeginProcessing;
    public boolean canComplete;
    public boolean canReject;
    public boolean canCancel;
    public boolean canCreateAdditionalOrder;

    //------------------------------------------------------------------------
    // Filter Values
    public Date submissionDate;
    public Date lastUpdateDate;
    public Date deliveryDate;
    public String statusURI;

    //------------------------------------------------------------------------
    // Display Values
    public int statusIconId;
    public String mainText;
    public String pharmacyDescription;
    public String statusDescription;
    public int notificationCount;
    public Uri deliveryAddressURI;
    public String deliveryMethodURI;
    public Uri pharmacyURI;
    public String pharmacyPhone;
    public Uri customerURI;
    public String customerPhone;
    public String customerEmail;

    public OrderListOrderData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods; otherwise every later field is misread. Each boolean comes back
     * from one byte, with any nonzero value meaning true.
     */
    protected OrderListOrderData(Parcel parcel) {
        orderURI = parcel.readParcelable(Uri.class.getClassLoader());

        canGet = parcel.readByte() != 0;
        canBeginProcessing = parcel.readByte() != 0;
        canComplete = parcel.readByte() != 0;
        canReject = parcel.readByte() != 0;
        canCancel = parcel.readByte() != 0;
        canCreateAdditionalOrder = parcel.readByte() != 0;

        // writeToParcel calls getTime on both of these dates, so they must be non-null when the
        // object is written; on reading they are always rebuilt as Date objects.
        submissionDate = new Date(parcel.readLong());
        lastUpdateDate = new Date(parcel.readLong());
        long deliveryDateLong = parcel.readLong();
        // A null delivery date is written as 0 and any value of 0 or less is read back as null.
        // For example, null becomes 0 and then null again, but a date at or before the epoch does
        // not survive the round trip.
        deliveryDate = (deliveryDateLong > 0 ? new Date(deliveryDateLong) : null);
        statusURI = parcel.readString();

        statusIconId = parcel.readInt();
        deliveryAddressURI = parcel.readParcelable(Uri.class.getClassLoader());
        deliveryMethodURI = parcel.readString();
        pharmacyURI = parcel.readParcelable(Uri.class.getClassLoader());
        pharmacyPhone = parcel.readString();
        customerURI = parcel.readParcelable(Uri.class.getClassLoader());
        customerPhone = parcel.readString();
        customerEmail = parcel.readString();
        notificationCount = parcel.readInt();
        mainText = parcel.readString();
        pharmacyDescription = parcel.readString();
        statusDescription = parcel.readString();
    }

    @Override
    public boolean equals(final Object comparison) {
        if (comparison == null) {
            return false;
        }

        // Assumes orderURI is set on both objects, since the comparison dereferences them
        // directly.
        if (comparison instanceof OrderListOrderData) {
            return (((OrderListOrderData) comparison).orderURI.equals(orderURI));
        }

        // A Resource carries a java.net.URI rather than an android Uri, so the two are compared
        // through their string forms.
        if (comparison instanceof Resource) {
            return (((Resource) comparison).getURI().toString().equals(orderURI.toString()));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only orderURI, matching the field that equals compares for two OrderListOrderData
        // objects.
        return orderURI.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must mirror the read order in the Parcel constructor.
        dest.writeParcelable(orderURI, flags);
        dest.writeByte((byte) (canGet ? 1 : 0));
        dest.writeByte((byte) (canBeginProcessing ? 1 : 0));
        dest.writeByte((byte) (canComplete ? 1 : 0));
        dest.writeByte((byte) (canReject ? 1 : 0));
        dest.writeByte((byte) (canCancel ? 1 : 0));
        dest.writeByte((byte) (canCreateAdditionalOrder ? 1 : 0));
        dest.writeLong(submissionDate.getTime());
        dest.writeLong(lastUpdateDate.getTime());
        // Stores 0 as the marker for a missing delivery date, which the constructor turns back
        // into null.
        dest.writeLong((deliveryDate != null ? deliveryDate.getTime() : 0));
        dest.writeString(statusURI);

        dest.writeInt(statusIconId);
        dest.writeParcelable(deliveryAddressURI, flags);
        dest.writeString(deliveryMethodURI);
        dest.writeParcelable(pharmacyURI, flags);
        dest.writeString(pharmacyPhone);
        dest.writeParcelable(customerURI, flags);
        dest.writeString(customerPhone);
        dest.writeString(customerEmail);
        dest.writeInt(notificationCount);
        dest.writeString(mainText);
        dest.writeString(pharmacyDescription);
        dest.writeString(statusDescription);
    }

    /**
     * Returns the URIs in the same order as the input list, with one entry per order; a null
     * orderURI is copied as null.
     */
    public static List<Uri> buildURIList(final List<OrderListOrderData> orderList) {
        final List<Uri> uris = new ArrayList<Uri>(orderList.size());
        for (OrderListOrderData order : orderList) {
            uris.add(order.orderURI);
        }

        return uris;
    }

    /**
     * activeUser decides the per-user permissions and whether the main text says "you" or the
     * customer's name; context supplies the strings and the phone formatting.
     */
    public static OrderListOrderData forOrderResource(Resource order, Resource activeUser, Context context) {
        OrderListOrderData orderData = new OrderListOrderData();
        // Converts the resource's java.net.URI into an android Uri by way of its string.
        orderData.orderURI = Uri.parse(order.getURI().toString());

        orderData.canGet = order.canGet();
        // canGet comes straight from the resource; the other permissions are delegated to
        // UserHelper, and some of them also depend on the active user.
        orderData.canBeginProcessing = UserHelper.canBeginProcessOrder(order, activeUser);
        orderData.canComplete = UserHelper.canCompleteOrder(order);
        orderData.canReject = UserHelper.canRejectOrder(order, activeUser);
        orderData.canCancel = UserHelper.canCancelOrder(order, activeUser);
        orderData.canCreateAdditionalOrder = UserHelper.canCreateAdditionalOrder(order);

        // Setup notifications
        orderData.notificationCount = 0;

        // The count is the number of notification objects under the "cyrenix" namespace; a null or
        // empty result leaves it at 0.
        List<?> notifications = order.getObjectsForProperty("cyrenix", "notification");
        if (notifications != null && !notifications.isEmpty()) {
            orderData.notificationCount = notifications.size();
        }

        // Setup filter values
        orderData.submissionDate = OrderHelper.getOrderDate(order);
        orderData.lastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);

        // Falls back to the submission date, so lastUpdateDate is non-null whenever submissionDate
        // is, which writeToParcel requires.
        if (orderData.lastUpdateDate == null) {
            orderData.lastUpdateDate = orderData.submissionDate;
        }

        orderData.deliveryDate = OrderHelper.getOrderDeliveryTime(order);

        // Uses the pickup time when there is no delivery time, so deliveryDate holds whichever
        // time applies to the order.
        if (orderData.deliveryDate == null) {
            orderData.deliveryDate = OrderHelper.getOrderPickupTime(order);
        }

        orderData.statusURI = OrderHelper.getOrderStatusURI(order);

        // Setup display values
        orderData.statusIconId = OrderHelper.getOrderStatusIcon(order);

        URI orderDeliveryAddressURI = OrderHelper.getOrderDeliveryAddressURI(order);

        // The delivery address is optional; without it deliveryAddressURI stays null.
        if (orderDeliveryAddressURI != null) {
            orderData.deliveryAddressURI = Uri.parse(orderDeliveryAddressURI.toString());
        }

        orderData.deliveryMethodURI = OrderHelper.getOrderDeliveryMethodURI(order);

        // The seller and customer properties are expected to be present and to be Resources; their
        // URIs are dereferenced with no null check.
        Resource pharmacy = (Resource) order.getObjectForProperty("seller");

        orderData.pharmacyURI = Uri.parse(pharmacy.getURI().toString());

        // The phone is formatted only when the property exists; otherwise pharmacyPhone stays
        // null.
        if (pharmacy.getDataForProperty("telephone") != null) {
            orderData.pharmacyPhone = PhoneNumber.parseStandard(pharmacy.getDataForProperty("telephone"))
                                                    .format(true, true, context);
        }

        Resource customer = (Resource) order.getObjectForProperty("customer");

        orderData.customerURI = Uri.parse(customer.getURI().toString());

        if (customer.getDataForProperty("phone") != null) {
            orderData.customerPhone = PhoneNumber.parseStandard(customer.getDataForProperty("phone"))
                    .format(true, true, context);
        }

        orderData.customerEmail = customer.getDataForProperty("email");

        // The main text is chosen by delivery method. For pickup it reads "pickup by you" or
        // "pickup by <full name>". For mail it reads "delivery to <address name>", "you", or the
        // customer's full name. Any other method leaves mainText null.
        if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(orderData.deliveryMethodURI)) {
            if (customer.getURI().equals(activeUser.getURI())) {
                orderData.mainText = context.getString(R.string.text_pickup_by_x, context.getString(R.string.text_you));
            } else {
                orderData.mainText = context.getString(R.string.text_pickup_by_x, UserHelper.makeFullnameString(customer));
            }
        } else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(orderData.deliveryMethodURI)) {
            if (customer.getURI().equals(activeUser.getURI())) {
                Entity orderDelivery = order.getObjectForProperty("orderDelivery");

                // For the active user's own mail order, orderDelivery is expected to exist; if it
                // has no delivery address, the text falls back to "you".
                Entity deliveryAddress = orderDelivery.getObjectForProperty("deliveryAddress");

                if (deliveryAddress != null) {
                    orderData.mainText = context.getString(R.string.text_delivery_to_x, deliveryAddress.getDataForProperty("name"));
                } else {
                    orderData.mainText = context.getString(R.string.text_delivery_to_x, context.getString(R.string.text_you));
                }
            } else {
                orderData.mainText = context.getString(R.string.text_delivery_to_x, UserHelper.makeFullnameString(customer));
            }
        }

        orderData.statusDescription = OrderHelper.getOrderStatusString(order, context);

        // Builds text of the form "name, locality region", and only when the pharmacy has a name,
        // in which case its address object is expected to exist.
        if (pharmacy.getDataForProperty("name") != null) {
            Entity address = pharmacy.getObjectForProperty("address");

            orderData.pharmacyDescription = pharmacy.getDataForProperty("name") + ", " +
                    address.getDataForProperty("addressLocality") + " " +
                    address.getDataForProperty("addressRegion");
        }

        return orderData;
    }
}
