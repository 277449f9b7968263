/*
 * Backs an invoice editing screen: the first Input loads the business metadata and billable note
 * favorites, builds or copies the invoice, and emits one row per billable, not-yet-sent encounter
 * note through behavior subjects. View events arrive through the RxConsumers and InvoiceItemData
 * consumers. Each handler changes the invoice or its items, then calls prepareInvoice, marks the
 * screen edited, and re-emits totals, rows and action enablement in that order, so the displayed
 * values come from the recalculated invoice. Finishing hands the sequenced invoice, any newly
 * created notes, the chosen action and the save flag back in a result Intent. The three nested
 * dialog view models check the discount, quantity and price text before the user may confirm.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.common.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice.DiscountType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice.Status;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter.Type;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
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

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * State shared by every handler lives in instance fields: the working invoice, allNotes, the notes
 * created here (notesToAdd and notesToAddUris) and the edited flag. Every consumer dereferences
 * the invoice field, which the constructor's subscription sets. The view must therefore not
 * forward requests until the observables have emitted. The class argument of the base is this
 * class's own Input, which is read once for setup and again by the title and subtitle streams.
 */
public class InvoiceActivityViewModel extends ActivityViewModelBase<InvoiceActivityViewModel.Input>
{
	/**
	 * Arguments run four visibility flags (save, print, send, share) and then four enabled flags
	 * in the same order. HIDDEN shows nothing. The DISABLED sets show buttons that cannot be
	 * pressed. The ENABLED sets enable exactly what they show: SEND enables save, print and send;
	 * SHARE enables save, print and share; SEND_AND_SHARE enables all four.
	 */
	private static final ActionsEnablement ACTIONS_ENABLEMENT_HIDDEN = new ActionsEnablement(false, false, false, false, false, false, false, false);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_DISABLED_SEND = new ActionsEnablement(true, true, true, false, false, false, false, false);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_DISABLED_SHARE = new ActionsEnablement(true, true, false, true, false, false, false, false);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_DISABLED_SEND_AND_SHARE = new ActionsEnablement(true, true, true, true, false, false, false, false);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_ENABLED_SEND = new ActionsEnablement(true, true, true, false, true, true, true, false);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_ENABLED_SHARE = new ActionsEnablement(true, true, false, true, true, true, false, true);
	private static final ActionsEnablement ACTIONS_ENABLEMENT_ENABLED_SEND_AND_SHARE = new ActionsEnablement(true, true, true, true, true, true, true, true);

	/**
	 * A stored percentage discount is a whole number such as 15, but NumberFormat's percent
	 * instance multiplies by 100. Scaling by 0.01 first turns 15 into 0.15, which formats as
	 * "15%".
	 */
	private static final BigDecimal PERCENT = new BigDecimal("0.01");

	/**
	 * Builds the view model with the injected common dependencies, so callers obtain it through a
	 * ViewModelProvider instead of the private constructor.
	 */
	public static class Factory implements ViewModelProvider.Factory
	{
		private final ViewModelCommonInjectables injectables;

		@Inject
		public Factory(ViewModelCommonInjectables injectables)
		{
			this.injectables = injectables;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass)
		{
			// isAssignableFrom accepts this class or any of its supertypes. A request for an
			// unrelated class fails fast instead of producing a wrongly typed cast.
			if (!modelClass.isAssignableFrom(InvoiceActivityViewModel.class))
			{
				throw new IllegalArgumentException("modelClass must be " + InvoiceActivityViewModel.class.getName());
			}

			return (T)new InvoiceActivityViewModel(this.injectables);
		}
	}

	/**
	 * Immutable start-up data. A null invoice starts a new one. Every item URI of sentInvoices is
	 * excluded from the rows. allowEditing chooses between the editable rows built from the
	 * encounter's notes and a read-only view of the invoice's own items.
	 */
	public static class Input
	{
		public final IPatientAccount account;
		public final IPatientEncounter encounter;
		public final IInvoice invoice;
		public final List<IInvoice> sentInvoices;
		public final boolean allowEditing;

		public Input(IPatientAccount account, IPatientEncounter encounter, IInvoice invoice, List<IInvoice> sentInvoices, boolean allowEditing)
		{
			this.account = account;
			this.encounter = encounter;
			this.invoice = invoice;
			this.sentInvoices = sentInvoices;
			this.allowEditing = allowEditing;
		}
	}

	public final Observables observables = new Observables();
    public final RxConsumers consumers = new RxConsumers();

