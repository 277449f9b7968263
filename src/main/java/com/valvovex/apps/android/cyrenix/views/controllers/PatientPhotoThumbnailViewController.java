/*
 * Drives one patient photo thumbnail: it loads the photo's thumbnail bitmap, tracks loading, error
 * and offline flags, handles selection toggling, in-place label editing and deletion, and launches
 * the photo history viewer on a click. Inputs arrive as constructor observables and are copied
 * into private subjects. Views read those subjects through the output observables and feed user
 * events back through the public Consumer fields. The photo subject is the hub: label, delete
 * permission, the default photo list and the click and accept pipelines all read it. Subclasses
 * supply dialogs, deletion, offline handling and activity launching by overriding the protected
 * hooks.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.graphics.Bitmap;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.javatuples.Triplet;

/**
 * Abstract because launching the viewer, confirming and performing deletes and reacting to offline
 * clicks only have placeholder defaults here that either do nothing or fail.
 */
public abstract class PatientPhotoThumbnailViewController extends ViewControllerBase {

    //region Reference
    private final PatientService patientService;
    /**
     * Turns the current photo into a ServicePatientPhotoWrapper before it is passed to
     * patientService.updatePatientPhoto when a label edit is accepted.
     */
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;

    /**
     * Read only once per click, when the history viewer is launched.
     */
    protected final Observable<IPatientAccount> patientAccount;
    /**
     * Either the caller's list or, when the caller passes null, a one-element list holding the
     * current photo. Each click copies it and sorts the copy newest first.
     */
    protected final Observable<List<IPatientPhoto>> allPhotos;

    public final boolean showLabel;//whether the subclass view should render/update the label.

    //live computed
    private final Observable<Boolean> allowDelete;
    /**
     * Combines the caller's edit permission with the photo's isCanUpdate flag, or is a constant
     * false when the caller passes null. It drives both the edit button and
     * consumeBeginLabelEditRequest.
     */
    private final Observable<Boolean> allowLabelEdits;
    //endregion

