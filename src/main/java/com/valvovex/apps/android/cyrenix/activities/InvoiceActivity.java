/*
 * Invoice editing screen that shows billable items in a list, with totals and actions, all driven
 * by InvoiceActivityViewModel. On first creation the screen builds the view model's input from
 * intent extras. onCreate then subscribes view-model observables to views and sends view clicks
 * and toggles to view-model consumers. The list shows one row per invoice item, followed by an
 * add-item row with an autocomplete field, but only once a list of invoiceable choices has
 * arrived. Three nested dialog fragments edit a discount, a quantity or a price, each backed by
 * its own view model. In each of them the keyboard's Done key acts as the positive button while
 * that view model allows it.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.DisposableRecyclerViewViewHolder;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Parameterised with the view model's Input type and the view model class, so the base class can
 * create the view model and accept setInput.
 */
public class InvoiceActivity extends CyreNixActivityWithVMSupport<InvoiceActivityViewModel.Input, InvoiceActivityViewModel> {

    /**
     * Injected factory handed out by getViewModelFactory so the view model is built through it.
     */
    @Inject
    InvoiceActivityViewModel.Factory viewModelFactory;

    @BindView(R.id.recyclerview)
    RecyclerView invoiceableItemsRecyclerView;
    private InvoiceableItemsRecyclerViewAdapter invoiceableItemsRecyclerViewAdapter;
    /**
     * The add-item row holder currently created by the adapter. It is null when that row does not
     * exist or has been recycled, which is why the item-data handler checks it before refreshing
     * labels.
     */
    private AddBillableItemViewHolder addBillableItemViewHolder;

    @BindView(R.id.button_exit)
    ImageButton exitButton;
    @BindView(R.id.checkbox_includeallininvoice)
    CheckBox includeAllInInvoiceCheckBox;
    @BindView(R.id.textview_amount_due)
    TextView amountDueTextView;
    @BindDrawable(R.drawable.bg_transparent)
    Drawable transparentBackgroundDrawable;
    @BindView(R.id.textview_previous_balance)
    TextView previousBalanceTextView;
    @BindView(R.id.textview_subtotal)
    TextView subtotalTextView;
    @BindView(R.id.textview_discount)
    TextView discountTextView;
    @BindView(R.id.textview_discounts_applied)
    TextView discountsAppliedTextView;
    @BindView(R.id.textview_invoice_for_patient)
    TextView invoiceForPatientTextView;
    @BindView(R.id.textview_encounter)
    TextView encounterTextView;
    @BindView(R.id.imagebutton_apply_discount)
    ImageButton applyDiscountImageButton;
    @BindView(R.id.button_save)
    ImageButton saveButton;
    @BindView(R.id.button_print_and_send)
    ImageButton printAndSendButton;
    @BindView(R.id.button_send)
    ImageButton sendButton;
    @BindView(R.id.button_share)
    ImageButton shareButton;

    /**
     * Latest invoice items from the view model. It starts as an empty list so the adapter can
     * count rows before the first emission.
     */
    private List<InvoiceActivityViewModel.InvoiceItemData> invoiceItemDataList = Collections.emptyList();
    /**
     * Choices offered in the add-item autocomplete. While this is empty, the adapter shows no add
     * row. It is filled only once, from the first emission that carries choices.
     */
    private List<InvoiceableItemWrapper> invoiceableNoteFavoriteURIsAndLabels = Collections.emptyList();