	private InvoiceActivityViewModel(ViewModelCommonInjectables injectables)
	{
		super(injectables, false);

        // Only the first Input is used for setup. On failure, doOnError shows an alert with the
        // error message and cancels the screen once the alert completes, and onErrorResumeNext
        // swallows the error so the subscriber below never runs with partial data.
        this.addDisposable(this.input()
            .take(1)
            .flatMapSingle(input ->
            {
                // Metadata and favorites both come from the cache for the same business, chosen
                // from the account, the encounter and the signed-in user, so notes created later
                // match the favorites offered here.
                final IMedicalBusiness medicalBusiness = PatientAccountHelper.getActiveMedicalBusiness(input.account, input.encounter, this.authenticatedUser);
                final Single<EHRFavoritesAsset> favoritesSingle = this.cachedMedicalBusinessDataContainer.getEHRFavoritesAsset(medicalBusiness);

                // zip emits only when both singles succeed. The metadata is also stored in a field
                // because addInvoiceItemForNoteFavoriteUri needs it later to create notes.
                return Single.zip(
                    this.cachedMedicalBusinessDataContainer.getEHRMetadataAsset(medicalBusiness).doOnSuccess(meta -> this.metadataAsset = meta),
                    favoritesSingle.map(fav ->
                    {
                        // A missing or empty favorites list yields an empty collection, which
                        // later can lead to the "no invoiceable items" alert.
                        if (Utils.isEmptyList(fav.notesFavorites))
                        {
                            return Collections.<NoteFavorite>emptyList();
                        }

                        final Collection<NoteFavorite> noteFavorites = new ArrayList<>();

                        for (NoteFavorite nf : fav.notesFavorites)
                        {
                            // A favorite whose billable flag is null counts as not billable and is
                            // dropped.
                            if (Utils.defaultValue(nf.isBillable(), false))
                            {
                                noteFavorites.add(nf);
                            }
                        }

                        return noteFavorites;
                    }),
                    (metadata, favorites) -> Triplet.with(input, metadata, favorites));
            })
            .doOnError(e -> this.addDisposable(this.alert(this.app
				.getString(R.string.text_invoice_confirm_initialization_error, e.getMessage()))
				.doOnComplete(this::cancelActivity)
				.subscribe())
            )
            .onErrorResumeNext(Observable.empty())
            .subscribe(result ->
            {
                final Input input = result.getValue0();
                final Uri medicalBusinessUri = input.account.getMedicalBusinessUri();
                final EHRMetadataAsset metadataAsset = result.getValue1();
                final Collection<NoteFavorite> billableNoteFavorites = result.getValue2();

                // Assigns the encounter field as part of this statement. allNotes starts as a copy
                // of the encounter's consolidated notes and grows or shrinks as notes are added or
                // removed here. prepareInvoice and the sequence ordering read it.
                this.allNotes = Notes.CopyHelpers.asNotes((this.encounter = input.encounter).getConsolidatedNotes());

                // Only a patient who is a registered user of the app is offered sharing, as the
                // enablement choice below shows.
                this.isPatientRegisteredUser = (input.account.getPatient() != null && PatientAccountHelper.isCyreNixPatientUser(input.account.getPatient()));

                // The field is assigned inside the condition, so allowEditing is set even when the
                // check passes. Editing needs the encounter because its EHR entries supply the
                // rows.
                if ((this.allowEditing = input.allowEditing) && this.encounter == null)
                {
                    throw new IllegalArgumentException("encounter must not be null when allowEditing is true");
                }

                // Example choices: editing a new or Unsubmitted invoice for a registered patient
                // gives send and share; for an unregistered patient it gives send only. Editing an
                // already submitted invoice gives share only. A read-only screen hides every
                // action whether or not items exist.
                if (this.allowEditing)
                {
                    if (input.invoice == null || input.invoice.getStatus() == Status.Unsubmitted)
                    {
                        if (this.isPatientRegisteredUser)
                        {
                            this.enabledActionEnablement = ACTIONS_ENABLEMENT_ENABLED_SEND_AND_SHARE;
                            this.disabledActionEnablement = ACTIONS_ENABLEMENT_DISABLED_SEND_AND_SHARE;
                        }
                        else
                        {
                            this.enabledActionEnablement = ACTIONS_ENABLEMENT_ENABLED_SEND;
                            this.disabledActionEnablement = ACTIONS_ENABLEMENT_DISABLED_SEND;
                        }
                    }
                    else
                    {
                        this.enabledActionEnablement = ACTIONS_ENABLEMENT_ENABLED_SHARE;
                        this.disabledActionEnablement = ACTIONS_ENABLEMENT_DISABLED_SHARE;
                    }
                }
                else
                {
                    this.enabledActionEnablement = this.disabledActionEnablement = ACTIONS_ENABLEMENT_HIDDEN;
                }

				// A new invoice starts with today's date, zero amounts in the locale currency,
				// status Unsubmitted and a fresh client UUID. An existing invoice is converted
				// through asDefault so the rest of the code can work on the editable Default type.
				this.invoice = (input.invoice == null)
					? (IInvoice.Default)new IInvoice.Default()
						.setInvoiceDate(new Date())
						.setOrderSubtotal(this.zeroAmount)
						.setCalculatedOrderLevelDiscountAmount(this.zeroAmount)
						.setCalculatedTotalDiscountAmount(this.zeroAmount)
						.setOrderTotal(this.zeroAmount)
						.setTotalPaymentDue(this.zeroAmount)
						.setStatus(Status.Unsubmitted)
						.setClientUUID(Utils.createRandomUUID())
					: IInvoice.Default.CopyHelpers.asDefault(input.invoice);

                // Gathers every item URI already billed on a sent invoice. A note whose URI
                // appears here is skipped below, so the same note is not billed twice.
                final Set<Uri> uniqueSentEHRSourceUris = new HashSet<>();

                if (input.sentInvoices != null)
                {
                    for (IInvoice sentInvoice : input.sentInvoices)
                    {
                        if (sentInvoice.getItems() != null && !sentInvoice.getItems().isEmpty())
                        {
                            for (IInvoice.Item sentInvoiceItem : sentInvoice.getItems())
                            {
                                uniqueSentEHRSourceUris.add(sentInvoiceItem.getItemUri());
                            }
                        }
                    }
                }

				// Recalculates the working invoice against allNotes before rows are built, so rows
				// created from existing items show current totals. Read-only invoices are
				// displayed as stored.
				if (this.allowEditing)
				{
					this.prepareInvoice();
				}

                // Keyed by favorite URI; if two favorites share a URI the later one wins. The same
                // map serves the row building below and later additions, which silently ignore a
                // URI that is not in it.
                this.billableNoteFavoriteByUriMap = new HashMap<>();
                for (NoteFavorite nf : billableNoteFavorites)
                {
                    this.billableNoteFavoriteByUriMap.put(nf.getUri(), nf);
                }

                // Item URIs are note URIs, because every item created here gets the note's URI.
                // That lets each encounter note find the invoice item it already has.
                final Map<Uri, IInvoice.Default.Item> existingInvoiceItemByEntryUri = new HashMap<>();
                for (IInvoice.Default.Item item : Utils.emptyListIfNull(this.invoice.getItems()))
                {
                    existingInvoiceItemByEntryUri.put(item.getItemUri(), item);
                }

                // allSet stays true only if every row already has an invoice item. With no rows at
                // all it stays true. It seeds the "include all" checkbox.
                boolean allSet = true;
                final List<InvoiceItemData> invoiceItemData = new ArrayList<>();
                if (this.allowEditing)
                {
                    // One row for each note that has both a URI and a favorite URI, has not been
                    // sent, and whose favorite is billable. The row's item is the existing invoice
                    // item, or null when the note is not yet on the invoice. The quantity falls
                    // back to 1 when the note has none.
                    for (IEHRCompositionEntry compositionEntry : Utils.emptyListIfNull(this.encounter.getEHREntries()))
                    {
                        if (compositionEntry.getNotes() == null) continue;

                        for (INote n : compositionEntry.getNotes())
                        {
                            if (n.getUri() == null || n.getFavoriteUri() == null || uniqueSentEHRSourceUris.contains(n.getUri())) continue;

                            final NoteFavorite nf = this.billableNoteFavoriteByUriMap.get(n.getFavoriteUri());
                            if (nf != null)
                            {
                                final IInvoice.Default.Item item = existingInvoiceItemByEntryUri.get(n.getUri());

                                invoiceItemData.add(new InvoiceItemData(
                                    item,
                                    n,
                                    nf,
                                    compositionEntry.getEntryDate(),
                                    Utils.buildDateString(compositionEntry.getEntryDate(), this.locale),
                                    n.getText(),
                                    String.valueOf(Utils.defaultValue(n.getQuantity(), 1))));

                                if (item == null)
                                {
                                    allSet = false;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Read-only rows come straight from the invoice items. They carry no note or
                    // favorite, so none of the include or add paths can be used on them.
                    for (IInvoice.Default.Item item : this.invoice.getItems())
                    {
                        invoiceItemData.add(new InvoiceItemData(
                            item,
                            null,
                            null,
                            item.getItemDate(),
                            Utils.buildDateString(item.getItemDate(), this.locale),
                            item.getDescription(),
                            String.valueOf(Utils.defaultValue(item.getQuantity(), 1))));
                    }
                }

                final List<NoteFavorite> invoiceableNF;
                // The add picker lists billable favorites only when the encounter allows new EHR
                // entries. Within that, disabled favorites (null counts as enabled) and favorites
                // the user is not entitled to use for this business are removed.
                if (!this.encounter.isCanCreateEHRCompositionEntries())
                {
                    invoiceableNF = Collections.emptyList();
                }
                else
                {
                    invoiceableNF = new ArrayList<>(billableNoteFavorites.size());

                    for (NoteFavorite nf : billableNoteFavorites)
                    {
                        if (!Utils.defaultValue(nf.isDisabled(), false) &&
                            EHRHelper.isNoteFavoriteUsageEntitledToUser(nf, medicalBusinessUri, this.authenticatedUser, metadataAsset))
                        {
                            invoiceableNF.add(nf);
                        }
                    }
                }

                // With nothing already billable and nothing that could be added, the screen alerts
                // and closes instead of showing an empty invoice.
                if (invoiceItemData.isEmpty() && invoiceableNF.isEmpty())
                {
                    this.addDisposable(this.alert(R.string.text_invoice_confirm_no_invoiceable_items)
                        .doOnComplete(this::cancelActivity)
                        .subscribe()
                    );
                }
                else
                {
                    // The favorites are emitted before the rows because the public
                    // invoiceItemData() stream waits for the first favorites list before pairing
                    // it with rows.
                    if (this.allowEditing)
                    {
                        this.observables.invoiceableNoteFavorites.onNext(invoiceableNF);
                    }
                    else
                    {
                        this.observables.invoiceableNoteFavorites.onNext(Collections.emptyList());
                    }

                    // Emission order matters: rows first, then totals read from the prepared
                    // invoice, then the include-all flag, and finally the action enablement based
                    // on whether the invoice has items.
                    this.observables.invoiceItemData.onNext(invoiceItemData);
                    this.emitInvoiceTotals();
                    this.observables.includeAllInInvoice.onNext(allSet);
                    this.updateActionsEnabled();
                }
            }));
	}

	/**
	 * Captured once when the view model is created, so every item added during this screen shares
	 * the same item date.
	 */
	private final Date now = new Date();
	/**
	 * Notes created on this screen. They are returned to the caller only when at least one
	 * remains, and they are removed again if the user takes their item off the invoice.
	 */
	private Notes notesToAdd = new Notes();
    private Notes allNotes;
	/**
	 * URIs of the notes in notesToAdd. Membership decides whether a row's quantity is editable and
	 * whether removing its item needs confirmation and deletes the note itself.
	 */
	private Set<Uri> notesToAddUris = new HashSet<>();
	private EHRMetadataAsset metadataAsset;
	/**
	 * Empty until setup finishes, so an add request that arrives earlier finds no favorite and
	 * does nothing.
	 */
	private Map<Uri, NoteFavorite> billableNoteFavoriteByUriMap = Collections.emptyMap();
	private IInvoice.Default invoice;
	/**
	 * Set by every change to items, discounts, quantities or prices. It becomes the saveRequired
	 * extra and triggers the discard confirmation on back.
	 */
	private boolean edited;
	private boolean isPatientRegisteredUser;
	private boolean allowEditing;
	private IPatientEncounter encounter;
	/**
	 * The pair chosen at setup. updateActionsEnabled switches between them depending on whether
	 * the invoice has any items.
	 */
	private ActionsEnablement enabledActionEnablement;
	private ActionsEnablement disabledActionEnablement;

	/**
	 * Derived from the locale held by the base class. Instance initializers run after the base
	 * constructor and before this constructor's body, so these values exist before setup uses
	 * zeroAmount.
	 */
	private String currencyCode = LocalesHelper.getCurrencyCode(this.locale);
	private NumberFormat currencyFormat = LocalesHelper.getCurrencyFormat(this.currencyCode, this.locale, this.app, true);
	private NumberFormat percentFormat = NumberFormat.getPercentInstance(this.locale);
	private MonetaryAmount zeroAmount = new MonetaryAmount(BigDecimal.ZERO, this.currencyCode);

	/**
	 * Creates a new note with quantity 1 from the favorite and records it in notesToAdd,
	 * notesToAddUris and allNotes. It then creates an invoice item whose item URI is the note's
	 * URI, whose source URI is the favorite's URI, and whose unit price is the favorite's base
	 * price. The invoice is recalculated before the row is built, so the row shows the computed
	 * item total.
	 */
	private void addInvoiceItemForNoteFavoriteUri(Uri note_favorite_uri)
	{
		final NoteFavorite noteFav = this.billableNoteFavoriteByUriMap.get(note_favorite_uri);

		if (noteFav == null)
		{
			return;
		}

		final Note note = EHRHelper.createNote(noteFav, this.metadataAsset, 1);

		this.notesToAdd.addNote(note);
		this.notesToAddUris.add(note.getUri());
        this.allNotes.addNote(note);

		final IInvoice.Default.Item item = this.invoice.createItem()
			.setItemUri(note.getUri())
			.setSourceUri(noteFav.getUri())
			.setItemDate(this.now)
			.setDescription(note.getText())
			.setUnitPrice(new MonetaryAmount(noteFav.getBasePrice(), this.currencyCode))
			.setQuantity(note.getQuantity());

		this.prepareInvoice();
		this.edited = true;

		final InvoiceItemData iid = new InvoiceItemData(item, note, noteFav, this.now, Utils.buildDateString(this.now, this.locale), note.getText(), String.valueOf(note.getQuantity()));

		// The list held by the subject is changed in place and then pushed again, so subscribers
		// receive a new emission that contains the same list instance.
		final List<InvoiceItemData> all = this.observables.invoiceItemData.getValue();
		all.add(iid);
		this.observables.invoiceItemData.onNext(all);
		this.emitInvoiceTotals();
		this.updateActionsEnabled();
	}

	/**
	 * Gives items consecutive sequence numbers from 1, following the position of their favorite in
	 * allNotes. When two notes share a favorite, the later position wins. Items whose source URI
	 * is null or unknown sort last at Integer.MAX_VALUE, and Collections.sort is stable, so those
	 * keep their current relative order. Example: notes with favorites B, A and an item list
	 * [A-item, B-item] give B-item sequence 1 and A-item sequence 2.
	 */
	private void assignItemSequenceNumbers()
	{
		// assumes the notes are already in the order the items should be sequenced
		final Map<Uri, Integer> sequenceByNoteFavUri = new HashMap<>();

		int i = 0;
		for (INote n : this.allNotes)
		{
			sequenceByNoteFavUri.put(n.getFavoriteUri(), i++);
		}

		// Sorting a copy leaves the invoice's own item order unchanged; only each item's sequence
		// field is set.
		final List<IInvoice.Default.Item> items = new ArrayList<>(this.invoice.getItems());

		Collections.sort(items, (lhs, rhs) ->
		{
			final Integer leftSequence = Utils.defaultValue((lhs.getSourceUri() == null) ? null : sequenceByNoteFavUri.get(lhs.getSourceUri()), Integer.MAX_VALUE);
			final Integer rightSequence = Utils.defaultValue((rhs.getSourceUri() == null) ? null : sequenceByNoteFavUri.get(rhs.getSourceUri()), Integer.MAX_VALUE);

			return leftSequence.compareTo(rightSequence);
		});

		int sequence = 1;
		for (IInvoice.Default.Item item : items)
		{
			item.setSequence(sequence++);
		}
	}

	/**
	 * Null means no discount and shows the "none" text. A Percentage discount is scaled by PERCENT
	 * before percent formatting; any other type, including null, is shown as a currency amount.
	 */
	private String buildDiscountString(BigDecimal discount, DiscountType discountType)
	{
		if (discount == null)
		{
			return this.app.getString(R.string.text_invoice_discount_none);
		}

		return (discountType == DiscountType.Percentage) ? this.percentFormat.format(discount.multiply(PERCENT)) : this.currencyFormat.format(discount);
	}

	/**
	 * Reads the amounts that prepareInvoice computes, so callers run it after recalculating. The
	 * total due is formatted by MonetaryAmount itself. The previous balance is always passed as an
	 * empty string here.
	 */
	private void emitInvoiceTotals()
	{
		this.observables.invoiceTotals.onNext(new InvoiceTotalsData(
			this.currencyFormat.format(this.invoice.getOrderSubtotal().value),
			this.buildDiscountString(this.invoice.getDiscount(), this.invoice.getDiscountType()),
			this.currencyFormat.format(this.invoice.getCalculatedOrderLevelDiscountAmount().value),
			this.invoice.getTotalPaymentDue().getFormattedValue(true, this.locale, this.app),
			""));
	}

	/**
	 * Sequence numbers are assigned before the invoice goes into the Intent so the caller receives
	 * ordered items. The added notes are attached only when there are any. edited tells the caller
	 * whether anything changed and needs saving.
	 */
	private void prepareForAndFinishActivity(IntentsAndBundles.InvoiceAction action)
	{
		this.hideSoftKeyboard();

		final Intent intent = new Intent();

		this.assignItemSequenceNumbers();

		intent.putExtra("com.valvovex.extra.RESOURCE_INVOICE", this.invoice);

		if (notesToAdd.getNoteCount() > 0)
		{
			intent.putExtra("com.valvovex.extra.notesAdded", this.notesToAdd);
		}

		intent.putExtra("com.valvovex.extra.invoiceAction", action);
		intent.putExtra("com.valvovex.extra.saveRequired", this.edited);

		this.finishActivity(intent);
	}

	/**
	 * The single recalculation point. Every mutation calls it before emitting totals or updating
	 * rows, and it needs allNotes to match the invoice items.
	 */
	private void prepareInvoice()
	{
		InvoiceHelper.prepareInvoice(this.invoice, this.allNotes, this.currencyCode);
	}

	/**
	 * Chooses the enabled or disabled set purely by whether the invoice holds any item. For a
	 * read-only screen both sets are HIDDEN, so the result is the same either way.
	 */
	private void updateActionsEnabled()
	{
		if (this.invoice.getItems().isEmpty())
		{
			this.observables.actionsEnablement.onNext(this.disabledActionEnablement);
		}
		else
		{
			this.observables.actionsEnablement.onNext(this.enabledActionEnablement);
		}
	}

	/**
	 * Keeps the master checkbox consistent after a single row changes: a row counts as included
	 * when its item is non-null. With an empty row list the flag is set to true.
	 */
	private void updateIncludeAllInInvoiceIfNecessary()
	{
		if (this.observables.includeAllInInvoice.getValue())
		{
			// currently flagged as all included; clear the flag if any entry is not included
			for (InvoiceItemData iid : this.observables.invoiceItemData.getValue())
			{
				if (iid.item == null)
				{
					this.observables.includeAllInInvoice.onNext(false);
					break;
				}
			}
		}
		else
		{
			// currently not flagged; set the flag only if *all* entries are included
			for (InvoiceItemData iid : this.observables.invoiceItemData.getValue())
			{
				if (iid.item == null)
				{
					// found one that wasn't included; the flag stays cleared
					return;
				}
			}

			this.observables.includeAllInInvoice.onNext(true);
		}
	}

	/**
	 * Including builds a fresh item from the row's note and favorite, so it works only on editable
	 * rows, where both are present. Excluding removes the given item and returns null. The caller
	 * must pass the returned value to the row's update so row and invoice agree.
	 */
	private IInvoice.Default.Item updateIncludeInInvoice(InvoiceItemData iid, IInvoice.Default.Item item, boolean include)
	{
		if (include)
		{
			return this.invoice.createItem()
				.setItemUri(iid.note.getUri())
				.setSourceUri(iid.noteFavorite.getUri())
				.setItemDate(iid.date)
				.setDescription(iid.note.getText())
				.setUnitPrice(new MonetaryAmount(iid.noteFavorite.getBasePrice(), this.currencyCode))
				.setQuantity(iid.note.getQuantity());
		}
		else
		{
			this.invoice.removeItem(item);

			return null;
		}
	}

	/**
	 * The subjects stay private and are exposed only through hide() or derived streams, so only
	 * this view model can push values.
	 */
	public final class Observables
	{
		private final BehaviorSubject<List<InvoiceItemData>> invoiceItemData = BehaviorSubject.create();
		private final BehaviorSubject<InvoiceTotalsData> invoiceTotals = BehaviorSubject.create();
		private final BehaviorSubject<Boolean> includeAllInInvoice = BehaviorSubject.create();
		/**
		 * Starts HIDDEN so the toolbar shows nothing until setup picks the real sets.
		 */
		private final BehaviorSubject<ActionsEnablement> actionsEnablement = BehaviorSubject.createDefault(ACTIONS_ENABLEMENT_HIDDEN);
		private final BehaviorSubject<List<NoteFavorite>> invoiceableNoteFavorites = BehaviorSubject.create();

		public Observable<ActionsEnablement> actionsEnablement()
		{
			// Drops an emission when its hashCode equals that of the previous one, so repeated
			// identical sets do not redraw the toolbar.
			return this.actionsEnablement.distinctUntilChanged(ActionsEnablement::hashCode);
		}

		public Observable<Boolean> allowChangingIncludeAllInInvoice()
		{
			return InvoiceActivityViewModel.this.input().map(input -> input.allowEditing);
		}

		public Observable<Boolean> allowEditingDiscount()
		{
			return InvoiceActivityViewModel.this.input().map(input -> input.allowEditing);
		}

		/**
		 * Takes only the first favorites list, turns it into picker entries, and combines that
		 * fixed list with every later emission of the row list. A favorite without a category gets
		 * icon id 0.
		 */
		public Observable<Pair<List<InvoiceItemData>, List<InvoiceableItem>>> invoiceItemData()
		{
            return this.invoiceableNoteFavorites.take(1)
                .map(nfList ->
                {
                    final List<InvoiceableItem> invoiceableItems = new ArrayList<>(nfList.size());

                    for (NoteFavorite nf : nfList)
                    {
                        final IEHRCompositionEntry.Category nfCategory = nf.getEHREntryType();

                        invoiceableItems.add(new InvoiceableItem(nfCategory != null ? nfCategory.iconDrawable18ResId : 0, nf.getNote(), nf.getUri()));
                    }

                    return invoiceableItems;
                })
                .flatMap(RxUtils.functionPairWithReverse(this.invoiceItemData));
		}

		public Observable<InvoiceTotalsData> invoiceTotals()
		{
			return this.invoiceTotals.hide();
		}

		public Observable<Boolean> isIncludeAllInInvoice()
		{
			return this.includeAllInInvoice.hide();
		}

		/**
		 * A resource flag, so the back button can differ between device configurations.
		 */
		public Observable<Boolean> showBack()
		{
			return Observable.just(InvoiceActivityViewModel.this.app.getResources().getBoolean(R.bool.invoice_show_back));
		}

		/**
		 * Dereferences the input's encounter, so it requires an Input whose encounter is set.
		 */
		public Observable<? extends CharSequence> subtitle()
		{
			return InvoiceActivityViewModel.this.input().map((Function<Input, CharSequence>)(input -> InvoiceActivityViewModel.this.app
				.getString(R.string.text_invoice_subtitle, PatientAccountHelper.buildEncounterType(input.encounter.getType(), InvoiceActivityViewModel.this.app),
					Utils.buildDateString(input.encounter.getStartTime(), InvoiceActivityViewModel.this.locale))));
		}

		/**
		 * Adds the invoice number to the title when the invoice has one. The account comes from
		 * the input, or the encounter's account when the input has none. A missing account or
		 * patient shows the unknown-patient text.
		 */
		public Observable<? extends CharSequence> title()
		{
			return InvoiceActivityViewModel.this.input().map((Function<Input, CharSequence>)(input ->
			{
				String principalPart;

				if (input.invoice == null || input.invoice.getInvoiceNo() == null)
				{
					principalPart = InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_title_invoice);
				}
				else
				{
					principalPart = InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_title_invoice_with_no, input.invoice.getInvoiceNo());
				}

				final IPatientAccount pa = Utils.defaultValue(input.account, input.encounter.getPatientAccount());

				String titleInfo;

				if (pa == null)
				{
					titleInfo = InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_title, principalPart, InvoiceActivityViewModel.this.app
						.getString(R.string.text_invoice_title_unknown_patient));
				}
				else
				{
					final IPatient p = pa.getPatient();

					if (p != null)
					{
						// Inpatient encounters use the built record-number display; others use the
						// account's raw record number. A blank result drops the record number from
						// the title.
						final String recordNo = ((input.encounter.getType() == Type.Inpatient)
							? PatientAccountHelper.buildRecordNumberDisplay(input.account, true, InvoiceActivityViewModel.this.app)
							: input.account.getRecordNumber());

						if (StringUtils.isNotBlank(recordNo))
						{
							titleInfo = InvoiceActivityViewModel.this.app
								.getString(R.string.text_invoice_title_with_recordno, principalPart, p.getOrConstructFullName(), recordNo);
						}
						else
						{
							titleInfo = InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_title, principalPart, p.getOrConstructFullName());
						}
					}
					else
					{
						titleInfo = InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_title, principalPart, InvoiceActivityViewModel.this.app
							.getString(R.string.text_invoice_title_unknown_patient));
					}
				}

				return titleInfo;
			}));
		}

