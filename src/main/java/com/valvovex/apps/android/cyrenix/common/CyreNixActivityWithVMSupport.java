/*
 * Base activity that gets a view model of the class handed to its constructor from a
 * ViewModelProvider built with the subclass's factory. It sets the content view either from a
 * layout resource bound with ButterKnife or from a view the subclass builds, and binds fragment
 * view models once per view model. It then routes the view model's common request streams to UI
 * actions. Dialog, launch, finish, cancel and return requests are subscribed in onCreate and
 * passed through doWhenResumed. Toast, progress, signon, keyboard and permission requests are
 * subscribed in onResumeFragments. The view model is told the UI is shown at the end of
 * onResumeFragments and hidden in onPause.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixActivity;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelBase;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.ICustomerSupportRequest;
import com.valvovex.apps.android.cyrenix.common.reactivex.PermissionsRequest;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public abstract class CyreNixActivityWithVMSupport<I, VM extends ActivityViewModelBase<I>> extends CyreNixActivity {

    /**
     * Bundle key that carries fragmentViewModelsBound across a saved and restored instance.
     */
    private static final String STATE_FRAGMENTVIEWMODELSBOUND = "com.cyrenix.app.state.fragmentViewModelsBound";

    /**
     * Class that onCreate passes to ViewModelProvider.get, so the provider can return an already
     * retained instance of exactly this type.
     */
    private final Class<VM> viewModelClass;
    protected VM viewModel;

    @Inject DialogFactoryRegistry dialogFactoryRegistry;

    /**
     * Becomes true once bindFragmentViewModels has run for the current view model;
     * onSaveInstanceState writes it, and onCreate reads it back only when the previous instance's
     * non-configuration state survived.
     */
    private boolean fragmentViewModelsBound;

    /**
     * Subclasses pass their concrete view model class here, because the generic VM type alone
     * cannot be handed to ViewModelProvider.get.
     */
    protected CyreNixActivityWithVMSupport(Class<VM> viewModelClass) {
        this.viewModelClass = viewModelClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider is scoped to this activity, so after a configuration change get returns the
        // retained view model; the subclass factory is used only when none exists yet.
        final ViewModelProvider viewModelProvider = new ViewModelProvider(this, getViewModelFactory());
        viewModel = viewModelProvider.get(viewModelClass);

        // When a recreate is pending, only the view model is obtained: no view, fragment binding
        // or subscriptions are set up, and onResumeFragments and onPause check the same condition.
        if (isRecreateRequested()) return;

        // set the content view based on the return value from usesViewBinding()
        if (!usesViewBinding()) {
            setContentView(getLayoutResId());
            // ButterKnife.bind must follow setContentView, since it looks up views in the layout
            // that call inflated.
            ButterKnife.bind(this);
        }
        else
            setContentView(createAndBindView(LayoutInflater.from(this)));

        // With no saved state, or when the view model was not retained from the previous instance,
        // the flag keeps its default of false, so a fresh view model always binds.
        if (savedInstanceState != null && getLastNonConfigurationInstance() != null)
            fragmentViewModelsBound = savedInstanceState.getBoolean(STATE_FRAGMENTVIEWMODELSBOUND, false);
        // Assignment runs on every creation so fragments get references after a rotation, while
        // binding runs only when the flag is still false. Example: after rotation with a retained
        // view model and a saved flag of true, only assignFragmentViewModels runs.
        assignFragmentViewModels();
        if (!fragmentViewModelsBound) {
            bindFragmentViewModels();
            // Set right after binding so that a later onSaveInstanceState records that this view
            // model is already bound.
            fragmentViewModelsBound = true;
        }

        // set up any common subscriptions that are not dependent on a UI context
        addOnDestroyDisposable(viewModel.commonObservables.showConfirmationDialogRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GenericDialogViewModel.InputAndObserver>() {
                    @Override
                    public void accept(final GenericDialogViewModel.InputAndObserver inputAndObserver) {

                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                // The observer is attached before show so the confirmation result
                                // goes back to whoever emitted the request.
                                ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment.Builder()
                                        .setConfig(inputAndObserver.input)
                                        .build();
                                confirmDialogFragment.setObserver(inputAndObserver.observer)
                                        .show(CyreNixActivityWithVMSupport.this);
                            }
                        });
                    }
                })
        );

        addOnDestroyDisposable(viewModel.commonObservables.showDialogRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DialogInputAndViewModelObserver>() {
                    @Override
                    public void accept(final DialogInputAndViewModelObserver inputAndViewModelObserver) {
                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                // Factories are looked up by the requesting dialog view model's
                                // class, so each such class sent through showDialogRequests needs
                                // a registered factory; otherwise the action throws
                                // IllegalStateException on the main thread.
                                final DialogFactory factory = dialogFactoryRegistry.getFactory(inputAndViewModelObserver.getViewModelClass());
                                if (factory == null)
                                    throw new IllegalStateException("no DialogFactory is registered for view model class " + inputAndViewModelObserver.getViewModelClass().getName());
                                factory.buildAndObserveDialog(inputAndViewModelObserver)
                                        .show(CyreNixActivityWithVMSupport.this);
                            }
                        });
                    }
                })
        );

        addOnDestroyDisposable(viewModel.commonObservables.showMessageDialogRequests()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<GenericDialogViewModel.InputAndObserver>() {
                    @Override
                    public void accept(final GenericDialogViewModel.InputAndObserver inputAndObserver) {
                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                MessageDialogFragment messageDialogFragment = new MessageDialogFragment.Builder()
                                        .setConfig(inputAndObserver.input)
                                        .build();
                                messageDialogFragment.setObserver(inputAndObserver.observer).show(CyreNixActivityWithVMSupport.this);
                            }
                        });
                    }
                })

        );

        addOnDestroyDisposable(viewModel.commonObservables.launchActivityRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActivityRequestAndObserver>() {
                    @Override
                    public void accept(final ActivityRequestAndObserver requestAndObserver) {

                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                // requestRegistry is the field inherited from CyreNixActivity and
                                // injected through CyreNixActivity_MembersInjector; the request
                                // starts its activity with it and this activity.
                                requestAndObserver.initiateActivity(requestRegistry, CyreNixActivityWithVMSupport.this);
                            }
                        });
                    }
                })
        );

        addOnDestroyDisposable(viewModel.commonObservables.finishActivityRequests()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Optional<Intent>>() {
                    @Override
                    public void accept(final Optional<Intent> intentOptional) {

                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                // An absent Optional becomes null result data, so the caller gets
                                // RESULT_OK with no Intent.
                                setResult(RESULT_OK, intentOptional.orNull());
                                finish();
                            }
                        });
                    }
                })

        );

        addOnDestroyDisposable(viewModel.commonObservables.cancelActivityRequests()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Optional<Intent>>() {
                    @Override
                    public void accept(final Optional<Intent> intentOptional) {

                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                // Same as the finish path, except that the caller sees
                                // RESULT_CANCELED.
                                setResult(RESULT_CANCELED, intentOptional.orNull());
                                finish();
                            }
                        });
                    }
                })

        );

        addOnDestroyDisposable(viewModel.commonObservables.returnToMainActivityRequests()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        doWhenResumed(new Action() {
                            @Override
                            public void run() {
                                returnToMainActivity();
                            }
                        });
                    }
                })
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved every time, but onCreate only trusts it when the view model was retained too.
        outState.putBoolean(STATE_FRAGMENTVIEWMODELSBOUND, fragmentViewModelsBound);
    }

    @Override
    protected void onResumeFragments() {
        // By this point the fragments are resumed, so the subscriptions below act directly instead
        // of going through doWhenResumed.
        super.onResumeFragments();

        // Skips all subscriptions and leaves setUIShown untouched, matching the check in onPause.
        if (isRecreateRequested()) return;

        subscribeHelperMainThread(viewModel.commonObservables.toasts(), new Consumer<String>() {
            @Override
            public void accept(String s) {
                Toast.makeText(CyreNixActivityWithVMSupport.this, s, Toast.LENGTH_LONG).show();
            }
        });

        // A value of 0 closes the progress dialog; any other value is handed to
        // openProgressDialog. Example: emitting 0 closes it, and any nonzero value opens the
        // dialog with that value.
        addOnPauseDisposable(viewModel.commonObservables.showHideProgressDialogRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer msgId) {
                        if (msgId == 0)
                            closeProgressDialog();
                        else
                            openProgressDialog(msgId);
                    }
                })
        );

        addOnPauseDisposable(viewModel.commonObservables.showSignonDialogRequests()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<SignonDialogViewModel.InputAndObserver>() {
                    @Override
                    public void accept(SignonDialogViewModel.InputAndObserver observer) {
                        // Shown directly from the subscriber, since this subscription is only made
                        // after fragments resume.
                        SignonDialogFragment signonDialog = new SignonDialogFragment.Builder()
                                .setInput(observer.input)
                                .build();
                        signonDialog.setObserver(observer.observer).show(CyreNixActivityWithVMSupport.this);
                    }
                })

        );

        subscribeHelperMainThread(viewModel.commonObservables.hideSoftKeyboardRequests(), new Consumer() {
            @Override
            public void accept(Object o) {
                CyreNixActivityWithVMSupport.this.onHideSoftKeyboardRequested();
            }
        });

        subscribeHelperMainThread(viewModel.commonObservables.showSoftKeyboardRequests(), new Consumer() {
            @Override
            public void accept(Object o) {
                CyreNixActivityWithVMSupport.this.onShowSoftKeyboardRequested();
            }
        });

        subscribeHelperMainThread(viewModel.commonObservables.requestPermissionRequests(), new Consumer<PermissionsRequest>() {
            @Override
            public void accept(PermissionsRequest permissionsRequest) {
                permissionsRequest.execute(CyreNixActivityWithVMSupport.this);
            }
        });

        // Called last, after every subscription above is in place, so requests the view model
        // emits in response already have a subscriber.
        viewModel.setUIShown(true);
    }

    @Override
    protected void onPause() {
        // Mirrors onResumeFragments: when a recreate was pending, setUIShown(true) never ran, so
        // it is not reset here either. The call comes before super.onPause.
        if (!isRecreateRequested())
            viewModel.setUIShown(false);

        super.onPause();
    }

    @Override
    protected void onBusinessReportsNavLinkClicked() {
        // Observable.just emits one signal synchronously on subscribe, so the view model's
        // consumer receives it during this call.
        addOnPauseDisposable(Observable.just(RxUtils.SIGNAL)
                .subscribe(viewModel.consumeLaunchBusinessReportsRequest)
        );
    }

    @Override
    protected void onCreateCustomerSupportRequestLinkClicked() {
        // An empty input opens the support request dialog with no preset reason.
        addOnPauseDisposable(Observable.just(SubmitCustomerSupportRequestDialogViewModel.Input.EMPTY)
                .subscribe(viewModel.consumeShowCreateCustomerSupportRequestDialogRequest)
        );
    }

    @Override
    protected void onHeaderSyncErrorIconClicked() {
        // The click is ignored while the API client is disconnected; otherwise the dialog opens
        // preset with the synchronization-issue reason.
        if (!apiClientService.isConnected()) return;
        addOnPauseDisposable(Observable.just(new SubmitCustomerSupportRequestDialogViewModel.Input(ICustomerSupportRequest.Reason.SynchronizationIssue))
                .subscribe(viewModel.consumeShowCreateCustomerSupportRequestDialogRequest)
        );
    }

    /**
     * Used by onCreate only when no view model is retained yet, to construct the first instance.
     */
    protected abstract ViewModelProvider.Factory getViewModelFactory();

    public VM getViewModel() { return viewModel; }

    /**
     * Subclasses that keep the default usesViewBinding of false must override this; the base
     * version throws in that case, and onCreate never calls it when view binding is used.
     */
    protected int getLayoutResId() {
        if (!usesViewBinding())
            throw new IllegalStateException("if usesViewBinding() returns false, a layout resource ID must be provided by getLayoutResId()");

        return 0;   // dummy, never called
    }

    /**
     * Decides which content-view path onCreate takes; true requires createAndBindView and false
     * requires getLayoutResId.
     */
    protected boolean usesViewBinding() { return false; }

    /**
     * The counterpart of getLayoutResId: subclasses returning true from usesViewBinding must
     * override this, and onCreate calls it only in that case.
     */
    protected View createAndBindView(LayoutInflater layoutInflater) {
        if (usesViewBinding())
            throw new IllegalStateException("if usesViewBinding() returns true, createAndBindView() must be implemented");

        return null;    // dummy, never called
    }

    /**
     * Hook run on every onCreate that does not return early, before the one-time binding check.
     */
    protected void assignFragmentViewModels() {
        // for subclasses that implement viewModels for fragments
    }

    /**
     * Hook run at most once per view model, guarded by fragmentViewModelsBound.
     */
    protected void bindFragmentViewModels() {
        // for subclasses that implement viewModels for fragments
    }
}
