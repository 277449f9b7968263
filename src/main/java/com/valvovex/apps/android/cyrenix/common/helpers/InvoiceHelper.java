/*
 * Wraps invoice, item and payment models in helper objects that add filtering, totals and display
 * strings, and computes an editable invoice's prices, discounts and totals. An Invoice builds its
 * PaymentsReceived with each payment pointing back to that Invoice. InvoiceItems are built fresh
 * on each call and carry a per-item payment share set by proportional distribution. Invoices and
 * PaymentsReceived filters return new collections and leave the source list as it was; Invoices
 * filters rewrap the matching models, so each result holds new Invoice objects. Static methods
 * count and sum receivables, find invoiceable notes not yet billed, map statuses to colors and
 * format payment methods.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;

/**
 * Holds only nested types and static methods; the protected constructor at the end keeps it from
 * being built directly outside its package and subclasses.
 */
public class InvoiceHelper {

    /**
     * Multiplier that turns a whole-number percentage into a fraction. Its scale of 6 adds to the
     * scale of every percentage discount product, e.g. 25.000 x 0.010000 = 0.250000000.
     */
    private static final BigDecimal PERCENT = new BigDecimal("0.010000");

    /**
     * Pairs one payment model with the Invoice wrapper it belongs to, so scripts and display code
     * can reach that invoice's encounter and account from a payment.
     */
    public static class PaymentReceived {

        private final IInvoice.PaymentReceived paymentReceived;
        private final Invoice invoice;

        /**
         * Private, so wrappers are made only by PaymentsReceived, Invoice and the filters in this
         * class.
         */
        private PaymentReceived(IInvoice.PaymentReceived paymentReceived, Invoice invoice) {
            this.paymentReceived = paymentReceived;
            this.invoice = invoice;
        }

        public Invoice getInvoice() {
            return invoice;
        }

        public IInvoice.PaymentReceived getModel() {
            return paymentReceived;
        }

        /**
         * Localized label for the payment method, including the payment ID when one is present.
         */
        public String getDisplayString(Context context) {
            return buildInvoicePaymentReceivedPaymentMethod(paymentReceived, context).toString();
        }

        /**
         * True when this payment alone is below the invoice's total payment due. For example,
         * 40.00 against a 100.00 total is partial, while 100.00 or more is not. Other payments on
         * the same invoice are not added in.
         */
        public boolean isPartialPayment() {

            return paymentReceived.getAmount().value.compareTo(invoice.invoice.getTotalPaymentDue().value) < 0;
        }
    }

    public static class PaymentsReceived implements Iterable<PaymentReceived> {

        /**
         * Shared empty collection backed by Collections.emptyList, so it holds no payments and
         * cannot gain any.
         */
        public static final PaymentsReceived EMPTY_INSTANCE = new PaymentsReceived(Collections.<PaymentReceived>emptyList());

        private final List<PaymentReceived> paymentReceivedList;

        private PaymentsReceived(List<PaymentReceived> paymentReceivedList) {
            super();
            this.paymentReceivedList = paymentReceivedList;
        }

        /**
         * Builds one wrapper per payment, each with a new Invoice built from the payment's
         * getForInvoice model. Two payments of the same invoice therefore get two separate Invoice
         * objects.
         */
        public static PaymentsReceived forPaymentsReceived(List<? extends IInvoice.PaymentReceived> paymentsReceived) {
            paymentsReceived = Utils.emptyListIfNull(paymentsReceived);
            List<PaymentReceived> paymentReceivedList = new ArrayList<>(paymentsReceived.size());
            for (IInvoice.PaymentReceived paymentReceived : paymentsReceived) {
                paymentReceivedList.add(new PaymentReceived(paymentReceived, new Invoice(paymentReceived.getForInvoice())));
            }
            return new PaymentsReceived(paymentReceivedList);
        }

