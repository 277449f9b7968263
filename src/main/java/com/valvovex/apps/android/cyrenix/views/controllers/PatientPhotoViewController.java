package com.valvovex.apps.android.cyrenix.views.controllers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PatientPhotoViewController extends ViewControllerBase {

	/**
	 * Each layout sets photosPerPage: Single is 1, LeftRight and TopBottom are 2, and TwoByTwo is
	 * 4.
	 */
	public enum PhotosLayout {Single, LeftRight, TopBottom, TwoByTwo}

	public static class PhotoOrUri {

		public PhotoOrUri(IPatientPhoto photo, Uri photoUri) {
			patientPhoto = photo;
			// At most one of the two fields is non-null. A photo always wins over a URI, and if
			// both are null the loading fails with EXCEPTION_NOPHOTOORURI.
			this.photoUri = patientPhoto == null ? photoUri : null;
		}

		public final IPatientPhoto patientPhoto;
		public final Uri photoUri;

	}

	//----------------------------------------------------------------------
	// Factory
	//----------------------------------------------------------------------

	public static class Factory {

		private final APIClientService clientService;
		private final PatientService patientService;
		private final CyreNixApplication app;

		@Inject
		public Factory(CyreNixApplication app, APIClientService clientService, PatientService patientService) {

			this.app = app;
			this.clientService = clientService;
			this.patientService = patientService;

		}

		public PatientPhotoViewController newInstance(ViewModelDelegate viewModelDelegate,
													  Single<String> patientName,
													  Single<Pair<List<PhotoOrUri>, Integer>> photosOrUrisAndInitialSelection,
													  Single<PhotosLayout> preferredLayout) {

			return new PatientPhotoViewController(app,
					clientService,
					patientService,
					viewModelDelegate,
					patientName,
					photosOrUrisAndInitialSelection,
					preferredLayout);

		}

	}

	//----------------------------------------------------------------------
	// Patient Photo View Controller
	//----------------------------------------------------------------------
	//
	// This view controller can display multiple-photos on a number of
	// pages.  To that end, we wrap each photo in a 'photo data' container,
	// along with the basic view controller (PhotoData) for handling
	// retrieval and display of photo content along with other information.
	//
	// In addition, we keep a 'latest' value consisting of the latest photo
	// data and layout, as represented by the contents of our
	// 'latestPhotosDataAndLayout' member.
	//
	// Our fetch & transform logic starts with our 'photosOrUrisAndInitialSelection'
	// member value, which is a list of PhotoOrUri values (containing both IPatientPhoto
	// and Uri values) and an initial index indicating the photo to make visible on the
	// first page shown.  This logic ultimately boils down to a PhotosDataAndLayout
	// object, which we (re)-construct in an appropriate fashion.
	//
	// The layout is driven by the 'photosLayout' value stored within the
	// Observables object, seeded from the preferred layout passed to the
	// Factory (or the single layout if none was given).
	//
	// When the layout changes, the number of photos per page changes and so
	// does the page holding a given photo.  For this reason, we keep the first
	// visible photo index and recompute the visible page from it whenever the
	// layout changes.
	//
	//----------------------------------------------------------------------

	//----------------------------------------------------------------------
	// Private Constant - Exceptions
	//----------------------------------------------------------------------

	private static final Exception EXCEPTION_NOPHOTOORURI = new Exception("No photo or URI was specified.");
	/**
	 * Both exceptions are single shared instances. Their messages end up as the photo's status
	 * text through the error subject.
	 */
	private static final Exception EXCEPTION_NOPHOTOWITHURIEXISTS = new Exception("No photo with specified URI exists.");

	//----------------------------------------------------------------------
	// Private Fields, Public Observables and Consumers
	//----------------------------------------------------------------------

	private final APIClientService clientService;
	private final PatientService patientService;

	/**
	 * The name stays null until its Single emits. It is used only for the shared file name.
	 */
	private String patientName;

	public final Observables observables = new Observables();
	public final RxConsumers consumers = new RxConsumers();

	private List<PhotoData> photoDataList = Collections.emptyList();
	private PhotosDataAndLayout latestPhotosDataAndLayout;
	private CompositeDisposable photoDataDisposables = new CompositeDisposable();

	//----------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------

	private PatientPhotoViewController(CyreNixApplication app,
									   APIClientService clientService,
									   PatientService patientService,
									   ViewModelDelegate viewModelDelegate,
									   Single<String> patientName,
									   Single<Pair<List<PhotoOrUri>, Integer>> photoOrUrisAndInitialSelection,
									   Single<PhotosLayout> preferredLayout) {

		super(app, viewModelDelegate);

		this.clientService = clientService;
		this.patientService = patientService;

		addDisposable(observables);
		addDisposable(photoDataDisposables);

		addDisposable(patientName.subscribe(value -> this.patientName = value));

		// The value is forwarded into a SingleSubject so that photosDataAndLayout subscribers get
		// it whenever they subscribe.
		addDisposable(photoOrUrisAndInitialSelection
				.subscribe((value) -> observables.photosOrUrisAndInitialSelection.onSuccess(value)));

		addDisposable(Utils.defaultValue(preferredLayout, Single.just(PhotosLayout.Single))
				.subscribe(value -> observables.photosLayout.onNext(value)));

	}


	//=================================================================================================================
	//=================================================================================================================
	//
	//	CONSUMERS
	//
	//=================================================================================================================
	//=================================================================================================================

	public class RxConsumers {

		//-------------------------
		// Basic Page Navigation
		//-------------------------

		/* If there is a next page, we navigate to it.  For each updated page, we also make 'visible' all
		 * photos on that page.
		 */
		public final Consumer<Object> consumeNextPageRequest = value -> {

			// Moving by whole pages keeps firstVisiblePhotoIndex at a page start. For example,
			// with 4 per page, page 1 becomes page 2 and index 4 becomes 8.
			if (latestPhotosDataAndLayout.totalPageCount > 1 && latestPhotosDataAndLayout.visiblePageIndex < latestPhotosDataAndLayout.totalPageCount - 1) {
				latestPhotosDataAndLayout.visiblePageIndex++;
				latestPhotosDataAndLayout.firstVisiblePhotoIndex += latestPhotosDataAndLayout.photosPerPage;
				signalPhotosVisibleOnVisiblePage(latestPhotosDataAndLayout);
				observables.goToPage.onNext(latestPhotosDataAndLayout.visiblePageIndex);
				observables.updateControlsSignals.onNext(RxUtils.SIGNAL);
			}

		};

		public final Consumer<Integer> consumePageChangedEvent = newPageNumber -> {

			// This also ignores events that arrive before any layout exists. Unlike the button
			// handlers, it emits no goToPage.
			if (latestPhotosDataAndLayout == null || newPageNumber == latestPhotosDataAndLayout.visiblePageIndex)
				return;

			latestPhotosDataAndLayout.visiblePageIndex = newPageNumber;
			// For example, page 2 with 2 photos per page gives index 4.
			latestPhotosDataAndLayout.firstVisiblePhotoIndex = newPageNumber * latestPhotosDataAndLayout.photosPerPage;

			signalPhotosVisibleOnVisiblePage(latestPhotosDataAndLayout);
			observables.updateControlsSignals.onNext(RxUtils.SIGNAL);

		};

		/* If there is a previous page, we navigate to it.  For each updated page, we also make 'visible'
		 * all photos on that page.
		 */
		public final Consumer<Object> consumePreviousPageRequest = value -> {

			// On the first page there is nothing to go back to.
			if (latestPhotosDataAndLayout.visiblePageIndex == 0)
				return;

			latestPhotosDataAndLayout.visiblePageIndex--;
			latestPhotosDataAndLayout.firstVisiblePhotoIndex -= latestPhotosDataAndLayout.photosPerPage;
			signalPhotosVisibleOnVisiblePage(latestPhotosDataAndLayout);
			observables.goToPage.onNext(latestPhotosDataAndLayout.visiblePageIndex);
			observables.updateControlsSignals.onNext(RxUtils.SIGNAL);

		};

		//-------------------------
		// Navigation to Specific Layout
		//-------------------------

		public final Consumer<Object> consumeSwitchToSingleLayoutRequest = o -> {
			// Re-emitting the current layout would rebuild the pages and push a new
			// PhotosDataAndLayout, so a repeated request is ignored.
			if (observables.photosLayout.getValue() == PhotosLayout.Single)
				return;
			observables.photosLayout.onNext(PhotosLayout.Single);
		};

		public final Consumer<Object> consumeSwitchToTopBottomLayoutRequest = o -> {
			if (observables.photosLayout.getValue() == PhotosLayout.TopBottom)
				return;
			observables.photosLayout.onNext(PhotosLayout.TopBottom);
		};

		public final Consumer<Object> consumeSwitchToLeftRightLayoutRequest = o -> {
			if (observables.photosLayout.getValue() == PhotosLayout.LeftRight)
				return;
			observables.photosLayout.onNext(PhotosLayout.LeftRight);
		};

		public final Consumer<Object> consumeSwitchToTwoByTwoLayoutRequest = o -> {
			if (observables.photosLayout.getValue() == PhotosLayout.TwoByTwo)
				return;
			observables.photosLayout.onNext(PhotosLayout.TwoByTwo);
		};

	}


	//=================================================================================================================
	//=================================================================================================================
	//
	//	OBSERVABLES
	//
	//=================================================================================================================
	//=================================================================================================================

	public class Observables extends SimpleDisposable {

		/**
		 * The photo list arrives once and stays cached for later subscribers. The layout subject
		 * replays its latest value, so each subscriber paginates at least once.
		 */
		private final SingleSubject<Pair<List<PhotoOrUri>, Integer>> photosOrUrisAndInitialSelection = SingleSubject.create();
		private final BehaviorSubject<PhotosLayout> photosLayout = BehaviorSubject.create();
		private final PublishSubject<Object> updateControlsSignals = PublishSubject.create();
		private final PublishSubject<Integer> goToPage = PublishSubject.create();


		@Override
		protected void onDispose() {

			photosLayout.onComplete();
			updateControlsSignals.onComplete();
			goToPage.onComplete();

		}

		//-------------------------
		// Photos Data And Layout
		//-------------------------

		/* The list of PhotoOrUri values and the 'initial selection' number arrive only once; from then on, a new
		 * PhotosDataAndLayout value is emitted whenever the layout changes.
		 */
		public Observable<PhotosDataAndLayout> photosDataAndLayout() {

			return photosOrUrisAndInitialSelection
					// Construct our PhotosDataAndLayout value as soon as we have an initial selection.
					.doOnSuccess(value -> {

						// The selection is clamped into the list. With 5 photos, a selection of 7
						// becomes 4 and a negative one becomes 0. With an empty list it ends at
						// -1.
						int photoCount = Utils.emptyListIfNull(value.getValue0()).size();
						int initialSelection = Utils.defaultValue(value.getValue1(), -1);

						if (initialSelection < 0 && photoCount > 0)
							initialSelection = 0;
						else if (initialSelection >= photoCount)
							initialSelection = photoCount - 1;

						// This placeholder carries only the first visible index, for the first
						// pass of the layout mapping below. Its page fields stay at 0 until that
						// value replaces it.
						latestPhotosDataAndLayout = new PhotosDataAndLayout();
						latestPhotosDataAndLayout.firstVisiblePhotoIndex = initialSelection;

					})
					// Transform the input PhotoOrUri list into a set of PhotoData structures, which will be used
					// in whatever layout is finally selected by the user.
					.map(value -> {

						List<PhotoData> outputValues = new ArrayList<>(value.getValue0().size());

						for (PhotoOrUri inputValue : value.getValue0())
							outputValues.add(new PhotoData(inputValue));

						return outputValues;

					})
					// Make sure our PhotoData structures are disposed, so their subscriptions are cleaned up when the
					// PhotoViewController itself is disposed.
					.doOnSuccess(value -> {

						// The field must be set before any pagination runs, because
						// signalPhotosVisibleOnVisiblePage indexes into this field and not into
						// the layout's own list.
						photoDataList = value;

						for (PhotoData photoData : value)
							photoDataDisposables.add(photoData);

					})
					// Re-paginate the photos whenever the layout changes.
					.flatMapObservable(photoDataList -> observables.photosLayout
							.map(layout -> {

								PhotosDataAndLayout result = new PhotosDataAndLayout();

								result.layout = layout;
								result.photoDataList = photoDataList;

								switch (layout) {
									case Single:
										result.photosPerPage = 1;
										break;
									case LeftRight:
									case TopBottom:
										result.photosPerPage = 2;
										break;
									case TwoByTwo:
										result.photosPerPage = 4;
										break;
								}

								// The first visible photo index is read from the previous value.
								// On the first emission that is the clamped initial selection.
								// After that it is the index kept by navigation, which is how the
								// same photos stay in view across a layout change.
								int firstVisiblePhotoIndex = latestPhotosDataAndLayout.firstVisiblePhotoIndex;
								List<Integer> currentPageVisibleIndices = null;
								int currentPageIndex = -1;

								result.listOfPagePhotoIndexLists = new ArrayList<>();

								for (int photoIndex = 0; photoIndex < photoDataList.size(); ++photoIndex) {

									// A position of 0 within the page starts a new page. For
									// example, 5 photos under TwoByTwo give the pages [0,1,2,3]
									// and [4].
									int photoPageIndex = photoIndex % result.photosPerPage;

									if (photoPageIndex == 0) {

										currentPageVisibleIndices = new ArrayList<>();
										result.listOfPagePhotoIndexLists.add(currentPageVisibleIndices);
										currentPageIndex += 1;

									}

									// If no photo has the first visible index, as with -1,
									// visiblePageIndex keeps its default of 0.
									if (photoIndex == firstVisiblePhotoIndex)
										result.visiblePageIndex = currentPageIndex;

									currentPageVisibleIndices.add(photoIndex);

								}

								// Only photos on the visible page are signalled, so images load
								// lazily. The value passed is the new result, because
								// latestPhotosDataAndLayout still holds the previous layout at
								// this point.
								if (!result.listOfPagePhotoIndexLists.isEmpty())
									signalPhotosVisibleOnVisiblePage(result);

								result.initialVisiblePageIndex = result.visiblePageIndex;
								// This snaps the first visible index to the start of its page. For
								// example, photo 5 under TwoByTwo lands on page 1 and the index
								// becomes 4, so switching back to Single then shows photo 4.
								result.firstVisiblePhotoIndex = result.visiblePageIndex * result.photosPerPage;
								// With an empty list no page is opened, so the count is 0.
								result.totalPageCount = currentPageIndex + 1;

								return result;

							}))
					// Whenever we emit our new PhotosDataAndLayout value, store it as well and invalidate the
					// controls (the 'next' and 'previous' buttons and the counter).
					.doOnNext(value -> {

						// The navigation consumers mutate this same object in place instead of
						// emitting a new one.
						latestPhotosDataAndLayout = value;
						observables.updateControlsSignals.onNext(RxUtils.SIGNAL);

					});

		}

		//-------------------------
		// Go To Page
		//-------------------------

		public Observable<Integer> goToPage() {

			return goToPage.hide();

		}

		//-------------------------
		// Show Next / Previous Button
		//-------------------------

		public Observable<Boolean> showNextButton() {

			return RxUtils.signalNowAndWhen(updateControlsSignals)
					.map(value -> {

						if (latestPhotosDataAndLayout == null)
							return false;

						return latestPhotosDataAndLayout.totalPageCount > 1 && latestPhotosDataAndLayout.visiblePageIndex < latestPhotosDataAndLayout.totalPageCount - 1;

					});

		}

		public Observable<Boolean> showPreviousButton() {

			return RxUtils.signalNowAndWhen(updateControlsSignals)
					.map(value -> {

						if (latestPhotosDataAndLayout == null)
							return false;

						return latestPhotosDataAndLayout.visiblePageIndex > 0;

					});

		}

		//-------------------------
		// Counter
		//-------------------------

		public Observable<CharSequence> counterText() {

			return RxUtils.signalNowAndWhen(updateControlsSignals)
					.map(value -> {

						if (latestPhotosDataAndLayout == null)
							return "";

						int totalPhotoCount = latestPhotosDataAndLayout.photoDataList.size();
						// The counter shows one-based positions.
						int firstPhotoIndex = latestPhotosDataAndLayout.firstVisiblePhotoIndex + 1;

						if (latestPhotosDataAndLayout.photosPerPage == 1) {
							return app.getString(R.string.text_n_of_n, firstPhotoIndex, totalPhotoCount);
						}

						// The last index is clamped on a final partial page. With 5 photos and 4
						// per page, the second page reads 5 to 5 of 5.
						int lastPhotoIndex = Math.min(firstPhotoIndex + latestPhotosDataAndLayout.photosPerPage - 1, totalPhotoCount);
						return app.getString(R.string.text_n_to_n_of_n, firstPhotoIndex, lastPhotoIndex, totalPhotoCount);

					});

		}

	}


	//=================================================================================================================
	//=================================================================================================================
	//
	//	UTILITY
	//
	//=================================================================================================================
	//=================================================================================================================

	private void signalPhotosVisibleOnVisiblePage(PhotosDataAndLayout latestPhotosDataAndLayout) {

		// The index lists hold positions into photoDataList, and visiblePageIndex must be a valid
		// page of the given layout.
		for (int index : latestPhotosDataAndLayout.listOfPagePhotoIndexLists.get(latestPhotosDataAndLayout.visiblePageIndex))
			photoDataList.get(index).signalVisible();

	}


	//=================================================================================================================
	//=================================================================================================================
	//
	//	PHOTO DATA AND LAYOUT
	//
	//=================================================================================================================
	//=================================================================================================================

	public class PhotosDataAndLayout {

		private PhotosLayout layout;
		private List<PhotoData> photoDataList;

		private List<List<Integer>> listOfPagePhotoIndexLists;

		/* Page-based values; page indices start at zero for the first page.
		 */
		private int initialVisiblePageIndex;
		private int totalPageCount;

		/* The visible page index is kept in step with the first visible photo index,
		 * so the visible page can be recalculated from the photo index whenever the
		 * number of photos per page changes (such as when changing layouts).
		 */
		private int photosPerPage;
		private int visiblePageIndex;
		private int firstVisiblePhotoIndex;

		private PhotosDataAndLayout() {}

		/**
		 * This records the page shown when this value was built, and navigation never changes it.
		 */
		public int getInitialVisiblePageIndex() { return initialVisiblePageIndex; }

		public PhotosLayout getLayout() { return layout; }
		public List<List<Integer>> getListOfPagePhotoIndexLists() { return Collections.unmodifiableList(listOfPagePhotoIndexLists); }
		public List<PhotoData> getPhotoDataList() { return Collections.unmodifiableList(photoDataList); }

		@Override
		public String toString() {
			return "PhotosDataAndLayout{" +
					"layout=" + layout +
					", photoDataList.size()=" + photoDataList.size() +
					", listOfPagePhotoIndexLists=" + listOfPagePhotoIndexLists +
					", initialVisiblePageIndex=" + initialVisiblePageIndex +
					", totalPageCount=" + totalPageCount +
					", photosPerPage=" + photosPerPage +
					", visiblePageIndex=" + visiblePageIndex +
					", firstVisiblePhotoIndex=" + firstVisiblePhotoIndex +
					'}';
		}
	}


	//=================================================================================================================
	//=================================================================================================================
	//
	//	PHOTO DATA
	//
	//=================================================================================================================
	//=================================================================================================================

	public class PhotoData extends SimpleCompositeDisposableWrapper {

		public Observable<Bitmap> image() { return image.hide(); }
		/**
		 * The description line appears only when the description is not blank. Error messages are
		 * merged into the same stream.
		 */
		public Observable<CharSequence> statusText() { return patientPhoto.<CharSequence>map(value -> (Utils.isNotBlank(value.getDescription()) ? value.getDescription() + "\n" : "") + app.getString(R.string.text_date_taken_d, Utils.buildDateTimeString(value.getDateCreated(), false, locale))).mergeWith(error); }
		public Observable<Boolean> loading() { return loading.hide(); }
		public Observable<Boolean> offline() { return offline.hide(); }
		public Observable<Boolean> shareThisEnabled() { return imageAvailable.hide(); }

		private File photoContentFile;

		/**
		 * A SingleSubject accepts only its first success and ignores later ones. Loading therefore
		 * starts at most once per photo, however often its page becomes visible again.
		 */
		private final SingleSubject<Object> visibleSignal = SingleSubject.create();

		private final BehaviorSubject<IPatientPhoto> patientPhoto = BehaviorSubject.create();

		private final BehaviorSubject<CharSequence> error = BehaviorSubject.create();
		private final BehaviorSubject<Bitmap> image = BehaviorSubject.create();
		/**
		 * This starts as false, so sharing stays disabled until an image has been delivered.
		 */
		private final BehaviorSubject<Boolean> imageAvailable = BehaviorSubject.createDefault(false);
		private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);
		private final BehaviorSubject<Boolean> offline = BehaviorSubject.create();

		@Override
		protected void onDispose() {

			// Subscriptions are disposed first, then the subjects are completed so that view
			// subscribers finish.
			super.onDispose();

			patientPhoto.onComplete();

			error.onComplete();
			image.onComplete();
			imageAvailable.onComplete();
			loading.onComplete();
			offline.onComplete();

		}

		private PhotoData(PhotoOrUri patientPhotoOrUri) {

			// Loading runs on the computation scheduler once the photo is first signalled visible.
			// Any failure becomes the error text and the chain completes. Loading is set false at
			// the very end, whether the chain succeeded or failed.
			addDisposable(visibleSignal
					.subscribeOn(Schedulers.computation())
					.flatMapCompletable(signalValue -> {

						return Single.just(patientPhotoOrUri)
								// On subscription, ensure that the 'loading' flag begins as true.
								.doOnSubscribe(disposable -> loading.onNext(true))
								// Grab the input patient photo (either given as parameter or fetched based on the
								// input URI parameter) and ensure it exists.
								.flatMap(inputValue -> {

									if (inputValue.patientPhoto != null) {
										return Single.just(inputValue.patientPhoto);
									}
									else if (inputValue.photoUri == null) {
										return Single.error(EXCEPTION_NOPHOTOORURI);
									}
									else {
										return patientService.fetchPatientPhoto(inputValue.photoUri)
												.flatMap(outputValue -> {

													if (!outputValue.isPresent())
														return Single.error(EXCEPTION_NOPHOTOWITHURIEXISTS);

													return Single.just(outputValue.get());

												});
									}

								})
								// Publish the resolved photo.
								.doOnSuccess(inputValue -> patientPhoto.onNext(inputValue))
								// Fetch the photo content, waiting for the service to reconnect if we're offline.
								.flatMapObservable(inputValue -> {

									return patientService.fetchPatientPhotoImage(inputValue)
											// Ensure the loading flag begins as true.
											.doOnSubscribe(disposable -> loading.onNext(true))
											// ...and as soon as we have the photo with contained content, store its
											// content for later use.
											.doOnSuccess(value -> photoContentFile = value.getContent())
											// Transform the resulting IPatientPhoto instance into an image.
											.map(value -> Snapshot.thumbnailToBitmap(value.getContent()))
											// Provide a retry clause for the case when we're offline.
											.toObservable()
											.retryWhen(errors -> errors
													.flatMap(e -> {
														// Only this exact exception instance, compared by
														// identity, makes the fetch wait. While waiting,
														// offline is true and loading is false. On the first
														// connected value, offline turns false and the fetch
														// is resubscribed, which sets loading back to true.
														// Any other error propagates.
														if (e == PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT) {
															return clientService.observables.serviceConnected()
																	.doOnSubscribe(disposable -> {
																		offline.onNext(true);
																		loading.onNext(false);
																	})
																	.filter(isConnected -> isConnected)
																	.take(1)
																	.doOnNext((isConnected) -> offline.onNext(false));
														}
														return Observable.error(e);
													}));

								})
								.doOnNext(value -> {

									image.onNext(value);
									imageAvailable.onNext(true);

								})
								.ignoreElements();

					})
					// At the very end of any error, make sure to update the error state itself (which will most likely cause
					// the error to be displayed to the user).
					.doOnError(e -> error.onNext(e.getMessage()))
					.onErrorComplete()
					// At the very end of our whole visible signal chain, finally set the loading to false (whether our
					// operation succeeded or failed).
					.doAfterTerminate(() -> loading.onNext(false))
					.subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp()));

		}

		//-------------------------
		// Loading & Error
		//-------------------------

		public Observable<Boolean> showError() { return error.map(RxUtils.functionJust(true)); }

		//-------------------------
		// Visible Signal
		//-------------------------

		void signalVisible() {

			visibleSignal.onSuccess(RxUtils.SIGNAL);

		}

		//-------------------------
		// Share
		//-------------------------

		public final Consumer<? super Object> consumeSharePhotoRequest = value -> {
			
			if (photoContentFile == null)
				return;

			// The resolved photo is published before its content is fetched, so it is already
			// present whenever photoContentFile is set.
			addDisposable(patientPhoto
					.take(1)
					.flatMapCompletable(data -> {

						// Resolve a photo filename...
						final String photoFilename = PatientAccountHelper.generatePhotoFilename(patientName,
								data.getDateCreated(), data.getDescription(), locale, app);

						// ...then create a temporary file (in the content cache) having this name.
						return Completable.using(() -> {

									String mediaType = "image/png";
									String fullFilename = Utils.createFileNameWithExtensionForMediaType(photoFilename, mediaType);

									// The copy lives in the content cache. Completable.using
									// deletes it once the send activity completes or fails.
									File tempContentFile = new File(Utils.getTemporaryContentCacheDir(app), fullFilename);
									Utils.copyFile(photoContentFile, tempContentFile);

									return tempContentFile;

								},

								// ...then, launch a send-file activity using the temporary file.
								tempContentFile -> {

									String acctFullName = authenticatedUser.getOrConstructFullName();

									return launchActivity(new SendFileActivityRequest.Request(tempContentFile, "image/png")
											.setSendTitle(app.getString(R.string.text_photo_share, photoFilename))
											.setSendText(app.getString(R.string.text_photo_user_has_shared_photo_with_you, acctFullName, photoFilename)),
											SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
											.ignoreElement();

								},

								// Then, when done, attempt to delete the temporary file.
								(tempContentFile) -> tempContentFile.delete());

					})
					.doOnError(consumeThrowableAndShowToast)
					.onErrorComplete()
					.subscribe());

		};

	}

}
