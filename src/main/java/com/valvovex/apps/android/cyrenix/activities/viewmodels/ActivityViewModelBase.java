package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedAssetSource;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedEventRuleSource;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryBase;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public class ActivityViewModelBase<I> extends ViewModelBase {

    /**
     * Replays the latest value, so the take(1) subscription below still receives input that
     * arrives after construction.
     */
    private final BehaviorSubject<I> input = BehaviorSubject.create();

    public final PatientService patientService;

    protected final UserService userService;
    protected final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    public final ServiceModelWrapperFactory serviceModelWrapperFactory;

    protected final Single<EventRuleProcessor> eventRuleProcessor;
    /**
     * Turns a rule's confirmation message into a yes/no dialog; if the dialog ends with no result,
     * toSingle(false) makes that count as false.
     */
    protected final Function<String, Single<Boolean>> eventRuleProcessorConfirmFunction =
            message -> confirm(
                    message,
                    R.string.text_yes,
                    R.string.text_no,
                    0
            ).toSingle(false);
    /**
     * Shows a rule's message as an alert, and the rule processor waits for the returned
     * Completable.
     */
    protected final Function<String, Completable> eventRuleProcessorMessageFunction =
            this::alert;

    /**
     * Shows the customer support dialog and toasts only on a true result; onErrorComplete swallows
     * errors so the plain subscribe() never receives one.
     */
    public final Consumer<SubmitCustomerSupportRequestDialogViewModel.Input> consumeShowCreateCustomerSupportRequestDialogRequest =
            input -> addDisposable(
                    openDialogMaybeWithPositiveResult(input, SubmitCustomerSupportRequestDialogViewModel.InputAndObserver.FACTORY)
                            .doOnSuccess(success -> {
                                if (success) {
                                    showToast(R.string.text_dialog_customer_support_success);
                                }
                            })
                            .onErrorComplete()
                            .subscribe()
            );

    protected ActivityViewModelBase(ViewModelCommonInjectables injectables, boolean createEventRuleProcessor) {
        super(injectables);

        patientService = injectables.patientService;
        userService = injectables.userService;

        cachedMedicalBusinessDataContainer = injectables.cachedMedicalBusinessDataContainer;
        // The container may be null in the injectables; when it is set, each construction of a
        // view model drops all cached data.
        if(null != cachedMedicalBusinessDataContainer) {

            cachedMedicalBusinessDataContainer.invalidateAllCaches();
        }

        serviceModelWrapperFactory = injectables.serviceModelWrapperFactory;

        if (createEventRuleProcessor) {
            // defer postpones calling the overridable prepare methods until the first subscription
            // instead of running them inside this constructor, and cache() makes every later
            // subscriber share that single processor.
            eventRuleProcessor = Single.defer(() -> Single.just((EventRuleProcessor) (new EventRuleProcessorFactoryBase(
                    injectables.eventRuleProcessorFactoryHelper,
                    prepareEventRuleProcessorRuleSource(),
                    prepareEventRuleProcessorAssetSource(),
                    prepareEventRuleProcessorModelSource(),
                    injectables.rulesVelocityHelperFactoryProvider,
                    eventRuleProcessorConfirmFunction, eventRuleProcessorMessageFunction,
                    PreferencesHelper.getPreferredLocale(app)
            )).createProcessor())).cache();
        } else {
            // With no processor requested this stays null, so subclasses must check it before
            // subscribing.
            eventRuleProcessor = null;
        }

        addDisposable(app.observables
                .toasts()
                .subscribe(this::showToast)
        );

        listenForRequestsForAuthentication();

        registerSubject(input);

        // Only the first input reaches onInput; later setInput calls are seen only through
        // input().
        addDisposable(input.take(1).subscribe(this::onInput));
    }

    public final void setInput(I input) {
        this.input.onNext(input);
    }

    protected final Observable<I> input() {
        // hide() stops callers from casting back to the subject and pushing values into it.
        return input.hide();
    }

    /**
     * Empty hook, called once with the first input.
     */
    protected void onInput(I input) {

    }

    /**
     * Each authentication request opens a sign-on dialog filled from the request's message,
     * username and provider, and the dialog result is passed back through
     * observeAuthenticationResult.
     */
    protected void listenForRequestsForAuthentication() {
        addDisposable(clientService.observables
                .requestsForAuthentication()
                .subscribe(
                        ofAuthenticationRequested ->  ofAuthenticationRequested.observeAuthenticationResult(
                                signon(
                                        new SignonDialogViewModel.Input(
                                                app.getString(ofAuthenticationRequested.messageResId),
                                                ofAuthenticationRequested.signonUsername,
                                                ofAuthenticationRequested.provider,
                                                true,
                                                false,
                                                false
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Observable.just takes the authenticatedUserMedicalBusiness value at the moment this runs,
     * which is when the processor is first created, not later.
     */
    protected EventRuleSource prepareEventRuleProcessorRuleSource() {
        return new CachedMedicalBusinessDataContainerBasedEventRuleSource(
           cachedMedicalBusinessDataContainer,
           Observable.just(authenticatedUserMedicalBusiness)
        );
    }

    protected AssetSource prepareEventRuleProcessorAssetSource() {
        return new CachedMedicalBusinessDataContainerBasedAssetSource(
                cachedMedicalBusinessDataContainer,
                Observable.just(authenticatedUserMedicalBusiness)
        );
    }

    protected ModelSource prepareEventRuleProcessorModelSource() {
        // By default rules see no models.
        return ModelSource.EMPTYINSTANCE;
    }
}
