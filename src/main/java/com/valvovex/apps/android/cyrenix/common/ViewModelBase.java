/*
 * Gives screen view models their shared wiring: the constructor copies the signed-in user, locale
 * and services from the injected bundle, builds the standard RxJava transformers for controller
 * operations, and returns to the main activity whenever the API client reports that authorization
 * is required. Chains end in consumeThrowableAndShowToast, which logs the error and shows a toast,
 * then swallows it, so failed operations complete instead of erroring. Progress and sign-on dialog
 * requests go through the nested CommonObservables subjects for the view to render. Helper calls
 * in ViewModelHelper reach back into this instance through viewModelDelegate.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.AppointmentsActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Binds the parent's observables type to the nested CommonObservables, so commonObservables here
 * exposes the progress and sign-on request streams.
 */
public class ViewModelBase extends com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase<ViewModelBase.CommonObservables> {

    /**
     * Default after-terminate hook returned by getStandardControllerOnAfterTerminate; a subclass
     * overrides the getter, not this field, to add behavior.
     */
    protected final Action EMPTYONAFTERTERMINATE = new Action() {
        public void run() throws Exception {
        }
    };
    /**
     * Default on-subscribe hook returned by getStandardControllerOnSubscribe.
     */
    protected final Consumer<? super Disposable> EMPTYONSUBSCRIBE = new Consumer<Disposable>() {
        public void accept(Disposable disposable) throws Exception {
        }
    };
    /**
     * Shared error sink used by doOnError across this class and by both controller transformers;
     * it only reports the error, and callers follow it with onErrorComplete to swallow it.
     */
    public final Consumer<? super Throwable> consumeThrowableAndShowToast = new Consumer<Throwable>() {
        public void accept(Throwable throwable) throws Exception {
            // Reference comparison: only the exact shared exception instance is skipped, so a
            // different or wrapping throwable still produces a toast.
            if(throwable == Service.EXCEPTION_AUTHENTICATION_REQUIRED) {
                // no extra messaging for AUTHENTICATION_REQUIRED; we will return to the starting activity
                return;
            }
            // The toast text is error_operation_failed formatted with throwable.getMessage().
            showToastForError(throwable);
            Log.e("cyrenix.log.app","throwable consumed",throwable);
        }
    };
    /**
     * Ignores the emitted value; any event on the source stream opens the appointments screen.
     */
    public final Consumer<? super Object> consumeLaunchAppointmentsRequest = new Consumer<Object>() {
        public void accept(Object o) throws Exception {
            // The subscription is tracked with addDisposable so it is disposed with the view
            // model; an error becomes a toast and then completion.
            addDisposable(
                    launchActivity(Null.INSTANCE,
                            AppointmentsActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                            .ignoreElement() // activities don't return a result
                            .doOnError(consumeThrowableAndShowToast)
                            .onErrorComplete()
                            .subscribe()
            );
        }
    };
    /**
     * Business report flow: find the business's standard BusinessReport document type, fetch its
     * templates, let the user pick one, then either open a preview or collect parameter values and
     * render the template. Each step that shows an alert or produces nothing ends the flow
     * quietly.
     */
    public final Consumer<? super Object> consumeLaunchBusinessReportsRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            addDisposable(
                    medicalBusinessService.fetchStandardDocumentType(
                            authenticatedUserMedicalBusinessUri,
                            IDocumentType.StandardType.BusinessReport)
                            .to(RxUtils.<IDocumentType>functionMaybeToSingleOptionalWithExtends())
                            .flatMapCompletable(new Function<Optional<? extends IDocumentType>, Completable>() {
                                @Override
                                public Completable apply(Optional<? extends IDocumentType> oDocumentType) throws Exception {
                                    // No standard business report type is configured, so the user
                                    // gets the no-templates alert and the flow ends when it is
                                    // dismissed.
                                    if(!oDocumentType.isPresent()) {
                                        return alert(R.string.text_business_reports_no_templates_defined);
                                    }
                                    final IDocumentType documentType = oDocumentType.get();
                                    return medicalBusinessService.fetchDocumentTypeTemplates(documentType.getURI())
                                            .flatMapMaybe(new Function<List<? extends IDocumentTemplate>, Maybe<ChooseDocumentTemplateDialogViewModel.Result>>() {
                                                @Override
                                                public Maybe<ChooseDocumentTemplateDialogViewModel.Result> apply(List<? extends IDocumentTemplate> iDocumentTemplates) throws Exception {
                                                    // An empty template list shows the same alert, then
                                                    // emits nothing, so the following flatMapCompletable
                                                    // never runs and the chain just completes.
                                                    if(iDocumentTemplates.isEmpty()) {
                                                        return alert(R.string.text_business_reports_no_templates_defined)
                                                                .andThen(Maybe.<ChooseDocumentTemplateDialogViewModel.Result>empty());
                                                    }
                                                    // Sorts the fetched list in place by name before
                                                    // handing it to the chooser dialog.
                                                    Collections.sort(iDocumentTemplates, IDocumentTemplate.COMPARATOR_SORTBYNAME);
                                                    // The chooser yields a Result only on a positive
                                                    // answer; if the Maybe emits nothing, the rest of
                                                    // the flow is skipped.
                                                    return openDialogMaybeWithPositiveResult(
                                                            new ChooseDocumentTemplateDialogViewModel.Input(false,true)
                                                                    .setDocumentTemplates(iDocumentTemplates),
                                                            ChooseDocumentTemplateDialogViewModel.InputAndObserver.FACTORY
                                                    );
                                                }
                                            }).flatMapCompletable(new Function<ChooseDocumentTemplateDialogViewModel.Result, Completable>() {
                                                @Override
                                                public Completable apply(final ChooseDocumentTemplateDialogViewModel.Result chooseTemplateResult) throws Exception {
                                                    // Templates the app can render itself open in the
                                                    // preview activity, which here allows printing and
                                                    // sharing but not switching to another template.
                                                    if(PatientAccountHelper.isCyreNixRenderableDocumentTemplate(chooseTemplateResult.template)) {
                                                        return launchActivity(new DocumentPreviewActivityRequest.Request(IntentsAndBundles.DocumentPreviewAction.View,documentType,chooseTemplateResult.template)
                                                                .setAllowTemplateSwitch(false)
                                                                .setAction(IntentsAndBundles.DocumentPreviewAction.View)
                                                                .setAllowPrint(true)
                                                                .setAllowShare(true)
                                                                ,
                                                                DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                                                                .ignoreElement();
                                                    }

                                                    // Other templates are rendered from parameter
                                                    // values; a null parameter list is treated as empty.
                                                    return Maybe
                                                            .just(Utils.<TemplateParameter>emptyListIfNull(chooseTemplateResult.template.getParameters()))
                                                            .flatMap(new Function<List<TemplateParameter>, Maybe<List<TemplateParameter.AndValue<?>>>>() {
                                                                @Override
                                                                public Maybe<List<TemplateParameter.AndValue<?>>> apply(List<TemplateParameter> templateParameters) throws Exception {
                                                                    // Without parameters no dialog is shown and
                                                                    // rendering proceeds with an empty value list.
                                                                    if (Utils.isEmptyList(templateParameters)) {
                                                                        return Maybe.just(Collections.<TemplateParameter.AndValue<?>>emptyList());
                                                                    }
                                                                    // Asks the user for parameter values; the
                                                                    // instructions text includes the template name, and
                                                                    // an empty result from this dialog ends the flow.
                                                                    return openDialogMaybeWithPositiveResult(
                                                                            EditTemplateParametersDialogViewModel.Input.forParameterList(
                                                                                    app.getString(R.string.text_generate_report_instructions, chooseTemplateResult.template.getName()),
                                                                                    R.string.text_accept,
                                                                                    templateParameters),
                                                                            EditTemplateParametersDialogViewModel.InputAndObserver.FACTORY)
                                                                            .map(new Function<EditTemplateParametersDialogViewModel.Result, List<TemplateParameter.AndValue<?>>>() {
                                                                                @Override
                                                                                public List<TemplateParameter.AndValue<?>> apply(EditTemplateParametersDialogViewModel.Result editTemplateParametersResult) throws Exception {
                                                                                    return editTemplateParametersResult.parameterAndValueList;
                                                                                }
                                                                            });
                                                                }
                                                            }).flatMapCompletable(new Function<List<TemplateParameter.AndValue<?>>, Completable>() {
                                                                @Override
                                                                public Completable apply(List<TemplateParameter.AndValue<?>> parameterValues) throws Exception {
                                                                    // Renders the chosen template with the entered
                                                                    // values; chooseTemplateResult.isSendAction from the
                                                                    // chooser is passed on to pick between viewing and
                                                                    // sending.
                                                                    return
                                                                            ViewModelHelper
                                                                                    .renderAndViewOrSendTemplateContent(
                                                                                            viewModelDelegate,
                                                                                            app,
                                                                                            chooseTemplateResult.template,
                                                                                            parameterValues,
                                                                                            velocityContextFactory,
                                                                                            chooseTemplateResult.isSendAction,
                                                                                            new Observer<Boolean>() {
                                                                                                @Override
                                                                                                public void onSubscribe(Disposable d) {

                                                                                                }

                                                                                                @Override
                                                                                                public void onNext(Boolean showProgress) {
                                                                                                    // The helper signals loading state through this
                                                                                                    // observer: true shows the loading dialog and false
                                                                                                    // hides it; error and completion are left to the
                                                                                                    // chain's own handling.
                                                                                                    if(showProgress) {
                                                                                                        showProgressDialog(R.string.text_loading);
                                                                                                    } else {
                                                                                                        hideProgressDialog();
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onError(Throwable e) {

                                                                                                }

                                                                                                @Override
                                                                                                public void onComplete() {

                                                                                                }
                                                                                            });
                                                                }
                                                            });
                                                }
                                            });
                                }
                            })
                            .doOnError(consumeThrowableAndShowToast)
                            .onErrorComplete()
                            .subscribe()
            );

        }
    };

    /**
     * Adapter handed to ViewModelHelper methods, forwarding every call to the enclosing view model
     * so the helpers can show dialogs, alerts, toasts, launch activities and track disposables on
     * this instance.
     */
    protected final ViewModelDelegate viewModelDelegate = new ViewModelDelegateBase() {
        @Override
        public void addDisposable(Disposable disposable) {
            ViewModelBase.this.addDisposable(disposable);
        }

        @Override
        public void addDisposables(Disposable... disposables) {
            ViewModelBase.this.addDisposables(disposables);
        }

        @Override
        public Completable alert(int stringResourceId) {
            return ViewModelBase.this.alert(stringResourceId);
        }

        @Override
        public Completable alert(String message) {
            return ViewModelBase.this.alert(message);
        }

        @Override
        public void showConfirmationDialog(GenericDialogViewModel.InputAndObserver input) {
            ViewModelBase.this.showConfirmationDialog(input);
        }

        @Override
        public void showMessageDialog(GenericDialogViewModel.InputAndObserver input) {
            ViewModelBase.this.showMessageDialog(input);
        }

        @Override
        public void showMessageDialog(int resourceId) {
            ViewModelBase.this.showMessageDialog(resourceId);
        }

        @Override
        public void showMessageDialog(String message) {
            ViewModelBase.this.showMessageDialog(message);
        }

        @Override
        public <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> void showDialog(DialogInputAndViewModelObserver<I, VM> inputAndObserver) {
            ViewModelBase.this.showDialog(inputAndObserver);
        }

        @Override
        public void launchActivity(ActivityRequestAndObserver requestAndObserver) {
            ViewModelBase.this.launchActivity(requestAndObserver);
        }

        @Override
        public Maybe<Object> requestPermissionsIfNotGranted(Context context, String... permissions) {
            return ViewModelBase.this.requestPermissionsIfNotGranted(context,permissions);
        }

        @Override
        public void showToast(String message) {
            ViewModelBase.this.showToast(message);
        }

        @Override
        public void showToastForError(Throwable t) {
            ViewModelBase.this.showToastForError(t);
        }
    };

    public final CyreNixApplication app;
    /**
     * Read once from preferences in the constructor; it is not re-read later.
     */
    public final Locale locale;

    /**
     * Signed-in user data is captured from the application when the view model is constructed and
     * kept for its lifetime.
     */
    protected final IPerson authenticatedUser;
    public final Uri authenticatedUserUri;
    protected final IMedicalBusiness authenticatedUserMedicalBusiness;
    /**
     * Used by the business report flow to look up the business's standard document type.
     */
    protected final Uri authenticatedUserMedicalBusinessUri;

    protected final APIClientService clientService;
    protected final MedicalBusinessService medicalBusinessService;
    /**
     * Every controller transformer subscribes the upstream on this scheduler.
     */
    public final Scheduler viewModelControllerScheduler;
    /**
     * Kept lazy and passed through to the rendering helper unresolved, so the factory is only
     * created when a template is actually rendered.
     */
    protected final Lazy<VelocityContextFactory> velocityContextFactory;

    /**
     * Completable counterpart of standardControllerOperationMaybeComposer, built once in the
     * constructor from the standard hooks.
     */
    protected final CompletableTransformer standardControllerOperationCompletableComposer;

    /**
     * Hook the parent calls to build its observables set; returning the nested class makes its two
     * subjects available through commonObservables.
     */
    @Override
    protected CommonObservables createCommonObservables() {
        return new CommonObservables();
    }

    /**
     * Stored raw so one instance can serve every element type; the generic accessor below gives
     * callers a typed view, which works because the transformer never changes the items it passes
     * on.
     */
    private final MaybeTransformer standardControllerOperationMaybeComposer;

    protected final <U> MaybeTransformer<? super U, ? extends U> standardControllerOperationMaybeComposer() {
        return standardControllerOperationMaybeComposer;
    }

    /**
     * The hook getters are called here, during the base constructor, so a subclass override runs
     * before the subclass's own fields are initialized and must not depend on them.
     */
    protected ViewModelBase(ViewModelCommonInjectables commonInjectables) {
        app = commonInjectables.app;
        // Locale and user data are copied from the application before anything else so the rest of
        // construction and later chains can use them.
        locale = PreferencesHelper.getPreferredLocale(app);
        authenticatedUser = app.getAuthenticatedUser();
        authenticatedUserUri = app.getAuthenticatedUserUri();
        authenticatedUserMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        clientService = commonInjectables.clientService;
        medicalBusinessService = commonInjectables.medicalBusinessService;
        viewModelControllerScheduler = commonInjectables.viewModelControllerScheduler;
        velocityContextFactory = commonInjectables.velocityContextFactory;

        standardControllerOperationCompletableComposer = createControllerOperationCompletableTransformer(
                getStandardControllerOnSubscribe(),
                getStandardControllerOnAfterTerminate());

        standardControllerOperationMaybeComposer = createControllerOperationMaybeTransformer(
                getStandardControllerOnSubscribe(),
                getStandardControllerOnAfterTerminate());


        // Any authorization-required notification from the API client sends the user back to the
        // main activity; the subscription lives as long as this view model.
        addDisposable(
                clientService.observables.authorizationRequiredNotifications()
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                Log.i("cyrenix.log.app","authentication is required; returning to main activity");
                                returnToMainActivity();
                            }
                        })
        );
    }

    /**
     * Order matters: the on-subscribe hook runs first, doOnError reports the failure,
     * onErrorComplete turns it into normal completion, and doAfterTerminate then runs on both
     * paths. For example, an upstream failing with a message "timeout" shows the operation-failed
     * toast with that message, completes, and still runs the after-terminate hook. subscribeOn
     * moves the subscription onto the controller scheduler.
     */
    protected CompletableTransformer createControllerOperationCompletableTransformer(final Consumer<? super Disposable> standardOnSubscribe, final Action standardOnAfterTerminate) {
        return new CompletableTransformer() {
            @Override
            public CompletableSource apply(Completable upstream) {
                return upstream
                        .doOnSubscribe(standardOnSubscribe)
                        .doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .doAfterTerminate(standardOnAfterTerminate)
                        .subscribeOn(viewModelControllerScheduler);

            }
        };
    }

    /**
     * Maybe version of the same chain; a failure shows the toast and ends as an empty Maybe, so
     * downstream code sees no value instead of an error.
     */
    protected MaybeTransformer createControllerOperationMaybeTransformer(final Consumer<? super Disposable> standardOnSubscribe, final Action standardOnAfterTerminate) {
        return new MaybeTransformer() {
            @Override
            public MaybeSource apply(Maybe upstream) {
                return upstream
                        .doOnSubscribe(standardOnSubscribe)
                        .doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .doAfterTerminate(standardOnAfterTerminate)
                        .subscribeOn(viewModelControllerScheduler);
            }
        };
    }

    /**
     * Override point for work to run after every standard controller operation ends, whether it
     * succeeded or failed.
     */
    protected Action getStandardControllerOnAfterTerminate() {
        return EMPTYONAFTERTERMINATE;
    }

    /**
     * Override point for work to run when a standard controller operation is subscribed.
     */
    protected Consumer<? super Disposable> getStandardControllerOnSubscribe() {
        return EMPTYONSUBSCRIBE;
    }

    /**
     * Progress show and hide share one stream: 0 means hide, any other value is the string
     * resource to show, which relies on 0 never being a valid Android resource ID.
     */
    protected void hideProgressDialog() {
        commonObservables.showHideProgressDialogRequests.onNext(0);
    }

    /**
     * The request only reaches a view subscribed to showSignonDialogRequests at that moment,
     * because a PublishSubject does not replay.
     */
    protected void showSignonDialog(SignonDialogViewModel.InputAndObserver input) {
        commonObservables.showSignonDialogRequests.onNext(input);
    }

    protected void showProgressDialog(int resId) {
        commonObservables.showHideProgressDialogRequests.onNext(resId);
    }

    protected void showToast(int resId) {
        showToast(app.getString(resId));
    }

    /**
     * Every error toast uses the same template, with the throwable's message as its argument.
     */
    protected void showToastForError(Throwable throwable) {
        showToast(app.getString(R.string.error_operation_failed,throwable.getMessage()));
    }

    /**
     * Emits true when the user accepts the sign-on dialog and false when it is canceled. The
     * dialog request is pushed when the Single is subscribed, and nothing is emitted until the
     * view shows the dialog and calls observe with its view model.
     */
    protected Single<Boolean> signon(final SignonDialogViewModel.Input input) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                showSignonDialog(new SignonDialogViewModel.InputAndObserver(input, new DialogViewModelObserver<SignonDialogViewModel>() {
                    @Override
                    public void observe(SignonDialogViewModel viewModel) {
                        CompositeDisposable disposables = new CompositeDisposable();
                        disposables.add(
                                viewModel.dialogPositiveAction().subscribe(new Consumer<Optional<Null>>() {
                                    @Override
                                    public void accept(Optional<Null> nullOptional) throws Exception {
                                        // Skips emitting once the subscriber has disposed the
                                        // Single, so a late dialog event is ignored.
                                        if(!emitter.isDisposed()) {
                                            emitter.onSuccess(true);
                                        }
                                    }
                                })
                        );
                        disposables.add(
                                viewModel.dialogCanceled().subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        if(!emitter.isDisposed()) {
                                            emitter.onSuccess(false);
                                        }
                                    }
                                })
                        );
                        // Ties both dialog subscriptions to the Single: disposing it stops
                        // listening to the dialog, and RxJava also disposes them once the Single
                        // succeeds.
                        emitter.setDisposable(disposables);
                    }
                }));
            }
        });
    }

    /**
     * Thin wrapper that supplies this view model's delegate and application to the shared helper.
     */
    protected Completable viewDocumentGalleryAsset(IGalleryAsset asset, String caption, MedicalBusinessService calculatedService, Observer<Boolean> loadingObserver) {
        return ViewModelHelper.viewDocumentGalleryAsset(viewModelDelegate, app, asset, caption, calculatedService, loadingObserver);
    }

    protected Completable viewFileUsingExternalApplication(ViewDocumentActivityRequest.Request request) {
        return ViewModelHelper.viewFileUsingExternalApplication(viewModelDelegate,request);
    }

    protected Completable viewPatientAccountDocument(IPatientAccountDocument asset, PatientService calculatedService, Observer<Boolean> loadingObserver) {
        return ViewModelHelper.viewPatientAccountDocument(viewModelDelegate, app, asset, calculatedService, loadingObserver);
    }

    /**
     * Inner, not static, class: each set belongs to one view model and registers its subjects with
     * that instance when it is constructed.
     */
    public class CommonObservables extends com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase<CommonObservables>.CommonObservables {
        /**
         * Package-private subjects are pushed only from the outer class; the public methods expose
         * them through hide(), so observers cannot emit into them.
         */
        final PublishSubject<SignonDialogViewModel.InputAndObserver> showSignonDialogRequests = PublishSubject.create();
        final PublishSubject<Integer> showHideProgressDialogRequests = PublishSubject.create();

        public Observable<Integer> showHideProgressDialogRequests() {
            return showHideProgressDialogRequests.hide();
        }

        public Observable<SignonDialogViewModel.InputAndObserver> showSignonDialogRequests() {
            return showSignonDialogRequests.hide();
        }

        /**
         * Private, so instances come only from createCommonObservables; both subjects are
         * registered with the outer view model before anything can emit on them.
         */
        private CommonObservables() {
            super();
            ViewModelBase.this.registerSubject(showSignonDialogRequests);
            ViewModelBase.this.registerSubject(showHideProgressDialogRequests);
        }
    }
}
