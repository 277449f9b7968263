/*
 * Models an invoice as a read-only interface, three enums keyed by vocabulary URIs, and a mutable
 * Default implementation that can be parcelled, deep-copied and turned into an API Entity. Default
 * holds invoice-level amounts, linked provider, patient, encounter, account and document objects,
 * and lists of line items and payments. Each payment keeps a back reference to its invoice, which
 * the parcel constructor, copyFrom and createPaymentReceived each set on the payments they build.
 * toEntity writes scalar properties, embeds related objects, and gathers order amounts and items
 * into a separate referencesOrder entity, with discounts encoded by DiscountAmountAndType as text
 * such as "15%" or "12.5". RxFunctions supplies ready-made RxJava predicates over any IInvoice.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Read-only contract shared by every invoice implementation. Related objects come back through
 * generic getters, so a caller through this interface chooses the subtype by assignment and an
 * unchecked cast happens at that call site.
 */
public interface IInvoice extends IModel {

    String getInvoiceNo();
    Date getInvoiceDate();
    Date getPaymentDueDate();
    MonetaryAmount getTotalPaymentDue();
    MonetaryAmount getRemainingPaymentDue();
    Status getStatus();
    MonetaryAmount getOrderSubtotal();
    BigDecimal getDiscount();
    DiscountType getDiscountType();
    MonetaryAmount getCalculatedOrderLevelDiscountAmount();
    MonetaryAmount getCalculatedTotalDiscountAmount();
    MonetaryAmount getOrderTotal();

    /**
     * getProvider returns the interface type directly, while the four getters after it are
     * generic. Their T is inferred from where the result is assigned, and assigning to a subtype
     * the object isn't fails with ClassCastException at runtime, not at compile time.
     */
    IMedicalBusiness getProvider();
    <T extends IPatient> T getInvoicedTo();
    <T extends IPatientEncounter> T getEncounter();
    <T extends IPatientAccount> T getPatientAccount();
    <T extends IPatientAccountDocument> T getDocument();
    /**
     * In Default, the document URI and file format may come from the nested document rather than
     * local fields. hasDocument is a separately stored flag and is not derived from either of
     * them.
     */
    String getDocumentFileFormat();
    Uri getDocumentURI();
    boolean canCreateDocument();
    boolean hasDocument();

    /**
     * Default returns unmodifiable views here, so new entries are added only through createItem
     * and createPaymentReceived.
     */
    List<? extends Item> getItems();
    List<? extends PaymentReceived> getPayments();
    boolean isCanReceivePayments();

    /**
     * Payment status, each constant holding two spellings of one vocabulary term: a full URI and a
     * prefixed compact form. fromUri accepts either spelling, while toUri and toEntity always emit
     * the full one.
     */
    enum Status {
        Unsubmitted("http://cyrenix.com/vocab#InvoiceUnsubmitted", "cyrenix:InvoiceUnsubmitted"),
        Due("http://schema.org/PaymentDue", "PaymentDue"),
        PastDue("http://schema.org/PaymentPastDue", "PaymentPastDue"),
        PartiallyPaid("http://cyrenix.com/vocab#PaymentPartial", "cyrenix:PaymentPartial"),
        PaidInFull("http://schema.org/PaymentComplete", "PaymentComplete");

        public final String fullUri;
        public final String compactUri;

        Status(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * Parses the full form, never the compact one.
         */
        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        /**
         * Null-safe overload: a null Uri yields null instead of calling toString on it.
         */
        public static Status fromUri(Uri uri) {
            return uri == null ? null : fromUri(uri.toString());
        }

        public static Status fromUri(String uri) {
            if (uri == null) return null;
            for (Status value : Status.values()) {
                if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) return value;
            }
            return null;
        }
    }

    /**
     * Selects how a discount number is read: Fixed as an amount, Percentage as a percent.
     * DiscountAmountAndType encodes the choice as a trailing "%" and falls back to Fixed when no
     * type is given.
     */
    enum DiscountType {
        Fixed("http://cyrenix.com/vocab#DiscountTypeFixed", "cyrenix:DiscountTypeFixed"),
        Percentage("http://cyrenix.com/vocab#DiscountTypePercentage", "cyrenix:DiscountTypePercentage");

        public final String fullUri;
        public final String compactUri;

        DiscountType(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        public static DiscountType fromUri(Uri uri) {
            return uri == null ? null : fromUri(uri.toString());
        }

        /**
         * Same lookup as Status.fromUri: either spelling matches exactly, anything else returns
         * null.
         */
        public static DiscountType fromUri(String uri) {
            if (uri == null) return null;
            for (DiscountType value : DiscountType.values()) {
                if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) return value;
            }
            return null;
        }
    }

    /**
     * Contract for a single invoice line. It is Parcelable so items can travel inside a parcelled
     * invoice as a typed list.
     */
    interface Item extends Parcelable {

        Uri getItemUri();
        Uri getSourceUri();
        Date getItemDate();
        Integer getSequence();
        String getDescription();
        MonetaryAmount getUnitPrice();
        MonetaryAmount getBasePrice();

        Integer getQuantity();
        BigDecimal getDiscount();
        DiscountType getDiscountType();
        MonetaryAmount getCalculatedDiscountAmount();
        MonetaryAmount getItemTotal();

    }

    /**
     * A payment recorded against an invoice. getForInvoice links it back to its invoice, and
     * toEntity builds the payment's own Entity; the invoice's toEntity does not include payments.
     */
    interface PaymentReceived extends Parcelable {

        int getPaymentNo();
        Date getPaymentDate();
        PaymentMethod getPaymentMethod();
        String getPaymentId();
        MonetaryAmount getAmount();
        String getConfirmationNumber();
        IInvoice getForInvoice();

        Entity toEntity(APIClient apiClient);

        /**
         * Payment method vocabulary, with the same full and compact URI pair and lookup rules as
         * Status.
         */
        enum PaymentMethod {
            Cash("http://cyrenix.com/vocab#PaymentMethodCash", "cyrenix:PaymentMethodCash"),
            Check("http://cyrenix.com/vocab#PaymentMethodCheck", "cyrenix:PaymentMethodCheck"),
            CreditCard("http://cyrenix.com/vocab#PaymentMethodCreditCard", "cyrenix:PaymentMethodCreditCard"),
            Online("http://cyrenix.com/vocab#PaymentMethodOnline", "cyrenix:PaymentMethodOnline");

            public final String fullUri;
            public final String compactUri;

            PaymentMethod(String fullUri, String compactUri) {
                this.fullUri = fullUri;
                this.compactUri = compactUri;
            }

            public Uri toUri() {
                return Uri.parse(fullUri);
            }

            public static PaymentMethod fromUri(Uri uri) {
                return uri == null ? null : fromUri(uri.toString());
            }