    //region Subjects
    private final BehaviorSubject<Boolean> visible = BehaviorSubject.create();
    /**
     * Set true when a thumbnail fetch or a label update is subscribed, and set false again when
     * that work ends or fails.
     */
    private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);

    /**
     * Only ever switched on, when thumbnail loading fails for good, and never reset in the code
     * shown.
     */
    private final BehaviorSubject<Boolean> error = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> offline = BehaviorSubject.createDefault(false);
    /**
     * Starts absent, so views can show a placeholder until a decoded thumbnail arrives.
     */
    private final BehaviorSubject<Optional<Bitmap>> image = BehaviorSubject.createDefault(Optional.<Bitmap>absent());

    /**
     * Has no default, so readers such as the click handler wait until the constructor pushes
     * either the caller's first value or false.
     */
    private final BehaviorSubject<Boolean> selectionMode = BehaviorSubject.create();//intentionally null
    /**
     * Defaults to false, which lets isSelected and the constructor call getValue and unbox the
     * result without a null check.
     */
    private final BehaviorSubject<Boolean> selected = BehaviorSubject.createDefault(false);
    /**
     * Only relays view requests to whoever listens; this class never acts on them itself.
     */
    private final PublishSubject<Object> enterSelectionModeRequests = PublishSubject.create();


    /**
     * The default of false means a new subscriber to editLabelModeExited gets one signal straight
     * away.
     */
    private final BehaviorSubject<Boolean> editLabelMode = BehaviorSubject.createDefault(false);
    /**
     * Each signal makes label() re-emit currentLabel, so a view can reset its text field without
     * the photo changing.
     */
    private final PublishSubject<Object> labelRefreshSignals = PublishSubject.create();
    /**
     * Carries the server's response after a label update, so owners of other views can refresh
     * their copy of the photo.
     */
    private final PublishSubject<ServicePatientPhotoWrapper> updatedPhotos = PublishSubject.create();

    /**
     * Seeded with the first photo from the constructor argument and replaced after a successful
     * label update. Every later subscriber gets the latest photo at once.
     */
    protected final BehaviorSubject<IPatientPhoto> photo = BehaviorSubject.create();
    //endregion

    //region Data
    private String currentLabel;
    /**
     * Holds the text typed during edit mode. It is sent to the server only on accept and is
     * cleared on cancel.
     */
    private String pendingLabel;
    //endregion

    //region Outputs
    @Override
    public void onDispose() {
        // Runs the base class teardown first, then completes the subjects so that view subscribers
        // get onComplete.
        super.onDispose();
        // The photo subject is not in this list, so observables built only on it, such as label(),
        // do not complete here.
        visible.onComplete();
        loading.onComplete();
        error.onComplete();
        offline.onComplete();
        image.onComplete();
        selectionMode.onComplete();
        selected.onComplete();
        enterSelectionModeRequests.onComplete();
        editLabelMode.onComplete();
        labelRefreshSignals.onComplete();
        updatedPhotos.onComplete();
    }

    /**
     * Emits a signal on every false value of editLabelMode, including the default at subscription
     * and repeated exits, because no distinct filter is applied.
     */
    public Observable<Object> editLabelModeExited() {
        return editLabelMode.filter(RxUtils.PREDICATE_FALSE).map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL);
    }

    /**
     * Emits once for each true value, so entering edit mode twice without leaving it signals
     * twice.
     */
    public Observable<Object> editLabelModeEntered() {
        return editLabelMode.filter(RxUtils.PREDICATE_TRUE).map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL);
    }

    /**
     * hide() lets callers subscribe but not push their own requests into the subject.
     */
    public Observable<Object> enterSelectionModeRequests() {
        return enterSelectionModeRequests.hide();
    }

    /**
     * Immutable snapshot of which thumbnail overlays are visible. It can only be built by
     * layoutState(), because the constructor is private.
     */
    public static class LayoutState {
        private boolean showError;
        private boolean showOffline;
        private boolean showLoading;

        private boolean showDeleteButton;

        private boolean showCheckbox;

        private boolean showLabel;

        private boolean showEditLabelButton;
        private boolean showEditLabelModelControls;

        /**
         * Private so that fields can only be set by the builder and update functions inside
         * layoutState().
         */
        private LayoutState() {
        }

        public boolean isShowError() {
            return showError;
        }

        public boolean isShowOffline() {
            return showOffline;
        }

        public boolean isShowLoading() {
            return showLoading;
        }

        public boolean isShowDeleteButton() {
            return showDeleteButton;
        }

        public boolean isShowCheckbox() {
            return showCheckbox;
        }

        public boolean isShowLabel() {
            return showLabel;
        }

        public boolean isShowEditLabelButton() {
            return showEditLabelButton;
        }

        public boolean isShowEditLabelModelControls() {
            return showEditLabelModelControls;
        }

        /**
         * Compares all eight flags, so two snapshots are equal only when every overlay decision
         * matches.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (showError != that.showError) return false;
            if (showOffline != that.showOffline) return false;
            if (showLoading != that.showLoading) return false;
            if (showDeleteButton != that.showDeleteButton) return false;
            if (showCheckbox != that.showCheckbox) return false;
            if (showLabel != that.showLabel) return false;
            if (showEditLabelButton != that.showEditLabelButton) return false;
            return showEditLabelModelControls == that.showEditLabelModelControls;

        }

        /**
         * Folds the flags in declaration order with multiplier 31. For example, all false gives 0,
         * only showEditLabelModelControls gives 1, and only showEditLabelButton gives 31.
         */
        @Override
        public int hashCode() {
            int result = (showError ? 1 : 0);
            result = 31 * result + (showOffline ? 1 : 0);
            result = 31 * result + (showLoading ? 1 : 0);
            result = 31 * result + (showDeleteButton ? 1 : 0);
            result = 31 * result + (showCheckbox ? 1 : 0);
            result = 31 * result + (showLabel ? 1 : 0);
            result = 31 * result + (showEditLabelButton ? 1 : 0);
            result = 31 * result + (showEditLabelModelControls ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                    "showError=" + showError +
                    ", showOffline=" + showOffline +
                    ", showLoading=" + showLoading +
                    ", showDeleteButton=" + showDeleteButton +
                    ", showCheckbox=" + showCheckbox +
                    ", showLabel=" + showLabel +
                    ", showEditLabelButton=" + showEditLabelButton +
                    ", showEditLabelModelControls=" + showEditLabelModelControls +
                    '}';
        }
    }

    /**
     * Passes RxUtils.generateLayoutState six sources, a builder that makes the first state from
     * their values, and a function that returns one update stream per source. The result is then
     * composed with a first-then-delayed helper.
     */
    public Observable<LayoutState> layoutState() {
        return RxUtils.generateLayoutState(
                Arrays.asList(selectionMode, loading, error, offline, allowLabelEdits, allowDelete),
                new Function<Object[], LayoutState>() {
                    @Override
                    public LayoutState apply(Object[] states) {
                        // The array follows the order of the source list: 0 selectionMode, 1
                        // loading, 2 error, 3 offline, 4 allowLabelEdits, 5 allowDelete.
                        LayoutState layoutState = new LayoutState();
                        layoutState.showCheckbox = (Boolean) states[0];
                        layoutState.showError = (Boolean) states[2];
                        layoutState.showOffline = (Boolean) states[3];
                        layoutState.showLoading = (Boolean) states[1];
                        // Copied from the constructor flag and never changed by any update stream.
                        layoutState.showLabel = showLabel;
                        // The first state ignores editLabelMode, so the edit controls start hidden
                        // until the combined update stream below emits.
                        layoutState.showEditLabelButton = (Boolean) states[4];
                        layoutState.showDeleteButton = (Boolean) states[5];
                        return layoutState;
                    }
                },
                new Function<LayoutState, Iterable<? extends ObservableSource<? extends LayoutState>>>() {

                    @Override
                    public Iterable<? extends ObservableSource<? extends LayoutState>> apply(LayoutState layoutState) {
                        // Every update stream changes the same LayoutState instance in place and
                        // emits it, so each emission carries the latest values from all the other
                        // streams too.
                        return Arrays.asList(
                                selectionMode.map(new Function<Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean isSelectionMode) {
                                        layoutState.showCheckbox = isSelectionMode;
                                        return layoutState;
                                    }
                                }),
                                loading.map(new Function<Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean isLoading) {
                                        layoutState.showLoading = isLoading;
                                        return layoutState;
                                    }
                                }),
                                error.map(new Function<Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean isError) {
                                        layoutState.showError = isError;
                                        return layoutState;
                                    }
                                }),
                                offline.map(new Function<Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean isOffline) {
                                        layoutState.showOffline = isOffline;
                                        return layoutState;
                                    }
                                }),
                                Observable.combineLatest(allowLabelEdits, editLabelMode, new BiFunction<Boolean, Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean allowLabelEdits, Boolean labelEditMode) {
                                        // The edit button shows only when edits are allowed and
                                        // edit mode is off. For example, allowed=true and
                                        // mode=true hide the button and show the edit controls.
                                        layoutState.showEditLabelButton = !labelEditMode && allowLabelEdits;
                                        layoutState.showEditLabelModelControls = labelEditMode;
                                        return layoutState;
                                    }
                                }),
                                allowDelete.map(new Function<Boolean, LayoutState>() {
                                    @Override
                                    public LayoutState apply(Boolean state) {
                                        layoutState.showDeleteButton = state;
                                        return layoutState;
                                    }
                                })
                        );
                    }
                }).compose(
                //add a small delay between the first and subsequent elements so that we get a debounce effect
                RxUtils.<LayoutState>firstWithDelayThenRemaining(1, 500, TimeUnit.MILLISECONDS)
        );
    }

    /**
     * hide() gives views read-only access; the value is absent until a thumbnail is decoded.
     */
    public Observable<Optional<Bitmap>> image() {
        return image.hide();
    }

    public boolean isSelected() {
        // Reads the subject synchronously; the default of false keeps the unboxing from failing.
        return selected.getValue();
    }

    /**
     * Emits the photo description, or an empty string when it is missing, and records it in
     * currentLabel. It is merged with refresh signals that replay that recorded value.
     */
    public Observable<CharSequence> label() {
        return photo
                .map(new Function<IPatientPhoto, CharSequence>() {
                    @Override
                    public CharSequence apply(IPatientPhoto iPatientPhoto) {
                        return Utils.defaultString(iPatientPhoto.getDescription(), "");
                    }
                })
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence label) {
                        // Keeps currentLabel in step only while someone is subscribed, because the
                        // recording happens inside this chain.
                        PatientPhotoThumbnailViewController.this.currentLabel = label.toString();
                    }
                })
                //when something triggered a refresh from us, send the last currentLabel as is
                .mergeWith(labelRefreshSignals.map(new Function<Object, CharSequence>() {
                    @Override
                    public CharSequence apply(Object o) {
                        // Replays the last recorded label. It is empty when no photo has reached
                        // this chain yet.
                        return Utils.defaultString(currentLabel, "");
                    }
                }));
    }

    public Observable<CharSequence> labelWithDefault() {
        return label().map(new Function<CharSequence, CharSequence>() {
            @Override
            public CharSequence apply(CharSequence label) {
                // Blank labels, such as an empty or whitespace-only description, are shown with
                // the "unlabeled" string resource instead.
                if (!Utils.isNotBlank(label)) {
                    return app.getString(R.string.text_photo_unlabeled);
                }
                return label;
            }
        });
    }

    public Observable<Boolean> selected() {
        return selected.hide();
    }

    public Observable<Boolean> selectionMode() {
        return selectionMode.hide();
    }

    /**
     * Pushes the value even when it is unchanged, unlike consumeSelectionChange, which drops
     * repeats.
     */
    public void setSelected(boolean selected) {
        this.selected.onNext(selected);
    }

    /**
     * Gives read-only access to the server responses after each successful label update.
     */
    public Observable<ServicePatientPhotoWrapper> updatedPhotos() {
        return updatedPhotos.hide();
    }

    /**
     * Either mirrors the caller's visibility stream or, with a null input, holds a fixed true.
     */
    public Observable<Boolean> visible() {
        return visible.hide();
    }

    //endregion

    //region UI Commands
    public final Consumer<Object> consumePhotoClicks = new Consumer<Object>() {
        @Override
        public void accept(Object o) {

            // A click while the label is being edited leaves edit mode after the short delay.
            leaveEditLabelModeAfterDelay();

            // Reads the current selection mode once per click. Errors, including the default
            // launch failure, are swallowed by the no-op error consumer.
            addDisposable(selectionMode
                    .take(1)
                    .flatMapCompletable(new Function<Boolean, Completable>() {
                        @Override
                        public Completable apply(Boolean selectionMode) {
                            // In selection mode a click only flips the selected flag. The
                            // subscribe and terminate hooks are not called on this branch.
                            if (selectionMode) {
                                return Completable.complete()
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() {
                                                setSelected(!isSelected());
                                            }
                                        });
                            } else {
                                // Outside selection mode the offline flag, which is set when a
                                // thumbnail fetch hit the offline exception, decides whether to
                                // launch the viewer.
                                return offline.take(1)
                                        .flatMapCompletable(new Function<Boolean, Completable>() {
                                            @Override
                                            public Completable apply(Boolean offline) {
                                                if (offline) {
                                                    //if we are currently offline, we did not generate the thumbnails
                                                    //notify subclass that we cannot launch the view photo activity and dont proceed
                                                    return onViewPhotoAttemptedWhileOffline();
                                                } else {
                                                    //we are online the do launch the view photo activity
                                                    return Observable.zip(
                                                            patientAccount.take(1), allPhotos
                                                                    .take(1)
                                                                    .map(new Function<List<IPatientPhoto>, List<IPatientPhoto>>() {
                                                                        @Override
                                                                        public List<IPatientPhoto> apply(List<IPatientPhoto> patientPhotos) {
                                                                            // Sorts a copy, so the list emitted by allPhotos is
                                                                            // left untouched. Newer dateCreated values come
                                                                            // first.
                                                                            ArrayList<IPatientPhoto> clonedList = new ArrayList<>(patientPhotos);
                                                                            Collections.sort(clonedList, new Comparator<IPatientPhoto>() {
                                                                                @Override
                                                                                public int compare(IPatientPhoto first, IPatientPhoto second) {
                                                                                    //we are going from newest to oldest, compare in reverse
                                                                                    return second.getDateCreated().compareTo(first.getDateCreated());
                                                                                }
                                                                            });
                                                                            return clonedList;
                                                                        }
                                                                    }),
                                                            photo.take(1),
                                                            RxUtils.<IPatientAccount, List<IPatientPhoto>, IPatientPhoto>functionAsTriplet())
                                                            .flatMapCompletable(new Function<Triplet<IPatientAccount, List<IPatientPhoto>, IPatientPhoto>, Completable>() {
                                                                @Override
                                                                public Completable apply(Triplet<IPatientAccount, List<IPatientPhoto>, IPatientPhoto> args) {
                                                                    // Zip waits for one value from each of account,
                                                                    // sorted list and photo, then hands the triplet to
                                                                    // the launch hook.
                                                                    return launchViewPhotosActivity(args.getValue0(), args.getValue1(), args.getValue2());
                                                                }
                                                            });
                                                }
                                            }
                                        })
                                        .doOnSubscribe(new Consumer<Disposable>() {
                                            @Override
                                            public void accept(Disposable disposable) throws Exception {
                                                // The subscribe and terminate hooks wrap the whole
                                                // offline check and launch, so subclasses can, for
                                                // example, block or track the UI around it.
                                                onLaunchViewPhotosActivitySubscribed(disposable);
                                            }
                                        })
                                        .doAfterTerminate(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                afterLaunchViewPhotosActivityTerminated();
                                            }
                                        });
                            }
                        }
                    })
                    .subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp())
            );
        }
    };

    /**
     * Drops a value equal to the current selection, so echoes from the view's own checkbox do not
     * emit twice.
     */
    public final Consumer<Boolean> consumeSelectionChange = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean selected) {
            if (selected == PatientPhotoThumbnailViewController.this.selected.getValue()) {
                return;
            }
            PatientPhotoThumbnailViewController.this.selected.onNext(selected);
        }
    };

    /**
     * Only stores the text. Nothing is sent until consumeAcceptLabelEditRequest runs.
     */
    public final Consumer<? super CharSequence> consumeLabelChange = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence charSequence) {
            pendingLabel = charSequence.toString();
        }
    };

    /**
     * Ignores the incoming value and always forwards the shared SIGNAL object.
     */
    public final Consumer<Object> consumeEnterSelectionModeRequest = new Consumer<Object>() {
        @Override
        public void accept(Object signal) {
            enterSelectionModeRequests.onNext(RxUtils.SIGNAL);
        }
    };

    /**
     * Checks edit permission once. When allowed, it seeds pendingLabel, tells label() to re-emit,
     * and turns edit mode on.
     */
    public final Consumer<Object> consumeBeginLabelEditRequest = new Consumer<Object>() {
        @Override
        public void accept(Object signal) {
            addDisposable(
                    //check if we can perform label edits
                    allowLabelEdits
                            .take(1)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean allowed) {
                                    // A request made while edits are not allowed does nothing, and
                                    // edit mode stays as it was.
                                    if (!allowed) {
                                        return;
                                    }

                                    //switch current pendingLabel to value
                                    pendingLabel = currentLabel;

                                    //broadcast event to refresh label
                                    labelRefreshSignals.onNext(RxUtils.SIGNAL);

                                    //enter edit mode
                                    editLabelMode.onNext(true);
                                }
                            })
            );

        }
    };

    /**
     * Clears the pending text and leaves edit mode at once, with no delay and no server call.
     */
    public final Consumer<Object> consumeCancelLabelEditRequest = new Consumer<Object>() {
        @Override
        public void accept(Object signal) {
            pendingLabel = "";

            //exit label edit mode
            editLabelMode.onNext(false);
        }
    };

    /**
     * Sends pendingLabel as the new description of the current photo. On success it publishes the
     * response, and it always clears loading and leaves edit mode afterwards.
     */
    public final Consumer<Object> consumeAcceptLabelEditRequest = new Consumer<Object>() {
        @Override
        public void accept(Object signal) {
            addDisposable(
                    photo
                            .take(1)
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) {
                                    // Loading is raised on subscription, so the spinner covers the
                                    // wrapping step and the server call.
                                    loading.onNext(true);
                                }
                            })
                            .map(serviceModelWrapperFactory.functionWrapPatientPhoto())
                            .flatMapSingle(new Function<ServicePatientPhotoWrapper, Single<? extends ServicePatientPhotoWrapper>>() {
                                @Override
                                public Single<ServicePatientPhotoWrapper> apply(ServicePatientPhotoWrapper servicePatientPhotoWrapper) {
                                    // Only the description is set on the patch object, built from
                                    // pendingLabel as it is when the photo arrives.
                                    return patientService.updatePatientPhoto(servicePatientPhotoWrapper,
                                            (IPatientPhoto) new IPatientPhoto.Default().setDescription(pendingLabel));
                                }
                            })
                            .doOnNext(new Consumer<ServicePatientPhotoWrapper>() {
                                @Override
                                public void accept(ServicePatientPhotoWrapper servicePatientPhotoWrapper) {
                                    // The refresh signal first replays the old currentLabel. The
                                    // photo.onNext just below then makes label() emit and record
                                    // the new description.
                                    labelRefreshSignals.onNext(RxUtils.SIGNAL);

                                    //send update to all
                                    photo.onNext(servicePatientPhotoWrapper.unwrap());
                                    // Pushing the unwrapped photo also recomputes the delete
                                    // permission. The wrapper itself goes to updatedPhotos for
                                    // other listeners.
                                    updatedPhotos.onNext(servicePatientPhotoWrapper);
                                }
                            })
                            .doOnError(consumeThrowableAndShowToast)
                            .ignoreElements()
                            .onErrorComplete()
                            .doAfterTerminate(new Action() {
                                @Override
                                public void run() {
                                    // Runs after success or after a swallowed error, because
                                    // onErrorComplete turns a failure into completion first.
                                    loading.onNext(false);
                                    leaveEditLabelModeAfterDelay();
                                }
                            })
                            .subscribe()
            );

        }
    };

    /**
     * Asks the subclass to confirm, then deletes the current photo only after a positive answer.
     */
    public final Consumer<Object> consumeDeletePhotoRequest = new Consumer<Object>() {
        @Override
        public void accept(Object signal) {

            //if we are in edit label mode after clicking the delete button, exit it well after delay
            leaveEditLabelModeAfterDelay();

            // With the default confirmDelete, which is an empty Maybe, flatMapCompletable
            // completes without reading the photo or deleting anything.
            addDisposable(
                    confirmDelete(new DialogViewModel.Config().setMessageResId(R.string.text_patient_dashboard_vip_confirm_delete_photo))
                            .flatMapCompletable(new Function<Boolean, Completable>() {
                                @Override
                                public Completable apply(final Boolean confirmed) {
                                    return photo.take(1)
                                            .flatMapCompletable(new Function<IPatientPhoto, Completable>() {
                                                @Override
                                                public Completable apply(IPatientPhoto photo) {

                                                    // A negative answer still reads the photo but
                                                    // completes without calling deletePhoto.
                                                    if (!confirmed) {
                                                        return Completable.complete();
                                                    } else {
                                                        return deletePhoto(photo);
                                                    }
                                                }
                                            });
                                }
                            })
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    onLaunchViewPhotosActivitySubscribed(disposable);
                                }
                            })
                            .doAfterTerminate(new Action() {
                                @Override
                                public void run() throws Exception {
                                    afterLaunchViewPhotosActivityTerminated();
                                }
                            })
                            .subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp())
            );
        }
    };
    //endregion

    //region Command Handlers
    private void leaveEditLabelModeAfterDelay() {
        // Only acts when edit mode is currently true. Utils.defaultValue treats a missing value as
        // false.
        if (Utils.defaultValue(editLabelMode.getValue(), false)) {
            addDisposable(
                    //exit edit label mode after  a 250ms threshold if we are in edit label mode
                    Completable.complete()
                            .delay(250, TimeUnit.MILLISECONDS)
                            .subscribe(new Action() {
                                @Override
                                public void run() {
                                    // delay() without a scheduler runs on RxJava's computation
                                    // scheduler, so this emission happens off the calling thread.
                                    editLabelMode.onNext(false);
                                }
                            })
            );
        }
    }

    /**
     * Called when the click launch pipeline or the delete pipeline is subscribed; the default does
     * nothing.
     */
    protected void onLaunchViewPhotosActivitySubscribed(Disposable disposable) throws Exception {
        //no-op
    }

    /**
     * Called after either of those pipelines completes or fails; the default does nothing.
     */
    protected void afterLaunchViewPhotosActivityTerminated() throws Exception {
        //no-op
    }

    //endregion

    //region Virtual Helpers

    protected Observable<Object> getForceCancelLabelEditingSignalsObservable() {
        // Called from the base constructor, so an override runs before the subclass's own fields
        // are initialized. Returning null means there are no force-cancel signals.
        return null;
    }

    /**
     * The default empty Maybe means deletes never go ahead unless a subclass shows a dialog.
     */
    protected Maybe<Boolean> confirmDelete(DialogViewModel.Config config) {
        return Maybe.empty();
    }

    /**
     * The default deletes nothing and completes at once.
     */
    protected Completable deletePhoto(IPatientPhoto photo) {
        return Completable.complete();
    }

    /**
     * The default completes silently, so an offline click has no visible effect.
     */
    protected Completable onViewPhotoAttemptedWhileOffline() {
        return Completable.complete();
    }

    /**
     * Builds the viewer request from the account, a snapshot of the sorted photos and the position
     * of the selected photo.
     */
    protected Completable launchViewPhotosActivity(IPatientAccount patientAccount,
                                                   List<IPatientPhoto> allPhotos,
                                                   IPatientPhoto selectedPhoto) {

        // indexOf uses equals on the photos, so it returns -1 when the selected photo is not in
        // the list.
        return launchViewPhotosActivity(new PatientPhotoHistoryActivityRequest.Request(
                patientAccount,
                Snapshot.fromPatientPhotos(allPhotos, app),
                allPhotos.indexOf(selectedPhoto)
        ));
    }

    /**
     * The default fails with UnsupportedOperationException. The click pipeline swallows that
     * error, so nothing opens without an override.
     */
    protected Completable launchViewPhotosActivity(PatientPhotoHistoryActivityRequest.Request request) {
        return Completable.error(new UnsupportedOperationException(
                "launchViewPhotosActivity(PatientPhotoHistoryActivityRequest.Request) must be implemented"
        ));
    }

    //endregion

    //region Initialization
    protected PatientPhotoThumbnailViewController(
            Observable<IPatientPhoto> photo,
            boolean allowDelete,
            boolean showLabel,
            Observable<List<IPatientPhoto>> allPhotos,
            Observable<IPatientAccount> patientAccount,
            Observable<Boolean> selectionMode,
            Observable<Boolean> visible,
            Observable<Boolean> allowLabelEdits,
            ServiceModelWrapperFactory serviceModelWrapperFactory,
            final PatientService service,
            final APIClientService clientService,
            CyreNixApplication application) {
        // The photo parameter shadows the field, so the parameter is the caller's stream and
        // this.photo is the subject. Several pipelines below deliberately use one or the other.
        super(application);
        this.patientService = service;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        this.showLabel = showLabel;
        this.patientAccount = patientAccount;


        //remember our photo once loaded
        addDisposable(
                photo
                        .take(1)
                        .subscribe(new Consumer<IPatientPhoto>() {
                            @Override
                            public void accept(IPatientPhoto iPatientPhoto) {
                                // Only the first photo from the caller is taken; later changes
                                // come only from accepted label edits.
                                PatientPhotoThumbnailViewController.this.photo.onNext(iPatientPhoto);
                            }
                        })
        );

        // A null allPhotos falls back to a list holding just this thumbnail's photo.
        if (allPhotos != null) {
            this.allPhotos = allPhotos;
        } else {
            // Built on the subject, so after a label update the fallback list holds the updated
            // photo.
            this.allPhotos = PatientPhotoThumbnailViewController.this.photo.map(RxUtils.<IPatientPhoto>functionSingletonList());
        }

        // The caller's false always wins; otherwise the photo's own isCanDelete flag decides.
        if (!allowDelete) {
            //caller instructed us not to allow deleting
            this.allowDelete = Observable.just(false);
        } else {
            //computed allow delete based on flags on the photo
            this.allowDelete = this.photo
                    .map(new Function<IPatientPhoto, Boolean>() {
                        @Override
                        public Boolean apply(IPatientPhoto iPatientPhoto) {
                            // Recomputed for every photo the subject emits, including updates
                            // after a label edit.
                            return iPatientPhoto.isCanDelete();
                        }
                    });
        }

        //setup fetch image which performs fetching thumbnail for patient photos
        final Observable<? extends IPatientPhoto> fetchPatientPhotoThumbnailImage = photo.flatMapSingle(new Function<IPatientPhoto, Single<? extends IPatientPhoto>>() {
            @Override
            public Single<? extends IPatientPhoto> apply(IPatientPhoto photo) {
                // Built on the caller's photo stream, not the subject. Each subscription
                // subscribes to that stream again and raises loading before every fetch.
                return patientService.fetchPatientPhotoThumbnailImage(photo).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        loading.onNext(true); //set to loading state
                    }
                });
            }
        });

        // Mirrors every upstream selection-mode value into the subject.
        if (selectionMode != null) {
            addDisposable(selectionMode.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean selectionMode) {
                    PatientPhotoThumbnailViewController.this.selectionMode.onNext(selectionMode);

                    // Leaving selection mode clears any current selection, so no stale check
                    // remains when the mode is entered again.
                    if (!selectionMode && PatientPhotoThumbnailViewController.this.selected.getValue()) {
                        PatientPhotoThumbnailViewController.this.selected.onNext(false);
                    }
                }
            }));
        } else {
            // With no upstream, selection mode is fixed at false, and clicks always go toward
            // launching the viewer.
            PatientPhotoThumbnailViewController.this.selectionMode.onNext(false);
        }

        // Forwards the caller's visibility values; a null stream leaves visibility fixed at true.
        if (visible != null) {
            addDisposable(visible.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean visible) {
                    PatientPhotoThumbnailViewController.this.visible.onNext(visible);
                }
            }));
        } else {
            PatientPhotoThumbnailViewController.this.visible.onNext(true);
        }


        // For each upstream value, pairs it with the caller photo's isCanUpdate flag. For example,
        // upstream true with isCanUpdate false gives false.
        if (allowLabelEdits != null) {
            //if we can allow label edits, we need to obtain a permission to edit the thumbnail
            this.allowLabelEdits = allowLabelEdits
                    .flatMap(RxUtils.functionPairWith(photo
                            .take(1)
                            .map(new Function<IPatientPhoto, Boolean>() {
                                @Override
                                public Boolean apply(IPatientPhoto photo) {
                                    //only allow label edits if allowed by upstream and we can update
                                    return photo.isCanUpdate();
                                }
                            })))
                    //we are allowed to edit the label if upstream & our computed value is true
                    .map(RxUtils.FUNCTION_PAIR_BOTH_TRUE);
        } else {
            // Without an upstream permission stream, label edits are never allowed.
            this.allowLabelEdits = Observable.just(false);
        }

        //listen to any events that would force us to leave edit label mode
        final Observable<Object> forceCancelLabelEditSignalsObservable = getForceCancelLabelEditingSignalsObservable();
        // Any signal from the subclass stream leaves edit mode at once; the pending text is left
        // as it was.
        if (forceCancelLabelEditSignalsObservable != null) {
            addDisposable(
                    forceCancelLabelEditSignalsObservable.subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object signal) {
                            // Leaves edit mode without a delay and without touching pendingLabel.
                            editLabelMode.onNext(false);
                        }
                    })
            );
        }

        //take the photo and fetch its thumbnail if it does not have one yet
        addDisposable(
                this.photo
                        .take(1)
                        .flatMap(new Function<IPatientPhoto, Observable<? extends IPatientPhoto>>() {
                            @Override
                            public Observable<? extends IPatientPhoto> apply(IPatientPhoto photo) {
                                // A photo that already carries a thumbnail is used as is, with no
                                // fetch and no loading flag.
                                if (photo.getThumbnail() != null) {
                                    return Observable.just(photo);
                                }

                                // A missing thumbnail triggers the fetch stream, which sets
                                // loading when it subscribes.
                                return fetchPatientPhotoThumbnailImage;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, Observable<? extends IPatientPhoto>>() {
                            @Override
                            public Observable<? extends IPatientPhoto> apply(final Throwable throwable) {
                                // Loading is cleared first so the spinner stops, whether the
                                // failure is retried or not.
                                loading.onNext(false);

                                // The sentinel exception is matched by identity, so only that
                                // exact PatientService instance triggers the offline wait.
                                if (throwable == PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT) {
                                    offline.onNext(true);
                                    // Shows the offline state, waits for the service connection,
                                    // and on success clears offline and refetches once through the
                                    // same fetch stream.
                                    return clientService.observables.waitForServiceConnected()
                                            .flatMapObservable(new Function<Boolean, Observable<? extends IPatientPhoto>>() {
                                                @Override
                                                public Observable<? extends IPatientPhoto> apply(Boolean serviceConnected) {
                                                    // A false connection result passes the original
                                                    // offline exception on, which then raises the error
                                                    // flag.
                                                    if (serviceConnected) {
                                                        offline.onNext(false);
                                                        return fetchPatientPhotoThumbnailImage;
                                                    }
                                                    // Rethrows the original failure instead of a new
                                                    // one, so the error flag handling below sees the
                                                    // same exception.
                                                    return Observable.error(throwable);
                                                }
                                            });
                                }

                                // Any other failure is passed on unchanged and ends in the error
                                // flag.
                                return Observable.error(throwable);
                            }
                        })
                        .map(new Function<IPatientPhoto, Optional<Bitmap>>() {
                            @Override
                            public Optional<Bitmap> apply(IPatientPhoto iPatientPhoto) {
                                // fromNullable gives absent when the thumbnail cannot be turned
                                // into a bitmap, so the view keeps its placeholder.
                                return Optional.fromNullable(Snapshot.thumbnailToBitmap(iPatientPhoto.getThumbnail()));
                            }
                        })
                        .doOnNext(new Consumer<Optional<Bitmap>>() {
                            @Override
                            public void accept(Optional<Bitmap> bitmap) {
                                // Publishes every decoded result, including an absent one.
                                image.onNext(bitmap);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Only failures that reach this point raise the flag; those
                                // recovered through the offline retry never do.
                                error.onNext(true);
                            }
                        })
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() {
                                // Runs after success or failure, clearing loading that the fetch
                                // or the retry raised.
                                loading.onNext(false);
                            }
                        })
                        .subscribe(RxUtils.<Optional<Bitmap>>consumerNoOp(),
                                RxUtils.consumerNoOp())
        );
    }

    //endregion

}
