/*
 * View model for the photo history screen, whose job is sharing a snapshot. The share consumer
 * reads the current input once and builds a filename from the patient name, the snapshot date and
 * its description. It copies the snapshot content into a temporary PNG file and launches the
 * send-file activity with that file, then deletes the file when the share ends. Failures are shown
 * as a toast and swallowed, so one failed share does not break the next one. Each share
 * subscription is registered with addDisposable, so it is tied to the view model's lifetime.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class PatientPhotoHistoryActivityViewModel extends ActivityViewModelBase<PatientPhotoHistoryActivityViewModel.Input> {

    // region Constructors
    private PatientPhotoHistoryActivityViewModel(ViewModelCommonInjectables injectables) {
        super(injectables, false);
    }

    public static class Input {
        public final IPatientAccount patientAccount;

        public Input(IPatientAccount patientAccount) {
            this.patientAccount = patientAccount;
        }
    }

    /**
     * Lets ViewModelProvider build this view model, whose constructor is private.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }


        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes of this view model, so asking for
            // ViewModel.class passes the check; unrelated classes are rejected.
            if (!modelClass.isAssignableFrom(PatientPhotoHistoryActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + PatientPhotoHistoryActivityViewModel.class.getName());
            }
            //noinspection unchecked
            return (T)new PatientPhotoHistoryActivityViewModel(injectables);
        }
    }
    // endregion


    // region Rx Actions & Accessories

    public final RxConsumers consumers = new RxConsumers();

    public class RxConsumers {
        private RxConsumers() {
        }

        /**
         * Starts one share for each snapshot it receives; several requests can run at once, each
         * with its own temporary file.
         */
        public final Consumer<? super Snapshot> consumeShareSnapshotRequest = new Consumer<Snapshot>() {
            @Override
            public void accept(final Snapshot snapshot) {
                // take(1) uses only the current input, so the share runs once instead of again on
                // every later input. doOnError shows the failure as a toast, and onErrorComplete
                // then turns it into a normal completion.
                addDisposable(
                    input()
                    .take(1)
                    .flatMapCompletable(new Function<Input, CompletableSource>() {
                        @Override
                        public CompletableSource apply(PatientPhotoHistoryActivityViewModel.Input input) {
                            // The unknown-patient text is used when the account or its patient is
                            // null; otherwise Utils.defaultString gets the constructed full name,
                            // with that same text as its fallback.
                            final String photoFilename = PatientAccountHelper.generatePhotoFilename(
                                    input.patientAccount != null && input.patientAccount.getPatient() != null
                                            ? Utils.defaultString(
                                            input.patientAccount.getPatient().getOrConstructFullName(),
                                            app.getString(R.string.text_patient_unknown)
                                    )
                                            : app.getString(R.string.text_patient_unknown),
                                    snapshot.getDateCreated(),
                                    snapshot.getDescription(),
                                    locale,
                                    app
                            );
                            // Completable.using ties the file's lifetime to the share: the file is
                            // created on subscribe, used by the launch, and passed to the cleanup
                            // consumer when the share completes, fails or is disposed.
                            return Completable.using(
                                    new Callable<File>() {
                                        @Override
                                        public File call() throws IOException {
                                            // Adds the extension for image/png to the generated
                                            // name, and the same media type is passed to the send
                                            // request below.
                                            String fileName = Utils.createFileNameWithExtensionForMediaType(photoFilename, "image/png");
                                            File file = new File(Utils.getTemporaryContentCacheDir(app), fileName);
                                            // An IOException here fails the Completable, which
                                            // ends up as the error toast.
                                            Utils.copyFile(snapshot.getContent(), file);
                                            return file;
                                        }
                                    },
                                    new Function<File, Completable>() {
                                        @Override
                                        public Completable apply(File file) {
                                            // ignoreElement drops the activity result, so only the
                                            // launch finishing (or failing) matters.
                                            return
                                                    launchActivity(
                                                            new SendFileActivityRequest.Request(file, "image/png")
                                                                    .setSendTitle(app.getString(R.string.text_photo_share, photoFilename))
                                                                    .setSendText(app.getString(R.string.text_photo_user_has_shared_photo_with_you, authenticatedUser.getOrConstructFullName(), photoFilename)),
                                                            SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                                    )
                                                            .ignoreElement();

                                        }
                                    },
                                    new Consumer<File>() {
                                        @Override
                                        public void accept(File file) {
                                            // The boolean result of delete is ignored, so a file
                                            // that cannot be deleted does not cause an error.
                                            file.delete();
                                        }
                                    }
                            );
                        }
                    })
                    .doOnError(consumeThrowableAndShowToast)
                    .onErrorComplete()
                    .subscribe()
                );
            }
        };
    }
    // endregion
}