		/**
		 * Every subject is handed to registerSubject on the outer view model when this holder is
		 * created, which happens as part of the outer instance's field initialization.
		 */
		private Observables()
		{
			InvoiceActivityViewModel.this.registerSubject(this.invoiceItemData);
			InvoiceActivityViewModel.this.registerSubject(this.invoiceTotals);
			InvoiceActivityViewModel.this.registerSubject(this.includeAllInInvoice);
			InvoiceActivityViewModel.this.registerSubject(this.actionsEnablement);
			InvoiceActivityViewModel.this.registerSubject(this.invoiceableNoteFavorites);
		}
	}

    /**
     * Entry points for view events. Each handler changes state through the outer view model's
     * fields and finishes with the same recalculate-and-emit sequence the setup uses.
     */
    public final class RxConsumers
    {
		public final Consumer<Uri> consumeAddInvoiceItemFromNoteFavoriteRequest = note_favorite -> InvoiceActivityViewModel.this.addInvoiceItemForNoteFavoriteUri(note_favorite);

        /**
         * A read-only screen closes at once. An edited screen asks before discarding changes and
         * stays open unless confirmed. An unedited screen closes without asking.
         */
        public final Consumer<Object> consumeBackRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				InvoiceActivityViewModel.this.hideSoftKeyboard();

				if (!InvoiceActivityViewModel.this.allowEditing)
				{
					InvoiceActivityViewModel.this.cancelActivity(null);
				}
				else if (InvoiceActivityViewModel.this.edited)
				{
					InvoiceActivityViewModel.this.addDisposable(InvoiceActivityViewModel.this
						.confirm(R.string.text_invoice_confirm_back, R.string.text_ok, R.string.text_cancel)
						.subscribe(confirmed ->
						{
							if (confirmed)
							{
								InvoiceActivityViewModel.this.cancelActivity();
							}
						})
					);
				}
				else
				{
					InvoiceActivityViewModel.this.cancelActivity();
				}
			}
		};

        /**
         * The dialog gets the order subtotal as the cap for a fixed discount and the current
         * discount. A type of Fixed is used when none is set. A confirmed result replaces the
         * order discount and type, then the invoice is recalculated and the totals re-emitted.
         */
        public final Consumer<Object> consumeEditOrderDiscountRequest = new Consumer<Object>()
        {
            @Override
            public void accept(Object o)
            {
                InvoiceActivityViewModel.this.addDisposable(InvoiceActivityViewModel.this
                    .openDialogMaybeWithPositiveResult(
                        new UpdateDiscountDialogViewModel.Input(
                            InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value,
                            InvoiceActivityViewModel.this.currencyFormat.format(InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value),
                            InvoiceActivityViewModel.this.invoice.getDiscount(),
                            Utils.defaultValue(InvoiceActivityViewModel.this.invoice.getDiscountType(), DiscountType.Fixed)),
                        UpdateDiscountDialogViewModel.InputAndObserver.FACTORY)
                    .subscribe(result ->
                    {
						InvoiceActivityViewModel.this.invoice.setDiscount(result.discountAmount);
						InvoiceActivityViewModel.this.invoice.setDiscountType(result.discountType);
						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
                    }));
            }
        };

        /**
         * Ignores a value equal to the current flag. When unchecking while notes were added on
         * this screen, the user is asked whether to remove them. A dismissed dialog counts as no:
         * the checkbox is set back to true and the Maybe completes empty, so nothing else runs.
         * Confirming sets removeAdded to true.
         */
        public final Consumer<Boolean> consumeIncludeAllInInvoiceRequest = new Consumer<Boolean>()
		{
			@Override
			public void accept(Boolean o)
			{
				if (InvoiceActivityViewModel.this.observables.includeAllInInvoice.getValue() == o)
				{
					return;
				}

				final boolean include = o;

				final Maybe<Boolean> confirmRemoveAdded;

				if (!include && !InvoiceActivityViewModel.this.notesToAddUris.isEmpty())
				{
					// going from include to not include; check for adds
					confirmRemoveAdded = InvoiceActivityViewModel.this
						.confirm(
							InvoiceActivityViewModel.this.app
								.getString(R.string.text_invoice_confirm_remove_added_items, InvoiceActivityViewModel.this.notesToAddUris.size()),
							R.string.text_yes,
							R.string.text_no,
							0)
						.switchIfEmpty(Maybe.just(false)) // a dismissed dialog counts as a "no"
						.doOnSuccess(confirmed ->
						{
							if (!confirmed)
							{
								// revert the checkbox since the added notes are kept
								InvoiceActivityViewModel.this.observables.includeAllInInvoice.onNext(true);
							}
						})
						.flatMap(confirmed ->
						{
							if (confirmed)
							{
								return Maybe.just(true);
							}
							else
							{
								return Maybe.empty();
							}
						});
				}
				else
				{
					// Including, or excluding with no added notes, proceeds without asking and
					// removes no notes.
					confirmRemoveAdded = Maybe.just(false);
				}

				InvoiceActivityViewModel.this.addDisposable(confirmRemoveAdded.subscribe(removeAdded ->
				{
					// The subject's own list is changed below and pushed again only when rows are
					// removed.
					final List<InvoiceItemData> invoiceItems = InvoiceActivityViewModel.this.observables.invoiceItemData.getValue();

					// Deletes each added note and its item from the invoice, notesToAdd and
					// allNotes, and drops its row. Rows are matched by the item URI, which equals
					// the note URI.
					if (removeAdded)
					{
						for (Uri uri : InvoiceActivityViewModel.this.notesToAddUris)
						{
							InvoiceActivityViewModel.this.invoice.removeItem(uri);
							InvoiceActivityViewModel.this.notesToAdd.removeNote(uri);
                            InvoiceActivityViewModel.this.allNotes.removeNote(uri);

							for (Iterator<InvoiceItemData> iterator = invoiceItems.iterator(); iterator.hasNext();)
							{
								if (iterator.next().item.getItemUri().equals(uri))
								{
									iterator.remove();
									break;
								}
							}
						}

						InvoiceActivityViewModel.this.notesToAddUris.clear();
					}

                    // New items are collected first and applied to rows only after prepareInvoice,
                    // so each row shows the recalculated item totals.
                    Set<Pair<InvoiceItemData, IInvoice.Default.Item>> toAddPairs = Collections.emptySet();

					if (include)
					{
                        toAddPairs = new HashSet<>();

						// going from not include to include
						for (InvoiceItemData iid : invoiceItems)
						{
							// Rows already on the invoice keep their existing item, with its
							// edited discount, quantity and price.
							if (iid.item != null)
							{
								continue;
							}

							toAddPairs.add(Pair.with(iid, InvoiceActivityViewModel.this.updateIncludeInInvoice(iid, null, true)));
						}
					}
					else
					{
						// going from include to not include
						for (InvoiceItemData iid : invoiceItems)
						{
							if (iid.item == null)
							{
								continue;
							}

							InvoiceActivityViewModel.this.updateIncludeInInvoice(iid, iid.item, false);

							// Excluded rows are cleared at once. They need no recalculated values
							// because they show blank amounts.
							iid.update(null);
						}
					}

					InvoiceActivityViewModel.this.prepareInvoice();
					InvoiceActivityViewModel.this.edited = true;
					// When removeAdded is true the direction is exclude, so toAddPairs is empty
					// and re-emitting the trimmed list is all that remains.
					if (removeAdded)
					{
						InvoiceActivityViewModel.this.observables.invoiceItemData.onNext(invoiceItems);
					}
					else
					{
                        for (Pair<InvoiceItemData, IInvoice.Default.Item> p : toAddPairs)
                        {
                            p.getValue0().update(p.getValue1());
                        }
					}
					InvoiceActivityViewModel.this.emitInvoiceTotals();
					// The master flag, the totals and the enablement are set last, after the
					// invoice and the rows agree.
					InvoiceActivityViewModel.this.observables.includeAllInInvoice.onNext(include);
					InvoiceActivityViewModel.this.updateActionsEnabled();
				}));
			}
		};

        /**
         * Lets the user type the final subtotal directly. Values below zero or above the order
         * subtotal are ignored. The difference becomes a Fixed order discount. Example: subtotal
         * 120.00 and new value 100.00 store a discount of 20.00 Fixed, then the invoice is
         * recalculated.
         */
        public final Consumer<Object> consumeOverrideGrandTotalRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				if (!InvoiceActivityViewModel.this.allowEditing)
				{
					return;
				}

				InvoiceActivityViewModel.this.addDisposable(InvoiceActivityViewModel.this
					.openDialogMaybeWithPositiveResult(
						new OverridePriceDialogViewModel.Input(
							InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_update_total_price_instructions),
							InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value,
							InvoiceActivityViewModel.this.currencyFormat.format(InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value),
							true),
						OverridePriceDialogViewModel.InputAndObserver.FACTORY)
					.subscribe(newValue ->
					{
						if (newValue.compareTo(BigDecimal.ZERO) < 0 || newValue.compareTo(InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value) > 0)
						{
							return;
						}

						InvoiceActivityViewModel.this.invoice.setDiscount(InvoiceActivityViewModel.this.invoice.getOrderSubtotal().value.subtract(newValue));
						InvoiceActivityViewModel.this.invoice.setDiscountType(DiscountType.Fixed);
						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
					}));
			}
		};

        /**
         * An Unsubmitted invoice must first be confirmed because printing also sends it. A false
         * answer stops. An empty Maybe from confirm means the subscriber never runs, so nothing
         * happens either. Otherwise the screen finishes with SendAndPrint.
         */
        public final Consumer<Object> consumePrintAndSendInvoiceRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				InvoiceActivityViewModel.this.hideSoftKeyboard();

				final Maybe<Boolean> sendBeforeCheck = (InvoiceActivityViewModel.this.invoice.getStatus() == Status.Unsubmitted)
					? InvoiceActivityViewModel.this.confirm(R.string.text_invoice_confirm_print_requires_send, R.string.text_invoice_send_and_print)
					: Maybe.just(true);

				InvoiceActivityViewModel.this.addDisposable(sendBeforeCheck.subscribe(ok ->
				{
					if (!ok)
					{
						return;
					}

					InvoiceActivityViewModel.this.prepareForAndFinishActivity(IntentsAndBundles.InvoiceAction.SendAndPrint);
				}));
			}
		};

        /**
         * Save and send finish at once. The caller acts on the action extra in the result Intent.
         */
        public final Consumer<Object> consumeSaveInvoiceRequest = o ->
		{
			InvoiceActivityViewModel.this.hideSoftKeyboard();
			InvoiceActivityViewModel.this.prepareForAndFinishActivity(IntentsAndBundles.InvoiceAction.Save);
		};

        public final Consumer<Object> consumeSendInvoiceRequest = o ->
		{
			InvoiceActivityViewModel.this.hideSoftKeyboard();
			InvoiceActivityViewModel.this.prepareForAndFinishActivity(IntentsAndBundles.InvoiceAction.Send);
		};

        /**
         * Same confirmation flow as print, but finishes with SendAndShare.
         */
        public final Consumer<Object> consumeShareInvoiceRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				InvoiceActivityViewModel.this.hideSoftKeyboard();

				final Maybe<Boolean> sendBeforeCheck = (InvoiceActivityViewModel.this.invoice.getStatus() == Status.Unsubmitted)
					? InvoiceActivityViewModel.this.confirm(R.string.text_invoice_confirm_share_requires_send, R.string.text_invoice_send_and_share)
					: Maybe.just(true);

				InvoiceActivityViewModel.this.addDisposable(sendBeforeCheck.subscribe(ok ->
				{
					if (!ok)
					{
						return;
					}

					InvoiceActivityViewModel.this.prepareForAndFinishActivity(IntentsAndBundles.InvoiceAction.SendAndShare);
				}));
			}
		};
    }

    /**
     * Immutable visibility and enabled flags for the four toolbar actions. equals compares all
     * eight flags. hashCode folds the flags into one value with base 31, which the
     * actionsEnablement stream uses to drop repeats.
     */
    public static class ActionsEnablement
	{
		public final boolean saveVisible;
		public final boolean printVisible;
		public final boolean sendVisible;
		public final boolean shareVisible;
		public final boolean saveEnabled;
		public final boolean printEnabled;
		public final boolean sendEnabled;
		public final boolean shareEnabled;

		private ActionsEnablement(boolean saveVisible, boolean printVisible, boolean sendVisible, boolean shareVisible, boolean saveEnabled, boolean printEnabled, boolean sendEnabled, boolean shareEnabled)
		{
			this.saveVisible = saveVisible;
			this.printVisible = printVisible;
			this.sendVisible = sendVisible;
			this.shareVisible = shareVisible;
			this.saveEnabled = saveEnabled;
			this.printEnabled = printEnabled;
			this.sendEnabled = sendEnabled;
			this.shareEnabled = shareEnabled;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			ActionsEnablement that = (ActionsEnablement)o;
			if (this.saveVisible != that.saveVisible) return false;
			if (this.printVisible != that.printVisible) return false;
			if (this.sendVisible != that.sendVisible) return false;
			if (this.shareVisible != that.shareVisible) return false;
			if (this.saveEnabled != that.saveEnabled) return false;
			if (this.printEnabled != that.printEnabled) return false;
			if (this.sendEnabled != that.sendEnabled) return false;
			if (this.shareEnabled != that.shareEnabled) return false;

			return true;
		}

		@Override
		public int hashCode()
		{
			int hash = (saveVisible ? 1 : 0);
			hash = hash * 31 + (printVisible ? 1 : 0);
			hash = hash * 31 + (sendVisible ? 1 : 0);
			hash = hash * 31 + (shareVisible ? 1 : 0);
			hash = hash * 31 + (saveEnabled ? 1 : 0);
			hash = hash * 31 + (printEnabled ? 1 : 0);
			hash = hash * 31 + (sendEnabled ? 1 : 0);
			hash = hash * 31 + (shareEnabled ? 1 : 0);

			return hash;
		}
	}

    /**
     * One entry in the add picker: the category icon, the favorite's note text as label, and the
     * favorite URI that is sent back to consumeAddInvoiceItemFromNoteFavoriteRequest.
     */
    public static class InvoiceableItem
	{
		public final int iconResId;
		public final String label;
		public final Uri uri;

		private InvoiceableItem(int iconResId, String label, Uri uri)
		{
			this.iconResId = iconResId;
			this.label = label;
			this.uri = uri;
		}
	}

	/**
	 * Edits a discount as a type plus an amount. Percentage amounts are held within 0 to 100, and
	 * fixed amounts within 0 to the input's unitPrice. The type is seeded from the input, and the
	 * result is built from the current fields on positive action.
	 */
	public static class UpdateDiscountDialogViewModel extends DialogViewModel<UpdateDiscountDialogViewModel.Input, UpdateDiscountDialogViewModel.Result, Void>
	{
		public static class Factory implements ViewModelProvider.Factory
		{
			private final CyreNixApplication app;

			@Inject
			public Factory(CyreNixApplication app)
			{
				this.app = app;
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass)
			{
				if (!modelClass.isAssignableFrom(UpdateDiscountDialogViewModel.class))
				{
					throw new IllegalArgumentException("modelClass must be " + UpdateDiscountDialogViewModel.class.getName());
				}

				return (T)new UpdateDiscountDialogViewModel(this.app);
			}
		}

		public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, UpdateDiscountDialogViewModel>
		{
			/**
			 * Passed to openDialogMaybeWithPositiveResult by the order-level and item-level
			 * discount handlers to pair the input with this dialog's view model class.
			 */
			public static final DialogInputAndViewModelObserverFactory<Input, Result, Void, UpdateDiscountDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result, Void, UpdateDiscountDialogViewModel>()
			{
				@Override
				public DialogInputAndViewModelObserver<Input, UpdateDiscountDialogViewModel> createDialogInputAndViewModelObserver(Input input,
					DialogViewModelObserver<UpdateDiscountDialogViewModel> viewModelObserver)
				{
					return new InputAndObserver(input, viewModelObserver);
				}
			};

			public InputAndObserver(Input input, DialogViewModelObserver<UpdateDiscountDialogViewModel> viewModelObserver)
			{
				super(input, viewModelObserver);
			}

			@Override
			public Class<UpdateDiscountDialogViewModel> getViewModelClass()
			{
				return UpdateDiscountDialogViewModel.class;
			}
		}

		/**
		 * The Parcel fields are written and read in the same order: unitPrice, unitPriceStr,
		 * discount, discountType. Changing either method requires the same change in the other.
		 */
		public static class Input implements Parcelable
		{
			public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>()
			{
				public Input createFromParcel(Parcel in)
				{
					return new Input(in);
				}

				public Input[] newArray(int size)
				{
					return new Input[size];
				}
			};

			public final String unitPriceStr;
			public final BigDecimal unitPrice;
			public final BigDecimal discount;
			public final DiscountType discountType;

			public Input(BigDecimal unitPrice, String unitPriceStr, BigDecimal discount, DiscountType discountType)
			{
				this.unitPrice = unitPrice;
				this.unitPriceStr = unitPriceStr;
				this.discount = discount;
				this.discountType = discountType;
			}

			private Input(Parcel in)
			{
				this.unitPrice = Utils.readParcelBigDecimal(in);
				this.unitPriceStr = in.readString();
				this.discount = Utils.readParcelBigDecimal(in);
				this.discountType = Utils.readParcelEnum(in, DiscountType.class);
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int i)
			{
				Utils.writeParcelBigDecimal(this.unitPrice, dest);
				dest.writeString(this.unitPriceStr);
				Utils.writeParcelBigDecimal(this.discount, dest);
				Utils.writeParcelEnum(this.discountType, dest);
			}
		}

		public static class Result
		{
			public final DiscountType discountType;
			public final BigDecimal discountAmount;

			private Result(DiscountType discountType, BigDecimal discountAmount)
			{
				this.discountType = discountType;
				this.discountAmount = discountAmount;
			}
		}

		private final CyreNixApplication app;

		public UpdateDiscountDialogViewModel(CyreNixApplication app)
		{
			this.app = app;
		}

		/**
		 * Upper bound for a Percentage discount.
		 */
		private static final BigDecimal ONEHUNDRED = new BigDecimal("100");

		private DiscountType discountType;
		private BigDecimal discountAmount;
		/**
		 * Pushed whenever the model clamps the amount, so the text field re-reads the adjusted
		 * value even though the user typed something else.
		 */
		private PublishSubject<Object> refreshDiscountAmountSignals = PublishSubject.create();

		/**
		 * Emits once on subscription and again on each refresh signal. A null amount shows as
		 * empty. toPlainString avoids exponent notation, so 1E+2 displays as "100".
		 */
		public Observable<String> getDiscountString()
		{
			return RxUtils.signalNowAndWhen(this.refreshDiscountAmountSignals)
				.map(e -> (this.discountAmount != null) ? this.discountAmount.toPlainString() : "");
		}

		public DiscountType getDiscountType()
		{
			return this.discountType;
		}

		/**
		 * Switching type clamps any existing amount into the new type's range before the type is
		 * stored. Example: amount 150 and unit price 200; switching to Percentage sets 100 and
		 * refreshes the field; switching back to Fixed keeps 100, because it does not exceed 200.
		 */
		public Consumer<? super DiscountType> consumeDiscountType = new Consumer<DiscountType>()
		{
			@Override
			public void accept(DiscountType value)
			{
				if (UpdateDiscountDialogViewModel.this.discountAmount != null)
				{
					if (value == DiscountType.Percentage)
					{
						if (UpdateDiscountDialogViewModel.this.discountAmount.compareTo(ONEHUNDRED) > 0)
						{
							UpdateDiscountDialogViewModel.this.discountAmount = ONEHUNDRED;

							// send a fake change to update the view with adjusted value
							UpdateDiscountDialogViewModel.this.refreshDiscountAmountSignals.onNext(RxUtils.SIGNAL);
						}
					}
					else if (value == DiscountType.Fixed)
					{
						if (UpdateDiscountDialogViewModel.this.discountAmount.compareTo(UpdateDiscountDialogViewModel.this.input.unitPrice) > 0)
						{
							UpdateDiscountDialogViewModel.this.discountAmount = UpdateDiscountDialogViewModel.this.input.unitPrice;

							// send a fake change to update the view with adjusted value
							UpdateDiscountDialogViewModel.this.refreshDiscountAmountSignals.onNext(RxUtils.SIGNAL);
						}
					}
				}

				UpdateDiscountDialogViewModel.this.discountType = value;
			}
		};

		/**
		 * Blank text is ignored and leaves the current amount in place. Unparseable text becomes
		 * null, which disables OK. Negative values become 0. Above 100 under Percentage, or above
		 * unitPrice under any other type, the value is clamped and the field refreshed. Example:
		 * type Fixed, unitPrice 40, input "55" gives 40 and a refresh.
		 */
		public Consumer<? super CharSequence> consumeInput = new Consumer<CharSequence>()
		{
			@Override
			public void accept(CharSequence text)
			{
				if (Utils.nullIfBlank(text) == null)
				{
					return;
				}

				BigDecimal newValue;
				boolean adjust = false;

				final String candidate = Utils.nullIfBlank(text);

				if (candidate != null)
				{
					try
					{
						newValue = new BigDecimal(candidate);
					}
					catch (NumberFormatException e)
					{
						newValue = null;
					}
				}
				else
				{
					newValue = BigDecimal.ZERO;
				}

				if (newValue != null)
				{
					if (newValue.compareTo(BigDecimal.ZERO) < 0)
					{
						newValue = BigDecimal.ZERO;
						adjust = true;
					}
					else if (UpdateDiscountDialogViewModel.this.discountType == DiscountType.Percentage)
					{
						if (newValue.compareTo(ONEHUNDRED) > 0)
						{
							newValue = ONEHUNDRED;
							adjust = true;
						}
					}
					else if (newValue.compareTo(UpdateDiscountDialogViewModel.this.input.unitPrice) > 0)
					{
						newValue = UpdateDiscountDialogViewModel.this.input.unitPrice;
						adjust = true;
					}
				}

				if (adjust)
				{
					// send a fake change to update the view with adjusted value
					UpdateDiscountDialogViewModel.this.refreshDiscountAmountSignals.onNext(RxUtils.SIGNAL);
				}

				// A value matching the stored amount changes nothing, so OK keeps its current
				// state.
				if (Utils.areObjectsEqual(newValue, UpdateDiscountDialogViewModel.this.discountAmount, true))
				{
					return;
				}

				UpdateDiscountDialogViewModel.this.discountAmount = newValue;
				UpdateDiscountDialogViewModel.this.setCanDoPositiveAction(UpdateDiscountDialogViewModel.this.discountAmount != null);
			}
		};

		/**
		 * The amount and type start from the caller's values, so opening and confirming without
		 * typing returns them unchanged.
		 */
		@Override
		public void setInput(Input input)
		{
			super.setInput(input);

			this.discountAmount = input.discount;
			this.discountType = input.discountType;
		}

		@Override
		protected Result createPositiveDialogResult()
		{
			return new Result(this.discountType, this.discountAmount);
		}

		@Override
		public Observable<Integer> neutralButtonResId()
		{
			return Observable.just(R.string.text_cancel);
		}

		@Override
		public Observable<Integer> positiveButtonResId()
		{
			return Observable.just(R.string.text_ok);
		}
	}

	/**
	 * Returns a positive whole quantity. OK stays disabled for blank, non-integer or non-positive
	 * text, and the item handler checks the bound again.
	 */
	public static class UpdateQuantityDialogViewModel extends DialogViewModel<UpdateQuantityDialogViewModel.Input, Integer, Void>
	{
		public static class Factory implements ViewModelProvider.Factory
		{
			@Inject
			public Factory()
			{
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass)
			{
				if (!modelClass.isAssignableFrom(UpdateQuantityDialogViewModel.class))
				{
					throw new IllegalArgumentException("modelClass must be " + UpdateQuantityDialogViewModel.class.getName());
				}

				return (T)new UpdateQuantityDialogViewModel();
			}
		}

		public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, UpdateQuantityDialogViewModel>
		{
			public static final DialogInputAndViewModelObserverFactory<Input, Integer, Void, UpdateQuantityDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Integer, Void, UpdateQuantityDialogViewModel>()
			{
				@Override
				public DialogInputAndViewModelObserver<Input, UpdateQuantityDialogViewModel> createDialogInputAndViewModelObserver(Input input,
					DialogViewModelObserver<UpdateQuantityDialogViewModel> viewModelObserver)
				{
					return new InputAndObserver(input, viewModelObserver);
				}
			};

			public InputAndObserver(Input input, DialogViewModelObserver<UpdateQuantityDialogViewModel> viewModelObserver)
			{
				super(input, viewModelObserver);
			}

			@Override
			public Class<UpdateQuantityDialogViewModel> getViewModelClass()
			{
				return UpdateQuantityDialogViewModel.class;
			}
		}

		public static class Input implements Parcelable
		{
			public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>()
			{
				public Input createFromParcel(Parcel in)
				{
					return new Input(in);
				}

				public Input[] newArray(int size)
				{
					return new Input[size];
				}
			};

			public final String initialQuantityString;

			public Input(String initialQuantityString)
			{
				this.initialQuantityString = initialQuantityString;
			}

			private Input(Parcel in)
			{
				this.initialQuantityString = in.readString();
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int i)
			{
				dest.writeString(this.initialQuantityString);
			}
		}

		public String getInitialQuantityString()
		{
			return this.input.initialQuantityString;
		}

        private Integer updatedQuantity;

		/**
		 * Parses with Integer.valueOf, so "3.5" or text beyond the int range becomes null. Only a
		 * value greater than zero enables OK.
		 */
		public Consumer<? super CharSequence> consumeInput = new Consumer<CharSequence>()
		{
			@Override
			public void accept(CharSequence text)
			{
				Integer newValue;

				final String candidate = Utils.nullIfBlank(text);
				if (candidate != null)
				{
					try
					{
						newValue = Integer.valueOf(candidate);
					}
					catch (NumberFormatException e)
					{
						newValue = null;
					}
				}
				else
				{
					newValue = null;
				}

				if (Utils.areObjectsEqual(newValue, UpdateQuantityDialogViewModel.this.updatedQuantity, true))
				{
					return;
				}

                UpdateQuantityDialogViewModel.this.updatedQuantity = newValue;
				UpdateQuantityDialogViewModel.this.setCanDoPositiveAction(newValue != null && newValue > 0);
			}
		};

		@Override
		protected Integer createPositiveDialogResult()
		{
			return this.updatedQuantity;
		}

		@Override
		public Observable<Integer> neutralButtonResId()
		{
			return Observable.just(R.string.text_cancel);
		}

		@Override
		public Observable<Integer> positiveButtonResId()
		{
			return Observable.just(R.string.text_ok);
		}
	}

	/**
	 * Returns a typed price. OK is enabled only for a value of zero or more and, when
	 * initialPriceIsUpperBound is set, no greater than initialPrice. Example: initialPrice 50 with
	 * the bound set: "60" disables OK and "45" enables it.
	 */
	public static class OverridePriceDialogViewModel extends DialogViewModel<OverridePriceDialogViewModel.Input, BigDecimal, Void>
	{
		public static class Factory implements ViewModelProvider.Factory
		{
			private final CyreNixApplication app;

			@Inject
			public Factory(CyreNixApplication app)
			{
				this.app = app;
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass)
			{
				if (!modelClass.isAssignableFrom(OverridePriceDialogViewModel.class))
				{
					throw new IllegalArgumentException("modelClass must be " + OverridePriceDialogViewModel.class.getName());
				}

				return (T)new OverridePriceDialogViewModel(this.app);
			}
		}

		public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, OverridePriceDialogViewModel>
		{
			public static final DialogInputAndViewModelObserverFactory<Input, BigDecimal, Void, OverridePriceDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, BigDecimal, Void, OverridePriceDialogViewModel>()
			{
				@Override
				public DialogInputAndViewModelObserver<Input, OverridePriceDialogViewModel> createDialogInputAndViewModelObserver(Input input,
					DialogViewModelObserver<OverridePriceDialogViewModel> viewModelObserver)
				{
					return new InputAndObserver(input, viewModelObserver);
				}
			};

			public InputAndObserver(Input input, DialogViewModelObserver<OverridePriceDialogViewModel> viewModelObserver)
			{
				super(input, viewModelObserver);
			}

			@Override
			public Class<OverridePriceDialogViewModel> getViewModelClass()
			{
				return OverridePriceDialogViewModel.class;
			}
		}

		/**
		 * Parcel order is instructions, initialPrice, initialPriceString, then the bound flag, the
		 * same in writeToParcel and the Parcel constructor.
		 */
		public static class Input implements Parcelable
		{
			public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>()
			{
				public Input createFromParcel(Parcel in)
				{
					return new Input(in);
				}

				public Input[] newArray(int size)
				{
					return new Input[size];
				}
			};

			public final String instructions;
			public final BigDecimal initialPrice;
			public final String initialPriceString;
			public final boolean initialPriceIsUpperBound;

			public Input(String instructions, BigDecimal initialPrice, String initialPriceString, boolean initialPriceIsUpperBound)
			{
				this.instructions = instructions;
				this.initialPrice = initialPrice;
				this.initialPriceString = initialPriceString;
				this.initialPriceIsUpperBound = initialPriceIsUpperBound;
			}

			private Input(Parcel in)
			{
				this.instructions = in.readString();
				this.initialPrice = Utils.readParcelBigDecimal(in);
				this.initialPriceString = in.readString();
				this.initialPriceIsUpperBound = Utils.readParcelBoolean(in);
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int i)
			{
				dest.writeString(this.instructions);
				Utils.writeParcelBigDecimal(this.initialPrice, dest);
				dest.writeString(this.initialPriceString);
				Utils.writeParcelBoolean(this.initialPriceIsUpperBound, dest);
			}
		}

		private final CyreNixApplication app;

		public OverridePriceDialogViewModel(CyreNixApplication app)
		{
			this.app = app;
		}

		public String getInstructions()
		{
			return this.input.instructions;
		}

		public String getInitialPriceString()
		{
			return this.input.initialPriceString;
		}

		private BigDecimal overridePrice;

		/**
		 * Blank or unparseable text stores null and disables OK. An unchanged value returns early
		 * without touching the stored price or OK.
		 */
		public Consumer<? super CharSequence> consumeInput = new Consumer<CharSequence>()
		{
			@Override
			public void accept(CharSequence text)
			{
				BigDecimal newValue;

				final String candidate = Utils.nullIfBlank(text);
				if (candidate != null)
				{
					try
					{
						newValue = new BigDecimal(candidate);
					}
					catch (NumberFormatException e)
					{
						newValue = null;
					}
				}
				else
				{
					newValue = null;
				}

				if (Utils.areObjectsEqual(newValue, OverridePriceDialogViewModel.this.overridePrice, true))
				{
					return;
				}

				OverridePriceDialogViewModel.this.overridePrice = newValue;
				OverridePriceDialogViewModel.this.setCanDoPositiveAction(newValue != null &&
					newValue.compareTo(BigDecimal.ZERO) >= 0 &&
					!(OverridePriceDialogViewModel.this.input.initialPriceIsUpperBound && newValue.compareTo(OverridePriceDialogViewModel.this.input.initialPrice) > 0));
			}
		};

		@Override
		protected BigDecimal createPositiveDialogResult()
		{
			return this.overridePrice;
		}

		@Override
		public Observable<Integer> neutralButtonResId()
		{
			return Observable.just(R.string.text_cancel);
		}

		@Override
		public Observable<Integer> positiveButtonResId()
		{
			return Observable.just(R.string.text_ok);
		}
	}

	/**
	 * One row of the invoice table. A null item means the note is shown but not billed. The
	 * subjects carry display strings that update() refreshes from the item, and dialog
	 * subscriptions are held in the row's own disposables.
	 */
	public class InvoiceItemData extends SimpleCompositeDisposableWrapper
	{
		private IInvoice.Default.Item item;
		private final BehaviorSubject<Boolean> includeInInvoice = BehaviorSubject.create();
		private final BehaviorSubject<CharSequence> unitPrice = BehaviorSubject.create();
		private final BehaviorSubject<CharSequence> quantity = BehaviorSubject.create();
		private final BehaviorSubject<CharSequence> discount = BehaviorSubject.create();
		private final BehaviorSubject<CharSequence> itemPrice = BehaviorSubject.create();

		public final Date date;
		public final String dateFormatted;
		public final String description;

		/**
		 * Null for read-only rows. Only editable rows can create an item from them.
		 */
		private final NoteFavorite noteFavorite;
		private final INote note;
		/**
		 * Shown as the quantity while the row is not on the invoice.
		 */
		private final String initialQuantity;

		private InvoiceItemData(IInvoice.Default.Item item, INote n, NoteFavorite nf, Date date, String dateFormatted, String description, String initialQuantity)
		{
			this.note = n;
			this.noteFavorite = nf;
			this.date = date;
			this.dateFormatted = dateFormatted;
			this.description = description;
			this.initialQuantity = initialQuantity;

			this.update(item);
		}

		public Observable<Boolean> allowChangingIncludeInInvoice()
		{
			return Observable.just(InvoiceActivityViewModel.this.allowEditing);
		}

		public Observable<Boolean> allowEditingDiscount()
		{
			return Observable.just(InvoiceActivityViewModel.this.allowEditing && this.item != null);
		}

		/**
		 * Quantity can be changed only for notes created on this screen and currently on the
		 * invoice; existing notes keep their recorded quantity.
		 */
		public Observable<Boolean> allowEditingQuantity()
		{
			return Observable.just(InvoiceActivityViewModel.this.allowEditing && this.item != null && InvoiceActivityViewModel.this.notesToAddUris.contains(this.item.getItemUri()));
		}

		public Observable<? extends CharSequence> discount()
		{
			return this.discount.hide();
		}

		public Observable<Boolean> includedInInvoice()
		{
			return this.includeInInvoice.hide();
		}

		public Observable<? extends CharSequence> itemPrice()
		{
			return this.itemPrice.hide();
		}

		public Observable<? extends CharSequence> quantity()
		{
			return this.quantity.hide();
		}

		public Observable<? extends CharSequence> unitPrice()
		{
			return this.unitPrice.hide();
		}

		@Override
		protected void onDispose()
		{
			super.onDispose();

			this.includeInInvoice.onComplete();
			this.discount.onComplete();
			this.itemPrice.onComplete();
			this.quantity.onComplete();
		}

		/**
		 * Excluded rows show blank amounts and their initial quantity. Included rows show the unit
		 * price, the discount text and the item total computed by prepareInvoice, with the
		 * quantity defaulting to 1.
		 */
		private void update(IInvoice.Default.Item item)
		{
			if ((this.item = item) == null)
			{
				this.includeInInvoice.onNext(false);
				this.unitPrice.onNext("");
				this.discount.onNext("");
				this.itemPrice.onNext("");
				this.quantity.onNext(this.initialQuantity);
			}
			else
			{
				this.includeInInvoice.onNext(true);
				this.unitPrice.onNext(InvoiceActivityViewModel.this.currencyFormat.format(item.getUnitPrice().value));
				this.discount.onNext(InvoiceActivityViewModel.this.buildDiscountString(item.getDiscount(), item.getDiscountType()));
				this.itemPrice.onNext(InvoiceActivityViewModel.this.currencyFormat.format(item.getItemTotal().value));
				this.quantity.onNext(String.valueOf(Utils.defaultValue(item.getQuantity(), 1)));
			}
		}

        /**
         * Lets the anonymous consumers reach the outer view model's dialog and confirmation
         * helpers.
         */
        final InvoiceActivityViewModel getViewModel()
        {
            return InvoiceActivityViewModel.this;
        }

		/**
		 * Ignores a value that matches the row's state. Unchecking a note added on this screen
		 * asks for confirmation; a dismissal counts as no and puts the checkbox back to checked. A
		 * confirmed removal deletes the note and drops the row. Any other change creates or
		 * removes the item and refreshes the row.
		 */
		public final Consumer<Boolean> consumeIncludeInInvoiceFlag = new Consumer<Boolean>()
		{
			@Override
			public void accept(Boolean o)
			{
				if (o == (InvoiceItemData.this.item != null))
				{
					return;
				}

				final Maybe<Boolean> confirmSilently;

				if (!o && InvoiceActivityViewModel.this.notesToAddUris.contains(InvoiceItemData.this.item.getItemUri()))
				{
					// check for confirmation for removing of added note
					confirmSilently = InvoiceItemData.this
						.getViewModel()
						.confirm(R.string.text_invoice_confirm_remove_added_item, R.string.text_yes, R.string.text_no, 0)
						.switchIfEmpty(Maybe.just(false));
				}
				else
				{
					// don't confirm
					confirmSilently = Maybe.just(true);
				}

				InvoiceItemData.this.addDisposable(confirmSilently.subscribe(new Consumer<Boolean>()
				{
					@Override
					public void accept(Boolean confirmed)
					{
						if (!confirmed)
						{
							// restore the old value
							InvoiceItemData.this.includeInInvoice.onNext(true);
						}
						else if (!o && InvoiceActivityViewModel.this.notesToAddUris.contains(InvoiceItemData.this.item.getItemUri()))
						{
							// remove the note
							InvoiceActivityViewModel.this.invoice.removeItem(InvoiceItemData.this.item);
							// The note is removed from all three note collections so it is neither
							// returned to the caller nor used in recalculation or sequencing.
							InvoiceActivityViewModel.this.notesToAdd.removeNote(InvoiceItemData.this.item.getItemUri());
							InvoiceActivityViewModel.this.notesToAddUris.remove(InvoiceItemData.this.item.getItemUri());
                            InvoiceActivityViewModel.this.allNotes.removeNote(InvoiceItemData.this.item.getItemUri());

							InvoiceActivityViewModel.this.prepareInvoice();
							InvoiceActivityViewModel.this.edited = true;

							// The row leaves the list entirely because its note no longer exists.
							final List<InvoiceItemData> all = InvoiceActivityViewModel.this.observables.invoiceItemData.getValue();
							all.remove(InvoiceItemData.this);
							InvoiceActivityViewModel.this.observables.invoiceItemData.onNext(all);

							InvoiceActivityViewModel.this.emitInvoiceTotals();
							InvoiceActivityViewModel.this.updateActionsEnabled();
						}
						else
						{
							// The row is updated only after recalculation so it shows the new item
							// total. The include-all flag is refreshed after the row update
							// because it reads each row's item.
							final IInvoice.Default.Item item = InvoiceActivityViewModel.this.updateIncludeInInvoice(InvoiceItemData.this, InvoiceItemData.this.item, o);
							InvoiceActivityViewModel.this.prepareInvoice();
							InvoiceActivityViewModel.this.edited = true;
							InvoiceActivityViewModel.this.emitInvoiceTotals();
							InvoiceItemData.this.update(item);
							InvoiceActivityViewModel.this.updateIncludeAllInInvoiceIfNecessary();
							InvoiceActivityViewModel.this.updateActionsEnabled();
						}
					}
				}));
			}
		};

		/**
		 * The item's unit price caps a fixed discount. A confirmed result replaces the item's
		 * discount and type, followed by recalculation and a refresh of the totals and the row.
		 */
		public final Consumer<Object> consumeEditDiscountRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				InvoiceItemData.this.addDisposable(InvoiceItemData.this
					.getViewModel()
					.openDialogMaybeWithPositiveResult(
						new UpdateDiscountDialogViewModel.Input(
							InvoiceItemData.this.item.getUnitPrice().value,
							InvoiceActivityViewModel.this.currencyFormat.format(InvoiceItemData.this.item.getUnitPrice().value),
							InvoiceItemData.this.item.getDiscount(),
							Utils.defaultValue(InvoiceItemData.this.item.getDiscountType(), DiscountType.Fixed)),
						UpdateDiscountDialogViewModel.InputAndObserver.FACTORY)
					.subscribe(result ->
					{
						InvoiceItemData.this.item.setDiscount(result.discountAmount);
						InvoiceItemData.this.item.setDiscountType(result.discountType);
						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
						InvoiceItemData.this.update(InvoiceItemData.this.item);
					}));
			}
		};

		/**
		 * Starts the dialog from the item's quantity, or 1 when unset. Non-positive results are
		 * ignored before the quantity is stored and the invoice recalculated.
		 */
		public final Consumer<Object> consumeEditQuantityRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				InvoiceItemData.this.addDisposable(InvoiceItemData.this
					.getViewModel()
					.openDialogMaybeWithPositiveResult(
						new UpdateQuantityDialogViewModel.Input(String.valueOf(Utils.defaultValue(InvoiceItemData.this.item.getQuantity(), 1))),
						UpdateQuantityDialogViewModel.InputAndObserver.FACTORY)
					.subscribe(quantity ->
					{
                        if (quantity <= 0)
                        {
                            return;
                        }

                        InvoiceItemData.this.item.setQuantity(quantity);
						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
						InvoiceItemData.this.update(InvoiceItemData.this.item);
					}));
			}
		};

		public final Consumer<Object> consumeOverrideSubtotalRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				if (!InvoiceActivityViewModel.this.allowEditing)
				{
					return;
				}

				InvoiceItemData.this.addDisposable(InvoiceItemData.this
					.getViewModel()
					.openDialogMaybeWithPositiveResult(
						new OverridePriceDialogViewModel.Input(
							InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_update_subtotal_price_instructions),
							InvoiceItemData.this.item.getBasePrice().value,
							InvoiceActivityViewModel.this.currencyFormat.format(InvoiceItemData.this.item.getBasePrice().value),
							true),
						OverridePriceDialogViewModel.InputAndObserver.FACTORY)
					.subscribe(newValue ->
					{
						// The new subtotal must lie between zero and the base price. The discount
						// is stored per unit: base minus new value, scaled to three decimals, then
						// divided by the quantity with HALF_EVEN rounding, which keeps scale
						// three. For example, base 10.00, new 9.00 and quantity 3 give 1.000 / 3 =
						// 0.333. A difference with more decimal places is first rounded to three
						// with HALF_EVEN, and a missing quantity counts as 1.
						if (newValue.compareTo(BigDecimal.ZERO) < 0 || newValue.compareTo(InvoiceItemData.this.item.getBasePrice().value) > 0)
						{
							return;
						}

						// per-unit discount, kept at three decimal places
						InvoiceItemData.this.item
							.setDiscount(
								InvoiceItemData.this.item.getBasePrice().value
									.subtract(newValue)
									.setScale(3, RoundingMode.HALF_EVEN)
									.divide(BigDecimal.valueOf(Utils.defaultValue(InvoiceItemData.this.item.getQuantity(), 1)), RoundingMode.HALF_EVEN));
						// Fixed makes the row show the discount as a currency amount.
						InvoiceItemData.this.item.setDiscountType(DiscountType.Fixed);
						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
						InvoiceItemData.this.update(InvoiceItemData.this.item);
					}));
			}
		};

		/**
		 * The new unit price has no upper bound; negative values are ignored. A Fixed discount is
		 * cleared because it was sized for the old price, while a percentage discount is kept.
		 * Example: price 50 with a fixed discount of 10, new price 8: the discount becomes null
		 * and the item total follows the new price.
		 */
		public final Consumer<Object> consumeOverrideUnitPriceRequest = new Consumer<Object>()
		{
			@Override
			public void accept(Object o)
			{
				if (!InvoiceActivityViewModel.this.allowEditing)
				{
					return;
				}

				InvoiceItemData.this.addDisposable(InvoiceItemData.this
					.getViewModel()
					.openDialogMaybeWithPositiveResult(
						new OverridePriceDialogViewModel.Input(
							InvoiceActivityViewModel.this.app.getString(R.string.text_invoice_update_unit_price_instructions),
							InvoiceItemData.this.item.getUnitPrice().value,
							InvoiceActivityViewModel.this.currencyFormat.format(InvoiceItemData.this.item.getUnitPrice().value),
							false),
						OverridePriceDialogViewModel.InputAndObserver.FACTORY)
					.subscribe(newValue ->
					{
						if (newValue.compareTo(BigDecimal.ZERO) < 0)
						{
							return;
						}

						InvoiceItemData.this.item.setUnitPrice(new MonetaryAmount(newValue, InvoiceActivityViewModel.this.currencyCode));

                        if (InvoiceItemData.this.item.getDiscountType() == DiscountType.Fixed)
						{
                            InvoiceItemData.this.item.setDiscountType(null);
							InvoiceItemData.this.item.setDiscount(null);
						}

						InvoiceActivityViewModel.this.prepareInvoice();
						InvoiceActivityViewModel.this.edited = true;
						InvoiceActivityViewModel.this.emitInvoiceTotals();
						InvoiceItemData.this.update(InvoiceItemData.this.item);
					}));
			}
		};
	}

	/**
	 * Preformatted strings for the totals panel, all built by emitInvoiceTotals from the prepared
	 * invoice.
	 */
	public class InvoiceTotalsData
	{
		public final String subtotal;
		public final String discount;
		public final String discountsApplied;
		public final String totalDue;
		public final String previousBalance;

		private InvoiceTotalsData(String subtotal, String discount, String discountsApplied, String totalDue, String previousBalance)
		{
			this.subtotal = subtotal;
			this.discount = discount;
			this.discountsApplied = discountsApplied;
			this.totalDue = totalDue;
			this.previousBalance = previousBalance;
		}
	}
}
