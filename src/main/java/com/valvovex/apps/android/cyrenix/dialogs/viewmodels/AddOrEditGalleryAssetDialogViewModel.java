/*
 * Backs the dialog that adds a new gallery asset or edits an existing one, where the asset is
 * either a picked file or a typed link. The dialog's Input decides the mode: no asset means
 * create, which opens the file picker at once, and an asset means edit, which preloads its name
 * and description. Text and button events from the view update plain fields and push
 * validateFormSignals. Each signal reruns validation against a cached set of the business's other
 * asset names and publishes nameError, linkError and formValidated. createPositiveDialogResult
 * then packs the fields into a Result holding either a link Uri or the picked file's descriptor.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.FUNCTION_PRESENT;
import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.SIGNAL;
import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.generateLayoutState;
import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.signalNowAndWhen;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.areCharSequencesEqual;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.defaultString;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.emptyListIfNull;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.isBlank;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.isNotBlank;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.nullIfBlank;

public class AddOrEditGalleryAssetDialogViewModel
        extends DialogViewModelBase<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogViewModel.Result, Void> {
    /**
     * Parcelable dialog argument; a null asset selects create mode and a non-null asset selects
     * edit mode throughout the view model.
     */
    public static class Input implements Parcelable {
        @Nullable
        public final IGalleryAsset asset;

        /**
         * The cast picks the IGalleryAsset constructor, since a bare null would match both
         * single-argument constructors.
         */
        public Input() { this((IGalleryAsset)null); }

        public Input(@Nullable IGalleryAsset asset) { this.asset = asset; }

        /**
         * Reads the single field written by writeToParcel, using IGalleryAsset's class loader to
         * rebuild the asset.
         */
        protected Input(Parcel parcel) {
            asset = parcel.readParcelable(IGalleryAsset.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(asset, i);
        }

        @Override
        public int describeContents() { return 0; }

        /**
         * Parcelable requires this static CREATOR to rebuild Input instances from a Parcel.
         */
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
     * Comes in one of two shapes: a file result with isLink false, fd set and linkURL null, or a
     * link result with isLink true, linkURL set and fd null. Both constructors are private, so
     * only createPositiveDialogResult in this view model builds them.
     */
    public static class Result {
        public final String name, description, mediaType;
        public final boolean isLink;
        @Nullable public final Uri linkURL;
        @Nullable public final FileDescriptor fd;

        private Result(String name, String description, String mediaType, FileDescriptor fd) {
            this.name = name;
            this.description = description;
            this.mediaType = mediaType;
            this.isLink = false;
            this.linkURL = null;
            this.fd = fd;
        }

        private Result(String name, String description, String mediaType, Uri linkURL) {
            this.name = name;
            this.description = description;
            this.mediaType = mediaType;
            this.isLink = true;
            this.linkURL = linkURL;
            this.fd = null;
        }
    }


    /**
     * Pairs the dialog Input with its observer. FACTORY builds these pairs, and getViewModelClass
     * names the view model class to obtain for them.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input,
                                                                                 AddOrEditGalleryAssetDialogViewModel> {
        public static final DialogInputAndViewModelObserverFactory<Input,
                                                                   AddOrEditGalleryAssetDialogViewModel.Result,
                                                                   Void,
                                                                   AddOrEditGalleryAssetDialogViewModel>
            FACTORY =
            new DialogInputAndViewModelObserverFactory<Input,
                                                       Result,
                                                       Void,
                                                       AddOrEditGalleryAssetDialogViewModel>() {
                @Override
                public DialogInputAndViewModelObserver<Input, AddOrEditGalleryAssetDialogViewModel>
                createDialogInputAndViewModelObserver(
                        Input input,
                        DialogViewModelObserver<AddOrEditGalleryAssetDialogViewModel> observer
                ) {
                    return new InputAndObserver(input, observer);
                }
            };

        public InputAndObserver(
                Input input,
                DialogViewModelObserver<AddOrEditGalleryAssetDialogViewModel> observer
        ) {
            super(input, observer);
        }

        @Override
        public Class<AddOrEditGalleryAssetDialogViewModel> getViewModelClass() {
            return AddOrEditGalleryAssetDialogViewModel.class;
        }
    }


    /**
     * The view model's constructor is private, so this injected factory is how instances get their
     * application and MedicalBusinessService.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;

        @Inject
        Factory(CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts this class or any supertype of it. For example,
            // ViewModel.class passes, while an unrelated view model class throws.
            if (!modelClass.isAssignableFrom(AddOrEditGalleryAssetDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " +
                                                   AddOrEditGalleryAssetDialogViewModel.class
                                                           .getName());
            // The cast is unchecked; the check above ensures T is this class or one of its
            // supertypes.
            return (T)new AddOrEditGalleryAssetDialogViewModel(app, medicalBusinessService);
        }
    }


    /**
     * Visibility flags for the dialog's file row, error texts and preview. The flags are written
     * only by the streams in the constructor, which mutate one instance in place and re-emit it.
     */
    public static class LayoutState {
        private boolean showFile, showLinkError, showNameError, showPreview;

        private LayoutState() { }

        public boolean isShowFile() { return showFile; }

        public boolean isShowLinkError() { return showLinkError; }

        public boolean isShowNameError() { return showNameError; }

        public boolean isShowPreview() { return showPreview; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState)o;

            if (showFile != that.showFile) return false;
            if (showLinkError != that.showLinkError) return false;
            if (showNameError != that.showNameError) return false;
            return showPreview == that.showPreview;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash over the four flags in field order. For example, only
            // showFile true gives 1, then 31, 961 and finally 29791.
            int result = (showFile ? 1 : 0);
            result = 31*result + (showLinkError ? 1 : 0);
            result = 31*result + (showNameError ? 1 : 0);
            result = 31*result + (showPreview ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                   "showFile=" + showFile +
                   ", showLinkError=" + showLinkError +
                   ", showNameError=" + showNameError +
                   ", showPreview=" + showPreview +
                   '}';
        }
    }


    /**
     * Each signal from signalNowAndWhen over refreshDescriptionSignals is mapped to the current
     * description, with null shown as "". consumeDescriptionChange does not push that subject, so
     * the user's own typing is not echoed back.
     */
    public Observable<String> description() {
        return signalNowAndWhen(refreshDescriptionSignals)
                .map(new Function<Object,String>() {
                    @Override
                    public String apply(Object o) {
                        return defaultString(description, "");
                    }
                });
    }

    /**
     * Carries the picked file's name in file mode, or the link text in link mode, since both share
     * filenameOrLink.
     */
    public Observable<String> filename() {
        return signalNowAndWhen(refreshFilenameSignals)
                .map(new Function<Object,String>() {
                    @Override
                    public String apply(Object o) {
                        return defaultString(filenameOrLink, "");
                    }
                });
    }

    /**
     * The hint follows isLink, whose default is false, so the file-name hint shows until link mode
     * is entered.
     */
    public Observable<String> filenameFieldHint() {
        return isLink
                .map(new Function<Boolean,String>() {
                    @Override
                    public String apply(Boolean isLink) {
                        return (isLink ?
                                app.getString(R.string.text_gallery_asset_link_url_hint) :
                                app.getString(R.string.text_gallery_asset_filename_hint));
                    }
                });
    }

    /**
     * hide() gives callers a read-only stream, so only this class can push into the subject.
     */
    public Observable<LayoutState> layoutState() { return layoutState.hide(); }

    /**
     * This stream also carries the "choose a file" error in create mode, not only link errors.
     * distinctUntilChanged drops the repeated values that each validation pass republishes.
     */
    public Observable<CharSequence> linkError() {
        return linkError.distinctUntilChanged();
    }

    /**
     * Emits the current mode on subscription because isLink is a BehaviorSubject with a default.
     */
    public Observable<Boolean> linkEditingMode() { return isLink.hide(); }

    /**
     * Fires once each time consumeSpecifyLinkRequest switches from file mode to link mode.
     */
    public Observable<Object> linkEditingModeEntered() { return linkModeEntered.hide(); }

    public Observable<String> name() {
        return signalNowAndWhen(refreshNameSignals)
                .map(new Function<Object,String>() {
                    @Override
                    public String apply(Object o) {
                        return defaultString(name, "");
                    }
                });
    }

    public Observable<CharSequence> nameError() {
        return nameError.distinctUntilChanged();
    }

    /**
     * Absent until a file is picked, and absent again after switching to link mode.
     */
    public Observable<Optional<Drawable>> preview() {
        return previewDrawable.hide();
    }

    /**
     * Skips unchanged text, as judged by areCharSequencesEqual, and stores blank input as null. No
     * validation signal is sent because validation never reads description.
     */
    public final Consumer<? super CharSequence> consumeDescriptionChange =
            new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence s) {
                    if (areCharSequencesEqual(s, description, false, false, true)) return;

                    description = nullIfBlank(s);
                }
            };

    /**
     * Opens the picker on request; the returned Completable swallows its own errors, and its
     * subscription is handed to addDisposable.
     */
    public final Consumer<? super Object> consumeFileChooserRequest =
            new Consumer<Object>() {
                @Override
                public void accept(Object req) {
                    addDisposable(
                            chooseFile()
                                    .subscribe()
                    );
                }
            };

    /**
     * Triggers validation because in link mode the link's validity depends on this text.
     */
    public final Consumer<? super CharSequence> consumeFilenameChange =
            new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence s) {
                    if (areCharSequencesEqual(s, filenameOrLink, false, false, true)) return;

                    filenameOrLink = nullIfBlank(s);
                    validateFormSignals.onNext(SIGNAL);
                }
            };

    /**
     * Triggers validation because the name is checked both for being blank and for clashing with
     * other assets' names.
     */
    public final Consumer<? super CharSequence> consumeNameChange =
            new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence s) {
                    if (areCharSequencesEqual(s, name, false, false, true)) return;

                    name = nullIfBlank(s);
                    validateFormSignals.onNext(SIGNAL);
                }
            };

    /**
     * Does nothing when already in link mode. Otherwise it drops the picked file, and pfd is
     * nulled before refreshPreview so the preview clears to absent. It then empties the filename
     * field and switches isLink before validating, so that the link rules, not the file rules, are
     * applied.
     */
    public final Consumer<? super Object> consumeSpecifyLinkRequest =
            new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (isLink.getValue()) return;

                    filenameOrLink = null;
                    pfd = null;
                    refreshPreview();
                    refreshFilenameSignals.onNext(SIGNAL);
                    isLink.onNext(true);
                    linkModeEntered.onNext(SIGNAL);
                    validateFormSignals.onNext(SIGNAL);
                }
            };

    /**
     * Compares by identity against the shared authentication-required exception and stays silent
     * for it. Every other error is shown as a toast with its message and logged.
     */
    private final Consumer<? super Throwable> consumeThrowableAndShowToast =
            new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (throwable == Service.EXCEPTION_AUTHENTICATION_REQUIRED) return;

                    showToast(
                            app.getString(
                                    R.string.error_operation_failed,
                                    throwable.getMessage()
                            )
                    );
                    Log.e("cyrenix.log.app", "throwable consumed", throwable);
                }
            };

    /**
     * The three refresh subjects only make the name, description and filename streams re-read
     * their plain fields. They are pushed when the code, not the user, changes those fields.
     */
    private final PublishSubject<Object> refreshFilenameSignals = PublishSubject.create();
    private final PublishSubject<Object> refreshNameSignals = PublishSubject.create();
    private final PublishSubject<Object> refreshDescriptionSignals = PublishSubject.create();
    /**
     * Each emission runs one validation pass in the constructor's last subscription.
     */
    private final PublishSubject<Object> validateFormSignals = PublishSubject.create();
    private final BehaviorSubject<LayoutState> layoutState = BehaviorSubject.create();
    /**
     * Starts absent so the layout's showPreview is false until a file is picked.
     */
    private final BehaviorSubject<Optional<Drawable>> previewDrawable =
            BehaviorSubject.createDefault(Optional.absent());
    private final BehaviorSubject<Boolean> isLink = BehaviorSubject.createDefault(false);
    private final PublishSubject<Object> linkModeEntered = PublishSubject.create();
    /**
     * Set once from the first input. It relaxes the file requirement so an edit can keep the
     * existing file.
     */
    private boolean isEdit;
    /**
     * Plain fields written by the consumers and chooseFile. mediaType is assigned only by an
     * accepted file pick, so it stays null until then.
     */
    private String name, description, filenameOrLink, mediaType;
    /**
     * Starts false, so the positive action stays disabled until a validation pass succeeds.
     */
    private final BehaviorSubject<Boolean> formValidated = BehaviorSubject.createDefault(false);
    /**
     * An empty string means no error. The layout shows an error only when isNotBlank is true for
     * its text.
     */
    private final BehaviorSubject<CharSequence> nameError = BehaviorSubject.createDefault("");
    private final BehaviorSubject<CharSequence> linkError = BehaviorSubject.createDefault("");
    /**
     * Own duplicate of the picked file's descriptor. It is null until a file is picked and again
     * after switching to link mode.
     */
    private ParcelFileDescriptor pfd;


    private AddOrEditGalleryAssetDialogViewModel(
            CyreNixApplication app,
            final MedicalBusinessService medicalBusinessService
    ) {
        super(app);
        // Builds the layout state. The seed sets showFile when the input has no asset, meaning
        // create mode, and starts showPreview false. The preview, name-error and link-error
        // streams then each write their flag into that same instance, and every result is
        // forwarded into the layoutState subject.
        addDisposable(
                generateLayoutState(
                        Collections.singleton(
                                input()
                                        .map(new Function<Input,Boolean>() {
                                            @Override
                                            public Boolean apply(Input input) {
                                                return input.asset == null;
                                            }
                                        })
                        ),
                        new Function<Object[],LayoutState>() {
                            @Override
                            public LayoutState apply(Object[] objects) {
                                final LayoutState layoutState = new LayoutState();
                                layoutState.showFile = (boolean)objects[0];
                                layoutState.showPreview = false;
                                return layoutState;
                            }
                        },
                        new Function<LayoutState,Iterable<? extends ObservableSource<? extends
                                LayoutState>>>() {
                            @Override
                            public Iterable<? extends ObservableSource<? extends LayoutState>>
                            apply(final LayoutState layoutState) {
                                return Arrays.asList(
                                        previewDrawable
                                                .map(FUNCTION_PRESENT)
                                                .map(new Function<Boolean,LayoutState>() {
                                                    @Override
                                                    public LayoutState apply(Boolean aBoolean) {
                                                        layoutState.showPreview = aBoolean;
                                                        return layoutState;
                                                    }
                                                }),
                                        nameError
                                                .distinctUntilChanged()
                                                .map(new Function<CharSequence,LayoutState>() {
                                                    @Override
                                                    public LayoutState apply(CharSequence v) {
                                                        layoutState.showNameError =
                                                                isNotBlank(v);
                                                        return layoutState;
                                                    }
                                                }),
                                        linkError
                                                .distinctUntilChanged()
                                                .map(new Function<CharSequence,LayoutState>() {
                                                    @Override
                                                    public LayoutState apply(CharSequence v) {
                                                        layoutState.showLinkError =
                                                                isNotBlank(v);
                                                        return layoutState;
                                                    }
                                                })
                                );
                            }
                        }
                )
                        .subscribe(
                                new Consumer<LayoutState>() {
                                    @Override
                                    public void accept(LayoutState layoutState) {
                                        AddOrEditGalleryAssetDialogViewModel.this
                                                .layoutState.onNext(layoutState);
                                    }
                                }
                        )

        );
        // Handles only the first input. Edit mode copies the asset's name and description and
        // signals both fields so the view shows them. Validation then runs in both modes so the
        // positive button reflects the loaded values.
        addDisposable(
                input()
                        .take(1)
                        .subscribe(
                                new Consumer<Input>() {
                                    @Override
                                    public void accept(Input input) {
                                        if (input.asset != null) {
                                            isEdit = true;
                                            name = input.asset.getName();
                                            refreshNameSignals.onNext(SIGNAL);
                                            description = input.asset.getDescription();
                                            refreshDescriptionSignals.onNext(SIGNAL);
                                        }
                                        else
                                            isEdit = false;

                                        validateFormSignals.onNext(SIGNAL);
                                    }
                                }
                        )

        );
        // In create mode the file picker opens right away. In edit mode this completes without
        // doing anything.
        addDisposable(
                input()
                        .take(1)
                        .flatMapCompletable(
                                new Function<Input,Completable>() {
                                    @Override
                                    public Completable apply(Input input) {
                                        return (input.asset == null ?
                                                chooseFile() :
                                                Completable.complete());
                                    }
                                }
                        )
                        .subscribe()

        );
        // Names of the business's other gallery assets, loaded once for the name conflict check
        final Single<Set<String>> existingNamesCache = input()
                .flatMap(
                        new Function<Input,Observable<Set<String>>>() {
                            @Override
                            public Observable<Set<String>> apply(final Input input) {
                                // Queries with Integer.MAX_VALUE as the size so the set covers
                                // every asset the query returns for the business. Only the first
                                // result is used, because take(1) follows the mapping.
                                return medicalBusinessService
                                        .createGalleryAssetsQuery(
                                                new MedicalBusinessService
                                                        .GalleryAssetsQuery
                                                        .Input(Integer.MAX_VALUE, false)
                                                        .setForMedicalBusiness(
                                                                authenticatedUserMedicalBusiness
                                                        )
                                        )
                                        .observeCollection(true)
                                        .map(
                                                new Function<Service.CollectionResults<IGalleryAsset>,
                                                        Set<String>>() {
                                                    @Override
                                                    public Set<String> apply(
                                                            Service.CollectionResults<IGalleryAsset> r
                                                    ) {
                                                        final List<IGalleryAsset> assets =
                                                                emptyListIfNull(r.getAllResults());
                                                        final Set<String> result =
                                                                new HashSet<>(assets.size());
                                                        // Leaves out the asset being edited, matched by URI,
                                                        // so keeping its current name is not reported as a
                                                        // conflict. In create mode every asset's name is
                                                        // collected.
                                                        for (final IGalleryAsset asset : assets) {
                                                            if (
                                                                    input.asset == null ||
                                                                    !input.asset
                                                                            .getURI()
                                                                            .equals(asset.getURI())
                                                            )
                                                                result.add(asset.getName());
                                                        }
                                                        return result;
                                                    }
                                                }
                                        );
                            }
                        }
                )
                        .take(1)
                        .onErrorReturnItem(Collections.<String>emptySet())
                        .single(Collections.<String>emptySet())
                        .cache();
        // Each validation signal waits on existingNamesCache. The chain above ends in take(1),
        // turns errors and empty streams into an empty set, and caches the result. The query
        // therefore runs once, later passes reuse the set, and a failed query reports no
        // conflicts.
        addDisposable(
                this.validateFormSignals
                        .flatMapSingle(
                                new Function<Object,Single<Set<String>>>() {
                                    @Override
                                    public Single<Set<String>> apply(Object o) {
                                        return existingNamesCache;
                                    }
                                }
                        )
                        .subscribe(
                                new Consumer<Set<String>>() {
                                    @Override
                                    public void accept(Set<String> existingNames) {
                                        // A blank name gives the required error. Otherwise the
                                        // trimmed name is looked up exactly, case-sensitive, in
                                        // the set. For example, " Scan " with an existing "Scan"
                                        // trims to "Scan" and gets the conflict error.
                                        boolean valid = true;
                                        if (isBlank(name)) {
                                            valid = false;
                                            nameError.onNext(
                                                    app.getString(
                                                            R.string.error_gallery_asset_name_required
                                                    )
                                            );
                                        } else if (existingNames.contains(name.trim())) {
                                            valid = false;
                                            nameError.onNext(
                                                    app.getString(
                                                            R.string.error_gallery_asset_name_conflict
                                                    )
                                            );
                                        } else
                                            nameError.onNext("");
                                        if (isLink.getValue()) {
                                            boolean uriValid = true;
                                            if (filenameOrLink != null)
                                                try {
                                                    new URI(filenameOrLink);
                                                } catch (URISyntaxException e) {
                                                    uriValid = false;
                                                }
                                            else
                                                uriValid = false;
                                            if (uriValid)
                                                linkError.onNext("");
                                            else {
                                                valid = false;
                                                linkError.onNext(
                                                        app.getString(
                                                                R.string.error_gallery_asset_link
                                                        )
                                                );
                                            }
                                        } else if (!isEdit) {
                                            if (pfd == null) {
                                                valid = false;
                                                linkError.onNext(
                                                        app.getString(
                                                                R.string
                                                                        .error_gallery_asset_choose_file
                                                        )
                                                );
                                            } else
                                                linkError.onNext("");
                                        }
                                        // Published after both checks, so a single pass can report
                                        // a name error and a link error together.
                                        formValidated.onNext(valid);
                                    }
                                }
                        )

        );
    }

    /**
     * distinctUntilChanged keeps repeated validation passes from re-emitting the same enabled
     * state.
     */
    @Override
    public Observable<Boolean> canDoPositiveAction() {
        return formValidated.distinctUntilChanged();
    }

    /**
     * Relies on validation having accepted a non-blank name, because name.trim() is called
     * directly. A blank description becomes null, and in edit file mode without a new pick, fd is
     * null.
     */
    @Override
    protected Result createPositiveDialogResult() {
        if (isLink.getValue())
            return new Result(
                    name.trim(),
                    nullIfBlank(description),
                    mediaType,
                    Uri.parse(defaultString(filenameOrLink, ""))
            );
        else
            return new Result(
                    name.trim(),
                    nullIfBlank(description),
                    mediaType,
                    (pfd == null ? null : pfd.getFileDescriptor())
            );
    }

    /**
     * Completes every subject so any remaining subscribers receive onComplete once the view model
     * is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        refreshFilenameSignals.onComplete();
        refreshNameSignals.onComplete();
        refreshDescriptionSignals.onComplete();
        validateFormSignals.onComplete();
        layoutState.onComplete();
        previewDrawable.onComplete();
        isLink.onComplete();
        linkModeEntered.onComplete();
        formValidated.onComplete();
        nameError.onComplete();
        linkError.onComplete();
    }

    @Override
    public Observable<Integer> neutralButtonResId() {
        return Observable.just(R.string.text_cancel);
    }

    @Override
    public Observable<Integer> positiveButtonResId() {
        // Shows "update" for an existing asset and "create" for a new one, following the same
        // null-asset test as everywhere else.
        return input()
                .map(new Function<Input,Integer>() {
                    @Override
                    public Integer apply(Input input) {
                        return (input.asset != null ?
                                R.string.text_update :
                                R.string.text_create);
                    }
                });
    }

    @Override
    public Observable<Integer> titleResId() {
        return input()
                .map(new Function<Input,Integer>() {
                    @Override
                    public Integer apply(Input input) {
                        return (input.asset != null ?
                                R.string.text_dialog_update_gallery_asset :
                                R.string.text_dialog_add_gallery_asset);
                    }
                });
    }

    /**
     * Canceled picks leave the state untouched, and unsupported MIME types show a toast and are
     * dropped. An accepted pick sets mediaType first, because refreshPreview reads it. It replaces
     * both the filename and the name with the picked file name, overwriting any name the user
     * typed. It then duplicates the descriptor, leaves link mode and revalidates. Errors,
     * including an IOException from dup, are toasted and then swallowed, so the Completable only
     * completes.
     */
    private Completable chooseFile() {
        return launchActivity(FilePickerActivityRequest.Request.DEFAULT,
                              FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                .doOnSuccess(
                        new Consumer<FilePickerActivityRequest.Result>() {
                            @Override
                            public void accept(FilePickerActivityRequest.Result result)
                                    throws IOException {
                                if (result.canceled) return;

                                if (!UserHelper.isMIMETypeSupportedForGalleryAsset(result.mimeType)) {
                                    showToast(
                                            app.getString(
                                                    R.string
                                                            .text_gallery_asset_mediatype_unsupported
                                            )
                                    );
                                    return;
                                }
                                mediaType = result.mimeType;
                                filenameOrLink = nullIfBlank(result.fileName);
                                refreshFilenameSignals.onNext(SIGNAL);
                                name = filenameOrLink;
                                refreshNameSignals.onNext(SIGNAL);
                                pfd = ParcelFileDescriptor.dup(result.fd);
                                refreshPreview();
                                if (isLink.getValue())
                                    isLink.onNext(false);
                                validateFormSignals.onNext(SIGNAL);
                            }
                        }
                )
                .doOnError(consumeThrowableAndShowToast)
                .ignoreElement()
                .onErrorComplete();
    }

    private void refreshPreview() {
        if (pfd == null) {
            previewDrawable.onNext(Optional.<Drawable>absent());
            return;
        }
        if (mediaType.startsWith("image/")) {
            final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            previewDrawable.onNext(
                    Optional.<Drawable>of(
                            new BitmapDrawable(app.getResources(), bitmap)
                    )
            );
        } else {
            final int resId = PatientAccountHelper.resolveIconDrawableForDocumentMediaType(
                    mediaType,
                    app
            );
            previewDrawable.onNext(
                    Optional.<Drawable>of(app.getResources().getDrawable(resId))
            );
        }
    }
}
