package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;

import org.javatuples.Pair;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Collections;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

	public final Observables observables;
	private final ServiceModelWrapperFactory serviceModelWrapperFactory;

	/**
	 * Holds one invoice in a BehaviorSubject so that every stream in controlObservables re-emits
	 * whenever update() replaces the invoice.
	 */
	public class InvoiceData extends SimpleCompositeDisposableWrapper {

		private final BehaviorSubject<ServiceInvoiceWrapper> invoiceWrapperSubject;
		public final InvoiceView.ControlObservables controlObservables;

		private InvoiceData(ServiceInvoiceWrapper invoiceWrapper) {
			// Seeding the subject means getValue() has an invoice from construction on, and each
			// control stream emits as soon as it is subscribed.
			this.invoiceWrapperSubject = BehaviorSubject.createDefault(invoiceWrapper);
			this.controlObservables = new InvoiceView.ControlObservablesAdapter() {
				// Delete is allowed only while the invoice has no payments.
				@Override
				public Observable<Boolean> allowsDeleteInvoice() {
					return invoiceWrapperSubject
							.flatMap(ServiceInvoiceWrapper.functionUnwrapObservable())
							.map(IInvoice.RxFunctions.hasNoPayments);
				}

				// Edit is allowed under the same no-payments rule as delete, tested with
				// Utils.isEmptyList on the payment list.
				@Override
				public Observable<Boolean> allowsEditInvoice() {
					return invoiceWrapperSubject
							.map(new Function<ServiceInvoiceWrapper, Boolean>() {
								@Override
								public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
									return Utils.isEmptyList(invoiceWrapper.unwrap().getPayments());
								}
							});
				}

				// Send is offered only while the invoice is still unsubmitted.
				@Override
				public Observable<Boolean> allowsSendInvoice() {
					return invoiceWrapperSubject
							.flatMap(ServiceInvoiceWrapper.functionUnwrapObservable())
							.map(IInvoice.RxFunctions.isUnsubmittedStatus);
				}

				// An unsubmitted invoice always allows a payment, because the payment flow sends
				// it first; after that the invoice's own isCanReceivePayments flag decides.
				@Override
				public Observable<Boolean> allowsReceivePayment() {
					return invoiceWrapperSubject
							.map(new Function<ServiceInvoiceWrapper, Boolean>() {
								@Override
								public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
									return invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted
											? true : invoiceWrapper.unwrap().isCanReceivePayments();
								}
							});
				}

				// Viewing the invoice document is never offered from this control set.
				@Override
				public Observable<Boolean> allowsViewInvoiceDocument() {
					return Observable.just(false);
				}

				// switchMap drops the previous inner stream whenever the patient account emits
				// again, so the answer always reflects the latest account.
				@Override
				public Observable<Boolean> allowsShareInvoice() {
					return getPatientAccountObservable().switchMap(new Function<IPatientAccount, ObservableSource<? extends Boolean>>() {
						@Override
						public ObservableSource<? extends Boolean> apply(IPatientAccount patientAccount) throws Exception {
							// Patient users can always share, whatever the invoice status; for
							// anyone else sharing waits until the invoice has been submitted.
							if (PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient())) {
								return Observable.just(true);
							}
							return invoiceWrapperSubject
									.map(new Function<ServiceInvoiceWrapper, Boolean>() {
										@Override
										public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
											return invoiceWrapper.unwrap().getStatus() != IInvoice.Status.Unsubmitted;
										}
									});
						}
					});
				}

				// Unsubmitted invoices show only the formatted total due; others get the full
				// content built by InvoiceHelper.
				@Override
				public Observable<? extends CharSequence> content() {
					return invoiceWrapperSubject
							.map(new Function<ServiceInvoiceWrapper, CharSequence>() {
								@Override
								public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
									IInvoice invoice = invoiceWrapper.unwrap();
									if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
										return app.getString(
												R.string.text_patient_invoice_total_due,
												invoice.getTotalPaymentDue().getFormattedValue(true, app)
										);
									} else {
										return InvoiceHelper.buildInvoiceContentDisplay(invoice, locale, app);
									}
								}
							});
				}

				// Unsubmitted invoices have no sub caption, so an empty string is emitted.
				@Override
				public Observable<? extends CharSequence> subCaptionText() {
					return invoiceWrapperSubject
							.map(new Function<ServiceInvoiceWrapper, CharSequence>() {
								@Override
								public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
									IInvoice invoice = invoiceWrapper.unwrap();
									if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
										return "";
									} else {
										return InvoiceHelper.buildInvoiceSubCaptionDisplay(invoice, app);
									}
								}
							});
				}

				@Override
				public Observable<? extends CharSequence> titleBarText() {
					return invoiceWrapperSubject
							.map(new Function<ServiceInvoiceWrapper, CharSequence>() {
								@Override
								public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
									IInvoice invoice = invoiceWrapper.unwrap();
									if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
										return app.getString(R.string.text_patient_invoice_unsubmitted);
									} else {
										return InvoiceHelper.buildInvoiceTitleTextDisplay(invoice, locale, app);
									}
								}
							});
				}
			};
		}

		/**
		 * Completing the subject ends the streams built directly on it. After that, getValue()
		 * returns null, so getInvoice() and getInvoiceWrapper() must not be called once disposed.
		 */
		@Override
		protected void onDispose() {
			super.onDispose();
			this.invoiceWrapperSubject.onComplete();
		}

		public IInvoice getInvoice() {
			return invoiceWrapperSubject.getValue().unwrap();
		}

		public ServiceInvoiceWrapper getInvoiceWrapper() {
			return invoiceWrapperSubject.getValue();
		}

		/**
		 * RxJava 2 subjects reject null, so a null wrapper throws here instead of being stored.
		 */
		public void update(ServiceInvoiceWrapper invoiceWrapper) {
			invoiceWrapperSubject.onNext(invoiceWrapper);
		}

		/**
		 * Printing an unsubmitted invoice first asks the user to confirm, because it must be sent
		 * before it can be printed.
		 */
		public final Consumer<? super Object> receivePrintInvoiceRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				// The invoice is captured when the request arrives, so an update() during the
				// confirmation or the lookups does not change which invoice is printed.
				final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
				final IInvoice invoiceSnapshot = invoiceWrapperSnapshot.unwrap();
				final Maybe<ServiceInvoiceWrapper> operation = observables
						.invoiceDocumentType()
						.flatMapMaybe(new Function<Optional<IDocumentType>, MaybeSource<ServiceInvoiceWrapper>>() {
							@Override
							public MaybeSource<ServiceInvoiceWrapper> apply(final Optional<IDocumentType> documentType) throws Exception {
								// Without an invoice document type nothing can be rendered, so the
								// request fails with the "no templates defined" message.
								if (!documentType.isPresent()) {
									return Maybe.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
								} else {
									return getPatientAccountWithUpdatesAndActiveEncounter()
											.flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<ServiceInvoiceWrapper>>() {
												@Override
												public MaybeSource<ServiceInvoiceWrapper> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
													if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
														return initiateSendAndPrintInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
													} else {
														return printInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
													}
												}
											});
								}
							}
						});
				Maybe<ServiceInvoiceWrapper> confirmedOperation = operation;
				// The operation chain is only subscribed from inside this flatMap, so the send and
				// print steps do not run until the user answers yes.
				if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
					confirmedOperation = confirm(
							R.string.text_patient_dashboard_vip_invoice_confirm_print_requires_send,
							R.string.text_yes
					).flatMap(new Function<Boolean, MaybeSource<ServiceInvoiceWrapper>>() {
						@Override
						public MaybeSource<ServiceInvoiceWrapper> apply(Boolean yes) throws Exception {
							// Declining yields an empty Maybe, so the request ends quietly with no
							// error.
							return yes ? operation : Maybe.<ServiceInvoiceWrapper>empty();
						}
					});
				}
				// Subscriptions are added to the enclosing view model's disposables, not to this
				// InvoiceData, so disposing this wrapper does not cancel an operation that is
				// already running.
				addViewModelDisposable(
						confirmedOperation
								.ignoreElement()
								.compose(standardControllerOperationCompletableComposer)
								.subscribe()
				);
			}
		};

		/**
		 * Opens the invoice's existing document after filling in its type and name from the
		 * patient account.
		 */
		public final Consumer<? super Object> receiveViewInvoiceDocumentRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				addViewModelDisposable(
						getPatientAccountWithUpdates()
								.flatMapCompletable(new Function<IPatientAccount, CompletableSource>() {
									@Override
									public CompletableSource apply(IPatientAccount patientAccount) throws Exception {
										// Unlike the print and share handlers, the invoice is read
										// when the account emits, not when the request arrives.
										final IInvoice invoiceSnapshot = invoiceWrapperSubject.getValue().unwrap();
										// take(1).single(emptyList) uses only the first cached
										// value, and falls back to an empty list if the cache
										// completes without emitting.
										return PatientAccountHelper.supplementDocumentWithTypeAndName(
												invoiceSnapshot.getDocument(),
												IDocumentType.StandardType.Invoice,
												patientAccount,
												observables.cachedDocumentTypes.take(1).single(Collections.emptyList()),
												observables.cachedDocumentTemplates.take(1).single(Collections.emptyList()),
												app
										).flatMapCompletable(new Function<IPatientAccountDocument.Default, CompletableSource>() {
											@Override
											public CompletableSource apply(IPatientAccountDocument.Default patientAccountDocument) throws Exception {
												return viewPatientAccountDocument(patientAccountDocument);
											}
										});
									}
								})
								.compose(standardControllerOperationCompletableComposer)
								.subscribe()
				);
			}
		};

		/**
		 * zipWith completes without doing anything when either the account and encounter or the
		 * document type is empty.
		 */
		public final Consumer<? super Object> receiveSendInvoiceRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				addViewModelDisposable(
						getPatientAccountAndActiveEncounter()
								.zipWith(observables.invoiceDocumentType().toMaybe(), RxUtils.<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>>functionAsPair())
								.flatMapCompletable(new Function<Pair<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>>, CompletableSource>() {
									@Override
									public CompletableSource apply(Pair<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>> pair) throws Exception {
										final IPatientAccount patientAccount = pair.getValue0().getValue0();
										final IPatientEncounter.Default defaultEncounter = pair.getValue0().getValue1();
										final IDocumentType documentType = pair.getValue1().orNull();
										final Uri documentTypeURI = documentType != null ? documentType.getURI() : null;
										// Patient users send the invoice directly, and the
										// document type URI may be null here; other users must
										// have a document type, because their send also shares the
										// invoice.
										if (PatientAccountHelper.isCyreNixPatientUser(pair.getValue0().getValue0().getPatient())) {
											return initiateSendInvoice(
													getInvoiceWrapper(),
													documentTypeURI,
													pair.getValue0().getValue1()
											).ignoreElement();
										} else {
											if (documentType == null) {
												return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
											} else {
												return initiateSendAndShareInvoice(
														getInvoiceWrapper(),
														documentType,
														patientAccount,
														defaultEncounter
												)
														.ignoreElement();
											}
										}
									}
								})
								.compose(standardControllerOperationCompletableComposer)
								.subscribe()
				);
			}
		};

		/**
		 * Works the same way as print: the same snapshot, confirmation and no-template rules, but
		 * the invoice is shared instead of printed.
		 */
		public final Consumer<? super Object> receiveShareInvoiceRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
				final IInvoice invoiceSnapshot = invoiceWrapperSnapshot.unwrap();
				final Maybe<ServiceInvoiceWrapper> operation = observables
						.invoiceDocumentType()
						.flatMapMaybe(new Function<Optional<IDocumentType>, MaybeSource<ServiceInvoiceWrapper>>() {
							@Override
							public MaybeSource<ServiceInvoiceWrapper> apply(final Optional<IDocumentType> documentType) throws Exception {
								if (!documentType.isPresent()) {
									return Maybe.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
								} else {
									return getPatientAccountWithUpdatesAndActiveEncounter()
											.flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<ServiceInvoiceWrapper>>() {
												@Override
												public MaybeSource<ServiceInvoiceWrapper> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
													if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
														return initiateSendAndShareInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
													} else {
														return shareInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
													}
												}
											});
								}
							}
						});
				Maybe<ServiceInvoiceWrapper> confirmedOperation = operation;
				if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
					confirmedOperation = confirm(
							R.string.text_patient_dashboard_vip_invoice_confirm_share_requires_send,
							R.string.text_yes
					).flatMap(new Function<Boolean, MaybeSource<ServiceInvoiceWrapper>>() {
						@Override
						public MaybeSource<ServiceInvoiceWrapper> apply(Boolean yes) throws Exception {
							return yes ? operation : Maybe.<ServiceInvoiceWrapper>empty();
						}
					});
				}
				addViewModelDisposable(
						confirmedOperation
								.ignoreElement()
								.compose(standardControllerOperationCompletableComposer)
								.subscribe()
				);
			}
		};

		/**
		 * An unsubmitted invoice is confirmed and sent before the payment dialog opens. A
		 * submitted invoice goes straight to the dialog.
		 */
		public final Consumer<? super Object> receiveReceiveInvoicePaymentRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
				Completable operation =
						invoiceWrapperSnapshot.unwrap().getStatus() == IInvoice.Status.Unsubmitted
								? confirm(R.string.text_patient_dashboard_vip_invoice_confirm_add_payment_requires_send, R.string.text_yes)
								.flatMapCompletable(new Function<Boolean, CompletableSource>() {
									@Override
									public CompletableSource apply(Boolean yes) throws Exception {
										// A "no" answer completes normally, so no error is shown
										// and no payment dialog opens.
										if (!yes) {
											return Completable.complete();
										}
										return observables
												.invoiceDocumentType()
												.flatMapCompletable(new Function<Optional<IDocumentType>, CompletableSource>() {
													@Override
													public CompletableSource apply(final Optional<IDocumentType> documentType) throws Exception {
														if (!documentType.isPresent()) {
															return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
														}
														return getPatientAccountWithUpdatesAndActiveEncounter()
																.flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
																	@Override
																	public CompletableSource apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
																		final IPatientEncounter.Default defaultEncounter = pair.getValue1();
																		// The dialog is given the wrapper returned by the
																		// send, not the snapshot, so the payment is recorded
																		// against the submitted invoice.
																		return initiateSendInvoice(invoiceWrapperSnapshot, documentType.get().getURI(), defaultEncounter)
																				.flatMapCompletable(new Function<ServiceInvoiceWrapper, CompletableSource>() {
																					@Override
																					public CompletableSource apply(ServiceInvoiceWrapper wrapper) throws Exception {
																						return openDialogMaybeWithPositiveResult(
																								wrapper.unwrap(),
																								ReceiveInvoicePaymentDialogViewModel.InputAndObserver.FACTORY
																						)
																								.doOnSuccess(new Consumer<IInvoice>() {
																									@Override
																									public void accept(IInvoice newInvoice) throws Exception {
																										// Only a positive dialog result carries a new
																										// invoice; it is wrapped and stored against the
																										// active encounter.
																										addOrUpdateActiveInvoice(serviceModelWrapperFactory.wrapInvoice(newInvoice), defaultEncounter);
																									}
																								})
																								.ignoreElement();
																					}
																				});
																	}
																});
													}
												});
									}
								})
								: getActiveEncounter().flatMapCompletable(new Function<IPatientEncounter.Default, CompletableSource>() {
							@Override
							public CompletableSource apply(final IPatientEncounter.Default defaultEncounter) throws Exception {
								// getInvoice() is read when the encounter emits, so it returns
								// whatever invoice is current at that moment.
								return openDialogMaybeWithPositiveResult(
										getInvoice(),
										ReceiveInvoicePaymentDialogViewModel.InputAndObserver.FACTORY
								)
										.doOnSuccess(new Consumer<IInvoice>() {
											@Override
											public void accept(IInvoice newInvoice) throws Exception {
												addOrUpdateActiveInvoice(serviceModelWrapperFactory.wrapInvoice(newInvoice), defaultEncounter);
											}
										})
										.ignoreElement();
							}
						}
						);
				addViewModelDisposable(operation.compose(standardControllerOperationCompletableComposer).subscribe());
			}
		};

		/**
		 * Edit always works on the current wrapper, read after the account and encounter lookup
		 * completes.
		 */
		public final Consumer<? super Object> receiveEditInvoiceRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				addViewModelDisposable(
						getPatientAccountWithUpdatesAndActiveEncounter()
								.flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
									@Override
									public CompletableSource apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
										return initiateEditInvoice(getInvoiceWrapper(), pair.getValue0(), pair.getValue1()).ignoreElement();
									}
								})
								.compose(standardControllerOperationCompletableComposer)
								.subscribe()
				);
			}
		};

		/**
		 * Preview always opens the document in View mode.
		 */
		public final Consumer<? super Object> receivePreviewInvoiceRequest = new Consumer<Object>() {
			@Override
			public void accept(Object ignored) throws Exception {
				launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction.View);
			}
		};

		/**
		 * Forwards to the outer view model so the subscription lives as long as the fragment view
		 * model, not this wrapper.
		 */
		private void addViewModelDisposable(Disposable disposable) {
			PatientDashboardFragmentViewModel.this.addDisposable(disposable);
		}

		/**
		 * The Boolean returned by the preview launch is discarded; only completion and errors
		 * reach the standard composer. A missing document type fails the same way as print and
		 * share.
		 */
		private void launchDocumentPreview(final IntentsAndBundles.DocumentPreviewAction action) {
			addViewModelDisposable(
					observables.invoiceDocumentType()
							.flatMapCompletable(new Function<Optional<IDocumentType>, CompletableSource>() {
								@Override
								public CompletableSource apply(final Optional<IDocumentType> documentType) throws Exception {
									if (!documentType.isPresent()) {
										return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
									} else {
										return getPatientAccountWithUpdatesAndActiveEncounter()
												.flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<Boolean>>() {
													@Override
													public MaybeSource<Boolean> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
														return launchDocumentPreviewActivityForInvoice(
																getInvoiceWrapper(),
																action,
																documentType.get(),
																pair.getValue0(),
																pair.getValue1()
														);
													}
												}).ignoreElement();
									}
								}
							}).compose(standardControllerOperationCompletableComposer).subscribe()
			);
		}
	}
}
