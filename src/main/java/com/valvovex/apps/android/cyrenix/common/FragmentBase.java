/*
 * Ties a fragment to a view model and turns the view model's shared request streams (toasts,
 * dialogs, activity launches, keyboard, permissions) into UI actions. The view model is fetched in
 * onCreate, and the request streams are subscribed in onCreateView on the main thread. All helper
 * subscriptions share one CompositeDisposable that onDestroyView clears, so each new view
 * subscribes again without piling up duplicates. Two BehaviorSubjects track whether the view model
 * exists and whether the fragment is resumed; both complete in onDetach. Subclasses supply the
 * factory and either a layout or a view-binding hook, plus optional hooks for their own fragment
 * view models.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.PermissionsRequest;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public abstract class FragmentBase<VM extends ViewModelBase> extends Fragment {

    @Inject
    RequestRegistry requestRegistry;
    @Inject
    DialogFactoryRegistry dialogFactoryRegistry;

    protected VM viewModel;
    /**
     * Starts false and becomes true in onCreate; viewModelWhenAvailable waits for the true, and
     * onDetach completes the subject.
     */
    private final BehaviorSubject<Boolean> viewModelAvailable = BehaviorSubject.createDefault(false);
    /**
     * True from onResume until onPause, and read by doWhenResumed and isResumed_.
     */
    private final BehaviorSubject<Boolean> resumed = BehaviorSubject.createDefault(false);
    private final Class<VM> viewModelClass;
    private Unbinder unbinder;
    /**
     * Persisted in the saved-state bundle under STATE_FRAGMENTVIEWMODELSBOUND, so
     * bindFragmentViewModels is not repeated after a configuration change.
     */
    private boolean fragmentViewModelsBound;
    private final Handler mainThreadHandler;
    private final Thread mainThread;
    /**
     * runOnMainThread treats the thread that runs this constructor as the main thread.
     */
    protected FragmentBase(Class<VM> viewModelClass) {
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.mainThread = Thread.currentThread();
        this.viewModelClass = viewModelClass;
    }

    /**
     * Used by subscribeClicksHelper to hide the keyboard before each click that passes the
     * throttle.
     */
    protected final Consumer<Object> hideSoftKeyboardConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            onHideSoftKeyboardRequested();
        }
    };

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so both registries are set before any later
        // lifecycle step uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Completing these ends pending waits without a value: viewModelWhenAvailable then
        // completes empty, and a pending doWhenResumed action never runs.
        viewModelAvailable.onComplete();
        resumed.onComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelStoreOwner owner;
        // With the activity as owner, fragments of the same activity that ask for the same class
        // share one view model; otherwise it is scoped to this fragment.
        if (isUseActivityAsViewModelStoreOwner()) {
            owner = requireActivity();
        } else {
            owner = this;
        }
        // The provider returns the instance already in the owner's store for this class if one
        // exists, so the same view model survives recreation of the fragment.
        viewModel = new ViewModelProvider(owner, getViewModelFactory()).get(viewModelClass);
        // Availability is signalled once the view model is obtained, whether the fragment is
        // created fresh or restored from saved state.
        viewModelAvailable.onNext(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int customThemeResId = getCustomThemeResId();
        // Only a positive ID changes the theme; the default 0 keeps the inflater as given.
        if (customThemeResId > 0) {
            inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), customThemeResId));
        }

        View view;
        // In the view-binding path unbinder stays null, which is why onDestroyView checks it.
        if (usesViewBinding()) {
            view = createAndBindView();
        } else {
            view = inflater.inflate(getFragmentLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, view);
        }

        // With this off, the view hierarchy's state is not saved or restored when the parent
        // container saves its children.
        view.setSaveFromParentEnabled(false);

        if (savedInstanceState != null && requireActivity().getLastNonConfigurationInstance() != null) {
            // restore whether the fragment view models have already been bound, so that
            // bindFragmentViewModels() runs only once across recreation; view models made anew
            // after the process was killed are bound again
            fragmentViewModelsBound = savedInstanceState.getBoolean(STATE_FRAGMENTVIEWMODELSBOUND, false);
        }

        // Assigning runs on every view creation, but binding runs only once, guarded by the flag.
        assignFragmentViewModels();
        if (!fragmentViewModelsBound) {
            bindFragmentViewModels();
            fragmentViewModelsBound = true;
        }

        // These subscriptions are made on every view creation and are disposed in onDestroyView,
        // so a recreated view gets exactly one new set.
        subscribeHelperMainThread(viewModel.commonObservables.toasts(), s -> Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show());
        subscribeHelperMainThread(viewModel.commonObservables.showConfirmationDialogRequests(), inputAndObserver -> {
            new ConfirmDialogFragment.Builder().setConfig(inputAndObserver.input).build().setObserver(inputAndObserver.observer).show(getActivity());
        });
        subscribeHelperMainThread(viewModel.commonObservables.showDialogRequests(), new Consumer<DialogInputAndViewModelObserver>() {
            @Override
            public void accept(DialogInputAndViewModelObserver dialogInputAndViewModelObserver) throws Exception {
                // The factory is looked up by the dialog's view model class; if none is found, the
                // throw ends this subscription, and with no error consumer given RxJava passes the
                // error to its global handler.
                DialogFactory dialogFactory = dialogFactoryRegistry.getFactory(dialogInputAndViewModelObserver.getViewModelClass());
                if (dialogFactory == null) {
                    throw new IllegalStateException("no DialogFactory is registered for view model class " + dialogInputAndViewModelObserver.getViewModelClass().getName());
                }

                dialogFactory.buildAndObserveDialog(dialogInputAndViewModelObserver).show(getActivity());
            }
        });

        subscribeHelperMainThread(viewModel.commonObservables.showMessageDialogRequests(), inputAndObserver -> {
            new MessageDialogFragment.Builder().setConfig(inputAndObserver.input).build().setObserver(inputAndObserver.observer).show(getActivity());
        });

        // this is how activity requests are routed to the fragment. The ViewModel sends
        // the request as a request object, which the fragment fulfills by calling
        // the underlying activity in a manner appropriate for the request.
        subscribeHelperMainThread(viewModel.commonObservables.launchActivityRequests(), new Consumer<ActivityRequestAndObserver>() {
            @Override
            public void accept(ActivityRequestAndObserver activityRequestAndObserver) throws Exception {
                // The request object decides how to start the activity, given the registry and
                // this fragment.
                activityRequestAndObserver.initiateActivity(requestRegistry, FragmentBase.this);
            }
        });

        // default implementation
        subscribeHelperMainThread(viewModel.commonObservables.hideSoftKeyboardRequests(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onHideSoftKeyboardRequested();
            }
        });

        // default implementation
        subscribeHelperMainThread(viewModel.commonObservables.showSoftKeyboardRequests(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onShowSoftKeyboardRequested();
            }
        });

        subscribeHelperMainThread(viewModel.commonObservables.requestPermissionRequests(), new Consumer<PermissionsRequest>() {
            @Override
            public void accept(PermissionsRequest permissionsRequest) throws Exception {
                // The permission request runs against this fragment.
                permissionsRequest.execute(FragmentBase.this);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which clears the flag before super.onPause, so the view model sees
        // the UI shown only while resumed.
        viewModel.setUIShown(true);
        resumed.onNext(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView only when the activity also has a last non-configuration
        // instance.
        outState.putBoolean(STATE_FRAGMENTVIEWMODELSBOUND, fragmentViewModelsBound);
    }

    @Override
    public void onPause() {
        viewModel.setUIShown(false);
        resumed.onNext(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear disposes every subscription but keeps the container usable, so onCreateView can
        // add again after the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    public VM getViewModel() {
        return viewModel;
    }

    public Observable<Boolean> viewModelAvailable() {
        // hide keeps callers from pushing values into the subject.
        return viewModelAvailable.hide();
    }

    /**
     * Runs the given action once, as soon as this fragment is resumed
     * (right away if it already is).
     *
     * @param action An action to call after onResume() is called.
     */
    protected void doWhenResumed(Action action) {
        // The action runs on the first true from the subject, never on a completion without one;
        // the subject holds its latest value, so a fragment already resumed runs it at once.
        resumed.filter(RxUtils.PREDICATE_TRUE).take(1).subscribe(b -> action.run());
    }

    /**
     * Returns true if this fragment is currently between onResume() and onPause().
     */
    protected boolean isResumed_() {
        return resumed.getValue();
    }

    public Maybe<VM> viewModelWhenAvailable() {
        // The subject replays its latest value, so after onCreate this emits at once; before
        // onCreate it waits for the true. The map reads the viewModel field at emission time. If
        // onDetach completes the subject first, the Maybe completes empty.
        return viewModelAvailable.filter(RxUtils.PREDICATE_TRUE).take(1).lastElement().map(new Function<Boolean, VM>() {
            @Override
            public VM apply(Boolean aBoolean) throws Exception {
                return viewModel;
            }
        });
    }

    /**
     * Gets the resource ID for the top level layout. Typically, this is implemented
     * per-implementation.
     */
    protected int getFragmentLayoutResId() {
        // this default implementation should only be used if the fragment uses view binding.
        // in such a scenario, getFragmentLayoutResId() cannot return a valid resource ID
        if (!usesViewBinding()) {
            // A subclass that inflates a layout must override this; only view-binding subclasses
            // may leave it, and they get 0.
            throw new IllegalStateException("if usesViewBinding() returns false, a layout resource ID must be provided by getFragmentLayoutResId()");
        }
        return 0;
    }

    protected boolean usesViewBinding() {
        return false;
    }

    protected View createAndBindView() {
        if (usesViewBinding()) {
            // A view-binding subclass must override this; for others it is never called by
            // onCreateView.
            throw new IllegalStateException("if usesViewBinding() returns true, createAndBindView() must be implemented");
        }
        return null;
    }

    /**
     * Hook called at most once per bound state, after assignFragmentViewModels.
     */
    protected void bindFragmentViewModels() {

    }

    /**
     * Hook called on every onCreateView before the binding check.
     */
    protected void assignFragmentViewModels() {

    }

    protected int getCustomThemeResId() {
        return 0;
    }

    /**
     * Used in onCreate with the chosen store owner.
     */
    protected abstract ViewModelProvider.Factory getViewModelFactory();

    protected boolean isUseActivityAsViewModelStoreOwner() {
        return false;
    }

    /**
     * Added disposables are disposed in onDestroyView along with the rest, so they last as long as
     * the view.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Returning null, the default, makes both keyboard handlers do nothing.
     */
    protected View getSoftKeyboardAnchorView() {
        return null;
    }

    protected void onHideSoftKeyboardRequested() {
        View anchorView = getSoftKeyboardAnchorView();
        if (anchorView != null) {
            Utils.hideSoftKeyboard(anchorView, getContext());
        }
    }

    protected void onShowSoftKeyboardRequested() {
        View anchorView = getSoftKeyboardAnchorView();
        if (anchorView != null) {
            Utils.showSoftKeyboard(anchorView, getContext());
        }
    }

    protected void runOnMainThread(final Runnable action) {
        // Off the main thread the action is posted and runs later; on it, the action runs at once.
        if (Thread.currentThread() != mainThread) {
            mainThreadHandler.post(action);
        } else {
            action.run();
        }
    }

    protected void subscribeClicksHelper(Observable<Object> clickObservable, Consumer<? super Object> onNext) {
        // throttleFirst lets the first click through and drops others for one second: clicks at 0
        // ms, 400 ms and 1200 ms deliver those at 0 and 1200.
        disposables.add(clickObservable.throttleFirst(1L, TimeUnit.SECONDS).doOnNext(hideSoftKeyboardConsumer).subscribe(onNext));
    }

    protected <T> void subscribeHelper(Observable<T> observable, Consumer<? super T> onNext) {
        // No scheduler is applied, so onNext runs on whatever thread emits.
        disposables.add(observable.subscribe(onNext));
    }

    protected <T> void subscribeHelperMainThread(Observable<T> observable, Consumer<? super T> onNext) {
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
    }

    protected <T> void subscribeHelperMainThreadDistinct(Observable<T> observable, Consumer<? super T> onNext) {
        // Equal consecutive values are dropped before the switch to the main thread: A, A, B, A
        // delivers A, B, A.
        disposables.add(observable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
    }

    protected void subscribeToEditTextHelper(Observable<? extends CharSequence> charSequenceObservable, Consumer<? super CharSequence> consumer) {
        // Each value is mapped through RxUtils' function first, so the distinct check compares the
        // mapped results.
        disposables.add(charSequenceObservable.map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING).distinctUntilChanged().subscribe(consumer));
    }

    /**
     * Bundle key for fragmentViewModelsBound.
     */
    private static final String STATE_FRAGMENTVIEWMODELSBOUND = "com.cyrenix.app.state.fragmentViewModelsBound";

    /**
     * Shared by every subscribe helper and addDisposable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
}
