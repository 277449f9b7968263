/*
 * Backs a dialog that records a payment against an invoice. setInput pre-fills the amount with the
 * invoice's remaining balance and enables the positive button. The RxConsumers callbacks take the
 * user's edits to the amount, payment method and payment id, and doPositiveAction sends the
 * payment through PatientService. State is shared through three mutable fields (method, id and
 * amount) and two BehaviorSubjects in Observables: one flags an in-flight request and one carries
 * the form state to the view. setInput must run before staticData() or doPositiveAction, since
 * both read the stored input.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;

import javax.inject.Inject;

public class ReceiveInvoicePaymentDialogViewModel
        extends DialogViewModelBase<IInvoice, IInvoice, Void> {

    private final PatientService patientService;

    private final ServiceModelWrapperFactory serviceModelWrapperFactory;

    public final Observables observables;

    /**
     * Starts as Cash, matching the isCash = true default in PaymentMethodData, so the select
     * consumers' change checks agree with what the view first shows.
     */
    private IInvoice.PaymentReceived.PaymentMethod paymentMethod = IInvoice.PaymentReceived.PaymentMethod.Cash;

    /**
     * Null when the user has left the id field blank; it is sent as is with the payment.
     */
    private String paymentMethodId;

    /**
     * Null when the amount text is blank or unparseable; updatePaymentAmount disables the positive
     * action in that case.
     */
    private BigDecimal paymentAmount;

    public ReceiveInvoicePaymentDialogViewModel(final CyreNixApplication app,
                                                final PatientService patientService,
                                                final ServiceModelWrapperFactory serviceModelWrapperFactory) {
        super(app);

        this.patientService = patientService;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;

        this.observables = new Observables();

        // Kept disabled until setInput supplies an invoice and a default amount.
        this.setCanDoPositiveAction(false);
    }

    @Override
    public Observable<Boolean> canCancel() {
        // Negating the loading flag blocks cancelling while a payment request is in flight; the
        // subject starts at false, so the first emission allows it.
        return this.observables.loading.map(RxUtils.FUNCTION_NEGATE);
    }

    @Override
    public Observable<Boolean> canDoNeutralAction() {
        // Same rule as canCancel: the neutral action is unavailable while loading is true.
        return this.observables.loading.map(RxUtils.FUNCTION_NEGATE);
    }

    @Override
    public Observable<Boolean> canDoPositiveAction() {
        // Combines the base enable flag with loading, so the button is enabled only when the
        // amount is valid and no request is running; for example, base true and loading true gives
        // false.
        return Observable.combineLatest(super.canDoPositiveAction(), this.observables.loading, new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(final Boolean base, final Boolean loading) {
                return base && !loading;
            }
        });
    }

    @Override
    public void doPositiveAction(final IInvoice input, final boolean pop) {
        // Snapshots the form fields at tap time, so edits made while the request runs do not
        // change what is sent.
        final IInvoice.PaymentReceived paymentReceived = new IInvoice.Default.PaymentReceived()
                .setPaymentMethod(paymentMethod)
                .setPaymentId(paymentMethodId)
                .setAmount(new MonetaryAmount(paymentAmount));

        // Wraps the stored input invoice, unwraps it to a Single and chains the service call on
        // it. Loading goes true on subscribe and back to false after either success or error, so
        // the buttons re-enable in both cases. Both subscribe callbacks are no-ops because the
        // operators above do the work; supplying an error consumer keeps RxJava from sending the
        // error to its global handler.
        this.addDisposable(this.serviceModelWrapperFactory.wrapInvoice(this.input).unwrapSingle()
                .flatMap(new Function<IInvoice, Single<? extends IInvoice>>() {
                    @Override
                    public Single<? extends IInvoice> apply(final IInvoice invoice) {
                        return patientService.receiveInvoicePayment(invoice, paymentReceived);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        observables.loading.onNext(true);
                    }
                })
                .doOnSuccess(new Consumer<IInvoice>() {
                    @Override
                    public void accept(IInvoice result) {
                        // On success, the invoice returned by the service, not the original input,
                        // is passed to the base positive action along with the pop flag.
                        ReceiveInvoicePaymentDialogViewModel.super.doPositiveAction(result, pop);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are reported as a toast that carries the exception message.
                        showToast(app.getString(R.string.error_operation_failed, throwable.getMessage()));
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        observables.loading.onNext(false);
                    }
                })
                .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));
    }

    @Override
    public void setInput(final IInvoice input) {
        super.setInput(input);

        // Pre-fills the amount with the full remaining balance; for example, a due of 80.00 makes
        // the amount text "80.00".
        this.paymentAmount = input.getRemainingPaymentDue().value;

        // Emits a new PaymentMethodData with select-all set, so the prefilled amount is selected
        // for overwriting; its other fields keep the Cash defaults.
        this.observables.paymentMethodData.onNext(new PaymentMethodData(getPaymentAmountString()));

        // Enables the positive action for the prefilled amount without going through the range
        // check in updatePaymentAmount.
        this.setCanDoPositiveAction(true);
    }

    @Override
    protected IInvoice createPositiveDialogResult() {
        return null;
    }

    /**
     * Gives the plain BigDecimal text of the current amount, or an empty string when it is null,
     * so the amount field shows empty rather than failing.
     */
    private String getPaymentAmountString() {
        return null != this.paymentAmount ? this.paymentAmount.toString() : "";
    }

    /**
     * Display-only texts built on each staticData() call; remainingBalance is a CharSequence so it
     * can carry the bold span.
     */
    public static class StaticData {

        private StaticData(final CharSequence invoiceDate,final CharSequence totalPaymentDue,final CharSequence remainingBalance) {
            this.invoiceDate = invoiceDate;
            this.totalPaymentDue = totalPaymentDue;
            this.remainingBalance = remainingBalance;
        }

        public final CharSequence invoiceDate;

        public final CharSequence totalPaymentDue;

        public final CharSequence  remainingBalance;
    }

    /**
     * Mutable form state for the view. The select consumers change the subject's current instance
     * in place and re-emit it, so subscribers receive the same object each time.
     */
    public static class PaymentMethodData {

        /**
         * Initial state: Cash selected, no payment id field shown and no amount.
         */
        private PaymentMethodData() {
        }

        /**
         * Used by setInput; select-all is true only here, and the select consumers reset it to
         * false.
         */
        private PaymentMethodData(String paymentAmount) {
            this.paymentAmount = paymentAmount;
            this.paymentAmountSelectAll = true;
        }

        public boolean isCheck;

        public boolean isCash = true;

        public boolean isCredit;

        public boolean isOnline;

        public String paymentId;

        /**
         * Tells the user what to enter for the chosen method; it is null for Cash.
         */
        public String paymentIdHint;

        /**
         * True for Check, CreditCard and Online, and false for Cash.
         */
        public boolean showPaymentId;

        public String paymentAmount;

        public boolean paymentAmountSelectAll;
    }

    /**
     * Holds the subjects; views read them only through the hide() accessors, which expose them
     * without onNext.
     */
    public class Observables {
        /**
         * Field initializers run before this body, so paymentMethodData is already set when it is
         * registered; loading is not passed to registerSubject.
         */
        private Observables() {
            registerSubject(paymentMethodData);
        }

        public Observable<Boolean> loading() {
            return ReceiveInvoicePaymentDialogViewModel.this.observables.loading.hide();
        }

        public Observable<PaymentMethodData> paymentMethodData() {
            return ReceiveInvoicePaymentDialogViewModel.this.observables.paymentMethodData.hide();
        }

        /**
         * Builds the texts when called, not on subscribe, and reads input directly, so it throws
         * NullPointerException if called before setInput. The result is an Observable that emits a
         * single item.
         */
        public Observable<StaticData> staticData() {
            final String invoiceDate = app.getString(R.string.text_invoice_date, Utils.buildDateString(input.getInvoiceDate(), locale));
            final String totalPaymentDue = app.getString(R.string.text_patient_invoice_total_due, input.getTotalPaymentDue().getFormattedValue(true, app));

            // The remaining-balance text is appended with a bold StyleSpan, so that line stands
            // out from the plain date and total texts.
            final SpannableStringBuilder ssb = Utils.append(new SpannableStringBuilder(),
                    app.getString(R.string.text_invoice_remaining_balance_payable, ReceiveInvoicePaymentDialogViewModel.this.input.getRemainingPaymentDue().getFormattedValue(true, app)),
                    new StyleSpan(Typeface.BOLD),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return Observable.just(new StaticData(invoiceDate, totalPaymentDue, ssb));
        }

        /**
         * Starts false so controls are enabled until a request starts; a BehaviorSubject gives
         * late subscribers the current value.
         */
        private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);

        /**
         * Seeded with the Cash defaults, so getValue() in the select consumers never returns null.
         */
        private final BehaviorSubject<PaymentMethodData> paymentMethodData = BehaviorSubject.createDefault(new PaymentMethodData());
    }

    /**
     * Pairs an invoice with an observer for the dialog framework; FACTORY is the creation hook,
     * and getViewModelClass names this view model.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<IInvoice, ReceiveInvoicePaymentDialogViewModel> {

        public static final DialogInputAndViewModelObserverFactory<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<IInvoice, ReceiveInvoicePaymentDialogViewModel> createDialogInputAndViewModelObserver(final IInvoice input,
                                                                                                                                        final DialogViewModelObserver<ReceiveInvoicePaymentDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };

        public InputAndObserver(final IInvoice input, DialogViewModelObserver<ReceiveInvoicePaymentDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<ReceiveInvoicePaymentDialogViewModel> getViewModelClass() {
            return ReceiveInvoicePaymentDialogViewModel.class;
        }
    }

    /**
     * Callbacks the view binds to its widgets; each one writes this view model's fields directly.
     */
    public final RxConsumers consumers = new RxConsumers();

    public class RxConsumers {

        public final Consumer<CharSequence> updatePaymentMethodId = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence id) {
                // Blank ids become null, so an empty field sends no id.
                paymentMethodId = Utils.nullIfBlank(id);
            }
        };

        /**
         * Accepts only amounts above zero and at most the remaining balance, compared with
         * compareTo so scale is ignored. With 100 due, "100.00" enables the positive action, while
         * "0" and "150" disable it. It reads input, so it depends on setInput having run. It does
         * not re-emit the form state, so the amount text there updates only when the method
         * changes.
         */
        public final Consumer<CharSequence> updatePaymentAmount = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence amount) {
                // Blank text, or text BigDecimal cannot parse such as "12,50" or "abc", leaves the
                // amount null.
                if (Utils.isBlank(amount)) {
                    paymentAmount = null;
                } else {
                    try {
                        paymentAmount = new BigDecimal(amount.toString());
                    } catch (NumberFormatException e) {
                        paymentAmount = null;
                    }
                }

                // Only allow positive action if the payment amount is valid
                setCanDoPositiveAction(null != paymentAmount && paymentAmount.compareTo(BigDecimal.ZERO) > 0 && paymentAmount.compareTo(input.getRemainingPaymentDue().value) <= 0);
            }
        };

        /**
         * The Boolean is ignored, and reselecting the current method is a no-op, so repeated
         * events do not clear an entered id. Switching to Cash hides the id field, clears the
         * shown id and hint, and carries over the current amount without select-all.
         */
        public final Consumer<Boolean> selectCash = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (paymentMethod != IInvoice.PaymentReceived.PaymentMethod.Cash) {
                    paymentMethod = IInvoice.PaymentReceived.PaymentMethod.Cash;
                    final PaymentMethodData d = observables.paymentMethodData.getValue();
                    d.isCash = true;
                    d.isCheck = false;
                    d.isCredit = false;
                    d.isOnline = false;
                    d.showPaymentId = false;
                    d.paymentIdHint = null;
                    d.paymentId = null;
                    d.paymentAmount = getPaymentAmountString();
                    d.paymentAmountSelectAll = false;
                    observables.paymentMethodData.onNext(d);
                }
            }
        };

        /**
         * Follows the selectCash pattern but shows the id field with the check-number hint.
         */
        public final Consumer<Boolean> selectCheck = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (paymentMethod != IInvoice.PaymentReceived.PaymentMethod.Check) {
                    paymentMethod = IInvoice.PaymentReceived.PaymentMethod.Check;
                    final PaymentMethodData d = observables.paymentMethodData.getValue();
                    d.isCash = false;
                    d.isCheck = true;
                    d.isCredit = false;
                    d.isOnline = false;
                    d.showPaymentId = true;
                    d.paymentIdHint = app.getString(R.string.text_payment_method_check_number);
                    d.paymentId = null;
                    d.paymentAmount = getPaymentAmountString();
                    d.paymentAmountSelectAll = false;
                    observables.paymentMethodData.onNext(d);
                }
            }
        };

        /**
         * Follows the selectCash pattern but shows the id field with the credit-card hint.
         */
        public final Consumer<Boolean> selectCredit = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (paymentMethod != IInvoice.PaymentReceived.PaymentMethod.CreditCard) {
                    paymentMethod = IInvoice.PaymentReceived.PaymentMethod.CreditCard;
                    final PaymentMethodData d = observables.paymentMethodData.getValue();
                    d.isCash = false;
                    d.isCheck = false;
                    d.isCredit = true;
                    d.isOnline = false;
                    d.showPaymentId = true;
                    d.paymentIdHint = app.getString(R.string.text_payment_method_credit_final4);
                    d.paymentId = null;
                    d.paymentAmount = getPaymentAmountString();
                    d.paymentAmountSelectAll = false;
                    observables.paymentMethodData.onNext(d);
                }
            }
        };

        /**
         * Follows the selectCash pattern but shows the id field with the online
         * confirmation-number hint.
         */
        public final Consumer<Boolean> selectOnline = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (paymentMethod != IInvoice.PaymentReceived.PaymentMethod.Online) {
                    paymentMethod = IInvoice.PaymentReceived.PaymentMethod.Online;
                    final PaymentMethodData d = observables.paymentMethodData.getValue();
                    d.isCash = false;
                    d.isCheck = false;
                    d.isCredit = false;
                    d.isOnline = true;
                    d.showPaymentId = true;
                    d.paymentIdHint = app.getString(R.string.text_payment_method_online_confirmation_number);
                    d.paymentId = null;
                    d.paymentAmount = getPaymentAmountString();
                    d.paymentAmountSelectAll = false;
                    observables.paymentMethodData.onNext(d);
                }
            }
        };
    }

    /**
     * Gives ViewModelProvider a view model built from the injected app and services.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;

        private final PatientService patientService;

        private final ServiceModelWrapperFactory serviceModelWrapperFactory;

        @Inject
        public Factory(final CyreNixApplication app,
                       final PatientService patientService,
                       final ServiceModelWrapperFactory serviceModelWrapperFactory) {
            this.app = app;
            this.patientService = patientService;
            this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts this class or any supertype, so a request for
            // ViewModel.class also gets this view model; any unrelated class throws.
            if (!modelClass.isAssignableFrom(ReceiveInvoicePaymentDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + ReceiveInvoicePaymentDialogViewModel.class.getName());
            }

            // The unchecked cast holds because of the check above: T is this class or one of its
            // supertypes.
            return (T) new ReceiveInvoicePaymentDialogViewModel(this.app, this.patientService, this.serviceModelWrapperFactory);
        }
    }
}
