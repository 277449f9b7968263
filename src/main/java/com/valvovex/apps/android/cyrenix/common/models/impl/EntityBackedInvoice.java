/*
 * Wraps one REST Entity as an invoice. Each getter reads a named property, or a property of a
 * nested entity, and turns decimal strings into BigDecimal or MonetaryAmount values; invoice-level
 * amounts get the currency taken from totalPaymentDue. Related records (provider, patient,
 * encounter, account, document), the line items and the payments are wrapped on first request and
 * cached in transient fields. The nested Item and PaymentReceived classes wrap the sub-entities in
 * the same way. All three classes are Parcelable through their CREATORs, and the static helpers
 * wrap whole entity lists at once.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The wrapped entity read as this.entity is not declared here, so it comes from EntityBackedModel;
 * every getter reads from it, and a missing property yields null rather than an exception.
 */
public class EntityBackedInvoice extends EntityBackedModel implements IInvoice {
    /**
     * One ordered line of the invoice, holding the orderedItem entity from the referenced order
     * and the invoice currency, so that its prices can be built without going back to the invoice.
     */
    private static class Item implements IInvoice.Item {

        /**
         * Restores an Item by calling the Parcel constructor, which reads the fields in the same
         * order writeToParcel wrote them.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(final Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(final int size) {
                return new Item[size];
            }
        };

        private final Entity entity;
        /**
         * Cache for the parsed "discount" value; it is not written to the parcel, so a restored
         * Item parses it again on first use.
         */
        private IInvoice.DiscountAmountAndType discount;
        /**
         * Passed in by the invoice's getItems; it is null when the invoice has no priceCurrency,
         * and every amount built by this item then has a null currency.
         */
        private final String currency;

        // initializers
        private Item(final Entity entity, final String currency) {
            this.entity = entity;
            this.currency = currency;
        }

        /**
         * Reads the entity first and the currency second; this must keep matching writeToParcel or
         * the fields come back swapped or fail to cast.
         */
        private Item(final Parcel source) {
            this.entity = (Entity)source.readSerializable();
            this.currency = source.readString();
        }

        // Item
        @Override
        public Uri getItemUri() {
            // The product id sits inside the nested orderedItem entity, so null is returned when
            // either the nested entity or its productID is absent.
            final Entity item = this.entity.getObjectForProperty("orderedItem");
            if(item != null) {
                final String uri = item.getDataForProperty("productID");
                if(uri != null) {
                    return Uri.parse(uri);
                }
            }
            return null;
        }

        @Override
        public Uri getSourceUri() {
            final String uri = this.entity.getDataForProperty("cyrenix", "sourceID");
            return uri != null ? Uri.parse(uri) : null;
        }

        @Override
        public Date getItemDate() {
            return Utils.getDateProperty(this.entity, "cyrenix", "orderedDate");
        }

        @Override
        public Integer getSequence() {
            final String seq = this.entity.getDataForProperty("position");
            // BigDecimal accepts decimal text and intValue drops the fraction, so "2.0" gives 2
            // and "2.9" gives 2; text that is not a number throws NumberFormatException.
            return seq == null ? null : new BigDecimal(seq).intValue();
        }

        @Override
        public String getDescription() {
            final Entity item = this.entity.getObjectForProperty("orderedItem");
            return item != null ? item.getDataForProperty("name") : null;
        }