        /**
         * Keeps payments whose payment date lies in the closed range from startDate to endDate,
         * and a null bound leaves that side open. A payment dated exactly on endDate is kept,
         * because only dates strictly after endDate fail.
         */
        public PaymentsReceived filterByPaymentReceivedDateBetween(final Date startDate, final Date endDate) {
            return filter(new BiFunction<IInvoice.PaymentReceived, IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice.PaymentReceived paymentReceived, IInvoice invoice) {
                    if (startDate != null && paymentReceived.getPaymentDate().before(startDate))
                        return false;
                    if (endDate == null || !paymentReceived.getPaymentDate().after(endDate))
                        return true;
                    return false;
                }
            });
        }

        /**
         * Matches by enum identity, so a payment is kept only when its method is the same constant
         * as paymentMethod.
         */
        public PaymentsReceived filterByPaymentMethod(final IInvoice.PaymentReceived.PaymentMethod paymentMethod) {
            return filter(new BiFunction<IInvoice.PaymentReceived, IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice.PaymentReceived paymentReceived, IInvoice invoice) {
                    if (paymentReceived.getPaymentMethod() == paymentMethod)
                        return true;
                    return false;
                }
            });
        }

        /**
         * Converts the name to a PaymentMethod through Utils.safeEnumLookup and then filters by
         * the result.
         */
        public PaymentsReceived filterByPaymentMethodString(String paymentMethodString) {
            return filterByPaymentMethod(Utils.safeEnumLookup(IInvoice.PaymentReceived.PaymentMethod.class, paymentMethodString));
        }

        /**
         * Runs the Velocity script once per payment and keeps the payment when the rendered output
         * parses as true with Boolean.parseBoolean, which ignores case but does not trim. Any
         * other output drops the payment. The script can read paymentReceived, invoice, encounter,
         * principalParticipant and account, plus the common objects that VelocityHelper adds.
         */
        public PaymentsReceived filterByScript(String script, IPerson loggedInPerson) {

            // One context is reused for every payment, so the common objects are added once and
            // the per-payment keys are removed at the end of each pass.
            VelocityContext velocityContext = new VelocityContext();
            VelocityHelper.addCommonContextObjects(velocityContext, VelocityScriptUtils.class);
            List<PaymentReceived> results = new ArrayList<>();
            // Fallback principal participant: the logged-in person only when they hold the
            // Prescriber role, and otherwise none.
            IPrescriber loggedInPrescriber = loggedInPerson != null && loggedInPerson.hasRole(IPerson.Role.Prescriber) ?
                    loggedInPerson.asPrescriber() : null;

            for (PaymentReceived paymentReceived : paymentReceivedList) {
                velocityContext.put("paymentReceived", paymentReceived);
                Invoice invoice = paymentReceived.getInvoice();

                if (invoice != null) {
                    velocityContext.put("invoice", invoice);
                    EncounterHelper.Encounter encounter = invoice.getEncounter();
                    if (encounter != null) {
                        velocityContext.put("encounter", encounter);
                        // The encounter's own principal participant wins, and the logged-in
                        // prescriber stands in only when the encounter has none. Without an
                        // encounter, principalParticipant stays unset.
                        if (encounter.getModel().getPrincipalParticipant() != null) {
                            velocityContext.put("principalParticipant", encounter.getModel().getPrincipalParticipant());
                        } else if (loggedInPrescriber != null) {
                            velocityContext.put("principalParticipant", loggedInPrescriber);
                        }
                    }
                    PatientAccountHelper.PatientAccount patientAccount = invoice.getPatientAccount();
                    if (patientAccount != null) {
                        velocityContext.put("account", patientAccount);
                    }
                }

                if (Boolean.parseBoolean(VelocityHelper.executeScript(script, "PaymentsReceived.filterByScript", velocityContext))) {
                    results.add(paymentReceived);
                }

                // Every per-payment key has to be cleared because the keys are set conditionally.
                // Without this, a payment whose invoice has no encounter or account would see the
                // previous payment's values.
                velocityContext.remove("paymentReceived");
                velocityContext.remove("invoice");
                velocityContext.remove("encounter");
                velocityContext.remove("principalParticipant");
                velocityContext.remove("account");
            }

            return new PaymentsReceived(results);
        }

        /**
         * Wraps a boolean Velocity expression in a script that renders true or false. For example,
         * the condition $a > 1 becomes #if ($a > 1)true#{else}false#end, and the braced #{else}
         * lets false follow with no space.
         */
        public PaymentsReceived filterByScriptCondition(String scriptCondition, IPerson loggedInPerson) {

            String script = "#if (" + scriptCondition + ")true#{else}false#end";
            return filterByScript(script, loggedInPerson);
        }

        /**
         * Shared filter loop. A checked exception from the predicate drops that payment without
         * notice, while a runtime exception propagates and aborts the whole filter. Kept entries
         * are new wrappers around the same payment model and the same Invoice.
         */
        private PaymentsReceived filter(BiFunction<IInvoice.PaymentReceived, IInvoice, Boolean> filter) {
            List<PaymentReceived> results = new ArrayList<>();
            for (PaymentReceived paymentReceived : paymentReceivedList) {
                try {
                    if (filter.apply(paymentReceived.paymentReceived, paymentReceived.invoice.invoice))
                        results.add(new PaymentReceived(paymentReceived.paymentReceived, paymentReceived.invoice));
                } catch (Exception ex) {
                    if (ex instanceof RuntimeException)
                        throw (RuntimeException) ex;
                }
            }
            return new PaymentsReceived(results);
        }

        public int getCount() {
            return paymentReceivedList.size();
        }

        /**
         * Each payment method appears once; an empty collection gives an empty set.
         */
        public Set<IInvoice.PaymentReceived.PaymentMethod> getDistinctPaymentMethods() {
            Set<IInvoice.PaymentReceived.PaymentMethod> paymentMethodSet = new HashSet<>();
            for (PaymentReceived paymentReceived : paymentReceivedList) {
                paymentMethodSet.add(paymentReceived.paymentReceived.getPaymentMethod());
            }
            return paymentMethodSet;
        }

        /**
         * Appends to the given list instead of returning a new one, so
         * Invoices.getAllPaymentDisplayStrings can gather the strings of many invoices into one
         * list.
         */
        private void collectPaymentDisplayStrings(List<String> displayStringList, Context context) {
            for (PaymentReceived paymentReceived : paymentReceivedList) {
                displayStringList.add(paymentReceived.getDisplayString(context));
            }

        }

        /**
         * Returns a list of all display strings corresponding to all {@link IInvoice.PaymentReceived} in this
         * {@link PaymentsReceived} object
         */
        public List<String> getPaymentDisplayStrings(Context context) {

            List<String> displayStringList = new ArrayList<>();
            collectPaymentDisplayStrings(displayStringList, context);
            return displayStringList;
        }

        /**
         * Returns a list of all {@link PaymentReceived} in this {@link PaymentsReceived} object
         */
        public List<PaymentReceived> getPaymentsReceived() {
            // Returns the internal list rather than a copy.
            return paymentReceivedList;
        }

        /**
         * Returns the total {@link MonetaryAmount} received for the {@link PaymentReceived} in this object.
         * The currency is taken from the first {@link PaymentReceived} in the list and all other payments must be
         * denominated in the same currency.  The computed total will be in that currency.
         */
        public MonetaryAmount getTotalAmountReceived() {

            // Example: payments of 10.00 and 5.50 sum to 15.50 in the first payment's currency.
            // With no payments the result is zero with a null currency. Currencies after the first
            // are never read.
            BigDecimal totalAmount = BigDecimal.ZERO;
            String currency = null;
            for (PaymentReceived paymentReceived : paymentReceivedList) {
                MonetaryAmount amount = paymentReceived.getModel().getAmount();
                if (currency == null)
                    currency = amount.currency;
                totalAmount = totalAmount.add(amount.value);
            }

            return new MonetaryAmount(totalAmount, currency);
        }

        @Override
        public Iterator<PaymentReceived> iterator() {
            return paymentReceivedList.iterator();
        }

        /**
         * All invoices add into one set, so a favorite used by the invoices of several payments
         * appears only once.
         */
        public Set<NoteFavorite> getDistinctItemFavorites(EHRFavoritesAsset ehrModelAsset) {
            Set<NoteFavorite> favorites = new HashSet<>();
            for (PaymentReceived paymentReceived : paymentReceivedList) {
                if (paymentReceived.invoice != null)
                    paymentReceived.invoice.getDistinctItemFavorites(favorites, ehrModelAsset);

            }

            return favorites;
        }

        @Override
        public String toString() {
            return "PaymentsReceived{" + paymentReceivedList + '}';
        }
    }

    /**
     * Pairs an invoice item with its Invoice and carries the share of a payment assigned to that
     * item.
     */
    public static class InvoiceItem {

        private final IInvoice.Item item;
        private final Invoice invoice;
        /**
         * Null until InvoiceItems.distributeMonetaryAmountProportionally sets it; it is set only
         * on this wrapper, not on the item model.
         */
        private MonetaryAmount partialPaymentAppliedAmount;

        private InvoiceItem(IInvoice.Item item, Invoice invoice) {
            this.item = item;
            this.invoice = invoice;

        }

        public Invoice getInvoice() {
            return invoice;
        }

        public IInvoice.Item getModel() {
            return item;
        }

        /**
         * Scans the favorites in order and returns the first whose URI equals the item's source
         * URI. An item without a source URI, or with no matching favorite, gives null.
         */
        public NoteFavorite getNoteFavorite(EHRFavoritesAsset ehrModelAsset) {
            if (item.getSourceUri() == null)
                return null;
            for (NoteFavorite favorite : Utils.emptyListIfNull(ehrModelAsset.notesFavorites)) {
                if (favorite.getUri().equals(item.getSourceUri()))
                    return favorite;
            }
            return null;
        }

        public MonetaryAmount getPartialPaymentAppliedAmount() {
            return partialPaymentAppliedAmount;
        }
    }

    public static class InvoiceItems implements Iterable<InvoiceItem> {

        /**
         * Order matters, because distribution gives the last item in this list the remainder of
         * the payment.
         */
        private final List<InvoiceItem> items;

        private InvoiceItems(List<InvoiceItem> items) {
            this.items = items;
        }

        /**
         * Distributes {@code payment} over all {@link IInvoice.Item} in this list weighting by
         * the proportion of each item's amount compared to the {@code totalAmount} of all finalized
         * items (amounts taken from {@link IInvoice.Item#getItemTotal()}).  For each {@link InvoiceItem},
         * this method updates the partial payment to a pro-rata portion of the total {@code payment}.  The
         * last item receives whatever remains of {@code payment}.
         */
        public InvoiceItems distributeMonetaryAmountProportionally(MonetaryAmount totalAmount, MonetaryAmount payment) {

            // Equality is decided by MonetaryAmount.equals. When it holds, each item gets its own
            // item total and no division is done.
            if (totalAmount.equals(payment)) { // simple solution 100%
                for (InvoiceItem item : items) {
                    item.partialPaymentAppliedAmount = item.item.getItemTotal();
                }

                return this;
            }

            // The remainder starts at the full payment and drops by each share, so the last item
            // absorbs the rounding and the shares add up exactly to the payment. Example: with a
            // total of 100.00, a payment of 40.00 and items of 30.00 and 70.00, the first item
            // gets 30.00 x 40.00 / 100.00 = 12.0000 and the last gets 40.00 - 12.0000 = 28.0000.
            BigDecimal remainderAmount = payment.value;
            // Every share uses this one currency, chosen by Utils.defaultValue from the total's
            // currency and the payment's currency.
            String currency = Utils.defaultValue(totalAmount.getCurrency(), payment.getCurrency());
            int numItems = items.size();
            int index = 0;

            for (InvoiceItem item : items) {
                index++;

                if (index == numItems) { // last one
                    item.partialPaymentAppliedAmount = new MonetaryAmount(remainderAmount, currency);
                } else {

                    // The division keeps the scale of the product, which is the item total's scale
                    // plus the payment's scale, and rounds HALF_UP at that scale. With two or more
                    // items, a zero totalAmount value makes BigDecimal throw ArithmeticException
                    // here. A single item skips the division and takes the whole payment.
                    BigDecimal amount = item.item
                            .getItemTotal()
                            .value
                            .multiply(payment.value)
                            .divide(totalAmount.value, RoundingMode.HALF_UP);

                    item.partialPaymentAppliedAmount = new MonetaryAmount(amount, currency);
                    remainderAmount = remainderAmount.subtract(amount);
                }

            }

            return this;
        }

        /**
         * Single-tag form of filterByFavoriteTags.
         */
        public InvoiceItems filterByFavoriteTag(String favoriteTagName, EHRFavoritesAsset ehrModelAsset) {
            return filterByFavoriteTags(Collections.singleton(favoriteTagName), ehrModelAsset);
        }

        public InvoiceItems filterByFavoriteTags(Collection<String> favoriteTagNames, EHRFavoritesAsset ehrModelAsset) {

            // When the tag collection is empty, the same instance is returned unfiltered rather
            // than a copy.
            if (Utils.isEmptyCollection(favoriteTagNames))
                return this; // can't filter anything

            List<InvoiceItem> newItems = new ArrayList<>();
            for (InvoiceItem orderItem : items) {
                NoteFavorite favorite = orderItem.getNoteFavorite(ehrModelAsset);
                // An item without a matching favorite, or whose favorite has no tags, is dropped,
                // since no tag can match it.
                if (favorite == null || Utils.isEmptyList(favorite.getTags()))
                    continue; // nothing to check against -- no tags

                // An item is kept if its favorite carries any one of the requested tags; for
                // example, the tags a and b keep an item tagged only b.
                boolean tagHit = false;
                for (String favoriteTagName : favoriteTagNames) {
                    if (favorite.getTags().contains(favoriteTagName)) {
                        tagHit = true;
                        break;
                    }
                }

                if (tagHit) {
                    newItems.add(orderItem);
                }

            }

            return new InvoiceItems(newItems);
        }

        @Override
        public Iterator<InvoiceItem> iterator() {
            return items.iterator();
        }

        /**
         * Accumulates items from one or more invoices, each linked to the invoice it came from, as
         * Invoices.getAllItems does.
         */
        public static class Builder {

            private List<InvoiceItem> items = new ArrayList<>();

            public Builder addItems(List<? extends IInvoice.Item> invoiceItems, Invoice invoice) {
                // An empty item list adds nothing and returns the builder unchanged.
                if (Utils.isEmptyList(invoiceItems))
                    return this;

                for (IInvoice.Item orderItem : invoiceItems) {
                    items.add(new InvoiceItem(orderItem, invoice));
                }

                return this;
            }

            /**
             * Hands the builder's own list to the new collection without copying, so items added
             * after build also show up in the built collection.
             */
            public InvoiceItems build() {
                return new InvoiceItems(items);
            }
        }
    }

    /**
     * Wraps an invoice model together with its wrapped encounter and patient account, each null
     * when the model has none, and with its payments.
     */
    public static class Invoice {

        private final IInvoice invoice;
        private final EncounterHelper.Encounter encounter;
        private final PatientAccountHelper.PatientAccount patientAccount;
        private final PaymentsReceived paymentsReceived;

        public Invoice(IInvoice invoice) {
            this.invoice = invoice;
            if (invoice.getEncounter() != null) {
                encounter = new EncounterHelper.Encounter(invoice.getEncounter());
            } else {
                encounter = null;
            }

            if (invoice.getPatientAccount() != null) {
                patientAccount = new PatientAccountHelper.PatientAccount(invoice.getPatientAccount());
            } else {
                patientAccount = null;
            }

            // Each payment wrapper points back to this Invoice, so getInvoice on any of its
            // payments returns this same object. Without payments the collection is empty, but the
            // field is never null.
            if (!Utils.isEmptyList(invoice.getPayments())) {
                List<PaymentReceived> paymentsReceivedList = new ArrayList<>();
                for (IInvoice.PaymentReceived paymentReceived : invoice.getPayments()) {
                    paymentsReceivedList.add(new PaymentReceived(paymentReceived, this));
                }
                paymentsReceived = new PaymentsReceived(paymentsReceivedList);
            } else {
                paymentsReceived = new PaymentsReceived(Collections.<PaymentReceived>emptyList());
            }
        }

        public EncounterHelper.Encounter getEncounter() {
            return encounter;
        }

        /**
         * Builds a fresh InvoiceItems on every call, so payment shares distributed over one result
         * are not seen by the next call.
         */
        public InvoiceItems getItems() {
            return new InvoiceItems.Builder().addItems(invoice.getItems(), this).build();
        }

        public IInvoice getModel() {
            return invoice;
        }

        public PatientAccountHelper.PatientAccount getPatientAccount() {
            return patientAccount;
        }

        /**
         * Returns a list of all display strings corresponding to all {@link IInvoice.PaymentReceived} in this
         * {@link Invoice}
         */
        public List<String> getPaymentDisplayStrings(Context context) {
            return paymentsReceived.getPaymentDisplayStrings(context);
        }

        public PaymentsReceived getPaymentsReceived() {
            return paymentsReceived;
        }

        /**
         * Returns the total {@link MonetaryAmount} received for this invoice.
         */
        public MonetaryAmount getTotalAmountReceived() {

            // Rather than calculate based on the payments received we calculate by factoring
            // out the remaining payment amounts
            BigDecimal totalAmount = invoice.getTotalPaymentDue().value.subtract(invoice.getRemainingPaymentDue().value);
            // Example: a total due of 100.00 and a remaining amount of 35.00 give 65.00 received,
            // in the currency of the total due.
            return new MonetaryAmount(totalAmount, invoice.getTotalPaymentDue().currency);
        }

        public Set<NoteFavorite> getDistinctItemFavorites(EHRFavoritesAsset ehrModelAsset) {
            return getDistinctItemFavorites(null, ehrModelAsset);
        }

        /**
         * Adds into the given set, or into a new set when it is null, so callers can merge
         * favorites across invoices. For each item, only the first favorite with an equal URI is
         * added.
         */
        public Set<NoteFavorite> getDistinctItemFavorites(Set<NoteFavorite> favorites, EHRFavoritesAsset ehrModelAsset) {
            if (favorites == null)
                favorites = new HashSet<>();
            for (IInvoice.Item item : Utils.emptyListIfNull(invoice.getItems())) {
                for (NoteFavorite favorite : ehrModelAsset.notesFavorites) {
                    if (favorite.getUri().equals(item.getSourceUri())) {
                        favorites.add(favorite);
                        break;
                    }
                }
            }
            return favorites;
        }


        @Override
        public String toString() {
            return "Invoice{" +
                    invoice.getInvoiceNo() + ", " +  invoice.getURI() +  ", " +
                    "patientAccount=" + patientAccount +
                    '}';
        }
    }

    public static class Invoices implements Iterable<Invoice> {

        /**
         * Shared empty collection built from an empty model list.
         */
        public static final Invoices EMPTY_INSTANCE = new Invoices(Collections.<IInvoice>emptyList());

        private final List<Invoice> invoiceList;

        /**
         * Wraps each model in a new Invoice, which in turn wraps its encounter, account and
         * payments.
         */
        public Invoices(List<? extends IInvoice> models) {
            models = Utils.emptyListIfNull(models);
            invoiceList = new ArrayList<>(models.size());
            for (IInvoice model : models) {
                invoiceList.add(new Invoice(model));
            }
        }


        /**
         * Builds from Invoice objects that are already wrapped and keeps them as they are instead
         * of rewrapping their models; union uses this to keep its Invoice objects.
         */
        public static Invoices forInvoiceList(List<Invoice> invoiceList) {
            Invoices invoices = new Invoices(Collections.<IInvoice>emptyList());
            // force in the invoice list instead of creating a new one
            invoices.invoiceList.addAll(invoiceList);

            return invoices;
        }

        /**
         * The invoice date must lie in the closed range from startDate to endDate, and a null
         * bound is open; an invoice dated exactly on startDate is kept.
         */
        private Function<IInvoice, Boolean> getInvoiceDateBetweenFilterFunction(final Date startDate, final Date endDate) {
            return new Function<IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice invoice) {
                    if (startDate != null && invoice.getInvoiceDate().before(startDate))
                        return false;
                    if (endDate == null || !invoice.getInvoiceDate().after(endDate))
                        return true;
                    return false;
                }
            };
        }

        /**
         * Returns true as soon as one payment date lies in the closed range. An invoice with no
         * payments never matches, even when both bounds are null.
         */
        private Function<IInvoice, Boolean> getAtLeastOnePaymentReceivedDateBetweenFilterFunction(final Date startDate, final Date endDate) {
            return new Function<IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice invoice) {

                    List<? extends IInvoice.PaymentReceived> payments = invoice.getPayments();
                    if (Utils.isEmptyList(payments))
                        return false;

                    for (IInvoice.PaymentReceived paymentReceived : payments) {

                        boolean isWithinDates = true;
                        if (startDate != null && paymentReceived.getPaymentDate().before(startDate))
                            isWithinDates = false;
                        else if (endDate != null && paymentReceived.getPaymentDate().after(endDate))
                            isWithinDates = false;

                        if (isWithinDates)
                            return true;
                    }

                    return false;
                }
            };
        }

        public Invoices filterByInvoiceDateBetween(final Date startDate, final Date endDate) {

            return filter(getInvoiceDateBetweenFilterFunction(startDate, endDate));
        }

        public Invoices filterByAtLeastOnePaymentReceivedDateBetween(final Date startDate, final Date endDate) {
            return filter(getAtLeastOnePaymentReceivedDateBetweenFilterFunction(startDate, endDate));
        }

        public Invoices filterByInvoiceDateOrAtLeastOnePaymentReceivedDateBetween(final Date startDate, final Date endDate) {

            return filter(new Function<IInvoice, Boolean>() {

                // Both predicates are built once per filter call, as fields of this predicate,
                // rather than once per invoice.
                Function<IInvoice, Boolean> invoiceDateBetween = getInvoiceDateBetweenFilterFunction(startDate, endDate);
                Function<IInvoice, Boolean> atLeastOnePaymentReceivedDateBetween = getAtLeastOnePaymentReceivedDateBetweenFilterFunction(startDate, endDate);

                @Override
                public Boolean apply(IInvoice invoice) throws Exception {

                    // Short-circuits, so payment dates are checked only when the invoice date is
                    // out of range.
                    if (invoiceDateBetween.apply(invoice) || atLeastOnePaymentReceivedDateBetween.apply(invoice))
                        return true;
                    return false;
                }
            });
        }

        /**
         * Uses the same script protocol as PaymentsReceived.filterByScript but without a
         * paymentReceived key. Matches are collected as models and rewrapped, so the result holds
         * new Invoice objects.
         */
        public Invoices filterByScript(String script, IPerson loggedInPerson) {

            VelocityContext velocityContext = new VelocityContext();
            VelocityHelper.addCommonContextObjects(velocityContext, VelocityScriptUtils.class);
            List<IInvoice> results = new ArrayList<>();
            IPrescriber loggedInPrescriber = loggedInPerson != null && loggedInPerson.hasRole(IPerson.Role.Prescriber) ?
                    loggedInPerson.asPrescriber() : null;

            for (Invoice invoice : invoiceList) {
                velocityContext.put("invoice", invoice);
                EncounterHelper.Encounter encounter = invoice.getEncounter();
                if (encounter != null) {
                    velocityContext.put("encounter", encounter);
                    if (encounter.getModel().getPrincipalParticipant() != null) {
                        velocityContext.put("principalParticipant", encounter.getModel().getPrincipalParticipant());
                    } else if (loggedInPrescriber != null) {
                        velocityContext.put("principalParticipant", loggedInPrescriber);
                    }
                }
                PatientAccountHelper.PatientAccount patientAccount = invoice.getPatientAccount();
                if (patientAccount != null) {
                    velocityContext.put("account", patientAccount);
                }

                if (Boolean.parseBoolean(VelocityHelper.executeScript(script, "Invoices.filterByScript", velocityContext)))
                    results.add(invoice.invoice);

                // The per-invoice keys have to be cleared because they are set conditionally;
                // otherwise an invoice without an encounter or account would see the previous
                // invoice's values.
                velocityContext.remove("invoice");
                velocityContext.remove("encounter");
                velocityContext.remove("principalParticipant");
                velocityContext.remove("account");
            }

            return new Invoices(results);
        }

        public Invoices filterByScriptCondition(String scriptCondition, IPerson loggedInPerson) {

            // Wraps the condition exactly as PaymentsReceived.filterByScriptCondition does.
            String script = "#if (" + scriptCondition + ")true#{else}false#end";
            return filterByScript(script, loggedInPerson);
        }


        public Invoices filterByPatientAccountUri(final Uri patientAccountUri) {
            return filter(new Function<IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice invoice) {
                    // An invoice without a patient account never matches; the URIs are compared
                    // through Utils.areObjectsEqual.
                    return invoice.getPatientAccount() != null && Utils.areObjectsEqual(invoice.getPatientAccount().getURI(), patientAccountUri, false);
                }
            });
        }

        public Invoices filterWhereNotInEncounters(EncounterHelper.Encounters encounters) {
            // Gathers the URIs of every invoice attached to any of the given encounters, then
            // keeps only the invoices whose URI is not among them.
            final Set<Uri> allInvoiceUris = new HashSet<>();
            Iterator<EncounterHelper.Encounter> encounterIterator = encounters.iterator();
            while (encounterIterator.hasNext()) {
                for (Invoice invoice : encounterIterator.next().getInvoices()) {
                    allInvoiceUris.add(invoice.getModel().getURI());
                }
            }

            return filter(new Function<IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice invoice) {
                    return !allInvoiceUris.contains(invoice.getURI());
                }
            });
        }

        /**
         * Returns a new {@code Invoices} list filtered to only include invoices which have an {@link IInvoice.Item}
         * associated with the specified source {@code sourceUri}
         */
        public Invoices filterWhereContainsItemForSourceUri(final Uri sourceUri) {

            return filter(new Function<IInvoice, Boolean>() {
                @Override
                public Boolean apply(IInvoice invoice) {
                    for (IInvoice.Item item : Utils.emptyListIfNull(invoice.getItems())) {
                        // sourceUri is the receiver of equals, so it must not be null once any
                        // invoice has items. An invoice without items never matches.
                        if (sourceUri.equals(item.getSourceUri()))
                            return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Shared predicate loop. A checked exception from the predicate drops that invoice, while
         * a runtime exception aborts the filter. Matching models are rewrapped by the Invoices
         * constructor.
         */
        private Invoices filter(Function<IInvoice, Boolean> filter) {
            List<IInvoice> results = new ArrayList<>();
            for (Invoice invoice : invoiceList) {
                try {
                    if (filter.apply(invoice.invoice))
                        results.add(invoice.invoice);
                } catch (Exception ex) {
                    if (ex instanceof RuntimeException)
                        throw (RuntimeException) ex;
                }
            }
            return new Invoices(results);
        }

        public int getCount() {
            return invoiceList.size();
        }

        /**
         * Returns unmodifiable list of {@link Invoice}
         */
        public List<Invoice> getInvoices() {
            // A read-only view over the live list, not a snapshot.
            return Collections.unmodifiableList(invoiceList);
        }

        /**
         * One combined item collection across all invoices, in invoice order, with each item
         * linked to its own Invoice.
         */
        public InvoiceItems getAllItems() {
            InvoiceItems.Builder builder = new InvoiceItems.Builder();
            for (Invoice invoice : invoiceList) {
                builder.addItems(invoice.invoice.getItems(), invoice);
            }
            return builder.build();
        }

        /**
         * Returns a list of all display strings corresponding to all {@link IInvoice.PaymentReceived} in this
         * {@link Invoices}
         */
        public List<String> getAllPaymentDisplayStrings(Context context) {
            // Payments are gathered invoice by invoice, in list order, into one list.
            List<String> displayStringList = new ArrayList<>();

            for (Invoice invoice : invoiceList) {
                invoice.getPaymentsReceived().collectPaymentDisplayStrings(displayStringList, context);
            }

            return displayStringList;
        }


        /**
         * Reuses the existing payment wrappers, so each one still points to the Invoice held in
         * this collection.
         */
        public PaymentsReceived getAllPaymentReceived() {
            List<PaymentReceived> paymentReceivedList = new ArrayList<>();

            for (Invoice invoice : invoiceList) {
                paymentReceivedList.addAll(invoice.paymentsReceived.paymentReceivedList);
            }
            return new PaymentsReceived(paymentReceivedList);
        }

        /**
         * Returns total payment due for all invoices.  The currency is taken from the first non-null
         * currency of the invoices' total payment due.
         */
        public MonetaryAmount getTotalPaymentDue() {

            // An empty collection returns MonetaryAmount.ZERO rather than a zero sum with a null
            // currency.
            if (invoiceList.isEmpty())
                return MonetaryAmount.ZERO;

            BigDecimal total = BigDecimal.ZERO;
            String currency = null;
            for (Invoice invoice : invoiceList) {
                // Example: dues of 30.00 and 20.00 sum to 50.00 in the first non-null currency; an
                // invoice with a null currency is passed over when choosing it.
                total = total.add(invoice.invoice.getTotalPaymentDue().value);
                if (currency == null) {
                    currency = invoice.invoice.getTotalPaymentDue().currency;
                }
            }

            return new MonetaryAmount(total, currency);
        }

        /**
         * Returns total payment received for all invoices, computed as total payment due minus
         * total remaining payment due, in the currency of {@link #getTotalPaymentDue()}.
         */
        public MonetaryAmount getTotalAmountReceived() {
            if (invoiceList.isEmpty())
                return MonetaryAmount.ZERO;

            MonetaryAmount totalPaymentDue = getTotalPaymentDue();
            MonetaryAmount totalRemainingPaymentDue = getTotalRemainingPaymentDue();

            // Example: totals due of 100.00 and 50.00 with remaining amounts of 20.00 and 0.00
            // give 150.00 - 20.00 = 130.00 received.
            BigDecimal totalPaymentReceived = totalPaymentDue.value.subtract(totalRemainingPaymentDue.value);
            return new MonetaryAmount(totalPaymentReceived, totalPaymentDue.currency);
        }

        /**
         * Returns total remaining payment due for all invoices.  The currency is taken from the first non-null
         * currency of the invoices' remaining payment due.
         */
        public MonetaryAmount getTotalRemainingPaymentDue() {

            if (invoiceList.isEmpty())
                return MonetaryAmount.ZERO;

            BigDecimal total = BigDecimal.ZERO;
            String currency = null;
            for (Invoice invoice : invoiceList) {
                total = total.add(invoice.invoice.getRemainingPaymentDue().value);
                if (currency == null)
                    currency = invoice.invoice.getRemainingPaymentDue().currency;
            }

            return new MonetaryAmount(total, currency);
        }

        public Set<NoteFavorite> getDistinctItemFavorites(EHRFavoritesAsset ehrModelAsset) {
            return getDistinctItemFavorites(null, ehrModelAsset);
        }

        public Set<NoteFavorite> getDistinctItemFavorites(Set<NoteFavorite> favorites, EHRFavoritesAsset ehrModelAsset) {

            if (favorites == null)
                favorites = new HashSet<>();

            for (Invoice invoice : invoiceList) {
                invoice.getDistinctItemFavorites(favorites, ehrModelAsset);
            }

            return favorites;
        }

        /**
         * Keeps this collection's invoices in order, then appends those from other whose URI has
         * not been seen yet. For example, this collection holding A and B, joined with other
         * holding B, C and C, gives A, B, C. Duplicate URIs already inside this collection are
         * kept.
         */
        public Invoices union(Invoices other) {
            List<Invoice> unionedList = new ArrayList<>();
            Set<Uri> uriSet = new HashSet<>();

            for (Invoice invoice : invoiceList) {
                unionedList.add(invoice);
                uriSet.add(invoice.getModel().getURI());
            }

            for (Invoice invoice : other) {
                if (uriSet.contains(invoice.getModel().getURI()))
                    continue;
                uriSet.add(invoice.getModel().getURI());
                unionedList.add(invoice);
            }

            return Invoices.forInvoiceList(unionedList);
        }

        @Override
        public String toString() {
            return "Invoices{" +
                    invoiceList +
                    '}';
        }

        @Override
        public Iterator<Invoice> iterator() {
            return invoiceList.iterator();
        }
    }

    /**
     * Computes the item and order totals and discounts for the invoice being edited.
     */
    public static void prepareInvoice(IInvoice.Default invoice, INotes notes, String currencyDefault) {
        // The currency comes from the invoice's total payment due when present, with
        // currencyDefault as the fallback through Utils.defaultString. With neither, the method
        // fails before touching any item.
        final String currency = invoice.getTotalPaymentDue() != null ? Utils.defaultString(invoice.getTotalPaymentDue().getCurrency(), currencyDefault) : currencyDefault;
        if (currency == null)
            throw new IllegalArgumentException("currency is required");
        // Index of the notes by URI. A note without a URI cannot match any item and is skipped,
        // and a later note with the same URI replaces an earlier one, since only presence matters.
        // With null notes, no item is removed.
        Map<Uri, INote> noteMap = new HashMap<>();

        if (notes != null) {
            for (INote note : notes) {
                if (note.getUri() == null)
                    continue;

                noteMap.put(note.getUri(), note);
            }
        }

        // Calculate the order totals
        int decimalPlaces = MonetaryAmount.getCurrencyDecimalPlaces(currency);
        // Intermediate amounts carry one more decimal place than the currency, so a two-decimal
        // currency uses scale 3. UNNECESSARY cannot fail on zero, because widening the scale of
        // zero needs no rounding.
        BigDecimal orderTotalDiscount = BigDecimal.ZERO.setScale(decimalPlaces + 1, RoundingMode.UNNECESSARY);
        BigDecimal orderTotal = BigDecimal.ZERO.setScale(decimalPlaces + 1, RoundingMode.UNNECESSARY);
        // discountAmount is reused: inside the loop it holds each item's discount, and after the
        // loop it holds the order-level discount.
        BigDecimal discountAmount;
        BigDecimal itemPrice;
        BigDecimal itemTotal;
        for (IInvoice.Default.Item item : new ArrayList<>(invoice.getItems())) { //Need to create a new array because we could be removing items from this list in the loop below
            //Remove the item from the invoice if it is not in the notes list
            if (notes != null) {
                // An item whose URI matches no note is removed from the invoice itself and adds
                // nothing to the totals.
                INote correspondingNote = noteMap.get(item.getItemUri());
                if (correspondingNote == null) {
                    invoice.removeItem(item);
                    continue;
                }
            }
            // A null unit price stops the method partway through; items handled before it have
            // already been updated or removed.
            if (item.getUnitPrice() == null)
                throw new IllegalStateException("item.getUnitPrice() must not be null");
            // Example: for a two-decimal currency a unit price of 19.995 stays 19.995, while
            // 19.9954 rounds HALF_UP to 19.995.
            itemPrice = item.getUnitPrice().value.setScale(decimalPlaces + 1, RoundingMode.HALF_UP);

            //If there are multiple quantities we need to multiply by then now
            if (item.getQuantity() != null && item.getQuantity() != 1) {
                // A null quantity or a quantity of 1 leaves the unit price as the base price;
                // otherwise, for example, 20.000 x 3 gives a base price of 60.000.
                itemPrice = itemPrice.multiply(BigDecimal.valueOf(item.getQuantity()));
            }
            item.setBasePrice(new MonetaryAmount(itemPrice, currency));
            //Compute item discount
            discountAmount = BigDecimal.ZERO.setScale(decimalPlaces + 1, RoundingMode.UNNECESSARY);

            if (item.getDiscount() != null) {
                //Compute the amount of the discount on the item
                if (item.getDiscountType() != null && item.getDiscountType() == IInvoice.DiscountType.Percentage) {
                    // A percentage discount applies to the price already multiplied by the
                    // quantity. For example, 20.000 x 15.000 x 0.010000 gives 3.000, held at a larger
                    // scale because multiply adds the scales.
                    discountAmount = itemPrice
                            .multiply(item.getDiscount().setScale(decimalPlaces + 1, RoundingMode.HALF_UP))
                            .multiply(PERCENT);
                } else { // Currency
                    // A currency discount is per unit, so it is scaled by the quantity just like
                    // the price; 2.000 off with a quantity of 3 gives 6.000.
                    discountAmount = item.getDiscount().setScale(decimalPlaces + 1, RoundingMode.HALF_UP);
                    if (item.getQuantity() != null && item.getQuantity() != 1) {
                        discountAmount = discountAmount.multiply(BigDecimal.valueOf(item.getQuantity()));
                    }
                }
                // The item discount is capped at the item's price, so a larger discount yields an
                // item total of zero; for example, 80.000 off a 60.000 price becomes 60.000.
                if (discountAmount.compareTo(itemPrice) > 0) {
                    discountAmount = itemPrice;
                }
                // Only items that have a discount add to the running order discount.
                orderTotalDiscount = orderTotalDiscount.add(discountAmount);
            }
            item.setCalculatedDiscountAmount(new MonetaryAmount(discountAmount, currency));
            //Line item total
            itemTotal = discountAmount.compareTo(BigDecimal.ZERO) == 0 ? itemPrice : itemPrice.subtract(discountAmount);

            //Compute the line total
            item.setItemTotal(new MonetaryAmount(itemTotal, currency));

            //Update the order total
            orderTotal = orderTotal.add(itemTotal);
        }

        //Calculate order level discounts
        if (invoice.getDiscount() != null) {
            //Compute the amount of the discount on the order
            if (invoice.getDiscountType() != null && invoice.getDiscountType() == IInvoice.DiscountType.Percentage) {
                // A percentage order discount applies to the sum of the item totals after item
                // discounts; for example, 10 percent of 240.000 gives 24.000000000000.
                discountAmount = orderTotal
                        .multiply(invoice.getDiscount().setScale(decimalPlaces + 1, RoundingMode.HALF_UP))
                        .multiply(PERCENT);
            } else {
                discountAmount = invoice.getDiscount().setScale(decimalPlaces + 1, RoundingMode.HALF_UP);
                // A currency order discount above the subtotal is capped, and the invoice's own
                // discount field is rewritten to the subtotal at the currency's scale. For
                // example, 80 off a 50.000 subtotal stores 50.00 and brings the order total to
                // zero.
                if (discountAmount.compareTo(orderTotal) > 0) {
                    //Force the order level discount to the correct max value (subtotal amount)
                    invoice.setDiscount(orderTotal.setScale(decimalPlaces, RoundingMode.HALF_UP));
                    discountAmount = orderTotal;
                }
            }
        } else {
            discountAmount = BigDecimal.ZERO.setScale(decimalPlaces + 1, RoundingMode.UNNECESSARY);
        }
        // The total discount is the sum of the item discounts plus the order-level discount.
        orderTotalDiscount = orderTotalDiscount.add(discountAmount);

        invoice.setCalculatedOrderLevelDiscountAmount(new MonetaryAmount(discountAmount, currency));
        invoice.setCalculatedTotalDiscountAmount(new MonetaryAmount(orderTotalDiscount, currency));

        //Order sub-total should always come before the discount is applied
        invoice.setOrderSubtotal(new MonetaryAmount(orderTotal, currency));

        //Set the total of the order
        orderTotal = orderTotal.subtract(discountAmount);
        // Only the order-level discount is subtracted here, because the item discounts are already
        // inside each item total.
        invoice.setOrderTotal(new MonetaryAmount(orderTotal, currency));

        //Total and remaining payment due both start at the order total
        invoice.setTotalPaymentDue(new MonetaryAmount(orderTotal, currency));
        // Remaining payment due is reset to the full order total, whatever payments the invoice
        // already holds.
        invoice.setRemainingPaymentDue(new MonetaryAmount(orderTotal, currency));
    }

    /**
     * Collects the URIs of invoiceable notes from every encounter, then removes any URI billed as
     * an item on any invoice. Example: invoiceable notes n1 and n2, with an invoice item for n1,
     * leave only n2. Both lists must be non-null; encounters with null notes and invoices with
     * null items are skipped.
     */
    public static Set<Uri> getUninvoicedInvoiceableNoteUris(List<? extends IEHRCompositionEntry> encounters, List<? extends IInvoice> invoices) {
        Set<Uri> uninvoicedInvoiceableNoteUris = new HashSet<>();

        for (IEHRCompositionEntry encounter : encounters) {
            INotes notes = encounter.getNotes();
            if (notes != null) {
                for (INote note : notes) {
                    if (note.isInvoiceable() && note.getUri() != null)
                        uninvoicedInvoiceableNoteUris.add(note.getUri());
                }
            }
        }
        for (IInvoice invoice : invoices) {
            if (invoice.getItems() == null)
                continue;

            for (IInvoice.Item item : invoice.getItems()) {
                uninvoicedInvoiceableNoteUris.remove(item.getItemUri());
            }
        }

        return uninvoicedInvoiceableNoteUris;
    }

    /**
     * Returns the number of invoices owed to the practice that are including in the {@code invoiceList}.
     *
     * An invoice is owed to the practice if its {@link IInvoice#getRemainingPaymentDue()} is greater than
     * {@code 0}.
     */
    public static int getPayableInvoiceCount(List<? extends IInvoice> invoiceList) {
        if (invoiceList == null || invoiceList.isEmpty())
            return 0;

        int numOwed = 0;
        for (IInvoice invoice : invoiceList) {
            // A null remaining amount, or a balance of zero or below, is not counted.
            if (invoice.getRemainingPaymentDue() != null && invoice.getRemainingPaymentDue().value != null &&
                    invoice.getRemainingPaymentDue().value.compareTo(BigDecimal.ZERO) > 0) {
                numOwed++;
            }
        }
        return numOwed;
    }

    /**
     * Returns the sum of all amounts owed to the practice that are including in the {@code invoiceList}.
     *
     * Any invoice owed to the practice is summed into the total receivables as the
     * {@link IInvoice#getRemainingPaymentDue()} is greater than {@code 0}.
     */
    public static BigDecimal getTotalReceivables(List<? extends IInvoice> invoiceList) {

        // Example: remaining dues of 10.00, -5.00, 0.00 and 20.00 sum to 30.00, because credits
        // and settled invoices add nothing. Null or empty input gives zero.
        BigDecimal receivables = BigDecimal.ZERO;
        if (invoiceList == null || invoiceList.isEmpty()) {
            return receivables;
        }
        for (IInvoice invoice : invoiceList) {
            if (invoice.getRemainingPaymentDue() != null && invoice.getRemainingPaymentDue().value != null &&
                    invoice.getRemainingPaymentDue().value.compareTo(BigDecimal.ZERO) > 0) {
                receivables = receivables.add(invoice.getRemainingPaymentDue().value);
            }
        }
        return receivables;
    }

    /**
     * Maps the status of an {@link IInvoice} to a {@code color} resource ID.  If the status is unmapped,
     * then {@code 0} is returned.
     */
    public static int getBulletColorResId(IInvoice invoice) {
        // Due and PastDue share the unpaid color, and any status not listed falls through to 0. A
        // null status throws NullPointerException at the switch.
        switch (invoice.getStatus()) {
            case Due:
            case PastDue:
                return R.color.invoice_unpaid;
            case PartiallyPaid:
                return R.color.invoice_paidpartial;
            case PaidInFull:
                return R.color.invoice_paid;
        }
        return 0;
    }

    public static CharSequence buildInvoicePaymentReceivedPaymentMethod(IInvoice.PaymentReceived paymentReceived, Context context) {
        String paymentMethod;
        // Credit card, check and online payments put the payment ID into a format string when the
        // ID is not blank, and use the plain label otherwise. Methods not listed get the unknown
        // label. A null method throws NullPointerException at the switch.
        switch (paymentReceived.getPaymentMethod()) {
            case Cash:
                paymentMethod = context.getString(R.string.text_payment_method_cash);
                break;
            case CreditCard:
                if (Utils.isNotBlank(paymentReceived.getPaymentId()))
                    paymentMethod = context.getString(R.string.text_payment_method_credit_with_number, paymentReceived.getPaymentId());
                else
                    paymentMethod = context.getString(R.string.text_payment_method_credit);
                break;
            case Check:
                if (Utils.isNotBlank(paymentReceived.getPaymentId()))
                    paymentMethod = context.getString(R.string.text_payment_method_check_with_number, paymentReceived.getPaymentId());
                else
                    paymentMethod = context.getString(R.string.text_payment_method_check);
                break;
            case Online:
                if (Utils.isNotBlank(paymentReceived.getPaymentId()))
                    paymentMethod = context.getString(R.string.text_payment_method_online_with_confirmation_number, paymentReceived.getPaymentId());
                else
                    paymentMethod = context.getString(R.string.text_payment_method_online);
                break;
            default:
                paymentMethod = context.getString(R.string.text_payment_method_unknown);
        }

        return paymentMethod;
    }

    protected InvoiceHelper() { }
}