            /**
             * Returns null for null or unrecognised input; matching is exact and case-sensitive on
             * both spellings.
             */
            public static PaymentMethod fromUri(String uri) {
                if (uri == null) return null;
                for (PaymentMethod value : PaymentMethod.values()) {
                    if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) return value;
                }
                return null;
            }
        }
    }

    /**
     * Mutable invoice with fluent setters that return this for chaining. The no-argument
     * constructor starts items and payments as empty lists, but the parcel constructor and
     * copyFrom take whatever the source supplied, and that can be null.
     */
    class Default extends IModel.Default implements IInvoice {

        protected String invoiceNo;
        protected Date invoiceDate;
        protected Date paymentDueDate;
        /**
         * Both due amounts are stored as given; nothing in this class recomputes the remaining
         * amount from the payments list.
         */
        protected MonetaryAmount totalPaymentDue;
        protected MonetaryAmount remainingPaymentDue;
        protected Status status;
        protected MonetaryAmount orderSubtotal;
        /**
         * Invoice-level discount number whose meaning depends on discountType. toEntity sends the
         * two combined as one string, such as "5%".
         */
        protected BigDecimal discount;
        protected DiscountType discountType;
        /**
         * The calculated amounts and orderTotal are stored values received from elsewhere; this
         * class never derives them from items or the discount.
         */
        protected MonetaryAmount calculatedOrderLevelDiscountAmount;
        protected MonetaryAmount calculatedTotalDiscountAmount;
        protected MonetaryAmount orderTotal;
        protected IMedicalBusiness.Default provider;
        protected IPatient.Default invoicedTo;
        protected IPatientEncounter.Default encounter;
        protected IPatientAccount.Default patientAccount;
        protected IPatientAccountDocument.Default document;
        /**
         * Local fallbacks read by getDocumentURI and getDocumentFileFormat only when the nested
         * document is absent or lacks the value.
         */
        protected Uri documentUri;
        protected String documentFileFormat;
        /**
         * Independent flag, set by setHasDocument or copied in, and never computed from document
         * or documentUri.
         */
        protected boolean hasDocument;
        protected List<Item> items;
        /**
         * Each payment here is expected to point back at this instance through forInvoice;
         * createPaymentReceived, copyFrom and the parcel constructor set that link.
         */
        protected List<PaymentReceived> payments;
        protected boolean canReceivePayments;

        /**
         * Only the two lists are initialised; every other field starts null or false.
         */
        public Default() {

            items = new ArrayList<>();
            payments = new ArrayList<>();

        }

        /**
         * Rebuilds an invoice from a Parcel. Parcel data carries no field names, so every read
         * must stay in the same order, and use the matching reader, as writeToParcel. Swapping two
         * reads shifts every value after them. super(in) comes first because the base class wrote
         * its fields first.
         */
        protected Default(Parcel in) {
            super(in);
            invoiceNo = in.readString();
            invoiceDate = Utils.readParcelDate(in);
            paymentDueDate = Utils.readParcelDate(in);
            totalPaymentDue = in.readParcelable(MonetaryAmount.class.getClassLoader());
            remainingPaymentDue = in.readParcelable(MonetaryAmount.class.getClassLoader());
            // Utils enum and Date readers are paired with the Utils writers used in writeToParcel,
            // so they must change together.
            status = Utils.readParcelEnum(in, Status.class);
            orderSubtotal = in.readParcelable(MonetaryAmount.class.getClassLoader());
            discount = Utils.readParcelBigDecimal(in);
            discountType = Utils.readParcelEnum(in, DiscountType.class);
            calculatedOrderLevelDiscountAmount = in.readParcelable(MonetaryAmount.class.getClassLoader());
            calculatedTotalDiscountAmount = in.readParcelable(MonetaryAmount.class.getClassLoader());
            orderTotal = in.readParcelable(MonetaryAmount.class.getClassLoader());
            provider = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
            invoicedTo = in.readParcelable(IPatient.Default.class.getClassLoader());
            encounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            patientAccount = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
            document = in.readParcelable(IPatientAccountDocument.Default.class.getClassLoader());
            documentUri = in.readParcelable(Uri.class.getClassLoader());
            documentFileFormat = in.readString();
            hasDocument = in.readByte() != 0;
            // Item.CREATOR here is the nested Default.Item creator, so every element comes back as
            // a Default.Item. A list that was written as null is read back as null.
            items = in.createTypedArrayList(Item.CREATOR);
            if (!Utils.isEmptyList(payments = in.createTypedArrayList(PaymentReceived.CREATOR))) {
                // Parcelled payments don't carry their invoice; point them back at this instance
                for (PaymentReceived payment : payments) {
                    // Direct field access works because PaymentReceived is a nested class of this
                    // one; its own Parcel constructor leaves forInvoice null.
                    payment.forInvoice = this;
                }
            }
            // Read with the Utils boolean helper, unlike hasDocument's raw byte, so each of the
            // two fields must keep its own writer and reader pair.
            canReceivePayments = Utils.readParcelBoolean(in);
        }

        /**
         * Overwrites every field from any IInvoice implementation, with the base fields first
         * through super.copyFrom. Dates, amounts and the discount are taken by reference, related
         * objects pass through their CopyHelpers.copyOf, and items and payments are rebuilt as new
         * Default instances.
         */
        public void copyFrom(IInvoice source) {

            super.copyFrom(source);

            invoiceNo = source.getInvoiceNo();
            invoiceDate = source.getInvoiceDate();
            paymentDueDate = source.getPaymentDueDate();
            totalPaymentDue = source.getTotalPaymentDue();
            remainingPaymentDue = source.getRemainingPaymentDue();
            status = source.getStatus();
            orderSubtotal = source.getOrderSubtotal();
            discount = source.getDiscount();
            discountType = source.getDiscountType();
            calculatedOrderLevelDiscountAmount = source.getCalculatedOrderLevelDiscountAmount();
            calculatedTotalDiscountAmount = source.getCalculatedTotalDiscountAmount();
            orderTotal = source.getOrderTotal();
            provider = IMedicalBusiness.Default.CopyHelpers.copyOf(source.getProvider());
            // The cast pins the generic getter's type parameter to IPatient for the copyOf call;
            // the same is done for encounter and patient account below.
            invoicedTo = IPatient.Default.CopyHelpers.copyOf((IPatient) source.getInvoicedTo());
            encounter = IPatientEncounter.Default.CopyHelpers.copyOf((IPatientEncounter) source.getEncounter());
            patientAccount = IPatientAccount.Default.CopyHelpers.copyOf((IPatientAccount) source.getPatientAccount());
            document = IPatientAccountDocument.Default.CopyHelpers.copyOf(source.getDocument());
            // Reads through getDocumentURI, so a URI that the source took from its nested document
            // becomes this instance's local documentUri too. The file format on the next line
            // works the same way.
            documentUri = source.getDocumentURI();
            documentFileFormat = source.getDocumentFileFormat();
            hasDocument = source.hasDocument();
            // New Default.Item copies, so later edits to these items do not reach the source's
            // items. A null source list gives a null list here.
            items = Item.CopyHelpers.copiesOf(source.getItems());
            // Passing this sets every copied payment's forInvoice to this invoice, not to the
            // source invoice.
            payments = PaymentReceived.CopyHelpers.copiesOf(source.getPayments(), this);
            canReceivePayments = source.isCanReceivePayments();
        }

        /**
         * Writes the base fields first, then each field in the exact order the Parcel constructor
         * reads them. Items and payments go out as typed lists; payments do not write their
         * forInvoice link, which the reader restores.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(invoiceNo);
            Utils.writeParcelDate(invoiceDate, dest);
            Utils.writeParcelDate(paymentDueDate, dest);
            dest.writeParcelable(totalPaymentDue, flags);
            dest.writeParcelable(remainingPaymentDue, flags);
            // A null status or discount type goes through the Utils enum writer, which
            // readParcelEnum must read back in the same position.
            Utils.writeParcelEnum(status, dest);
            dest.writeParcelable(orderSubtotal, flags);
            Utils.writeParcelBigDecimal(discount, dest);
            Utils.writeParcelEnum(discountType, dest);
            dest.writeParcelable(calculatedOrderLevelDiscountAmount, flags);
            dest.writeParcelable(calculatedTotalDiscountAmount, flags);
            dest.writeParcelable(orderTotal, flags);
            dest.writeParcelable(provider, flags);
            dest.writeParcelable(invoicedTo, flags);
            dest.writeParcelable(encounter, flags);
            dest.writeParcelable(patientAccount, flags);
            dest.writeParcelable(document, flags);
            dest.writeParcelable(documentUri, flags);
            dest.writeString(documentFileFormat);
            // Stored as 1 or 0; the constructor treats any non-zero byte as true.
            dest.writeByte((byte) (hasDocument ? 1 : 0));
            // writeTypedList calls each element's writeToParcel, so Item and PaymentReceived must
            // each keep their own read and write order aligned.
            dest.writeTypedList(items);
            dest.writeTypedList(payments);
            Utils.writeParcelBoolean(canReceivePayments, dest);
        }

        /**
         * The new item has every field null and is returned so the caller can fill it with the
         * fluent setters.
         */
        public Item createItem() {
            // Adds a new empty item to this invoice
            final Item item = new Item();
            // The list holds the same instance that is returned, so setters called on it
            // afterwards change this invoice's item directly.
            items.add(item);
            return item;
        }

        /**
         * Creates a payment already tied to this invoice and appends it, so getForInvoice on the
         * result returns this instance.
         */
        public PaymentReceived createPaymentReceived() {
            // A null list, as the parcel constructor or copyFrom can leave, is replaced before
            // use.
            if (payments == null) payments = new ArrayList<>();
            final PaymentReceived paymentReceived = new PaymentReceived(this);
            // Numbered from 1 by list position: with two payments already present, the new one
            // gets paymentNo 3.
            paymentReceived.paymentNo = payments.size() + 1;
            payments.add(paymentReceived);
            return paymentReceived;
        }

        @Override
        public String getInvoiceNo() {
            return invoiceNo;
        }

        /**
         * Every setter in this class returns this, so calls can be chained, for example
         * setInvoiceNo(...).setStatus(...).
         */
        public IInvoice.Default setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
            return this;
        }

        @Override
        public Date getInvoiceDate() {
            return invoiceDate;
        }

        public IInvoice.Default setInvoiceDate(Date invoiceDate) {
            this.invoiceDate = invoiceDate;
            return this;
        }

        @Override
        public Date getPaymentDueDate() {
            return paymentDueDate;
        }

        public IInvoice.Default setPaymentDueDate(Date paymentDueDate) {
            this.paymentDueDate = paymentDueDate;
            return this;
        }

        @Override
        public MonetaryAmount getTotalPaymentDue() {
            return totalPaymentDue;
        }

        /**
         * Stores the given object itself; later changes to that MonetaryAmount are visible through
         * this invoice.
         */
        public IInvoice.Default setTotalPaymentDue(MonetaryAmount totalPaymentDue) {
            this.totalPaymentDue = totalPaymentDue;
            return this;
        }

        @Override
        public MonetaryAmount getRemainingPaymentDue() {
            return remainingPaymentDue;
        }

        public IInvoice.Default setRemainingPaymentDue(MonetaryAmount remainingPaymentDue) {
            this.remainingPaymentDue = remainingPaymentDue;
            return this;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /**
         * Status also governs canCreateDocument, which is only true while the status is
         * Unsubmitted.
         */
        public IInvoice.Default setStatus(Status status) {
            this.status = status;
            return this;
        }

        @Override
        public MonetaryAmount getOrderSubtotal() {
            return orderSubtotal;
        }

        public IInvoice.Default setOrderSubtotal(MonetaryAmount orderSubtotal) {
            this.orderSubtotal = orderSubtotal;
            return this;
        }

        @Override
        public BigDecimal getDiscount() {
            return discount;
        }

        public IInvoice.Default setDiscount(BigDecimal discount) {
            this.discount = discount;
            return this;
        }

        @Override
        public DiscountType getDiscountType() {
            return discountType;
        }

        public IInvoice.Default setDiscountType(DiscountType discountType) {
            this.discountType = discountType;
            return this;
        }

        @Override
        public MonetaryAmount getCalculatedOrderLevelDiscountAmount() {
            return calculatedOrderLevelDiscountAmount;
        }

        public IInvoice.Default setCalculatedOrderLevelDiscountAmount(MonetaryAmount calculatedOrderLevelDiscountAmount) {
            this.calculatedOrderLevelDiscountAmount = calculatedOrderLevelDiscountAmount;
            return this;
        }

        @Override
        public MonetaryAmount getCalculatedTotalDiscountAmount() {
            return calculatedTotalDiscountAmount;
        }

        public IInvoice.Default setCalculatedTotalDiscountAmount(MonetaryAmount calculatedTotalDiscountAmount) {
            this.calculatedTotalDiscountAmount = calculatedTotalDiscountAmount;
            return this;
        }

        @Override
        public MonetaryAmount getOrderTotal() {
            return orderTotal;
        }

        public IInvoice.Default setOrderTotal(MonetaryAmount orderTotal) {
            this.orderTotal = orderTotal;
            return this;
        }

        /**
         * Covariant override: the return type narrows to the Default class held in the field.
         */
        @Override
        public IMedicalBusiness.Default getProvider() {
            return provider;
        }

        public IInvoice.Default setProvider(IMedicalBusiness.Default provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Overrides the generic interface getter with a concrete return type. Java accepts this as
         * an unchecked override, so callers through IInvoice still decide the type by assignment.
         */
        @Override
        public IPatient.Default getInvoicedTo() {
            return invoicedTo;
        }

        public IInvoice.Default setInvoicedTo(IPatient.Default invoicedTo) {
            this.invoicedTo = invoicedTo;
            return this;
        }

        @Override
        public IPatientEncounter.Default getEncounter() {
            return encounter;
        }

        public IInvoice.Default setEncounter(IPatientEncounter.Default encounter) {
            this.encounter = encounter;
            return this;
        }

        @Override
        public IPatientAccount.Default getPatientAccount() {
            return patientAccount;
        }

        public IInvoice.Default setPatientAccount(IPatientAccount.Default patientAccount) {
            this.patientAccount = patientAccount;
            return this;
        }

        @Override
        public IPatientAccountDocument.Default getDocument() {
            return document;
        }

        public IInvoice.Default setDocument(IPatientAccountDocument.Default document) {
            this.document = document;
            return this;
        }

        /**
         * A nested document with format "pdf" wins over a local "png". When there is no document,
         * or its format is null, the local value is returned, and that may itself be null.
         */
        @Override
        public String getDocumentFileFormat() {
            if (document == null || document.getFileFormat() == null) {
                // Not composed from the nested document, return the local value
                return documentFileFormat;
            } else {
                // Composed from the document; the document's value takes precedence
                return document.getFileFormat();
            }
        }

        /**
         * Sets only the local fallback. While the nested document has a format,
         * getDocumentFileFormat keeps returning the document's value, so this change is not
         * visible through the getter.
         */
        public IInvoice.Default setDocumentFileFormat(String fileFormat) {
            this.documentFileFormat = fileFormat;
            return this;
        }

        @Override
        public Uri getDocumentURI() {
            if (document == null || document.getURI() == null) {
                // Not composed from the nested document, return the local value
                return documentUri;
            } else {
                // Composed from the document; the document's value takes precedence
                return document.getURI();
            }
        }

        /**
         * Sets only the local fallback. A nested document with a non-null URI still takes
         * precedence in getDocumentURI.
         */
        public IInvoice.Default setDocumentURI(Uri documentUri) {
            this.documentUri = documentUri;
            return this;
        }

        /**
         * Because it goes through getDocumentURI, a URI on either the nested document or the local
         * field counts as an existing document. A null status also yields false.
         */
        @Override
        public boolean canCreateDocument() {
            // Can create a document if none has been created yet and the Invoice is unsubmitted
            return getDocumentURI() == null
                    && getStatus() == Status.Unsubmitted;
        }

        /**
         * Returns the stored flag only. It can be false while getDocumentURI is non-null, or the
         * reverse.
         */
        @Override
        public boolean hasDocument() {
            return hasDocument;
        }

        public IInvoice.Default setHasDocument(boolean hasDocument) {
            this.hasDocument = hasDocument;
            return this;
        }

        /**
         * A read-only view backed by the live list. It reflects later createItem and removeItem
         * calls, and any attempt to modify it throws UnsupportedOperationException.
         */
        @Override
        public List<Item> getItems() {
            return Collections.unmodifiableList(items);
        }

        /**
         * Same kind of view over the live payments list, so payments can't be added or removed
         * through it.
         */
        @Override
        public List<PaymentReceived> getPayments() {
            return Collections.unmodifiableList(payments);
        }

        @Override
        public boolean isCanReceivePayments() {
            return canReceivePayments;
        }

        public IInvoice.Default setCanReceivePayments(boolean canReceivePayments) {
            this.canReceivePayments = canReceivePayments;
            return this;
        }

        /**
         * List.remove relies on equals, and Item does not override it, so only that same instance
         * is removed, and only its first occurrence. An item that is not in the list is ignored.
         */
        public IInvoice.Default removeItem(Item itemToRemove) {
            items.remove(itemToRemove);
            return this;
        }

        /**
         * Removes the first item whose itemUri equals the argument and then stops, so later items
         * with the same URI stay. Items with a null itemUri never match, and the method returns at
         * once when Utils.isEmptyList reports the list empty.
         */
        public IInvoice.Default removeItem(Uri itemUri) {
            if (Utils.isEmptyList(items)) return this;
            for (Iterator<Item> iterator = items.iterator(); iterator.hasNext(); ) {
                Item item =  iterator.next();
                if (itemUri.equals(item.getItemUri())) {
                    // Removing through the iterator rather than the list avoids a
                    // ConcurrentModificationException from the loop.
                    iterator.remove();
                    break;
                }
            }
            return this;
        }

        /**
         * Builds the API representation on top of the base entity, with the four flags passed
         * through unchanged to super. Each property is written only when its value is present.
         * Dates are sent as epoch milliseconds in decimal text, status as its full URI, and money
         * as BigDecimal.toString.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean requiresAllProperties,
                                                boolean includesClientID, boolean includesVersioning, boolean includesID) {

            // Base properties are set first, and the invoice properties below are added to that
            // same entity.
            final Entity entity = super.toEntity(apiClient, requiresAllProperties, includesClientID, includesVersioning, includesID);

            // Calls that pass "cyrenix" first put the key under that prefix. A Date 1.5 seconds
            // after the epoch would go out as "1500".
            if (getInvoiceNo() != null) entity.setDataForProperty("cyrenix", "invoiceNo", getInvoiceNo());
            if (getInvoiceDate() != null) entity.setDataForProperty("cyrenix", "invoiceDate",
                    String.valueOf(getInvoiceDate().getTime()));
            // This key has no prefix, unlike invoiceDate just above it.
            if (getPaymentDueDate() != null) entity.setDataForProperty("paymentDueDate",
                    String.valueOf(getPaymentDueDate().getTime()));

            // Only the full URI is sent; Status.fromUri accepts this form back.
            if (getStatus() != null) entity.setDataForProperty("paymentStatus", getStatus().fullUri);
            // Becomes a nested object holding price and priceCurrency, and each key is left out
            // when its value is null.
            if (getTotalPaymentDue() != null) {
                final MonetaryAmount amount =  getTotalPaymentDue();
                // totalPaymentDue is written without the "cyrenix" prefix while remainingPaymentDue
                // below uses it. Moving a key between the prefixed and unprefixed overloads
                // changes the property name that is sent.
                entity.newObjectForProperty("totalPaymentDue")
                        .setDataForPropertyIfNotNull("price", amount.value != null ? amount.value.toString() : null)
                        .setDataForPropertyIfNotNull("priceCurrency", amount.currency);
            }
            // Same shape as totalPaymentDue, but under the prefixed key.
            if (getRemainingPaymentDue() != null) {
                final MonetaryAmount amount =  getRemainingPaymentDue();
                entity.newObjectForProperty("cyrenix", "remainingPaymentDue")
                        .setDataForPropertyIfNotNull("price", amount.value != null ? amount.value.toString() : null)
                        .setDataForPropertyIfNotNull("priceCurrency", amount.currency);
            }

            // Related objects

            final IMedicalBusiness provider = getProvider();
            // Related objects are embedded through their own toEntity. The provider and patient
            // use unprefixed keys, and the account and encounter use "cyrenix" ones.
            if (provider != null) entity.addObjectForProperty("provider", provider.toEntity(apiClient));

            final IPatient invoicedTo = getInvoicedTo();
            // The patient billed is sent under the key "customer".
            if (invoicedTo != null) entity.addObjectForProperty("customer", invoicedTo.toEntity(apiClient));

            final IPatientAccount patientAccount = getPatientAccount();
            if (patientAccount != null) entity.addObjectForProperty("cyrenix", "patientAccount", patientAccount.toEntity(apiClient));

            final IPatientEncounter encounter = getEncounter();
            if (encounter != null) entity.addObjectForProperty("cyrenix", "encounter", encounter.toEntity(apiClient));

            // The document is sent as a resource reference built from getDocumentURI, with
            // fileFormat attached when known. Both getters prefer the nested document's values, so
            // those win here too.
            if (getDocumentURI() != null) {
                entity.addObjectForProperty("cyrenix", "document", apiClient.newResource(Utils.uriFromUri(getDocumentURI()))
                        .setDataForPropertyIfNotNull("fileFormat", getDocumentFileFormat()));
            }

            // Related orders
            Entity referencesOrder = apiClient.newEntity();
            // Set by any order field or by any item. referencesOrder is attached only if it was
            // set, so an invoice with no order amounts, no discount and no items sends no
            // referencesOrder at all.
            boolean referencesOrderHasData = false;

            // An amount object whose value is null counts as absent and is skipped; the same holds
            // for each amount below.
            if (getOrderSubtotal() != null && getOrderSubtotal().value != null) {
                referencesOrder.setDataForProperty("cyrenix", "orderSubtotal", getOrderSubtotal().value.toString());
                referencesOrderHasData = true;
            }
            if (getDiscount() != null) {
                // Amount and type travel together as one text value: 15 with Percentage becomes
                // "15%", and 12.5 with Fixed becomes "12.5". A null type is written as Fixed. The
                // key is unprefixed, unlike the amounts around it.
                referencesOrder.setDataForProperty("discount", (new DiscountAmountAndType(getDiscount(), getDiscountType())).toString());
                referencesOrderHasData = true;
            }
            if (getCalculatedOrderLevelDiscountAmount() != null && getCalculatedOrderLevelDiscountAmount().value != null) {
                referencesOrder.setDataForProperty("cyrenix", "calculatedOrderLevelDiscountAmount", getCalculatedOrderLevelDiscountAmount().value.toString());
                referencesOrderHasData = true;
            }
            if (getCalculatedTotalDiscountAmount() != null && getCalculatedTotalDiscountAmount().value != null) {
                referencesOrder.setDataForProperty("cyrenix", "calculatedTotalDiscountAmount", getCalculatedTotalDiscountAmount().value.toString());
                referencesOrderHasData = true;
            }
            if (getOrderTotal() != null && getOrderTotal().value != null) {
                referencesOrder.setDataForProperty("cyrenix", "orderTotal", getOrderTotal().value.toString());
                referencesOrderHasData = true;
            }
            // Each item becomes one orderedItem entry on referencesOrder, holding position,
            // quantity, source ID, date, prices, discount and total, plus a nested orderedItem for
            // the product itself.
            for (Item item : getItems()) {
                // position is omitted when sequence is null, and sourceID is the source URI's
                // string under the cyrenix prefix.
                final Entity orderedItem = referencesOrder.newObjectForProperty("orderedItem")
                        .setDataForPropertyIfNotNull("position", item.getSequence() != null ? String.valueOf(item.getSequence()) : null)
                        .setDataForPropertyIfNotNull("orderQuantity", String.valueOf(item.getQuantity()))
                        .setDataForPropertyIfNotNull("cyrenix", "sourceID", item.getSourceUri() != null ? item.getSourceUri().toString() : null);

                // Item dates use the same epoch-millisecond text as the invoice date.
                if (item.getItemDate() != null) {
                    orderedItem.setDataForProperty("cyrenix", "orderedDate", String.valueOf(item.getItemDate().getTime()));
                }
                if (item.getBasePrice() != null && item.getBasePrice().value != null) {
                    orderedItem.setDataForProperty("cyrenix", "basePrice", item.getBasePrice().value.toString());
                }

                // Encoded with DiscountAmountAndType exactly like the invoice-level discount, so a
                // null item discount type is also sent as Fixed.
                if (item.getDiscount() != null) {
                    orderedItem.setDataForProperty("discount", (new DiscountAmountAndType(item.getDiscount(), item.getDiscountType())).toString());
                }
                if (item.getCalculatedDiscountAmount() != null && item.getCalculatedDiscountAmount().value != null) {
                    orderedItem.setDataForProperty("cyrenix", "calculatedDiscountAmount", item.getCalculatedDiscountAmount().value.toString());
                }
                if (item.getItemTotal() != null && item.getItemTotal().value != null) {
                    orderedItem.setDataForProperty("cyrenix", "orderItemTotal", item.getItemTotal().value.toString());
                }

                // The inner object reuses the key "orderedItem" for the product: the description
                // goes out as name and the itemUri as productID.
                final Entity product = orderedItem.newObjectForProperty("orderedItem")
                        .setDataForPropertyIfNotNull("name", item.getDescription())
                        .setDataForPropertyIfNotNull("productID", item.getItemUri() != null ? item.getItemUri().toString() : null);
                // The unit price nests three levels deep, as offers, then price, then a price
                // value. No currency is sent for it.
                if (item.getUnitPrice() != null && item.getUnitPrice().value != null) {
                    product.newObjectForProperty("offers")
                            .newObjectForProperty("price")
                                    .setDataForPropertyIfNotNull("price", item.getUnitPrice().value.toString())
                    ;
                }
                // Any item counts as order data, even one with every field null.
                referencesOrderHasData = true;
            }

            // Attached under an unprefixed key, and only when referencesOrderHasData is true.
            if (referencesOrderHasData) entity.addObjectForProperty("referencesOrder", referencesOrder);

            // Unchecked cast: the caller's T decides the type, and a mismatch only fails where the
            // result is used.
            return (T) entity;
        }

        /**
         * Also prints the base-class fields uri, clientUUID, ETag, canUpdate and canDelete. Items
         * print through Item.toString.
         */
        @Override
        public String toString() {
            return "Default{" +
                    "invoiceNo='" + invoiceNo + '\'' +
                    ", invoiceDate=" + invoiceDate +
                    ", paymentDueDate=" + paymentDueDate +
                    ", totalPaymentDue=" + totalPaymentDue +
                    ", remainingPaymentDue=" + remainingPaymentDue +
                    ", status=" + status +
                    ", orderSubtotal=" + orderSubtotal +
                    ", discount=" + discount +
                    ", discountType=" + discountType +
                    ", calculatedOrderLevelDiscountAmount=" + calculatedOrderLevelDiscountAmount +
                    ", calculatedTotalDiscountAmount=" + calculatedTotalDiscountAmount +
                    ", orderTotal=" + orderTotal +
                    ", provider=" + provider +
                    ", invoicedTo=" + invoicedTo +
                    ", encounter=" + encounter +
                    ", patientAccount=" + patientAccount +
                    ", document=" + document +
                    ", documentUri=" + documentUri +
                    ", documentFileFormat='" + documentFileFormat + '\'' +
                    ", hasDocument=" + hasDocument +
                    ", items=" + items +
                    ", payments=" + payments +
                    ", canReceivePayments=" + canReceivePayments +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Zero signals that the parcelled data contains no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android locates this static field by name when unparcelling an IInvoice.Default. It
         * delegates to the Parcel constructor, and newArray supplies typed arrays.
         */
        public static final Creator<IInvoice.Default> CREATOR = new Creator<IInvoice.Default>() {
            @Override
            public IInvoice.Default createFromParcel(Parcel in) {
                return new IInvoice.Default(in);
            }

            @Override
            public IInvoice.Default[] newArray(int size) {
                return new IInvoice.Default[size];
            }
        };

        /**
         * Mutable line item with fluent setters. Its no-argument constructor is protected, so
         * other code gets instances through createItem, copyOf or CREATOR.
         */
        public static class Item implements IInvoice.Item {

            protected Uri itemUri;
            protected Uri sourceUri;
            protected Date itemDate;
            protected Integer sequence;
            protected String description;
            protected MonetaryAmount unitPrice;
            protected MonetaryAmount basePrice;
            protected Integer quantity;
            protected BigDecimal discount;
            protected DiscountType discountType;
            protected MonetaryAmount calculatedDiscountAmount;
            protected MonetaryAmount itemTotal;

            protected Item() { }

            /**
             * Reads in writeToParcel's order: unitPrice, then quantity, then basePrice. That
             * differs from the field declaration order, so a reordering must change both methods
             * together.
             */
            protected Item(Parcel in) {
                itemUri = in.readParcelable(Uri.class.getClassLoader());
                sourceUri = in.readParcelable(Uri.class.getClassLoader());
                itemDate = Utils.readParcelDate(in);
                sequence = Utils.readParcelInteger(in);
                description = in.readString();
                unitPrice = in.readParcelable(MonetaryAmount.class.getClassLoader());
                quantity = Utils.readParcelInteger(in);
                basePrice = in.readParcelable(MonetaryAmount.class.getClassLoader());
                discount = Utils.readParcelBigDecimal(in);
                discountType = Utils.readParcelEnum(in, DiscountType.class);
                calculatedDiscountAmount = in.readParcelable(MonetaryAmount.class.getClassLoader());
                itemTotal = in.readParcelable(MonetaryAmount.class.getClassLoader());
            }

            /**
             * Copies every field by reference; no Date or MonetaryAmount object is duplicated.
             */
            public void copyFrom(IInvoice.Item source) {
                itemUri = source.getItemUri();
                sourceUri = source.getSourceUri();
                itemDate = source.getItemDate();
                sequence = source.getSequence();
                description = source.getDescription();
                unitPrice = source.getUnitPrice();
                quantity = source.getQuantity();
                basePrice = source.getBasePrice();
                discount = source.getDiscount();
                discountType = source.getDiscountType();
                calculatedDiscountAmount = source.getCalculatedDiscountAmount();
                itemTotal = source.getItemTotal();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * A null sequence or quantity is handled by the Utils Integer writer, which must stay
             * paired with readParcelInteger.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(itemUri, flags);
                dest.writeParcelable(sourceUri, flags);
                Utils.writeParcelDate(itemDate, dest);
                Utils.writeParcelInteger(sequence, dest);
                dest.writeString(description);
                dest.writeParcelable(unitPrice, flags);
                Utils.writeParcelInteger(quantity, dest);
                dest.writeParcelable(basePrice, flags);
                Utils.writeParcelBigDecimal(discount, dest);
                Utils.writeParcelEnum(discountType, dest);
                dest.writeParcelable(calculatedDiscountAmount, flags);
                dest.writeParcelable(itemTotal, flags);
            }

            @Override
            public Uri getItemUri() {
                return itemUri;
            }

            public Item setItemUri(Uri itemUri) {
                this.itemUri = itemUri;
                return this;
            }

            @Override
            public Uri getSourceUri() {
                return sourceUri;
            }

            public Item setSourceUri(Uri sourceUri) {
                this.sourceUri = sourceUri;
                return this;
            }

            @Override
            public Date getItemDate() {
                return itemDate;
            }

            public Item setItemDate(Date itemDate) {
                this.itemDate = itemDate;
                return this;
            }

            @Override
            public Integer getSequence() {
                return sequence;
            }

            public Item setSequence(Integer sequence) {
                this.sequence = sequence;
                return this;
            }

            @Override
            public String getDescription() {
                return description;
            }

            public Item setDescription(String description) {
                this.description = description;
                return this;
            }

            @Override
            public MonetaryAmount getUnitPrice() {
                return unitPrice;
            }

            public Item setUnitPrice(MonetaryAmount unitPrice) {
                this.unitPrice = unitPrice;
                return this;
            }

            @Override
            public Integer getQuantity() {
                return quantity;
            }

            public Item setQuantity(Integer quantity) {
                this.quantity = quantity;
                return this;
            }

            @Override
            public MonetaryAmount getBasePrice() {
                return basePrice;
            }

            public Item setBasePrice(MonetaryAmount basePrice) {
                this.basePrice = basePrice;
                return this;
            }

            @Override
            public BigDecimal getDiscount() {
                return discount;
            }

            public Item setDiscount(BigDecimal discount) {
                this.discount = discount;
                return this;
            }

            @Override
            public DiscountType getDiscountType() {
                return discountType;
            }

            public Item setDiscountType(DiscountType discountType) {
                this.discountType = discountType;
                return this;
            }

            @Override
            public MonetaryAmount getCalculatedDiscountAmount() {
                return calculatedDiscountAmount;
            }

            public Item setCalculatedDiscountAmount(MonetaryAmount calculatedDiscountAmount) {
                this.calculatedDiscountAmount = calculatedDiscountAmount;
                return this;
            }

            @Override
            public MonetaryAmount getItemTotal() {
                return itemTotal;
            }

            public Item setItemTotal(MonetaryAmount itemTotal) {
                this.itemTotal = itemTotal;
                return this;
            }

            @Override
            public String toString() {
                return "Item{" +
                        "itemUri=" + itemUri +
                        ", sourceUri=" + sourceUri +
                        ", itemDate=" + itemDate +
                        ", sequence=" + sequence +
                        ", description='" + description + '\'' +
                        ", unitPrice=" + unitPrice +
                        ", basePrice=" + basePrice +
                        ", quantity=" + quantity +
                        ", discount=" + discount +
                        ", discountType=" + discountType +
                        ", calculatedDiscountAmount=" + calculatedDiscountAmount +
                        ", itemTotal=" + itemTotal +
                        '}';
            }

            /**
             * Used by the invoice's parcel constructor through createTypedArrayList to rebuild
             * each element.
             */
            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    return new Item(in);
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };

            public static class CopyHelpers {
                /**
                 * Null in, null out; otherwise a new Item holding the same field values as the
                 * source.
                 */
                public static Item copyOf(IInvoice.Item source) {
                    if (source == null) return null;
                    final Item copy = new Item();
                    copy.copyFrom(source);
                    return copy;
                }
                /**
                 * Keeps size and order. Null elements become null entries, and a null list gives
                 * null.
                 */
                public static List<Item> copiesOf(List<? extends IInvoice.Item> sources) {
                    if (sources == null) return null;
                    final List<Item> copies = new ArrayList<>(sources.size());
                    for (IInvoice.Item source : sources) {
                        copies.add(copyOf(source));
                    }
                    return copies;
                }
            }
        }

        /**
         * Payment record with a back reference to its invoice. forInvoice is neither parcelled nor
         * copied by copyFrom; it is set by the constructor that takes an invoice, or directly by
         * the invoice's parcel constructor.
         */
        public static class PaymentReceived implements IInvoice.PaymentReceived {

            protected int paymentNo;
            protected Date paymentDate;
            protected PaymentMethod paymentMethod;
            protected String paymentId;
            protected MonetaryAmount amount;
            protected String confirmationNumber;
            /**
             * Not written to a Parcel, so a payment unparcelled on its own has no invoice.
             */
            protected IInvoice.Default forInvoice;

            /**
             * Leaves forInvoice null until an owner sets it.
             */
            public PaymentReceived() { }

            /**
             * The payment does not add itself to the invoice's list; createPaymentReceived does
             * that step.
             */
            public PaymentReceived(IInvoice.Default forInvoice) {

                this.forInvoice = forInvoice;
            }

            /**
             * Reads six fields in writeToParcel's order. forInvoice stays null here and is filled
             * in by the owning invoice's parcel constructor.
             */
            protected PaymentReceived(Parcel in) {

                paymentNo = in.readInt();
                paymentDate = Utils.readParcelDate(in);
                paymentMethod = Utils.readParcelEnum(in, PaymentMethod.class);
                paymentId = in.readString();
                amount = in.readParcelable(MonetaryAmount.class.getClassLoader());
                confirmationNumber = in.readString();
            }

            /**
             * Copies every field except forInvoice, so the target keeps the invoice it was
             * constructed with.
             */
            public void copyFrom(IInvoice.PaymentReceived source) {
                paymentNo = source.getPaymentNo();
                paymentDate = source.getPaymentDate();
                paymentMethod = source.getPaymentMethod();
                paymentId = source.getPaymentId();
                amount = source.getAmount();
                confirmationNumber = source.getConfirmationNumber();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Field order must match the Parcel constructor exactly; forInvoice is deliberately
             * left out of the stream.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(paymentNo);
                Utils.writeParcelDate(paymentDate, dest);
                Utils.writeParcelEnum(paymentMethod, dest);
                dest.writeString(paymentId);
                dest.writeParcelable(amount, flags);
                dest.writeString(confirmationNumber);
            }

            @Override
            public int getPaymentNo() {
                return paymentNo;
            }

            public PaymentReceived setPaymentNo(int paymentNo) {
                this.paymentNo = paymentNo;
                return this;
            }

            @Override
            public Date getPaymentDate() {
                return paymentDate;
            }

            public PaymentReceived setPaymentDate(Date paymentDate) {
                this.paymentDate = paymentDate;
                return this;
            }

            @Override
            public PaymentMethod getPaymentMethod() {
                return paymentMethod;
            }

            public PaymentReceived setPaymentMethod(PaymentMethod paymentMethod) {
                this.paymentMethod = paymentMethod;
                return this;
            }

            @Override
            public String getPaymentId() {
                return paymentId;
            }

            public PaymentReceived setPaymentId(String paymentId) {
                this.paymentId = paymentId;
                return this;
            }

            @Override
            public MonetaryAmount getAmount() {
                return amount;
            }

            public PaymentReceived setAmount(MonetaryAmount amount) {
                this.amount = amount;
                return this;
            }

            @Override
            public String getConfirmationNumber() {
                return confirmationNumber;
            }

            public PaymentReceived setConfirmationNumber(String confirmationNumber) {
                this.confirmationNumber = confirmationNumber;
                return this;
            }

            @Override
            public IInvoice.Default getForInvoice() {
                return forInvoice;
            }

            /**
             * Builds a standalone entity from a new APIClient entity, not from a base class. The
             * invoice link is not written.
             */
            @Override
            public Entity toEntity(APIClient apiClient) {

                final Entity entity = apiClient.newEntity();

                // Always written, so an unnumbered payment is sent with paymentNo "0".
                entity.setDataForProperty("cyrenix", "paymentNo", String.valueOf(getPaymentNo()));
                if (getPaymentDate() != null) {
                    entity.setDataForProperty("cyrenix", "paymentDate", String.valueOf(getPaymentDate().getTime()));
                }
                // Only the full URI form is sent, as with invoice status.
                if (getPaymentMethod() != null) entity.setDataForProperty("paymentMethod", getPaymentMethod().fullUri);
                // The payment ID goes out under the key "paymentMethodId".
                entity.setDataForPropertyIfNotNull("paymentMethodId", getPaymentId());
                // The amount is sent as a nested object holding only its value; its currency is
                // not sent.
                if (getAmount() != null && getAmount().value != null) {
                    entity.newObjectForProperty("amount").setDataForProperty("value", getAmount().value.toString());
                }
                entity.setDataForPropertyIfNotNull("confirmationNumber", getConfirmationNumber());

                return entity;
            }

            /**
             * Rebuilds payments from a Parcel without their invoice; the invoice's parcel
             * constructor then assigns forInvoice.
             */
            public static final Creator<PaymentReceived> CREATOR = new Creator<PaymentReceived>() {
                @Override
                public PaymentReceived createFromParcel(Parcel in) {
                    return new PaymentReceived(in);
                }

                @Override
                public PaymentReceived[] newArray(int size) {
                    return new PaymentReceived[size];
                }
            };

            public static class CopyHelpers {
                /**
                 * Null in, null out. The copy is bound to the given invoice rather than the source
                 * payment's invoice.
                 */
                public static PaymentReceived copyOf(IInvoice.PaymentReceived source,
                                                     IInvoice.Default forInvoice) {
                    if (source == null) return null;
                    final PaymentReceived copy = new PaymentReceived(forInvoice);
                    copy.copyFrom(source);
                    return copy;
                }
                /**
                 * Keeps size and order, binds every copy to the same invoice, and returns null for
                 * a null list.
                 */
                public static List<PaymentReceived> copiesOf(List<? extends IInvoice.PaymentReceived> sources,
                                                             IInvoice.Default forInvoice) {
                    if (sources == null) return null;
                    final List<PaymentReceived> copies = new ArrayList<>(sources.size());
                    for (IInvoice.PaymentReceived source : sources) {
                        copies.add(copyOf(source, forInvoice));
                    }
                    return copies;
                }
            }
        }

        /**
         * Conversions from any IInvoice to the Default class, for single objects and for lists.
         */
        public static class CopyHelpers {

            /**
             * Returns the same object when it is already a Default, so changes to the result reach
             * the source. Any other implementation is copied into a new Default.
             */
            public static IInvoice.Default asDefault(IInvoice source) {
                if (source == null) return null;
                if (!(source instanceof IInvoice.Default)) return copyOf(source);
                return (IInvoice.Default) source;
            }
            /**
             * Always allocates a new Default, even when the source already is one.
             */
            public static IInvoice.Default copyOf(IInvoice source) {
                if (source == null) return null;
                final IInvoice.Default copy = new IInvoice.Default();
                copy.copyFrom(source);
                return copy;
            }
            /**
             * Keeps size and order; null elements stay null, and a null list returns null.
             */
            public static List<IInvoice.Default> copiesOf(List<? extends IInvoice > sources) {
                if (sources == null) return null;
                final List<IInvoice.Default> copies = new ArrayList<>(sources.size());
                for (IInvoice source : sources) {
                    copies.add(copyOf(source));
                }
                return copies;
            }

            /**
             * The result carries only the source's URI. Every other field keeps its constructor
             * default, including empty item and payment lists.
             */
            public static IInvoice.Default withURIOnly(IInvoice source) {
                if (source == null) return null;
                final IInvoice.Default result = (IInvoice.Default) new IInvoice.Default().setURI(source.getURI());
                return result;
            }
        }
    }

    /**
     * Immutable pair of discount amount and type with a text form: the amount with up to two
     * decimals, then "%" for Percentage. parse reads that form back, so a percentage of 15
     * round-trips as "15%".
     */
    class DiscountAmountAndType {
        public final BigDecimal amount;
        public final DiscountType type;

        /**
         * Digits with an optional fraction, then an optional percent sign placed directly after
         * them. Group 1 is the number and group 3 the sign.
         */
        private static final Pattern pattern = Pattern.compile("([0-9]+(\\.[0-9]+)?)(%?)");
        /**
         * At most two fractional digits, rounded half-even by DecimalFormat's default. So 10.00
         * prints "10", 12.5 prints "12.5", 7.25 prints "7.25" and 2.125 prints "2.12". A round trip
         * through toString and parse keeps only those two digits.
         */
        private static final NumberFormat format = new DecimalFormat("#.##");

        /**
         * A discount with no stated type is Fixed.
         */
        public DiscountAmountAndType(BigDecimal amount) {
            this(amount, DiscountType.Fixed);
        }
        /**
         * Passes Fixed to Utils.defaultValue as the fallback for a null type.
         */
        public DiscountAmountAndType(BigDecimal amount, DiscountType type) {
            this.amount = amount;
            this.type = Utils.defaultValue(type, DiscountType.Fixed);
        }

        /**
         * Uses find, so the first number anywhere in the string is taken and the rest ignored.
         * "15%" gives 15 Percentage, "7.5 off" gives 7.5 Fixed, "20 %" gives 20 Fixed because the
         * space separates the sign, and "-5" gives 5 Fixed. Text with no digits returns null.
         */
        public static DiscountAmountAndType parse(String source) {
            if (source == null) return null;
            final Matcher matcher = pattern.matcher(source);
            // matches would demand the whole string fit the pattern; find accepts a match anywhere
            // in it.
            if (matcher.find()) {
                final BigDecimal amount;
                try {
                    // Built from the matched text itself, so "3.10" keeps its scale of two.
                    amount = new BigDecimal(matcher.group(1));
                } catch (NumberFormatException e) {
                    return null;
                }
                // An absent sign gives an empty group, which selects Fixed.
                final DiscountType type = "%".equals(matcher.group(3))
                        ? DiscountType.Percentage : DiscountType.Fixed;
                return new DiscountAmountAndType(amount, type);
            }
            return null;
        }

        /**
         * 10.00 with Percentage prints "10%", and 12.5 with Fixed prints "12.5".
         */
        @Override
        public String toString() {
            return format.format(amount) + (type == DiscountType.Percentage ? "%" : "");
        }
    }

    /**
     * Reusable RxJava Function predicates over IInvoice, suited to stages such as filter or map.
     */
    interface RxFunctions {

        /**
         * True when the payments list is null or empty.
         */
        Function<IInvoice, Boolean> hasNoPayments = new Function<IInvoice, Boolean>() {
            @Override
            public Boolean apply(IInvoice invoice) {
                return invoice.getPayments() == null || invoice.getPayments().isEmpty();
            }
        };
        /**
         * A null status yields false.
         */
        Function<IInvoice, Boolean> isUnsubmittedStatus = new Function<IInvoice, Boolean>() {
            @Override
            public Boolean apply(IInvoice invoice) {
                return Status.Unsubmitted == invoice.getStatus();
            }
        };
        /**
         * Exact negation of isUnsubmittedStatus, so an invoice whose status is null counts as
         * submitted.
         */
        Function<IInvoice, Boolean> isSubmittedStatus = new Function<IInvoice, Boolean>() {
            @Override
            public Boolean apply(IInvoice invoice) {
                return Status.Unsubmitted != invoice.getStatus();
            }
        };
        /**
         * Reads the stored hasDocument flag, not getDocumentURI, so its answer can differ from
         * canCreateDocument's view of whether a document exists.
         */
        Function<IInvoice, Boolean> hasDocument = new Function<IInvoice, Boolean>() {
            @Override
            public Boolean apply(IInvoice invoice) {
                return invoice.hasDocument();
            }
        };
    }
}