        @Override
        public MonetaryAmount getUnitPrice() {
            // The unit price is four levels deep, orderedItem, then offers, then price, then its
            // "price" data, and null is returned as soon as any level is missing.
            final Entity item = this.entity.getObjectForProperty("orderedItem");
            if(item != null) {
                final Entity offers = item.getObjectForProperty("offers");
                if(offers != null) {
                    final Entity price = offers.getObjectForProperty("price");
                    if(price != null) {
                        final String value = price.getDataForProperty("price");
                        if(value != null) {
                            return new MonetaryAmount(new BigDecimal(value), this.currency);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public Integer getQuantity() {
            final String quantity = this.entity.getDataForProperty("orderQuantity");
            if(quantity != null) {
                // Converted as in getSequence, so a fractional quantity such as "1.5" is truncated
                // to 1.
                return new BigDecimal(quantity).intValue();
            }
            return null;
        }

        private IInvoice.DiscountAmountAndType getItemDiscount() {
            // Parses only while the cache is null, so a value that parses to null is parsed again
            // on each call.
            if(this.discount == null) {
                this.discount = IInvoice.DiscountAmountAndType.parse(this.entity.getDataForProperty("discount"));
            }
            return this.discount;
        }

        @Override
        public MonetaryAmount getBasePrice() {
            // The base price, calculated discount and item total all come from the "cyrenix"
            // namespace and use the currency passed in from the invoice.
            final String value = this.entity.getDataForProperty("cyrenix", "basePrice");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), this.currency);
            }
            return null;
        }

        @Override
        public BigDecimal getDiscount() {
            // getDiscount and getDiscountType share the single parsed value, so the amount and the
            // type always come from the same "discount" string.
            final IInvoice.DiscountAmountAndType discount = getItemDiscount();
            return discount != null ? discount.amount : null;
        }

        @Override
        public IInvoice.DiscountType getDiscountType() {
            final IInvoice.DiscountAmountAndType discount = getItemDiscount();
            return discount != null ? discount.type : null;
        }

        @Override
        public MonetaryAmount getCalculatedDiscountAmount() {
            final String value = this.entity.getDataForProperty("cyrenix", "calculatedDiscountAmount");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), this.currency);
            }
            return null;
        }