    @Override
    protected View getSoftKeyboardAnchorView() {
        return amountDueTextView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    /**
     * Passes the view model class to the base class, which uses it together with
     * getViewModelFactory.
     */
    public InvoiceActivity() {
        super(InvoiceActivityViewModel.class);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The input is built from the intent only on a fresh start. After a restore, the view
        // model is left with the input it already has.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();

            // Each model is read from its extra key through the API client. The invoice list comes
            // back untyped and is cast through a raw List, hence the rawtypes suppression. The
            // editing flag defaults to true when the extra is missing.
            final InvoiceActivityViewModel.Input input = new InvoiceActivityViewModel.Input((IPatientAccount)
                    Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_PATIENTACCOUNT", getAPIClient()),

                    (IPatientEncounter)
                            Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_ENCOUNTER", getAPIClient()),

                    (IInvoice) Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_INVOICE", getAPIClient()),

                    (List<IInvoice>) (List) Utils.getModelsForKey(intent,
                            "com.valvovex.extra.RESOURCE_INVOICES", getAPIClient()),

                    intent.getBooleanExtra("com.valvovex.extra.allowEditing", true));

            viewModel.setInput(input);
        }

        // When a recreate is pending, no views are set up or bound, because this instance is about
        // to be replaced.
        if (isRecreateRequested()) {
            return;
        }

//////////////setupRecyclers/////////////////////////

        invoiceableItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Customize the item animations
        final DefaultItemAnimator animator = new DefaultItemAnimator();
        invoiceableItemsRecyclerView.setItemAnimator(animator);
        // The adapter is created before the subscriptions below, because the item-data handler
        // calls notifyDataSetChanged on it.
        invoiceableItemsRecyclerViewAdapter = new InvoiceableItemsRecyclerViewAdapter();
        invoiceableItemsRecyclerView.setAdapter(invoiceableItemsRecyclerViewAdapter);

//////////////Binding/////////////////////////

        subscribeHelperMainThread(viewModel.observables.showBack(),
                RxView.visibility(exitButton));

        // The exit button sends the same back request as the system back key in onBackPressed.
        subscribeClicksHelper(RxView.clicks(exitButton),
                viewModel.consumers.consumeBackRequest);

        subscribeHelperMainThread(viewModel.observables.title(),
                RxTextView.text(invoiceForPatientTextView));

        subscribeHelperMainThread(viewModel.observables.subtitle(),
                RxTextView.text(encounterTextView));

        // A hidden checkbox uses INVISIBLE rather than GONE, so it keeps its layout space. The
        // distinct variant skips repeated equal values.
        subscribeHelperMainThreadDistinct(viewModel.observables.allowChangingIncludeAllInInvoice(),
                RxView.visibility(includeAllInInvoiceCheckBox, View.INVISIBLE));
        subscribeHelperMainThread(viewModel.observables.isIncludeAllInInvoice(),
                RxCompoundButton.checked(includeAllInInvoiceCheckBox));
        // skipInitialValue keeps the current state from being sent on subscribe. Checked changes
        // made by the subscription above also pass through here. distinctUntilChanged drops only
        // consecutive repeats.
        subscribeHelper(RxCompoundButton.checkedChanges(includeAllInInvoiceCheckBox).skipInitialValue().distinctUntilChanged(),
                viewModel.consumers.consumeIncludeAllInInvoiceRequest);

        // The pair carries the item list first and the invoiceable choices second. Choices are
        // taken only while none are held, so later changes to them are ignored.
        // notifyDataSetChanged is needed because both the rows and the count may change, for
        // example from 3 rows to 4 when choices first arrive.
        subscribeHelperMainThread(viewModel.observables.invoiceItemData(), pair -> {
            invoiceItemDataList = pair.getValue0();
            if (invoiceableNoteFavoriteURIsAndLabels.isEmpty()) {
                invoiceableNoteFavoriteURIsAndLabels = InvoiceableItemWrapper.forItems(pair.getValue1());
                // updateLabels is needed because the existing dropdown adapter still holds the
                // previous, empty list object.
                if (addBillableItemViewHolder != null) {
                    addBillableItemViewHolder.updateLabels();
                }
            }
            invoiceableItemsRecyclerViewAdapter.notifyDataSetChanged();
        });

        // Every total arrives as ready-made text, and all five fields are replaced on each
        // emission.
        subscribeHelperMainThread(viewModel.observables.invoiceTotals(), totals -> {
            subtotalTextView.setText(totals.subtotal);
            discountTextView.setText(totals.discount);
            discountsAppliedTextView.setText(totals.discountsApplied);
            amountDueTextView.setText(totals.totalDue);
            previousBalanceTextView.setText(totals.previousBalance);
        });
        // Tapping the amount due asks the view model to override the grand total.
        subscribeClicksHelper(RxView.clicks(amountDueTextView),
                viewModel.consumers.consumeOverrideGrandTotalRequest);

        subscribeHelperMainThreadDistinct(viewModel.observables.allowEditingDiscount(),
                RxView.visibility(applyDiscountImageButton));
        subscribeClicksHelper(RxView.clicks(applyDiscountImageButton),
                viewModel.consumers.consumeEditOrderDiscountRequest);

        subscribeClicksHelper(RxView.clicks(saveButton), viewModel.consumers.consumeSaveInvoiceRequest);
        subscribeClicksHelper(RxView.clicks(printAndSendButton), viewModel.consumers.consumePrintAndSendInvoiceRequest);
        subscribeClicksHelper(RxView.clicks(sendButton), viewModel.consumers.consumeSendInvoiceRequest);
        subscribeClicksHelper(RxView.clicks(shareButton), viewModel.consumers.consumeShareInvoiceRequest);

        // Each action button's visibility and enabled state come from separate flags. A hidden
        // button is GONE, so the remaining buttons close the gap.
        subscribeHelperMainThreadDistinct(viewModel.observables.actionsEnablement(), enablement -> {
            saveButton.setVisibility(enablement.saveVisible ? View.VISIBLE : View.GONE);
            printAndSendButton.setVisibility(enablement.printVisible ? View.VISIBLE : View.GONE);
            sendButton.setVisibility(enablement.sendVisible ? View.VISIBLE : View.GONE);
            shareButton.setVisibility(enablement.shareVisible ? View.VISIBLE : View.GONE);

            Utils.setImageButtonEnabled(saveButton, enablement.saveEnabled);
            Utils.setImageButtonEnabled(printAndSendButton, enablement.printEnabled);
            Utils.setImageButtonEnabled(sendButton, enablement.sendEnabled);
            Utils.setImageButtonEnabled(shareButton, enablement.shareEnabled);
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen never closes here directly. A back signal goes to the
        // view model instead, and the one-shot subscription is kept with the pause-time
        // disposables.
        addOnPauseDisposable(Observable.just(RxUtils.SIGNAL).subscribe(viewModel.consumers.consumeBackRequest));
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * ArrayAdapter shows each entry's toString, so this wrapper makes the dropdown display the
     * item's label while still keeping the whole item.
     */
    private static class InvoiceableItemWrapper {
        final InvoiceActivityViewModel.InvoiceableItem invoiceableItem;

        private InvoiceableItemWrapper(final InvoiceActivityViewModel.InvoiceableItem invoiceableItem) {
            this.invoiceableItem = invoiceableItem;
        }

        @NonNull
        @Override
        public String toString() {
            return invoiceableItem.label;
        }

        /**
         * Wraps each item in order. An empty input gives an empty list, which keeps the add row
         * hidden.
         */
        private static List<InvoiceableItemWrapper> forItems(final List<InvoiceActivityViewModel.InvoiceableItem> invoiceableItems) {
            final List<InvoiceableItemWrapper> invoiceableItemWrappers = new ArrayList<>();
            for (final InvoiceActivityViewModel.InvoiceableItem invoiceableItem : invoiceableItems) {
                invoiceableItemWrappers.add(new InvoiceableItemWrapper(invoiceableItem));
            }
            return invoiceableItemWrappers;
        }
    }

    /**
     * Footer row with an autocomplete field for adding an invoiceable item. Its model is always
     * null.
     */
    class AddBillableItemViewHolder extends DisposableRecyclerViewViewHolder {
        @BindView(R.id.edittext)
        AutoCompleteTextView editText;
        @BindView(R.id.button_autocomplete_dropdown)
        ImageButton dropdownButton;

        AddBillableItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bindTo(final Object model) {
            // Labels are refreshed on every bind, so a recycled row picks up the current choices.
            updateLabels();

            // Dropdown taps are throttled to one per second and merged with moments the field
            // gains focus. Either one opens the suggestion list. For example, three taps within
            // one second open it once.
            add(RxView.clicks(dropdownButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .mergeWith(RxView.focusChanges(editText).filter(RxUtils.PREDICATE_TRUE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> editText.showDropDown()));

            add(RxUtils.autoCompleteTextViewItemClickEvents(editText)
                    .map(event -> (Uri) event.view.getTag()) // each dropdown item view carries its item's URI as tag
                    .doAfterNext(ignored -> {
                        editText.setText(null);
                        Utils.hideSoftKeyboard(editText, itemView.getContext());
                    })
                    .subscribe(viewModel.consumers.consumeAddInvoiceItemFromNoteFavoriteRequest));
        }

        /**
         * Builds a new adapter over the list object the field holds at this moment. A later
         * reassignment of that field is not seen until this method runs again.
         */
        void updateLabels() {
            final ArrayAdapter<InvoiceableItemWrapper> adapter = new ArrayAdapter<InvoiceableItemWrapper>(itemView.getContext(),
                    android.R.layout.simple_dropdown_item_1line, invoiceableNoteFavoriteURIsAndLabels) {

                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    // The base view from simple_dropdown_item_1line is a TextView, which makes the
                    // cast below valid.
                    final View v = super.getView(position, convertView, parent);
                    final InvoiceableItemWrapper invoiceableItemWrapper = getItem(position);
                    final TextView tv = (TextView) v;
                    // An icon id of 0 means no icon. Drawables are cleared explicitly because
                    // convertView may still show an earlier item's icon.
                    if (invoiceableItemWrapper.invoiceableItem.iconResId == 0) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(invoiceableItemWrapper.invoiceableItem.iconResId), null, null, null);
                    }
                    // The padding value is in pixels, so it is not scaled for screen density.
                    tv.setCompoundDrawablePadding(8);
                    // The click handler in bindTo reads this tag to learn which item was picked.
                    tv.setTag(invoiceableItemWrapper.invoiceableItem.uri);
                    return v;
                }
            };

            editText.setAdapter(adapter);
        }
    }

    /**
     * Row for one invoice item. Every subscription made in bindTo is registered with add, so the
     * holder's unbind can release it when the row is recycled.
     */
    class InvoiceableItemViewHolder extends DisposableRecyclerViewViewHolder<InvoiceActivityViewModel.InvoiceItemData> {
        @BindView(R.id.checkbox_includeininvoice)
        CheckBox includeInInvoiceCheckBox;
        @BindView(R.id.textview_date)
        TextView dateTextView;
        @BindView(R.id.textview_description)
        TextView descriptionTextView;
        @BindView(R.id.textview_price)
        TextView priceTextView;
        @BindView(R.id.textview_quantity)
        TextView quantityTextView;
        @BindView(R.id.imagebutton_quantity_edit)
        ImageButton editQuantityImageButton;
        @BindView(R.id.textview_discount)
        TextView discountTextView;
        @BindView(R.id.imagebutton_apply_discount)
        ImageButton applyDiscountImageButton;
        @BindView(R.id.textview_amount)
        TextView amountTextView;

        InvoiceableItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Enlarges the tap area of the small checkbox and discount button beyond their drawn
            // size.
            Utils.expandViewTouchArea(includeInInvoiceCheckBox, 8);
            Utils.expandViewTouchArea(applyDiscountImageButton, 8);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bindTo(final InvoiceActivityViewModel.InvoiceItemData model) {
            // Date and description are plain values set once per bind. The other fields follow
            // observables on the model.
            dateTextView.setText(model.dateFormatted);
            descriptionTextView.setText(model.description);
            add(model.unitPrice().subscribe(RxTextView.text(priceTextView)));
            // At most one click per second reaches the model, so a double tap within a second
            // sends one override request.
            add(RxView.clicks(priceTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(model.consumeOverrideUnitPriceRequest));
            add(model.quantity().subscribe(RxTextView.text(quantityTextView)));
            add(model.allowChangingIncludeInInvoice().subscribe(RxView.visibility(includeInInvoiceCheckBox)));
            // Checking or unchecking an item also fades the discount button in or out.
            add(model.includedInInvoice().subscribe(included -> {
                includeInInvoiceCheckBox.setChecked(included);
                Utils.fadeInOrOutView(applyDiscountImageButton, included);
            }));
            add(model.discount().subscribe(RxTextView.text(discountTextView)));
            add(model.itemPrice().subscribe(RxTextView.text(amountTextView)));
            add(RxView.clicks(amountTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(model.consumeOverrideSubtotalRequest));

            // Quantity editing is enabled or disabled on both the edit button and the quantity
            // text together, so either one can start the edit.
            add(model.allowEditingQuantity().subscribe(editable -> {
                if (editable) {
                    editQuantityImageButton.setVisibility(View.VISIBLE);
                    quantityTextView.setClickable(true);
                } else {
                    editQuantityImageButton.setVisibility(View.GONE);
                    quantityTextView.setClickable(false);
                }
            }));
            // Clicks on the button or on the text share one throttle, so tapping both within a
            // second sends a single request.
            add(Observable.merge(RxView.clicks(editQuantityImageButton), RxView.clicks(quantityTextView))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(model.consumeEditQuantityRequest));

            // skipInitialValue stops the current checked state from being sent on bind, and
            // distinctUntilChanged drops consecutive repeats.
            add(RxCompoundButton.checkedChanges(includeInInvoiceCheckBox)
                    .skipInitialValue()
                    .distinctUntilChanged()
                    .subscribe(model.consumeIncludeInInvoiceFlag));

            // Same pattern as quantity: the discount button and the discount text are enabled
            // together.
            add(model.allowEditingDiscount().subscribe(editable -> {
                if (editable) {
                    applyDiscountImageButton.setVisibility(View.VISIBLE);
                    discountTextView.setClickable(true);
                } else {
                    applyDiscountImageButton.setVisibility(View.GONE);
                    discountTextView.setClickable(false);
                }
            }));
            add(Observable.merge(RxView.clicks(applyDiscountImageButton), RxView.clicks(discountTextView))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(model.consumeEditDiscountRequest));
        }
    }

    /**
     * Positions 0 to n-1 show invoice items, where n is the list size. Position n is the add row,
     * and it exists only while choices are held.
     */
    private class InvoiceableItemsRecyclerViewAdapter extends RecyclerView.Adapter<DisposableRecyclerViewViewHolder<?>> {
        @NonNull
        @Override
        public DisposableRecyclerViewViewHolder<?> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // View type 1 marks the add row. Its holder is stored so that later item-data
            // emissions can refresh its labels.
            if (viewType == 1) {
                final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_invoiceitem_add, parent, false);
                addBillableItemViewHolder = new AddBillableItemViewHolder(v);
                return addBillableItemViewHolder;
            } else {
                final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_invoiceitem, parent, false);
                return new InvoiceableItemViewHolder(v);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final DisposableRecyclerViewViewHolder<?> holder, final int position) {
            // The add row is bound through the raw base type with a null model. Every other
            // position is an invoice item holder.
            if (position == invoiceItemDataList.size()) {
                ((DisposableRecyclerViewViewHolder) holder).bindTo(null);
            } else {
                ((InvoiceableItemViewHolder) holder).bindTo(invoiceItemDataList.get(position));
            }
        }

        @Override
        public void onViewRecycled(@NonNull DisposableRecyclerViewViewHolder<?> holder) {
            // The holder's unbind runs before the row is reused for another position.
            holder.unbind();
            // Forgets a recycled add row so the item-data handler no longer refreshes a detached
            // holder.
            if (addBillableItemViewHolder == holder) {
                addBillableItemViewHolder = null;
            }
        }

        @Override
        public int getItemCount() {
            // For example, 3 items with choices present give 4 rows. With no choices they give 3
            // rows.
            return invoiceItemDataList.size() + (invoiceableNoteFavoriteURIsAndLabels.isEmpty() ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == invoiceItemDataList.size()) {
                return 1;
            }
            // Item rows keep the default type 0, so only the position after the last item is type
            // 1.
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes whenever rows before it are added or
            // removed.
            return position;
        }
    }

    /**
     * Dialog for choosing a discount type, fixed or percentage, and entering its amount. Its
     * result type is the view model's Result.
     */
    public static class UpdateDiscountDialogFragment extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input,
            InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Result, Void, InvoiceActivityViewModel.UpdateDiscountDialogViewModel> {

        @Inject
        InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory viewModelFactory;

        /**
         * Builds a cancelable fragment carrying the discount dialog's input.
         */
        public static class Builder extends DialogFragmentBase.Builder
                <InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input, UpdateDiscountDialogFragment> {
            public Builder() {
                super();
                setCancelable(true);
            }

            @Override
            protected UpdateDiscountDialogFragment createDialogFragment() {
                return new UpdateDiscountDialogFragment();
            }
        }

        /**
         * Creates the fragment from the given input and attaches the given observer. The cast is
         * needed because build returns the base fragment type.
         */
        public static class Factory implements DialogFactory<InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input,
                InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Result, Void, InvoiceActivityViewModel.UpdateDiscountDialogViewModel> {
            @Override
            public DialogFragmentBase<InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input,
                    InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Result, Void,
                    InvoiceActivityViewModel.UpdateDiscountDialogViewModel>
            buildAndObserveDialog(final DialogInputAndViewModelObserver
                                          <InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input,
                                                  InvoiceActivityViewModel.UpdateDiscountDialogViewModel> inputAndObserver) {
                final UpdateDiscountDialogFragment fragment = (UpdateDiscountDialogFragment) new UpdateDiscountDialogFragment.Builder()
                        .setInput(inputAndObserver.input)
                        .build();
                return fragment.setObserver(inputAndObserver.observer);
            }
        }

        @Override
        protected Class<InvoiceActivityViewModel.UpdateDiscountDialogViewModel> getViewModelClass() {
            return InvoiceActivityViewModel.UpdateDiscountDialogViewModel.class;
        }

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return viewModelFactory;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Input,
                InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Result,
                Void, InvoiceActivityViewModel.UpdateDiscountDialogViewModel>.Dialog {
            /**
             * Emits a signal each time the keyboard's Done key is accepted. positiveButtonClicks
             * merges it with real positive-button taps.
             */
            private PublishSubject<Object> doneActions = PublishSubject.create();
            /**
             * Latest permission from the view model. It starts false, so Done does nothing until
             * the first emission allows it.
             */
            private boolean canDoPositiveAction;

            protected Dialog(Context context) {
                super(context);
            }

            @SuppressLint("CheckResult")
            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.dialogcontent_invoice_discount, null);

                ContentViewHolder cvh = new ContentViewHolder(v);

                // The matching radio button is checked before any listener is attached, so this
                // preselection is not sent back as a choice. A type other than these two leaves
                // both unchecked.
                if (viewModel.getDiscountType() == IInvoice.DiscountType.Fixed) {
                    cvh.discountTypeFixedRadioButton.setChecked(true);
                } else if (viewModel.getDiscountType() == IInvoice.DiscountType.Percentage) {
                    cvh.discountTypePercentageRadioButton.setChecked(true);
                }

                // Each radio button reports only when it turns on, mapped to its own type. The
                // button being turned off emits nothing, so one switch sends one value.
                subscribeHelper(RxCompoundButton.checkedChanges(cvh.discountTypeFixedRadioButton).skipInitialValue().filter(RxUtils.PREDICATE_TRUE).map(new Function<Boolean, IInvoice.DiscountType>() {
                    @Override
                    public IInvoice.DiscountType apply(Boolean aBoolean) throws Exception {
                        return IInvoice.DiscountType.Fixed;
                    }
                }), viewModel.consumeDiscountType);

                subscribeHelper(RxCompoundButton.checkedChanges(cvh.discountTypePercentageRadioButton).skipInitialValue().filter(RxUtils.PREDICATE_TRUE).map(new Function<Boolean, IInvoice.DiscountType>() {
                    @Override
                    public IInvoice.DiscountType apply(Boolean aBoolean) throws Exception {
                        return IInvoice.DiscountType.Percentage;
                    }
                }), viewModel.consumeDiscountType);

                // The whole text is selected so that typing replaces it. For example, a value of
                // "10" is selected from 0 to 2.
                subscribeHelperMainThread(viewModel.getDiscountString(), new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        cvh.editText.setText(text);
                        cvh.editText.setSelection(0, text.length());
                    }
                });
                cvh.editText.requestFocus();

                subscribeHelper(viewModel.canDoPositiveAction(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        canDoPositiveAction = aBoolean;
                    }
                });

