/*
 * Shared base for Android view models that ask their view to do UI work by pushing requests onto
 * subjects held in CommonObservables, which the view subscribes to through read-only getters.
 * Helpers such as alert, confirm, openDialog, launchActivity and requestPermissionsIfNotGranted
 * wrap a request in an Rx Completable, Maybe or Single. Subscribing pushes the request, and the
 * view later hands a dialog view model or a result stream back through the observer packed inside
 * that request, whose events then end the Rx type. Registered subjects, lifecycle emitters and
 * added disposables are state shared with onCleared, which signals bound streams, completes the
 * subjects and disposes the disposables.
 */
package com.valvovex.apps.android.cyrenix.common.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.PermissionsRequest;
import com.valvovex.apps.android.cyrenix.common.reactivex.PermissionsResult;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewModelBase<O extends ViewModelBase.CommonObservables> extends ViewModel  {
	/**
	 * Sentinel item pushed to every lifecycle emitter in onCleared; its value is never read, and
	 * any item ends streams bound via bindToLifecycle.
	 */
	private static final Object CLEAREDSIGNAL = new Object();
	/**
	 * Filled while commonObservables is built, so this initializer must stay above the
	 * commonObservables field: Java runs field initializers in declaration order, and placing it
	 * later would leave the set null inside registerSubject.
	 */
	private Set<Subject<?>> subjectRegistry = new HashSet<>();
	/**
	 * Holds one emitter per subscription to the Observable made in bindToLifecycle; entries are
	 * added and not removed here.
	 */
	private Set<ObservableEmitter<Object>> emitters = new HashSet<>();
	/**
	 * Disposed in onCleared; CompositeDisposable disposes anything added after that at once, so a
	 * late addDisposable call does not leave a live subscription.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Built by a field initializer, so createCommonObservables runs before any subclass
	 * constructor body or subclass field initializer.
	 */
	public final O commonObservables = createCommonObservables();

	/**
	 * Feeds uiShown, a BehaviorSubject, so waitUntilUIShown and uiShown subscribers see the latest
	 * value even when they subscribe after this call.
	 */
	public void setUIShown(boolean shown) {
		commonObservables.uiShown.onNext(shown);
	}

	/**
	 * Each subscription to onCleared registers its emitter, and RxLifecycle.bind ends the bound
	 * stream once that emitter gets CLEAREDSIGNAL; a stream subscribed after onCleared has already
	 * run is not ended by it.
	 */
	protected <T> LifecycleTransformer<T> bindToLifecycle() {
		// Emits once the view model is cleared
		final Observable<Object> onCleared= Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(ObservableEmitter<Object> e) {
				emitters.add(e);
			}
		});

		return RxLifecycle.bind(onCleared);
	}

	@Override
	protected void onCleared() {
		// Emitters are signalled before subjects complete and disposables are disposed, so streams
		// bound with bindToLifecycle end while the subjects are still open.
		for (ObservableEmitter<Object> e: emitters) {
			e.onNext(CLEAREDSIGNAL);
		}
		// Completing each registered subject tells subscribed views the stream is finished; a
		// completed subject drops any later onNext.
		for (Subject<?> s: subjectRegistry) {
			s.onComplete();
		}
		disposables.dispose();
	}

	public void addDisposable(final Disposable disposable) {
		disposables.add(disposable);
	}

	/**
	 * Varargs form; an empty array adds nothing.
	 */
	protected void addDisposables(final Disposable... disposables) {
		this.disposables.addAll(disposables);
	}

	/**
	 * Only registered subjects are completed by onCleared; a subclass that creates extra subjects
	 * must register them here to get the same treatment.
	 */
	protected <T extends Subject<?>> void registerSubject(T subject) {
		subjectRegistry.add(subject);
	}

	/**
	 * Completes once the shown dialog reports dialogDismissed. Subscribing is what pushes the
	 * request, so each subscription shows its own dialog. A PublishSubject keeps no backlog, so if
	 * no view is subscribed to showMessageDialogRequests the request is lost and this Completable
	 * never finishes.
	 */
	protected Completable alert(final int messageResId) {
		return Completable.create(new CompletableOnSubscribe() {
			@Override
			public void subscribe(final CompletableEmitter e) throws Exception {
				final GenericDialogViewModel.InputAndObserver gdvmio = new GenericDialogViewModel.InputAndObserver(
						new DialogViewModel.Config()
								.setMessageResId(messageResId)
						, new DialogViewModelObserver<GenericDialogViewModel>() {
					@Override
					public void observe(GenericDialogViewModel viewModel) {
						// Handing the dismissal subscription to the emitter means disposing the
						// Completable also stops listening to the dialog.
						e.setDisposable(viewModel.dialogDismissed().subscribe(new Consumer<Object>() {
							@Override
							public void accept(Object n) {
								// Skips completion when the caller has already disposed.
								if ( ! e.isDisposed()) e.onComplete();
							}
						}));
					}
				});

				commonObservables.showMessageDialogRequests.onNext(gdvmio);
			}
		});
	}

	/**
	 * Same flow as the resource-id alert, but with literal message text.
	 */
	protected Completable alert(final String message) {
		return Completable.create(new CompletableOnSubscribe() {
			@Override
			public void subscribe(final CompletableEmitter e) throws Exception {
				final GenericDialogViewModel.InputAndObserver gdvmio = new GenericDialogViewModel.InputAndObserver(
						new DialogViewModel.Config()
								.setMessage(message)
						, new DialogViewModelObserver<GenericDialogViewModel>() {
					@Override
					public void observe(GenericDialogViewModel viewModel) {
						e.setDisposable(viewModel.dialogDismissed().subscribe(new Consumer<Object>() {
							@Override
							public void accept(Object n) {
								if ( ! e.isDisposed()) e.onComplete();
							}
						}));
					}
				});

				commonObservables.showMessageDialogRequests.onNext(gdvmio);
			}
		});
	}

	/**
	 * Sends an absent Optional, meaning no result Intent.
	 */
	protected void cancelActivity() {
		cancelActivity(null);
	}

	protected void cancelActivity(Intent data) {
		// Optional wraps the Intent because RxJava 2 rejects null items; a null data becomes
		// Optional.absent().
		commonObservables.cancelActivityRequests.onNext(Optional.fromNullable(data));

	}

	/**
	 * One-button form: the button is the positive button, so the Maybe yields true, or completes
	 * empty on cancel.
	 */
	protected Maybe<Boolean> confirm(int messageResId, int button1Id) {
		final DialogViewModel.Config cfg = new DialogViewModel.Config().setMessageResId(messageResId)
				.setPositiveButtonResId(button1Id);
		return confirm(cfg);
	}

	/**
	 * The second button is set as the neutral button, not the negative one, and confirm(cfg)
	 * listens only for positive, negative and cancel events.
	 */
	public Maybe<Boolean> confirm(int messageResId, int button1Id, int button2Id) {
		final DialogViewModel.Config cfg = new DialogViewModel.Config().setMessageResId(messageResId)
				.setPositiveButtonResId(button1Id)
				.setNeutralButtonResId(button2Id);
		return confirm(cfg);
	}

	/**
	 * Buttons map in order to positive, negative and neutral.
	 */
	protected Maybe<Boolean> confirm(int messageResId, int button1Id, int button2Id, int button3Id) {
		final DialogViewModel.Config cfg = new DialogViewModel.Config().setMessageResId(messageResId)
				.setPositiveButtonResId(button1Id)
				.setNegativeButtonResId(button2Id)
				.setNeutralButtonResId(button3Id);
		return confirm(cfg);
	}

	/**
	 * Same mapping as the resource-id version, with literal message text.
	 */
	protected Maybe<Boolean> confirm(String message, int button1Id, int button2Id, int button3Id) {
		final DialogViewModel.Config cfg = new DialogViewModel.Config().setMessage(message)
				.setPositiveButtonResId(button1Id)
				.setNegativeButtonResId(button2Id)
				.setNeutralButtonResId(button3Id);
		return confirm(cfg);
	}

	/**
	 * Yields true on the positive action, false on the negative action, and completes empty when
	 * the dialog is canceled. Disposing the Maybe disposes all three listeners at once through the
	 * shared CompositeDisposable. Copying cfg into a final local lets the anonymous class capture
	 * it.
	 */
	protected Maybe<Boolean> confirm(DialogViewModel.Config cfg) {
		final DialogViewModel.Config cfgFinal = cfg;
		return Maybe.create(new MaybeOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final MaybeEmitter<Boolean> e) throws Exception {
				final GenericDialogViewModel.InputAndObserver io = new GenericDialogViewModel.InputAndObserver(cfgFinal,
					new DialogViewModelObserver<GenericDialogViewModel>() {
						@Override
						public void observe(GenericDialogViewModel viewModel) {
							final CompositeDisposable disposables = new CompositeDisposable();
							// doOnSuccess does the work and the no-op subscriber only activates
							// the chain, so errors from these streams are not routed to the
							// emitter here.
							disposables.add(viewModel.dialogPositiveAction().doOnSuccess(new Consumer<Optional<Void>>() {
								@Override
								public void accept(Optional<Void> optional) throws Exception {
									e.onSuccess(true);
								}
							}).subscribe(RxUtils.consumerNoOp()));
							disposables.add(viewModel.dialogNegativeAction().doOnSuccess(new Consumer<Optional<Void>>() {
								@Override
								public void accept(Optional<Void> optional) throws Exception {
									e.onSuccess(false);
								}
							}).subscribe(RxUtils.consumerNoOp()));
							disposables.add(viewModel.dialogCanceled().doOnSuccess(new Consumer<Object>() {
								@Override
								public void accept(Object o) throws Exception {
									e.onComplete();
								}
							}).subscribe(RxUtils.consumerNoOp()));
							e.setDisposable(disposables);
						}
					});
				// The listeners attach only when observe is called with the dialog's view model,
				// after this request has been pushed.
				showConfirmationDialog(io);
			}
		});
	}

	/**
	 * Unchecked cast: a subclass whose O is a subclass of CommonObservables must override this to
	 * return that type, or a ClassCastException can appear where commonObservables is read as O.
	 * Because this runs during field initialization, an override must not read the subclass's own
	 * fields, which are still unset.
	 */
	protected O createCommonObservables() {
		return (O)new CommonObservables();
	}

	protected void hideSoftKeyboard() {
		// Only the arrival of an item matters here, not its value.
		commonObservables.hideSoftKeyboardRequests.onNext(RxUtils.SIGNAL);
	}

	public void finishActivity() {
		finishActivity(null);
	}

	protected void finishActivity(Intent data) {
		// Same Optional wrapping as cancelActivity; null data becomes absent.
		commonObservables.finishActivityRequests.onNext(Optional.fromNullable(data));

	}

	/**
	 * Raw push with no result handling of its own; the launchActivity(request, factory) overload
	 * builds on it.
	 */
	protected void launchActivity(final ActivityRequestAndObserver activityRequestAndObserver) {
		commonObservables.launchActivityRequests.onNext(activityRequestAndObserver);
	}

	/**
	 * Returns a Single that, on subscription, asks the factory to pair the request with an
	 * observer and pushes the pair. When the view hands back the result Single, its success or
	 * error is relayed to this Single, and disposing this Single disposes that inner subscription.
	 * An exception thrown by the factory's apply reaches the Single's error path, since
	 * Single.create catches exceptions from subscribe.
	 */
	public <Req, Res> Single<Res> launchActivity(final Req request,
												 final BiFunction<Req, ActivityResultObserver<Res>,
														 ? extends ActivityRequestAndObserver<Req, Res>> requestAndObserverFactory ) {
		return Single.create(new SingleOnSubscribe<Res>() {

			@Override
			public void subscribe(final SingleEmitter<Res> e) throws Exception {

				launchActivity(requestAndObserverFactory.apply(request,
				new ActivityResultObserver<Res>() {

					@Override
					public void observe(Single<Res> single) {
						e.setDisposable(single.doOnSuccess(new Consumer<Res>() {
							@Override
							public void accept(Res res) throws Exception {
								e.onSuccess(res);
							}
						}).doOnError(new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								e.onError(throwable);
							}
						}).subscribe(RxUtils.biConsumerNoOp()));
					}
				}));
			}
		});
	}

	/**
	 * Opens the dialog with a null input, so the factory and the dialog must accept a missing
	 * input.
	 */
	protected <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Single<DialogResponse<P, N>> openDialog(
			final F inputAndViewModelObserverFactory) {
		return openDialog(null, inputAndViewModelObserverFactory);
	}

	protected <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Single<DialogResponse<P, N>> openDialog(
			final I input,
			final DialogInputAndViewModelObserverFactory<I, P, N, VM> inputAndViewModelObserverFactory) {
		//noinspection unchecked
		return Single.create(new SingleOnSubscribe<DialogResponse<P, N>>() {

			@Override
			public void subscribe(final SingleEmitter<DialogResponse<P, N>> emitter) {
				// Each of the three listeners turns one dialog outcome into a DialogResponse; only
				// the first is delivered, since a Single succeeds once.
				final DialogViewModelObserver<VM> observer = new DialogViewModelObserver<VM>() {

					@Override
					public void observe(VM viewModel) {
						// The three subscriptions are grouped so that disposing the Single drops
						// them together.
						emitter.setDisposable(new CompositeDisposable(
							viewModel.dialogPositiveAction().subscribe(new Consumer<Optional<P>>() {
								@Override
								public void accept(Optional<P> r) {
									if (emitter.isDisposed()) return;
									// Example: a positive action with Optional.of(x) gives
									// positiveResult x, negativeResult null, positive true,
									// canceled false; an absent Optional gives positiveResult null
									// but still positive true.
									emitter.onSuccess(new DialogResponse<P, N>(r.orNull(), null, true, false));
								}
							}),
							viewModel.dialogNegativeAction().subscribe(new Consumer<Optional<N>>() {
								@Override
								public void accept(Optional<N> r) {
									if (emitter.isDisposed()) return;
									// A negative action gives positive false and canceled false,
									// with any value in negativeResult.
									emitter.onSuccess(new DialogResponse<P, N>(null, r.orNull(), false, false));
								}
							}),
							viewModel.dialogCanceled().subscribe(new Consumer<Object>() {
								@Override
								public void accept(Object t) {
									if (emitter.isDisposed()) return;
									// Cancel uses the shared canceled instance rather than a new
									// object.
									emitter.onSuccess(DialogResponse.<P,N>canceledInstance());
								}
							}
							)));
					}
				};
				// The factory combines the input with this observer into the request that the view
				// receives through showDialogRequests.
				showDialog(inputAndViewModelObserverFactory.createDialogInputAndViewModelObserver(input, observer));
			}
		});
	}

	protected <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<DialogResponse<P, N>> openDialogMaybe(
			final F dialogInputAndViewModelObserverFactory) {
		return openDialogMaybe(null, dialogInputAndViewModelObserverFactory);
	}

	/**
	 * Same as openDialog, but a canceled response becomes an empty Maybe; positive and negative
	 * responses pass through unchanged.
	 */
	protected <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<DialogResponse<P, N>> openDialogMaybe(
			final I input,
			final F dialogInputAndViewModelObserverFactory) {
		return openDialog(input, dialogInputAndViewModelObserverFactory).to(
				new Function<Single<DialogResponse<P, N>>, Maybe<DialogResponse<P, N>>>() {
					@Override
					public Maybe<DialogResponse<P, N>> apply(Single<DialogResponse<P, N>> responseSingle) {
						return responseSingle.toMaybe().flatMap(new Function<DialogResponse<P, N>, Maybe<DialogResponse<P, N>>>() {
							@Override
							public Maybe<DialogResponse<P, N>> apply(DialogResponse<P, N> psnDialogResponse) {
								if (psnDialogResponse.canceled) return Maybe.empty();
								return Maybe.just(psnDialogResponse);
							}
						});
					}
				});
	}

	/**
	 * Emits only a non-null positive value. It completes empty on cancel, on a negative answer,
	 * and also on a positive answer whose Optional was absent, since all three leave
	 * positiveResult null.
	 */
	public <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<P> openDialogMaybeWithPositiveResult(
			final I input,
			final F inputViewModelObserverFactory) {
		return openDialogMaybe(input, inputViewModelObserverFactory)
				.flatMap(new Function<DialogResponse<P, N>, Maybe<P>>() {
					@Override
					public Maybe<P> apply(DialogResponse<P, N> psnDialogResponse) {
						if (psnDialogResponse.positiveResult == null) return Maybe.empty();
						return Maybe.just(psnDialogResponse.positiveResult);
					}
				});
	}

	/**
	 * Button setup by case: yesNo true gives Yes and No, plus Cancel only if allowCancel; yesNo
	 * false gives OK plus Cancel and no negative button, whatever allowCancel is. The Maybe yields
	 * true on positive, false on negative (only when yesNo), and completes empty on cancel.
	 */
	protected Maybe<Boolean> requestConfirmation(final String message,
												 final boolean yesNo, final boolean allowCancel) {
		return Maybe.create(new MaybeOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final MaybeEmitter<Boolean> result) {
				final CompositeDisposable disposables = new CompositeDisposable();
                // The neutral button is present when yesNo is false or allowCancel is true;
                // setCancelable(true) lets the dialog be canceled without pressing any button.
                GenericDialogViewModel.InputAndObserver inp =
                    new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config()
                        .setMessage(message)
                        .setPositiveButtonResId(yesNo ? R.string.text_yes : android.R.string.ok)
                        .setNegativeButtonResId(yesNo ? R.string.text_no : null)
                        .setNeutralButtonResId(!yesNo || allowCancel ? Integer.valueOf(android.R.string.cancel) : null)
                        .setCancelable(true)
                        , new DialogViewModelObserver<GenericDialogViewModel>() {

                        @Override
                        public void observe(GenericDialogViewModel viewModel) {
                            disposables.add(viewModel.dialogPositiveAction()
                                .subscribe(new Consumer<Optional<Void>>() {
                                    @Override
                                    public void accept(Optional<Void> t) {
                                        if (result.isDisposed()) return;
                                        result.onSuccess(true);
                                    }
                                })
                            );
                            // No negative listener is attached in OK/Cancel mode because no
                            // negative button is configured then.
                            if (yesNo) {
                                disposables.add(viewModel.dialogNegativeAction()
                                    .subscribe(new Consumer<Optional<Void>>() {
                                        @Override
                                        public void accept(Optional<Void> t) {
                                            if (result.isDisposed()) {
                                            	return;
											}
                                            result.onSuccess(false);
                                        }
										})
								);
                            }
                            disposables.add(viewModel.dialogCanceled()
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object t) {
                                            if (result.isDisposed()) {
                                            	return;
											}
                                            result.onComplete();
                                        }
									})
							);
                        }
                    }
                );

				// The dialog is pushed before setDisposable is called, but disposables was created
				// first, so listeners the view attaches synchronously inside
				// showConfirmationDialog still land in the set that the emitter then owns.
				showConfirmationDialog(inp);
				result.setDisposable(disposables);
			}
		});
	}

	/**
	 * Raw push; the PermissionsRequest carries its own observer for the result.
	 */
	protected void requestPermissions(PermissionsRequest permissionsRequest) {
		commonObservables.requestPermissionRequests.onNext(
				permissionsRequest
		);
	}

	/**
	 * Permissions are checked when this method is called, not when the Maybe is subscribed, so a
	 * Maybe reused later reflects the state at call time. Example: with permission A granted and B
	 * denied, only B is requested; the Maybe yields SIGNAL if every requested permission is
	 * granted and completes empty otherwise.
	 */
	public Maybe<Object> requestPermissionsIfNotGranted(Context context, final String... permissions) {
		// Nothing to ask for counts as granted.
		if (permissions == null || permissions.length == 0) return Maybe.just(RxUtils.SIGNAL);
		List<String> denied = new ArrayList<>(permissions.length);
		for (String permission: permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}

		// All permissions are already granted: succeed at once without showing any prompt.
		if (denied.isEmpty()) return Maybe.just(RxUtils.SIGNAL);

		final String[] permissionsNotGranted = denied.toArray(new String[denied.size()]);

		return Maybe.create(new MaybeOnSubscribe<Object>() {
			@Override
			public void subscribe(final MaybeEmitter<Object> m) {
				requestPermissions(new PermissionsRequest()
						.permissions(permissionsNotGranted)
						.observer(new PermissionsRequest.Observer() {
									  @Override
									  public void observe(Observable<PermissionsResult> results) {
										  m.setDisposable(
												  results.subscribe(new Consumer<PermissionsResult>() {
													  @Override
													  public void accept(PermissionsResult r) {
														  // A result that arrives after disposal is dropped.
														  if (m.isDisposed()) return;

														  // A partial grant counts as a refusal and completes
														  // empty.
														  if (r.isAllGranted()) {
															  m.onSuccess(RxUtils.SIGNAL);
														  } else {
															  m.onComplete();

														  }
													  }
												  })
										  );
									  }
							  }
						)
		);
			}
		});
	}

	/**
	 * Only the arrival of the item matters.
	 */
	protected void returnToMainActivity() {
		commonObservables.returnToMainActivityRequests.onNext(
				RxUtils.SIGNAL
		);
	}

	/**
	 * Used by confirm and requestConfirmation; kept on its own stream, apart from
	 * showMessageDialogRequests.
	 */
	protected void showConfirmationDialog(final GenericDialogViewModel.InputAndObserver inputAndObserver) {
		commonObservables.showConfirmationDialogRequests.onNext(inputAndObserver);
	}

	protected <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> void showDialog(final DialogInputAndViewModelObserver<I, VM> dialogInputAndViewModelObserver) {
		commonObservables.showDialogRequests.onNext(dialogInputAndViewModelObserver);
	}

	protected void showMessageDialog(final GenericDialogViewModel.InputAndObserver input) {
		commonObservables.showMessageDialogRequests.onNext(input);
	}

	/**
	 * Fire-and-forget: the null observer means the caller gets no dismissal event, whereas alert
	 * waits for dismissal.
	 */
	protected void showMessageDialog(int messageResId) {
		showMessageDialog(new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config().setMessageResId(messageResId), null));
	}

	protected void showMessageDialog(String message) {
		showMessageDialog(new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config().setMessage(message), null));
	}

	protected void showSoftKeyboard() {
		commonObservables.showSoftKeyboardRequests.onNext(RxUtils.SIGNAL);
	}

	public void showToast(String message) {
		commonObservables.toasts.onNext(message);
	}

	/**
	 * hide() returns a view that cannot be cast back to the subject, so callers cannot push
	 * values.
	 */
	protected Observable<Boolean> uiShown() {
		return commonObservables.uiShown.hide();
	}

	/**
	 * BehaviorSubject replays its latest value, so if the UI is already shown this emits at once;
	 * otherwise it waits for the first true. take(1) plus lastElement turns that into a Maybe,
	 * which completes empty if uiShown completes in onCleared before any true arrives.
	 */
	protected Maybe<Object> waitUntilUIShown() {
		return commonObservables.uiShown.filter(RxUtils.PREDICATE_TRUE).take(1).lastElement().map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL);
	}

	/**
	 * Outcome of openDialog: positive true means the positive action, canceled true means cancel,
	 * and both false means the negative action, with the matching result field possibly null.
	 */
	public static class DialogResponse<P, N> {

		public final P positiveResult;
		public final N negativeResult;
		public final boolean positive;
		public final boolean canceled;

		public DialogResponse(P positiveResult, N negativeResult, boolean positive, boolean canceled) {
			this.positiveResult = positiveResult;
			this.negativeResult = negativeResult;
			this.positive = positive;
			this.canceled = canceled;
		}

		@Override
		public String toString() {
			return "DialogResponse{" +
					"positiveResult=" + positiveResult +
					", negativeResult=" + negativeResult +
					", positive=" + positive +
					", canceled=" + canceled +
					'}';
		}

		/**
		 * Raw-typed shared instance; both result fields are null, so handing it out as any
		 * DialogResponse<P, N> never yields a value of the wrong type.
		 */
		private static DialogResponse INSTANCE_CANCELED = new DialogResponse(null, null, false, true);
		public static <P, N> DialogResponse<P, N> canceledInstance() {
			//noinspection unchecked
			return INSTANCE_CANCELED;
		}
	}

	/**
	 * Inner (non-static) class so its constructor can register each subject with the enclosing
	 * view model, which then completes them in onCleared. Fields are package-private so
	 * ViewModelBase can push to them, while views subscribe through the getters.
	 */
	public class CommonObservables {
		final PublishSubject<String> toasts = PublishSubject.create();
		final PublishSubject<Object> returnToMainActivityRequests = PublishSubject.create();
		final PublishSubject<Optional<Intent>> cancelActivityRequests = PublishSubject.create();
		final PublishSubject<Optional<Intent>> finishActivityRequests = PublishSubject.create();
		final PublishSubject<Object> hideSoftKeyboardRequests = PublishSubject.create();
		final PublishSubject<ActivityRequestAndObserver> launchActivityRequests = PublishSubject.create();
		final PublishSubject<PermissionsRequest> requestPermissionRequests = PublishSubject.create();
		final PublishSubject<Object> showSoftKeyboardRequests = PublishSubject.create();
		final PublishSubject<GenericDialogViewModel.InputAndObserver> showMessageDialogRequests = PublishSubject.create();
		final PublishSubject<GenericDialogViewModel.InputAndObserver> showConfirmationDialogRequests = PublishSubject.create();
		final PublishSubject<DialogInputAndViewModelObserver> showDialogRequests = PublishSubject.create();
		/**
		 * Starts false so subscribers get a value immediately; it has no public getter here and is
		 * read through uiShown and waitUntilUIShown.
		 */
		final BehaviorSubject<Boolean> uiShown = BehaviorSubject.createDefault(false);

		public Observable<Optional<Intent>> cancelActivityRequests() {
			return cancelActivityRequests.hide();
		}

		public Observable<Optional<Intent>> finishActivityRequests() {
			return finishActivityRequests.hide();
		}

		public Observable<Object> hideSoftKeyboardRequests() {
			return hideSoftKeyboardRequests.hide();
		}

		public Observable<ActivityRequestAndObserver> launchActivityRequests() {
			return launchActivityRequests.hide();
		}

		public Observable<PermissionsRequest> requestPermissionRequests() {
			return requestPermissionRequests.hide();
		}

		public Observable<Object> returnToMainActivityRequests() {
			return returnToMainActivityRequests.hide();
		}

		public Observable<GenericDialogViewModel.InputAndObserver> showConfirmationDialogRequests() {
			return showConfirmationDialogRequests.hide();
		}

		public Observable<DialogInputAndViewModelObserver> showDialogRequests() {
			return showDialogRequests.hide();
		}

		public Observable<GenericDialogViewModel.InputAndObserver> showMessageDialogRequests() {
			return showMessageDialogRequests.hide();
		}

		public Observable<Object> showSoftKeyboardRequests() {
			return showSoftKeyboardRequests.hide();
		}

		public Observable<String> toasts() {
			return toasts.hide();
		}

		/**
		 * Protected so subclasses of CommonObservables can add their own subjects, which also need
		 * registerSubject to be completed in onCleared. Runs during ViewModelBase field
		 * initialization, after subjectRegistry exists.
		 */
		protected CommonObservables() {
			ViewModelBase.this.registerSubject(toasts);
			ViewModelBase.this.registerSubject(returnToMainActivityRequests);
			ViewModelBase.this.registerSubject(cancelActivityRequests);
			ViewModelBase.this.registerSubject(finishActivityRequests);
			ViewModelBase.this.registerSubject(hideSoftKeyboardRequests);
			ViewModelBase.this.registerSubject(launchActivityRequests);
			ViewModelBase.this.registerSubject(requestPermissionRequests);
			ViewModelBase.this.registerSubject(showSoftKeyboardRequests);
			ViewModelBase.this.registerSubject(showMessageDialogRequests);
			ViewModelBase.this.registerSubject(showConfirmationDialogRequests);
			ViewModelBase.this.registerSubject(showDialogRequests);
			ViewModelBase.this.registerSubject(uiShown);
		}
	}
}