        @Override
        public MonetaryAmount getItemTotal() {
            final String value = this.entity.getDataForProperty("cyrenix", "orderItemTotal");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), this.currency);
            }
            return null;
        }

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Only the entity and the currency are written; the discount cache is left out and is
            // rebuilt after restore.
            dest.writeSerializable(this.entity);
            dest.writeString(this.currency);
        }
    }

    /**
     * A single payment record. It can hold a direct link back to the invoice it was listed under,
     * or find that invoice through the entity's forInvoice property.
     */
    private static class PaymentReceived implements IInvoice.PaymentReceived {

        public static final Parcelable.Creator<PaymentReceived> CREATOR = new Parcelable.Creator<PaymentReceived>() {
            @Override
            public PaymentReceived createFromParcel(final Parcel source) {
                return new PaymentReceived(source);
            }

            @Override
            public PaymentReceived[] newArray(final int size) {
                return new PaymentReceived[size];
            }
        };

        private final Entity entity;
        /**
         * Not final and not parceled: it is set when the payment comes from getPayments, and it
         * stays null when the payment comes from the static list helper or from a parcel.
         */
        private EntityBackedInvoice forInvoice;

        private PaymentReceived(final Entity entity, final EntityBackedInvoice forInvoice) {
            this.entity = entity;
            this.forInvoice = forInvoice;
        }

        /**
         * Leaves forInvoice null; getForInvoice then builds a new invoice wrapper from the entity
         * when first asked.
         */
        private PaymentReceived(final Parcel source) {
            this.entity = (Entity)source.readSerializable();
        }

        // PaymentReceived
        @Override
        public EntityBackedInvoice getForInvoice() {
            // Once an invoice is cached, whether passed in or built here, it is returned without
            // reading the entity again; if the property is missing, the lookup repeats on each
            // call.
            if(this.forInvoice == null) {
                final Entity invoice = this.entity.getObjectForProperty("cyrenix", "forInvoice");
                if(invoice != null) {
                    this.forInvoice = new EntityBackedInvoice(invoice);
                }
            }
            return this.forInvoice;
        }

        @Override
        public Date getPaymentDate() {
            return Utils.getDateProperty(this.entity, "cyrenix", "paymentDate");
        }

        @Override
        public IInvoice.PaymentReceived.PaymentMethod getPaymentMethod() {
            return IInvoice.PaymentReceived.PaymentMethod.fromUri(this.entity.getDataForProperty("paymentMethod"));
        }

        @Override
        public int getPaymentNo() {
            // Returns 0 when the value is missing or is not a whole number, so 0 cannot be told
            // apart from "no payment number".
            final String value = this.entity.getDataForProperty("cyrenix", "paymentNo");
            if(value != null) {
                try {
                    return Integer.parseInt(value);
                } catch(final NumberFormatException ex) {
                }
            }
            return 0;
        }

        @Override
        public String getPaymentId() {
            return this.entity.getDataForProperty("paymentMethodId");
        }

        @Override
        public MonetaryAmount getAmount() {
            final Entity amount = this.entity.getObjectForProperty("amount");
            if(amount != null) {
                final String value = amount.getDataForProperty("value");
                if(value != null) {
                    // Unlike the invoice and item amounts, this amount is built without any
                    // currency.
                    return new MonetaryAmount(new BigDecimal(value));
                }
            }
            return null;
        }

        @Override
        public String getConfirmationNumber() {
            return this.entity.getDataForProperty("confirmationNumber");
        }

        @Override
        public Entity toEntity(final APIClient client) {
            // Hands back the wrapped entity itself; the client argument is not used.
            return this.entity;
        }

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Only the entity is written; the invoice link is dropped and is restored lazily
            // through getForInvoice.
            dest.writeSerializable(this.entity);
        }

    }

    public static final Parcelable.Creator<EntityBackedInvoice> CREATOR = new Parcelable.Creator<EntityBackedInvoice>() {
        @Override
        public EntityBackedInvoice createFromParcel(final Parcel source) {
            return new EntityBackedInvoice(source);
        }

        @Override
        public EntityBackedInvoice[] newArray(final int size) {
            return new EntityBackedInvoice[size];
        }
    };

    public static List<EntityBackedInvoice> invoicesForEntities(final List<? extends Entity> entities) {
        // A null or empty input gives the shared empty list from Collections, which cannot be
        // modified; otherwise each entity gets its own wrapper in input order.
        if(entities != null && !entities.isEmpty()) {
            final List<EntityBackedInvoice> result = new ArrayList<EntityBackedInvoice>(entities.size());
            for(final Entity entity : entities) {
                result.add(new EntityBackedInvoice(entity));
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    public static List<EntityBackedInvoice.PaymentReceived> paymentsReceivedforEntities(final List<? extends Entity> entities) {
        if(entities != null && !entities.isEmpty()) {
            final List<EntityBackedInvoice.PaymentReceived> result = new ArrayList<EntityBackedInvoice.PaymentReceived>(entities.size());
            for(final Entity e : entities) {
                // The invoice link is null here, so each payment finds its invoice later from its
                // own forInvoice property.
                result.add(new EntityBackedInvoice.PaymentReceived(e, null));
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    // lazy initialized members
    private transient EntityBackedMedicalBusiness provider;
    /**
     * These transient caches, like provider above, start out null and are filled by their getters
     * from the entity; a cache whose property is absent stays null, and the lookup is then
     * repeated on every call.
     */
    private transient EntityBackedPatient patient;
    private transient EntityBackedPatientEncounter encounter;
    private transient EntityBackedPatientAccount patientAccount;
    private transient EntityBackedPatientAccountDocument document;
    private transient DiscountAmountAndType orderDiscount;
    private transient String currency;
    private transient List<EntityBackedInvoice.Item> items;
    private transient List<EntityBackedInvoice.PaymentReceived> payments;

    // initializers
    public EntityBackedInvoice(final Entity entity) {
        super(entity);
    }

    protected EntityBackedInvoice(final Parcel source) {
        // The superclass restores the entity; every cache here starts out null and is rebuilt on
        // demand.
        super(source);
    }

    // IInvoice
    @Override
    public String getInvoiceNo() {
        return this.entity.getDataForProperty("cyrenix", "invoiceNo");
    }

    @Override
    public Date getInvoiceDate() {
        return Utils.getDateProperty(this.entity, "cyrenix", "invoiceDate");
    }

    @Override
    public Date getPaymentDueDate() {
        // the invoice date is used as the due date
        return Utils.getDateProperty(this.entity, "cyrenix", "invoiceDate");
    }

    @Override
    public MonetaryAmount getTotalPaymentDue() {
        // The amount comes from totalPaymentDue.price; for example price "120.50" with
        // priceCurrency "USD" gives 120.50 USD.
        final Entity totalPaymentDue = this.entity.getObjectForProperty("totalPaymentDue");
        if(totalPaymentDue != null) {
            final String value = totalPaymentDue.getDataForProperty("price");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    @Override
    public MonetaryAmount getRemainingPaymentDue() {
        // This amount reads its own price but takes the currency from totalPaymentDue through
        // getCurrency, so it has no currency when totalPaymentDue is absent.
        final Entity remainingPaymentDue = this.entity.getObjectForProperty("remainingPaymentDue");
        if(remainingPaymentDue != null) {
            final String value = remainingPaymentDue.getDataForProperty("price");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    @Override
    public IInvoice.Status getStatus() {
        // The status is looked up from the raw paymentStatus value, which may be null.
        return IInvoice.Status.fromUri(this.entity.getDataForProperty("paymentStatus"));
    }

    @Override
    public MonetaryAmount getOrderSubtotal() {
        // Order-level figures live on the nested referencesOrder entity under the "cyrenix"
        // namespace, and null is returned when either the order or the value is missing.
        final Entity order = this.entity.getObjectForProperty("referencesOrder");
        if(order != null) {
            final String value = order.getDataForProperty("cyrenix", "orderSubtotal");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    private DiscountAmountAndType getOrderDiscount() {
        // Parses the order's "discount" only while the cache is null, so a missing order or an
        // unparseable value is looked up again on later calls.
        if(this.orderDiscount == null) {
            final Entity order = this.entity.getObjectForProperty("referencesOrder");
            if(order != null) {
                this.orderDiscount = IInvoice.DiscountAmountAndType.parse(order.getDataForProperty("discount"));
            }
        }
        return this.orderDiscount;
    }

    @Override
    public BigDecimal getDiscount() {
        final DiscountAmountAndType discount = getOrderDiscount();
        return discount != null ? discount.amount : null;
    }

    @Override
    public DiscountType getDiscountType() {
        final DiscountAmountAndType discount = getOrderDiscount();
        return discount != null ? discount.type : null;
    }

    @Override
    public MonetaryAmount getCalculatedOrderLevelDiscountAmount() {
        // Same lookup path as getOrderSubtotal, reading the discount computed at order level.
        final Entity order = this.entity.getObjectForProperty("referencesOrder");
        if(order != null) {
            final String value = order.getDataForProperty("cyrenix", "calculatedOrderLevelDiscountAmount");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    @Override
    public MonetaryAmount getCalculatedTotalDiscountAmount() {
        // Same lookup path, reading the total discount across the order.
        final Entity order = this.entity.getObjectForProperty("referencesOrder");
        if(order != null) {
            final String value = order.getDataForProperty("cyrenix", "calculatedTotalDiscountAmount");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    @Override
    public MonetaryAmount getOrderTotal() {
        // Same lookup path, reading the final order total.
        final Entity order = this.entity.getObjectForProperty("referencesOrder");
        if(order != null) {
            final String value = order.getDataForProperty("cyrenix", "orderTotal");
            if(value != null) {
                return new MonetaryAmount(new BigDecimal(value), getCurrency());
            }
        }
        return null;
    }

    @Override
    public EntityBackedMedicalBusiness getProvider() {
        // Wraps the provider entity once and returns the same wrapper after that.
        if(this.provider == null) {
            final Entity value = this.entity.getObjectForProperty("provider");
            if(value != null) {
                this.provider = new EntityBackedMedicalBusiness(value);
            }
        }
        return this.provider;
    }

    @Override
    public EntityBackedPatient getInvoicedTo() {
        if(this.patient == null) {
            final Entity value = this.entity.getObjectForProperty("cyrenix", "patient");
            if(value != null) {
                this.patient = new EntityBackedPatient(value);
            }
        }
        return this.patient;
    }

    @Override
    public EntityBackedPatientEncounter getEncounter() {
        if(this.encounter == null) {
            final Entity value = this.entity.getObjectForProperty("cyrenix", "encounter");
            if(value != null) {
                this.encounter = new EntityBackedPatientEncounter(value);
            }
        }
        return this.encounter;
    }

    @Override
    public EntityBackedPatientAccount getPatientAccount() {
        if(this.patientAccount == null) {
            final Entity patientAccount = this.entity.getObjectForProperty("cyrenix", "patientAccount");
            if(patientAccount != null) {
                this.patientAccount = new EntityBackedPatientAccount(patientAccount);
            }
        }
        return this.patientAccount;
    }

    @Override
    public EntityBackedPatientAccountDocument getDocument() {
        if(this.document == null) {
            final Entity document = this.entity.getObjectForProperty("cyrenix", "document");
            // A document is wrapped only when the entity is a Resource, so a plain Entity under
            // "document" gives null here.
            if(document != null && document instanceof Resource) {
                this.document = new EntityBackedPatientAccountDocument(document);
            }
        }
        return this.document;
    }

    @Override
    public Uri getDocumentURI() {
        final IPatientAccountDocument document = getDocument();
        return document != null ? document.getURI() : null;
    }

    @Override
    public String getDocumentFileFormat() {
        final IPatientAccountDocument document = getDocument();
        return document != null ? document.getFileFormat() : null;
    }

    /**
     * A document can be created when the document resource allows PUT.
     */
    @Override
    public boolean canCreateDocument() {
        final Entity document = this.entity.getObjectForProperty("cyrenix", "document");
        // instanceof is false for null, so a missing document property gives false.
        return document instanceof Resource && ((Resource)document).canPut();
    }
    @Override
    public boolean hasDocument() {
        final Entity document = this.entity.getObjectForProperty("cyrenix", "document");
        // A document counts as present only when its resource allows GET; a resource that allows
        // only PUT makes this false while canCreateDocument is true.
        return document != null && document instanceof Resource && ((Resource)document).canGet();
    }

    @Override
    public List<? extends Item> getItems() {
        if(this.items == null) {
            // The list is created before the lookup, so an invoice with no order or no items
            // caches an empty list and is not searched again; the caller receives this same
            // mutable list.
            this.items = new ArrayList<EntityBackedInvoice.Item>();
            final Entity order = this.entity.getObjectForProperty("referencesOrder");
            if(order != null) {
                final List<? extends Entity> orderedItems = order.getObjectsForProperty("orderedItem");
                // The currency is read once and shared by all items built in this pass.
                final String currency = getCurrency();
                if(orderedItems != null && !orderedItems.isEmpty()) {
                    for(final Entity item : orderedItems) {
                        this.items.add(new EntityBackedInvoice.Item(item, currency));
                    }
                }
            }
        }
        return this.items;
    }

    @Override
    public List<? extends PaymentReceived> getPayments() {
        if(this.payments == null) {
            this.payments = new ArrayList<EntityBackedInvoice.PaymentReceived>();
            // Reads "paymentReceived" as a list of entities; each payment gets a wrapper, again
            // cached as a list that may be empty.
            final List<? extends Entity> paymentsReceived = this.entity.getObjectsForProperty("cyrenix", "paymentReceived");
            if(paymentsReceived != null && !paymentsReceived.isEmpty()) {
                for(final Entity p : paymentsReceived) {
                    // Passing this links each payment straight to this invoice, so getForInvoice
                    // does not build a second wrapper.
                    this.payments.add(new EntityBackedInvoice.PaymentReceived(p, this));
                }
            }
        }
        return this.payments;
    }

    @Override
    public boolean isCanReceivePayments() {
        final Entity payments = this.entity.getObjectForProperty("cyrenix", "paymentReceived");
        // Reads the same property as a single entity, and it is true only when that entity is a
        // Resource that allows POST.
        return payments instanceof Resource ? ((Resource)payments).canPost() : false;
    }

    private String getCurrency() {
        // The currency comes from totalPaymentDue.priceCurrency; when it is absent the cache stays
        // null and every amount is built with a null currency.
        if(this.currency == null) {
            final Entity totalPaymentDue = this.entity.getObjectForProperty("totalPaymentDue");
            if(totalPaymentDue != null) {
                this.currency = totalPaymentDue.getDataForProperty("priceCurrency");
            }
        }
        return this.currency;
    }

    @Override
    protected IInvoice.Default asDefault() {
        // Produces an IInvoice.Default copy of this invoice through the interface's copy helper,
        // which reads it through the getters above.
        return IInvoice.Default.CopyHelpers.copyOf(this);
    }
}
