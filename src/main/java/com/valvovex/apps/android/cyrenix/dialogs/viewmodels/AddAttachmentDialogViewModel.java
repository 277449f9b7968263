/*
 * Backs a dialog for attaching a file. It takes an initial file name, MIME type and descriptor as
 * input, lets the user edit a name and a description and pick a different file, and on a positive
 * close returns all four values as a Result. The four private fields hold the editing state. The
 * RxConsumers write those fields from the view and the file picker, and Observables read them.
 * refreshNameSignals pushes the name back to the view only when the code itself changes it. Input
 * arrives through setInput: the constructor's subscription seeds the name, MIME type and shown
 * file name, and setInput itself seeds the descriptor.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.FileDescriptor;

import javax.inject.Inject;

public class AddAttachmentDialogViewModel extends DialogViewModelBase<AddAttachmentDialogViewModel.Input, AddAttachmentDialogViewModel.Result, Void> {

    /**
     * Builds the view model with the application. create tests whether the requested class can
     * hold an AddAttachmentDialogViewModel, so it accepts that class or any supertype of it and
     * throws IllegalArgumentException for anything else.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;

        @Inject
        Factory(CyreNixApplication app) {
            this.app = app;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (!modelClass.isAssignableFrom(AddAttachmentDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + AddAttachmentDialogViewModel.class.getName());
            }

            //noinspection unchecked
            return (T) new AddAttachmentDialogViewModel(this.app);
        }

    }

    /**
     * Dialog input that can cross a Parcel; the descriptor travels through the parcel's file
     * descriptor support rather than as plain data.
     */
    public static class Input implements Parcelable {

        public final String initialFileName;
        public final String initialMIMEType;
        public final FileDescriptor fd;
        // Holds the wrapper read from a parcel so its descriptor stays open while this input lives.
        private final ParcelFileDescriptor pfd;

        /**
         * Direct construction path: there is no ParcelFileDescriptor wrapper to keep, so pfd stays
         * null and fd comes straight from the caller.
         */
        public Input(String initialFileName, String initialMIMEType, FileDescriptor fd) {
            this.initialFileName = initialFileName;
            this.initialMIMEType = initialMIMEType;
            this.fd = fd;
            this.pfd = null;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: two strings, then the
         * descriptor. If the parcel holds no descriptor, both pfd and fd are null.
         */
        protected Input(Parcel in) {
            this.initialFileName = in.readString();
            this.initialMIMEType = in.readString();
            this.pfd = in.readFileDescriptor();
            this.fd = (pfd != null) ? pfd.getFileDescriptor() : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.initialFileName);
            dest.writeString(this.initialMIMEType);
            dest.writeFileDescriptor(this.fd);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel source) {
                return new Input(source);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };

    }

    /**
     * Values handed back when the dialog is confirmed; the private constructor means only
     * createPositiveDialogResult builds one.
     */
    public static class Result {

        public final String name;
        public final String description;
        public final String mimeType;
        public final FileDescriptor fd;

        private Result(String name, String description, String mimeType, FileDescriptor fd) {
            this.name = name;
            this.description = description;
            this.mimeType = mimeType;
            this.fd = fd;
        }

    }

    /**
     * Pairs an Input with a dialog view-model observer. FACTORY lets dialog code create the pair
     * without naming this class, and getViewModelClass tells which view model class to obtain.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, AddAttachmentDialogViewModel> {

        public static final DialogInputAndViewModelObserverFactory<Input, Result, Void, AddAttachmentDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result, Void, AddAttachmentDialogViewModel>() {

            @Override
            public DialogInputAndViewModelObserver<Input, AddAttachmentDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<AddAttachmentDialogViewModel> dialogViewModelObserver) {
                return new InputAndObserver(input, dialogViewModelObserver);
            }

        };

        public InputAndObserver(Input input, DialogViewModelObserver<AddAttachmentDialogViewModel> dialogViewModelObserver) {
            super(input, dialogViewModelObserver);
        }

        @Override
        public Class<AddAttachmentDialogViewModel> getViewModelClass() {
            return AddAttachmentDialogViewModel.class;
        }

    }

    /**
     * Inner class, so its subjects belong to one view model instance and are registered with it
     * when constructed.
     */
    public class Observables {

        private final PublishSubject<Object> refreshNameSignals = PublishSubject.create();
        /**
         * Holds the file name last shown to the user. As a BehaviorSubject it replays the latest
         * value to new subscribers, and its current value also serves as the previous file name
         * when a new file is picked.
         */
        private final BehaviorSubject<String> filename = BehaviorSubject.create();

        public Observables() {
            registerSubject(this.refreshNameSignals);
            registerSubject(this.filename);
        }

        /**
         * Emits the current name at once on subscribe, then re-reads the field on every refresh
         * signal. The field is read at emit time, so edits made through setName are not echoed
         * back to the view unless a refresh signal is sent.
         */
        public Observable<String> name() {
            return Observable.just(RxUtils.SIGNAL)
                    .concatWith(this.refreshNameSignals)
                    .map(new Function<Object, String>() {
                        @Override
                        public String apply(Object ignored) {
                            return Utils.defaultString(AddAttachmentDialogViewModel.this.name, "");
                        }
                    });
        }

        /**
         * Emits the description once, as it stands at subscription time; later changes are not
         * pushed.
         */
        public Observable<String> description() {
            return Observable.just(Utils.defaultString(AddAttachmentDialogViewModel.this.description, ""));
        }

        public Observable<String> filename() {
            return this.filename;
        }

    }

    public class RxConsumers {

        /**
         * Stores edited text and turns blank text into null. It skips the write when the value
         * equals the stored name, and it sends no refresh signal, so typing never loops back
         * through name().
         */
        public final Consumer<? super CharSequence> setName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence value) {
                if (Utils.areCharSequencesEqual(value, AddAttachmentDialogViewModel.this.name, false, false, true)) return;
                AddAttachmentDialogViewModel.this.name = Utils.nullIfBlank(value);
            }
        };

        /**
         * Same rule as setName, applied to the description; createPositiveDialogResult applies
         * nullIfBlank again when it builds the result.
         */
        public final Consumer<? super CharSequence> setDescription = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence value) {
                if (Utils.areCharSequencesEqual(value, AddAttachmentDialogViewModel.this.description, false, false, true)) return;
                AddAttachmentDialogViewModel.this.description = Utils.nullIfBlank(value);
            }
        };

        /**
         * Opens the file picker and keeps the subscription through addDisposable. A cancel changes
         * nothing. An unsupported MIME type shows a toast and keeps the previous descriptor and
         * MIME type.
         */
        public final Consumer<? super Object> consumeFileChooserRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                addDisposable(launchActivity(FilePickerActivityRequest.Request.DEFAULT, FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                        .subscribe(new Consumer<FilePickerActivityRequest.Result>() {
                            @Override
                            public void accept(FilePickerActivityRequest.Result result) {
                                if (result.canceled) return;
                                if (!PatientAccountHelper.isMIMETypeSupportedForPatientAccountDocument(result.mimeType)) {
                                    showToast(AddAttachmentDialogViewModel.this.app.getString(R.string.text_patient_dashboard_vip_document_attachment_type_unsupported));
                                    return;
                                }

                                AddAttachmentDialogViewModel.this.fd = result.fd;
                                AddAttachmentDialogViewModel.this.mimeType = result.mimeType;

                                // Only follow the picked file's name while the name still matches the previous file name
                                if (Utils.areStringsEqual(AddAttachmentDialogViewModel.this.name, AddAttachmentDialogViewModel.this.observables.filename.getValue(), false, false, true) && Utils.isNotBlank(result.fileName)) {
                                    // Reached only when the name still equals the previous file
                                    // name and the new file name is not blank; the refresh signal
                                    // makes name() emit the new value to the view.
                                    AddAttachmentDialogViewModel.this.name = result.fileName;
                                    AddAttachmentDialogViewModel.this.observables.refreshNameSignals.onNext(RxUtils.SIGNAL);
                                }

                                // Must run after the name check above, because that check compares
                                // against the previous file name still held here. Example: with
                                // name and shown file both "scan.pdf", picking "xray.png" renames
                                // to "xray.png"; if the user had typed "Report", the name stays
                                // "Report" while the shown file becomes "xray.png".
                                AddAttachmentDialogViewModel.this.observables.filename.onNext(Utils.defaultString(result.fileName, ""));
                            }
                        }, RxConsumers.this.consumeThrowableAndShowToast));
            }
        };

        /**
         * Declared after consumeFileChooserRequest but read only inside its accept method, which
         * runs after all RxConsumers fields are set. The authentication-required exception is
         * matched by identity and dropped with no toast or log; any other error shows a toast with
         * its message and is logged.
         */
        private final Consumer<? super Throwable> consumeThrowableAndShowToast = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (throwable == Service.EXCEPTION_AUTHENTICATION_REQUIRED) return;
                showToast(AddAttachmentDialogViewModel.this.app.getString(R.string.error_operation_failed, throwable.getMessage()));
                Log.e("cyrenix.log.app", "throwable consumed", throwable);
            }
        };

    }

    public final RxConsumers consumers = new RxConsumers();

    /**
     * These field initializers run after super(app) and before the constructor body, so the input
     * subscription in the constructor can already use observables.
     */
    public final Observables observables = new Observables();

    /**
     * Editing state read by Observables and createPositiveDialogResult. After an edit, name and
     * description are null when blank; fd and mimeType change only through input or a supported
     * picked file.
     */
    private String name;
    private String description;
    private String mimeType;
    private FileDescriptor fd;

    /**
     * Private so that instances come from Factory. Each input emission resets the name and MIME
     * type to the input's values and refreshes both the name view and the shown file name; the
     * descriptor is taken in setInput instead.
     */
    private AddAttachmentDialogViewModel(CyreNixApplication app) {
        super(app);

        this.addDisposable(this.input().subscribe(new Consumer<Input>() {
            @Override
            public void accept(Input input) {
                AddAttachmentDialogViewModel.this.name = input.initialFileName;
                AddAttachmentDialogViewModel.this.mimeType = input.initialMIMEType;

                AddAttachmentDialogViewModel.this.observables.refreshNameSignals.onNext(RxUtils.SIGNAL);
                AddAttachmentDialogViewModel.this.observables.filename.onNext(Utils.defaultString(input.initialFileName, ""));
            }
        }));
    }

    @Override
    protected Result createPositiveDialogResult() {
        return new Result(this.name, Utils.nullIfBlank(this.description), this.mimeType, this.fd);
    }

    @Override
    public void setInput(Input input) {
        super.setInput(input);

        this.fd = input.fd;
    }

}
