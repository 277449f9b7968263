/*
 * Drives a gallery-browsing dialog that either picks an existing asset or adds a new document,
 * depending on flags in its Input. The constructor builds a GalleryBrowserViewController from
 * single-value streams cut from the first Input that input() emits. It also routes the
 * controller's fullscreen-view requests to viewDocumentGalleryAsset. Button labels and the
 * positive button's enabled state come from the same Input flags. Clicking positive reads the
 * controller's current selection into a Result, while the negative button yields a Result that
 * only requests choosing a file. Factory builds the view model for ViewModelProvider, and
 * InputAndObserver pairs an Input with an observer of this class.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

import javax.inject.Inject;

/**
 * Both result type parameters are Result, so positive and negative outcomes share one class and
 * are told apart by isChooseFileRequested.
 */
public class BrowseGalleryDialogViewModel extends DialogViewModelBase<BrowseGalleryDialogViewModel.Input,
        BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel.Result> {

    /**
     * Created once in the constructor and used by every button and result method below, so it
     * holds the dialog's selection state.
     */
    public final GalleryBrowserViewController galleryBrowserViewController;

    private BrowseGalleryDialogViewModel(
            CyreNixApplication app,
            MedicalBusinessService medicalBusinessService,
            GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
        super(app);

        // Each Input-derived argument uses take(1), so only the first Input counts. singleOrError
        // fails if input completes without emitting. The medical business comes from
        // forMedicalBusinessUri looked up on authenticatedUser, with
        // authenticatedUserMedicalBusiness passed to Utils.defaultValue as the fallback, including
        // when the URI is null. A missing documentTypeUri becomes Optional.absent(). A null
        // contentFile gives an empty Maybe rather than an error.
        galleryBrowserViewController = galleryBrowserViewControllerFactory.newInstance(delegate,
                input().take(1)
                        .map(inputValue -> Utils.defaultValue(inputValue.forMedicalBusinessUri != null ? UserHelper
                                .getMedicalBusinessWithUri(authenticatedUser, inputValue.forMedicalBusinessUri) : null,
                                authenticatedUserMedicalBusiness))
                        .singleOrError(),
                null,
                Single.just(true),
                input().take(1)
                        .map(inputValue -> inputValue.allowDocumentCreation)
                        .singleOrError(),
                Single.just(true),
                input().take(1)
                        .map(inputValue -> Optional.fromNullable(inputValue.documentTypeUri))
                        .singleOrError(), null, false,
                false,
                input().take(1).flatMapMaybe(inputValue -> inputValue.contentFile != null ? Maybe.just(inputValue
                        .contentFile) : Maybe.<File>empty())
                        .singleElement());

        // Each fullscreen request starts its own viewDocumentGalleryAsset call, and that inner
        // subscription is also registered with addDisposable, so one disposable is added per
        // request.
        addDisposable(galleryBrowserViewController.viewAssetContentFullscreenRequests().subscribe(galleryAsset ->
                addDisposable(viewDocumentGalleryAsset(galleryAsset,
                        null,
                        medicalBusinessService,
                        null).subscribe())));
    }

    @Override
    public Observable<Boolean> canDoPositiveAction() {
        // Branch order matters: forSelection wins over allowDocumentCreation. Selection mode
        // enables the button only while an asset is selected, checked through
        // RxUtils.FUNCTION_PRESENT. Creation mode defers to canCreateDocument. Any other mode is
        // always enabled.
        return input().take(1).flatMap(inputValue -> {
            if(inputValue.forSelection)
                return galleryBrowserViewController.selectedAsset().map(RxUtils.FUNCTION_PRESENT);
            else if(inputValue.allowDocumentCreation)
                return galleryBrowserViewController.canCreateDocument();
            else
                return Observable.just(true);
        });
    }

    @Override
    protected Function<Object, Maybe<Object>> createAcceptNeutralButtonClickRequestMapper() {
        // Wraps the click in a Maybe so the controller's acceptCloseRequestMapper decides what the
        // neutral (close/cancel) click produces.
        return requested -> Maybe.just(requested).flatMap(galleryBrowserViewController.acceptCloseRequestMapper);
    }

    @Override
    protected Result createPositiveDialogResult() {
        // Reads the synchronous input field rather than input(). The document type is kept only
        // when allowDocumentCreation is set, so it stays null otherwise even if the controller has
        // one selected.
        return new Result(galleryBrowserViewController.getSelectedAsset(),
                input.allowDocumentCreation ? galleryBrowserViewController.getSelectedDocumentType() : null ,
                galleryBrowserViewController.getDocumentName(),
                galleryBrowserViewController.isNewContentAuthored());
    }

    @Override
    protected Result createNegativeDialogResult() {
        // The negative action carries no asset, only chooseFileRequested = true.
        return new Result(true);
    }

    @Override
    public Observable<Integer> negativeButtonResId() {
        // Gives a label only when both forSelection and allowChooseFile are set. For example,
        // forSelection true with allowChooseFile false yields 0.
        return input().take(1).map(input -> input.forSelection && input.allowChooseFile ? R.string.text_choose_file : 0);

    }

    @Override
    public Observable<Integer> neutralButtonResId() {
        // Selection mode says cancel, because the dialog is abandoning a pick; browse mode says
        // close.
        return input().take(1).map(input -> input.forSelection ? R.string.text_cancel : R.string.text_close);
    }

    @Override
    public Observable<Integer> positiveButtonResId() {
        // Uses the same branch order as canDoPositiveAction, so the label and the enabled state
        // always describe the same mode. Neither flag set gives 0.
        return input().take(1).map(input -> {
            if(input.forSelection)
                return R.string.text_accept;
            else if(input.allowDocumentCreation)
                return R.string.text_gallery_action_add_document;
            else
                return 0;
        });
    }

    @Override
    public Observable<Integer> titleResId() {
        return input().take(1).map(input -> input.forSelection ?
                R.string.text_dialog_document_gallery_for_selection :
                R.string.text_dialog_document_gallery);
    }

    /**
     * Travels in a Parcel; the field order in writeToParcel and Input(Parcel) must stay identical.
     */
    public static class Input implements Parcelable {
        public final Uri forMedicalBusinessUri;
        public final Uri documentTypeUri;
        public final boolean forSelection;
        public final boolean allowChooseFile;
        public final boolean allowDocumentCreation;
        public final File contentFile;

        public Input(Uri forMedicalBusinessUri, Uri documentTypeUri, boolean forSelection, boolean allowChooseFile,
                     boolean allowDocumentCreation, @Nullable File contentFile) {
            this.forMedicalBusinessUri = forMedicalBusinessUri;
            this.documentTypeUri = documentTypeUri;
            this.forSelection = forSelection;
            this.allowChooseFile = allowChooseFile;
            this.allowDocumentCreation = allowDocumentCreation;
            this.contentFile = contentFile;
        }

        /**
         * Reads the two URIs, then three booleans, then the file, exactly as writeToParcel writes
         * them; reordering either side shifts every later field.
         */
        protected Input(Parcel in) {
            forMedicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            documentTypeUri = in.readParcelable(Uri.class.getClassLoader());
            forSelection = Utils.readParcelBoolean(in);
            allowChooseFile = Utils.readParcelBoolean(in);
            allowDocumentCreation = Utils.readParcelBoolean(in);
            // A null contentFile written with writeSerializable reads back as null here.
            contentFile = (File) in.readSerializable();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(forMedicalBusinessUri, flags);
            dest.writeParcelable(documentTypeUri, flags);
            Utils.writeParcelBoolean(forSelection, dest);
            Utils.writeParcelBoolean(allowChooseFile, dest);
            Utils.writeParcelBoolean(allowDocumentCreation, dest);
            dest.writeSerializable(contentFile);
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Holds one of two shapes: a selection (chooseFileRequested false) or a choose-file request
     * (every other field null/false).
     */
    public static class Result {
        private final IGalleryAsset galleryAsset;
        private final IDocumentType selectedDocumentType;
        private final String documentName;
        private final boolean newContentAuthored;
        private final boolean chooseFileRequested;

        private Result(IGalleryAsset galleryAsset,
                       IDocumentType selectedDocumentType,
                       String documentName,
                       boolean newContentAuthored) {
            this.galleryAsset = galleryAsset;
            this.selectedDocumentType = selectedDocumentType;
            this.documentName = documentName;
            this.newContentAuthored = newContentAuthored;
            this.chooseFileRequested = false;
        }

        /**
         * Called in this class only with true, from createNegativeDialogResult.
         */
        private Result(boolean chooseFileRequested) {
            this.galleryAsset = null;
            this.selectedDocumentType = null;
            this.documentName = null;
            this.newContentAuthored = false;
            this.chooseFileRequested = chooseFileRequested;
        }

        public String getDocumentName() {
            return documentName;
        }

        public IGalleryAsset getGalleryAsset() {
            return galleryAsset;
        }

        public IDocumentType getSelectedDocumentType() {
            return selectedDocumentType;
        }

        public boolean isChooseFileRequested() {
            return chooseFileRequested;
        }

        public boolean isNewContentAuthored() {
            return newContentAuthored;
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input,
            BrowseGalleryDialogViewModel> {
        /**
         * The constructor reference satisfies the factory interface, so callers get an
         * InputAndObserver without naming the constructor.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, Result, Result,
                BrowseGalleryDialogViewModel> FACTORY = InputAndObserver::new;

        public InputAndObserver(Input input,
                                DialogViewModelObserver<BrowseGalleryDialogViewModel> viewModelObserver) {
            super(input, viewModelObserver);
        }

        @Override
        public Class<BrowseGalleryDialogViewModel> getViewModelClass() {
            return BrowseGalleryDialogViewModel.class;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;
        private final GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory;

        @Inject
        Factory(
                CyreNixApplication app,
                MedicalBusinessService medicalBusinessService,
                GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
            this.galleryBrowserViewControllerFactory = galleryBrowserViewControllerFactory;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes, so asking for ViewModel.class returns this
            // view model too. Any unrelated class throws IllegalArgumentException.
            if(modelClass.isAssignableFrom(BrowseGalleryDialogViewModel.class))
                //noinspection unchecked
                return (T)new BrowseGalleryDialogViewModel(app, medicalBusinessService, galleryBrowserViewControllerFactory);
            else
                throw new IllegalArgumentException("modelClass must be " + BrowseGalleryDialogViewModel.class.getName());

        }
    }
}