                // skipInitialValue leaves out the text present when subscribing. Only later edits
                // reach consumeInput.
                subscribeToEditTextHelper(RxTextView.textChanges(cvh.editText).skipInitialValue(), viewModel.consumeInput);

                // The predicate decides which editor actions are consumed and emitted: only Done,
                // and only while the positive action is allowed. Any other action keeps the
                // keyboard's default handling.
                subscribeHelper(RxTextView.editorActions(cvh.editText, new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                return true;
                            }
                        }
                        return false;
                    }
                }), new Consumer<Integer>() {
                    @Override
                    public void accept(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                doneActions.onNext(RxUtils.SIGNAL);
                            }
                        }
                    }
                });

                return v;
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            /**
             * Done on the keyboard then counts as a press of the positive button.
             */
            @Override
            protected Observable<Object> positiveButtonClicks() {
                return super.positiveButtonClicks().mergeWith(doneActions);
            }

            /**
             * Holds the three content views, filled in by the generated binding when
             * ButterKnife.bind runs.
             */
            class ContentViewHolder {
                final View view;

                @BindView(R.id.radiobutton_discount_type_fixed)
                RadioButton discountTypeFixedRadioButton;
                @BindView(R.id.radiobutton_discount_type_percentage)
                RadioButton discountTypePercentageRadioButton;
                @BindView(R.id.edittext)
                EditText editText;

                ContentViewHolder(View view) {
                    super();
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }
        }
    }

    /**
     * Dialog for entering a new quantity. Its result is an Integer. It reads its single input
     * field with findViewById instead of a holder.
     */
    public static class UpdateQuantityDialogFragment extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input,
            Integer, Void, InvoiceActivityViewModel.UpdateQuantityDialogViewModel> {

        @Inject
        InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory viewModelFactory;

        public static class Builder extends DialogFragmentBase.Builder
                <InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input, UpdateQuantityDialogFragment> {
            public Builder() {
                super();
                setCancelable(true);
            }

            @Override
            protected UpdateQuantityDialogFragment createDialogFragment() {
                return new UpdateQuantityDialogFragment();
            }
        }

        public static class Factory implements DialogFactory<InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input,
                Integer, Void, InvoiceActivityViewModel.UpdateQuantityDialogViewModel> {
            @Override
            public DialogFragmentBase<InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input, Integer, Void,
                    InvoiceActivityViewModel.UpdateQuantityDialogViewModel>
            buildAndObserveDialog(final DialogInputAndViewModelObserver
                                          <InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input, InvoiceActivityViewModel.UpdateQuantityDialogViewModel> inputAndObserver) {
                final UpdateQuantityDialogFragment fragment = (UpdateQuantityDialogFragment) new UpdateQuantityDialogFragment.Builder()
                        .setInput(inputAndObserver.input)
                        .build();
                return fragment.setObserver(inputAndObserver.observer);
            }
        }

        @Override
        protected Class<InvoiceActivityViewModel.UpdateQuantityDialogViewModel> getViewModelClass() {
            return InvoiceActivityViewModel.UpdateQuantityDialogViewModel.class;
        }

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return viewModelFactory;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Input,
                Integer, Void, InvoiceActivityViewModel.UpdateQuantityDialogViewModel>.Dialog {
            private PublishSubject<Object> doneActions = PublishSubject.create();
            private boolean canDoPositiveAction;

            protected Dialog(Context context) {
                super(context);
            }

            @SuppressLint("CheckResult")
            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.dialogcontent_invoice_edit_quantity, null);
                EditText editText = v.findViewById(R.id.edittext);

                // The initial quantity is set before the text-change subscription, so
                // skipInitialValue keeps it from being sent as input.
                editText.setText(viewModel.getInitialQuantityString());
                editText.requestFocus();

                subscribeHelper(viewModel.canDoPositiveAction(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        canDoPositiveAction = aBoolean;
                    }
                });

                subscribeToEditTextHelper(RxTextView.textChanges(editText).skipInitialValue(), viewModel.consumeInput);

                // Only Done, while the view model allows the positive action, is consumed and
                // pushed to doneActions.
                subscribeHelper(RxTextView.editorActions(editText, new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                return true;
                            }
                        }
                        return false;
                    }
                }), new Consumer<Integer>() {
                    @Override
                    public void accept(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                doneActions.onNext(RxUtils.SIGNAL);
                            }
                        }
                    }
                });

                return v;
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected Observable<Object> positiveButtonClicks() {
                // Done on the keyboard is treated like a tap on the positive button.
                return super.positiveButtonClicks().mergeWith(doneActions);
            }
        }
    }

    /**
     * Dialog for overriding a price, with instructions supplied by its view model. Its result is a
     * BigDecimal.
     */
    public static class OverridePriceDialogFragment extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.OverridePriceDialogViewModel.Input,
            BigDecimal, Void, InvoiceActivityViewModel.OverridePriceDialogViewModel> {

        @Inject
        InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory viewModelFactory;

        public static class Builder extends DialogFragmentBase.Builder
                <InvoiceActivityViewModel.OverridePriceDialogViewModel.Input, OverridePriceDialogFragment> {
            public Builder() {
                super();
                setCancelable(true);
            }

            @Override
            protected OverridePriceDialogFragment createDialogFragment() {
                return new OverridePriceDialogFragment();
            }
        }

        public static class Factory implements DialogFactory<InvoiceActivityViewModel.OverridePriceDialogViewModel.Input,
                BigDecimal, Void, InvoiceActivityViewModel.OverridePriceDialogViewModel> {
            @Override
            public DialogFragmentBase<InvoiceActivityViewModel.OverridePriceDialogViewModel.Input, BigDecimal, Void,
                    InvoiceActivityViewModel.OverridePriceDialogViewModel>
            buildAndObserveDialog(final DialogInputAndViewModelObserver
                                          <InvoiceActivityViewModel.OverridePriceDialogViewModel.Input, InvoiceActivityViewModel.OverridePriceDialogViewModel> inputAndObserver) {
                final OverridePriceDialogFragment fragment = (OverridePriceDialogFragment) new OverridePriceDialogFragment.Builder()
                        .setInput(inputAndObserver.input)
                        .build();
                return fragment.setObserver(inputAndObserver.observer);
            }
        }

        @Override
        protected Class<InvoiceActivityViewModel.OverridePriceDialogViewModel> getViewModelClass() {
            return InvoiceActivityViewModel.OverridePriceDialogViewModel.class;
        }

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return viewModelFactory;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase<InvoiceActivityViewModel.OverridePriceDialogViewModel.Input,
                BigDecimal, Void, InvoiceActivityViewModel.OverridePriceDialogViewModel>.Dialog {
            private PublishSubject<Object> doneActions = PublishSubject.create();
            private boolean canDoPositiveAction;

            protected Dialog(Context context) {
                super(context);
            }

            @SuppressLint("CheckResult")
            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.dialogcontent_invoice_edit_price, null);

                ContentViewHolder cvh = new ContentViewHolder(v);

                // The instructions and starting price both come from the view model. The price is
                // set before the text-change subscription, so it is not sent as input.
                cvh.instructionsTextView.setText(viewModel.getInstructions());
                cvh.editText.setText(viewModel.getInitialPriceString());
                cvh.editText.requestFocus();

                subscribeHelper(viewModel.canDoPositiveAction(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        canDoPositiveAction = aBoolean;
                    }
                });

                subscribeToEditTextHelper(RxTextView.textChanges(cvh.editText).skipInitialValue(), viewModel.consumeInput);

                // Same Done handling as the other dialogs: only an allowed Done is consumed and
                // forwarded to doneActions.
                subscribeHelper(RxTextView.editorActions(cvh.editText, new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                return true;
                            }
                        }
                        return false;
                    }
                }), new Consumer<Integer>() {
                    @Override
                    public void accept(Integer actionId) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (canDoPositiveAction) {
                                doneActions.onNext(RxUtils.SIGNAL);
                            }
                        }
                    }
                });

                return v;
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected Observable<Object> positiveButtonClicks() {
                return super.positiveButtonClicks().mergeWith(doneActions);
            }

            /**
             * Holds the instructions text and the price field, filled in by the generated binding.
             */
            class ContentViewHolder {
                final View view;

                @BindView(R.id.textview_instructions)
                TextView instructionsTextView;
                @BindView(R.id.edittext)
                EditText editText;

                ContentViewHolder(View view) {
                    super();
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }
        }
    }
}
