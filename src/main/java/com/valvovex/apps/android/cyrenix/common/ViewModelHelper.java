/*
 * Turns view-model interactions into RxJava streams: message and confirmation dialogs, generic
 * dialogs, launches of external activities, and flows that fetch or render a document and then
 * view or send it. Each document flow asks for the write-storage permission and raises an optional
 * busy flag. It then writes the content to a file in the temporary content cache and passes that
 * file to an external activity. Its errors are logged, shown to the user and then swallowed.
 * Dialog and activity helpers use the delegate's callbacks: the observer receives the view model
 * or result stream, and the Rx emitter subscribes to it and forwards the outcome. The class keeps
 * no state between calls.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.Manifest;
import android.os.Parcelable;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.GetAdobeReaderActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Every member is static and the constructor is private, so the class is only a namespace for
 * helpers and is never instantiated.
 */
@SuppressWarnings("WeakerAccess")
public class ViewModelHelper {

    // region viewFile

    public static Completable viewFileUsingExternalApplication(final ViewModelDelegate viewModelDelegate,
            ViewDocumentActivityRequest.Request request) {
        // The activity's result value is dropped with ignoreElement, so callers only learn whether
        // the viewer launched or failed.
        return launchActivity(viewModelDelegate, request, ViewDocumentActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                .ignoreElement()
                .onErrorResumeNext(error -> {
                    // The error is compared by identity with one shared exception instance, so
                    // only that exact object leads to the dialog. Any other error goes on to the
                    // rethrow below.
                    if (error == ViewDocumentActivityRequest.NO_VIEWER_INSTALLED) {
                        // The confirm call emits true for the positive (OK) button and false for
                        // the negative (get reader) button. If the dialog is cancelled the Maybe
                        // completes empty, so flatMapCompletable completes without launching
                        // anything.
                        return confirm(viewModelDelegate,
                                new DialogViewModel.Config()
                                        .setTitleResId(
                                                R.string.text_prescription_document_no_viewer_dialog_title)
                                        .setMessageResId(R.string.text_prescription_document_no_viewer)
                                        .setPositiveButtonResId(R.string.text_ok)
                                        .setNegativeButtonResId(R.string.text_get_acrobat_reader)
                                        .setCancelable(true))
                                .flatMapCompletable(result -> {
                                    // True means the user dismissed with OK, so the flow just
                                    // ends.
                                    if (result) {
                                        return Completable.complete();
                                    }
                                    // False means the user chose to get the reader, so that store
                                    // activity is launched with Null.INSTANCE as its request. Its
                                    // result is ignored as well.
                                    return launchActivity(viewModelDelegate,
                                            Null.INSTANCE, GetAdobeReaderActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                                            .ignoreElement();
                                });
                    }
                    // Other errors are rethrown unchanged. The doOnError below then shows a toast
                    // for them, and also for errors raised inside the dialog branch above.
                    return Completable.error(error);
                })
                .doOnError(viewModelDelegate::showToastForError);
    }

    /**
     * Fetches one variant of a gallery asset and opens a temporary copy in an external viewer. The
     * returned Completable never errors, because failures are logged, toasted and turned into
     * completion.
     */
    public static Completable viewDocumentGalleryAsset(final ViewModelDelegate viewModelDelegate,
            final CyreNixApplication application, final IGalleryAsset galleryAsset,
            final String contentVariant, final MedicalBusinessService medicalBusinessService,
            final Observer<Boolean> actionPerformingObserver) {
        // The permission request yields a Maybe. If it completes empty, flatMapCompletable does
        // nothing and the whole flow completes silently without fetching.
        return viewModelDelegate
                .requestPermissionsIfNotGranted(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMapCompletable(x -> medicalBusinessService
                        .fetchGalleryAssetContent(galleryAsset, contentVariant)
                        .doOnSubscribe(s -> {
                            // The busy observer is optional. True is sent when the fetch is
                            // subscribed, and false is sent after the flow terminates.
                            if (actionPerformingObserver != null) {
                                actionPerformingObserver.onNext(true);
                            }
                        })
                        .map(RxUtils.functionIdentity())
                        .switchIfEmpty(viewModelDelegate
                                .alert(R.string.text_gallery_asset_content_unavailable)
                                .andThen(Maybe.empty()))
                        .flatMapCompletable(asset ->
                                Completable.using(() -> {
                                            // Completable.using copies the asset into the
                                            // temporary content cache, views the copy, and then
                                            // schedules its removal. The disposer does not delete
                                            // at once: it subscribes a separate Single that
                                            // deletes the file after one minute. That Single is
                                            // never disposed, so the deletion goes ahead even
                                            // after the caller has moved on.
                                            final File file = UserHelper.getGalleryAssetFilePath(
                                                    Utils.getTemporaryContentCacheDir(application),
                                                    asset,
                                                    true);
                                            // The asset's own file is never handed out. Only this
                                            // copy in the cache directory reaches the viewer and
                                            // is later deleted.
                                            Utils.copyFile(asset.getFile(), file, false);
                                            return file;
                                        },
                                        file -> viewFileUsingExternalApplication(viewModelDelegate,
                                                new ViewDocumentActivityRequest.Request(file,
                                                        asset.getMediaType())),
                                        file -> Single
                                                .just(file)
                                                .delay(1, TimeUnit.MINUTES)
                                                .doOnSuccess(File::delete)
                                                .subscribe()))
                        .doOnError(error -> {
                            // Errors from fetching, copying or viewing all end up here. After
                            // logging and a toast, onErrorComplete turns them into normal
                            // completion.
                            Log.e("cyrenix.log.document", "error fetching gallery asset content", error);
                            viewModelDelegate.showToastForError(error);
                        })
                        .onErrorComplete()
                        .doAfterTerminate(() -> {
                            // Because onErrorComplete sits upstream, this runs after both success
                            // and handled errors, so the busy flag is reset in either case.
                            if (actionPerformingObserver != null) {
                                actionPerformingObserver.onNext(false);
                            }
                        }));
    }

    // endregion

    // region render template

    public static Completable renderAndViewOrSendTemplateContent(final ViewModelDelegate viewModelDelegate,
            final CyreNixApplication application, final IDocumentTemplate template,
            final List<TemplateParameter.AndValue<?>> templateParameters,
            final Lazy<VelocityContextFactory> velocityContextFactory, final boolean sendInsteadOfView,
            final Observer<Boolean> actionPerformingObserver) {
        // Renders the template's content with Velocity into a temporary file, then either sends it
        // or views it depending on sendInsteadOfView. observeOn moves the path creation and the
        // rendering onto the computation scheduler.
        return viewModelDelegate
                .requestPermissionsIfNotGranted(
                        application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(Schedulers.computation())
                .flatMapCompletable(aBoolean -> {
                    // The output path is derived from the template name and its rendering media
                    // type inside the temporary content cache. It is computed once, so the render,
                    // the launch and the deletion all use the same file.
                    final File contentFile = PatientAccountHelper
                            .getDocumentFilePath(Utils.getTemporaryContentCacheDir(application),
                                    template.getName(), template.getRenderingMediaType(), true,
                                    true,
                                    application);
                    // The send branch fills the title and text from the same string resource
                    // formatted with the template name. The recipient is the authenticated user's
                    // email address, or null when no user is signed in.
                    return Completable
                            .fromAction(() -> {
                                // A new Velocity context is created for each render. The factory
                                // is Lazy, so it is only built the first time a render runs.
                                final VelocityContext context =
                                        velocityContextFactory.get().createContext();
                                // The parameters map is put into the context only when the list
                                // has entries. Otherwise templates see no "parameters" key at all.
                                if (!Utils.isEmptyList(templateParameters)) {
                                    context.put("parameters",
                                            TemplateParameter.buildContextValueMap(
                                                    templateParameters));
                                }
                                // try-with-resources closes the writer, so the rendered file is
                                // complete before andThen launches the send or view activity.
                                try (FileWriter fileWriter = new FileWriter(contentFile)) {
                                    Velocity.evaluate(context, fileWriter, "cyrenix.log.template",
                                            template.getContent());
                                }
                            }).doOnSubscribe(s -> {
                                // The busy flag covers only the rendering step, not the external
                                // activity launched afterwards.
                                if (actionPerformingObserver != null) {
                                    actionPerformingObserver.onNext(true);
                                }
                            }).doOnTerminate(() -> {
                                // doOnTerminate runs on both success and a rendering error, so the
                                // flag returns to false before the launch begins or before the
                                // error is handled.
                                if (actionPerformingObserver != null) {
                                    actionPerformingObserver.onNext(false);
                                }
                            })
                            .andThen(
                                    sendInsteadOfView
                                            ? launchActivity(viewModelDelegate,
                                            new SendFileActivityRequest.Request(contentFile,
                                                    template.getRenderingMediaType())
                                                    .setSendTitle(application
                                                            .getString(
                                                                    R.string.text_report_send_content,
                                                                    template.getName()))
                                                    .setSendText(application.getString(
                                                            R.string.text_report_send_content,
                                                            template.getName()))
                                                    .setRecipientEmail(
                                                            application.getAuthenticatedUser() != null
                                                                    ? application
                                                                    .getAuthenticatedUser()
                                                                    .getEmailAddress()
                                                                    : null),
                                            SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                                            .ignoreElement()
                                            : viewFileUsingExternalApplication(viewModelDelegate,
                                            new ViewDocumentActivityRequest.Request(contentFile,
                                                    template.getRenderingMediaType())))
                            .doOnError(error -> {
                                // Errors from rendering or from the launch are logged and toasted,
                                // then swallowed by onErrorComplete. Because that completion
                                // reaches the doOnComplete below, the rendered file is deleted
                                // right away, unlike the one-minute delay used for fetched
                                // documents.
                                Log.e("cyrenix.log.document", "error rendering template content",
                                        error);
                                viewModelDelegate.showToastForError(error);
                            })
                            .onErrorComplete()
                            .doOnComplete(() ->
                                    //noinspection ResultOfMethodCallIgnored
                                    contentFile.delete());
                });
    }

    // endregion

    // region launch activity

    public static <Req, Res> Single<Res> launchActivity(final ViewModelDelegate viewModelDelegate,
            final Req request,
            final BiFunction<Req, ActivityResultObserver<Res>, ? extends ActivityRequestAndObserver<Req, Res>>
                    requestAndObserverFactory) {
        // Bridges the delegate's callback-based activity launch into a Single. The factory pairs
        // the request with a callback. When the delegate calls it with the result stream, that
        // stream is subscribed and its success or error is forwarded to the emitter. setDisposable
        // ties that subscription to disposal of the returned Single.
        return Single.create(emitter -> viewModelDelegate
                .launchActivity(
                        requestAndObserverFactory.apply(request, r ->
                                emitter.setDisposable(
                                        r.doOnSuccess(emitter::onSuccess)
                                                .doOnError(emitter::onError)
                                                .subscribe(RxUtils.biConsumerNoOp())))));
    }

    // endregion

    // region show messages

    public static Completable alert(final ViewModelDelegate viewModelDelegate,
            final int messageResId) {
        // Shows a message dialog from a string resource and completes when the dialog is
        // dismissed. The observer is handed the dialog's view model, and the dismissal
        // subscription is attached to the emitter.
        return Completable.create(emitter -> viewModelDelegate
                .showMessageDialog(
                        new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config()
                                .setMessageResId(messageResId), new DialogViewModelObserver<GenericDialogViewModel>() {
                            @Override
                            public void observe(GenericDialogViewModel viewModel) {
                                // Disposing the returned Completable also disposes the dismissal
                                // subscription. The isDisposed check keeps a late dismissal from
                                // signalling a caller that has gone.
                                emitter.setDisposable(
                                        viewModel
                                                .dialogDismissed()
                                                .subscribe(x -> {
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onComplete();
                                                    }
                                                })
                                );
                            }
                        })));
    }

    /**
     * Works the same as the resource-id variant, but passes literal message text into the dialog
     * config.
     */
    public static Completable alert(final ViewModelDelegate viewModelDelegate,
            final String message) {
        return Completable.create(emitter -> viewModelDelegate
                .showMessageDialog(
                        new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config()
                                .setMessage(message), new DialogViewModelObserver<GenericDialogViewModel>() {
                            @Override
                            public void observe(GenericDialogViewModel viewModel) {
                                emitter.setDisposable(
                                        viewModel
                                                .dialogDismissed()
                                                .subscribe(x -> {
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onComplete();
                                                    }
                                                })
                                );
                            }
                        })));
    }

    /**
     * Fire-and-forget version. The null observer means nothing is notified or waits when the
     * dialog closes.
     */
    public static void showMessageDialog(final ViewModelDelegate viewModelDelegate,
            final int messageResId) {
        viewModelDelegate.showMessageDialog(
                new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config()
                        .setMessageResId(messageResId), null));
    }

    /**
     * Fire-and-forget with literal text. Like the resource-id version, it gives no completion
     * signal.
     */
    public static void showMessageDialog(final ViewModelDelegate viewModelDelegate,
            final String message) {
        viewModelDelegate.showMessageDialog(
                new GenericDialogViewModel.InputAndObserver(new DialogViewModel.Config()
                        .setMessage(message), null));
    }

    /**
     * Every short confirm overload only builds a DialogViewModel.Config and delegates to the
     * Config-based confirm, which holds the result mapping.
     */
    public static Maybe<Boolean> confirm(final ViewModelDelegate viewModelDelegate,
            final int messageResId,
            final int positiveButtonResId) {
        return confirm(viewModelDelegate, new DialogViewModel.Config()
                .setMessageResId(messageResId)
                .setPositiveButtonResId(positiveButtonResId));
    }

    /**
     * Adds a neutral button to the config. The result mapping below never subscribes to a neutral
     * action.
     */
    public static Maybe<Boolean> confirm(final ViewModelDelegate viewModelDelegate,
            final int messageResId,
            final int positiveButtonResId,
            final int neutralButtonResId) {
        return confirm(viewModelDelegate, new DialogViewModel.Config()
                .setMessageResId(messageResId)
                .setPositiveButtonResId(positiveButtonResId)
                .setNeutralButtonResId(neutralButtonResId));
    }

    /**
     * Sets positive, negative and neutral buttons from resource ids.
     */
    public static Maybe<Boolean> confirm(final ViewModelDelegate viewModelDelegate,
            final int messageResId,
            final int positiveButtonResId,
            final int negativeButtonResId,
            final int neutralButtonResId) {
        return confirm(viewModelDelegate, new DialogViewModel.Config()
                .setMessageResId(messageResId)
                .setPositiveButtonResId(positiveButtonResId)
                .setNegativeButtonResId(negativeButtonResId)
                .setNeutralButtonResId(neutralButtonResId));
    }

    /**
     * Same as the previous overload, but the message is literal text instead of a resource id.
     */
    public static Maybe<Boolean> confirm(final ViewModelDelegate viewModelDelegate,
            final String message,
            final int positiveButtonResId,
            final int negativeButtonResId,
            final int neutralButtonResId) {
        return confirm(viewModelDelegate, new DialogViewModel.Config()
                .setMessage(message)
                .setPositiveButtonResId(positiveButtonResId)
                .setNegativeButtonResId(negativeButtonResId)
                .setNeutralButtonResId(neutralButtonResId));
    }

    /**
     * Maps the dialog outcome to a Maybe: the positive action gives true, the negative action
     * gives false, and cancel completes empty. Only the first of these signals reaches the
     * subscriber, because a Maybe emitter terminates once.
     */
    public static Maybe<Boolean> confirm(final ViewModelDelegate viewModelDelegate,
            final DialogViewModel.Config config) {
        return Maybe.create(emitterOfResult -> viewModelDelegate
                .showConfirmationDialog(
                        new GenericDialogViewModel.InputAndObserver(config,
                                new DialogViewModelObserver<GenericDialogViewModel>() {
                                    @Override
                                    public void observe(GenericDialogViewModel viewModel) {
                                        // All three action subscriptions share one
                                        // CompositeDisposable, so disposing the Maybe tears down
                                        // every listener together.
                                        final CompositeDisposable compositeDisposable =
                                                new CompositeDisposable();
                                        compositeDisposable
                                                .add(viewModel
                                                        .dialogPositiveAction()
                                                        .doOnSuccess(x -> emitterOfResult.onSuccess(true))
                                                        .subscribe(RxUtils.consumerNoOp()));
                                        compositeDisposable
                                                .add(viewModel
                                                        .dialogNegativeAction()
                                                        .doOnSuccess(x -> emitterOfResult.onSuccess(false))
                                                        .subscribe(RxUtils.consumerNoOp()));
                                        compositeDisposable
                                                .add(viewModel
                                                        .dialogCanceled()
                                                        .doOnSuccess(x -> emitterOfResult.onComplete())
                                                        .subscribe(RxUtils.consumerNoOp()));
                                        // The disposable is registered only once the observer
                                        // receives the view model. Before that, disposing the
                                        // Maybe has nothing to release.
                                        emitterOfResult.setDisposable(compositeDisposable);
                                    }
                                })));
    }

    // endregion show messages

    // region sharePatientDocument and viewPatientDocument

    public static Completable sharePatientAccountDocument(final ViewModelDelegate viewModelDelegate,
            final CyreNixApplication cyreNixApplication, final IPatientAccountDocument document,
            final Function<IPatientAccountDocument, String> shareTitleBuilder,
            final Function<IPatientAccountDocument, String> shareTextBuilder,
            final Function<IPatientAccountDocument, String> documentNameBuilder,
            final PatientService patientService,
            final Observer<Boolean> actionPerformingObserver) {
        // Sharing passes documentNameBuilder, so the temporary file gets a caller-chosen name. The
        // action launches the send activity with a title and text built from the document.
        return performActionWithPatientAccountDocument(viewModelDelegate, cyreNixApplication,
                document, patientService, actionPerformingObserver, documentNameBuilder,
                patientAccountDocument -> file -> ViewModelHelper.launchActivity(viewModelDelegate,
                        new SendFileActivityRequest.Request(file, patientAccountDocument.getFileFormat())
                                .setSendTitle(shareTitleBuilder.apply(patientAccountDocument))
                                .setSendText(shareTextBuilder.apply(patientAccountDocument)),
                        SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                        .ignoreElement());
    }

    public static Completable viewPatientAccountDocument(final ViewModelDelegate viewModelDelegate,
            final CyreNixApplication cyreNixApplication, final IPatientAccountDocument document,
            final PatientService patientService,
            final Observer<Boolean> actionPerformingObserver) {
        // Viewing passes a null name builder, so the temporary file path comes from
        // PatientAccountHelper instead. The action opens the file through the shared viewer flow.
        return performActionWithPatientAccountDocument(viewModelDelegate, cyreNixApplication,
                document, patientService, actionPerformingObserver, null,
                patientAccountDocument -> file -> viewFileUsingExternalApplication(
                        viewModelDelegate,
                        new ViewDocumentActivityRequest.Request(file,
                                patientAccountDocument.getFileFormat())));
    }

    // endregion sharePatientDocument and viewPatientDocument

    // region performActionWithPatientAccountDocument

    private static Completable performActionWithPatientAccountDocument(final ViewModelDelegate viewModelDelegate,
            final CyreNixApplication cyreNixApplication, final IPatientAccountDocument document,
            final PatientService patientService,
            final Observer<Boolean> actionPerformingObserver,
            final Function<IPatientAccountDocument, String> documentNameBuilder,
            final Function<IPatientAccountDocument,
                    Function<File, Completable>> action) {

        // Unlike the gallery flow, a denied permission (an empty Maybe) first shows an alert.
        // alert().toMaybe() then completes empty after dismissal, so nothing is fetched and the
        // flow completes.
        return viewModelDelegate
                .requestPermissionsIfNotGranted(cyreNixApplication, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .switchIfEmpty(ViewModelHelper.alert(viewModelDelegate, R.string.error_write_permission_not_granted).toMaybe())
                .flatMapCompletable(x -> patientService
                        .fetchDocumentContent(document)
                        .doOnSubscribe(s -> {
                            // The busy flag is raised when the document content fetch is
                            // subscribed.
                            if (actionPerformingObserver != null) {
                                actionPerformingObserver.onNext(true);
                            }
                        })
                        .flatMapCompletable(patientDocument ->
                                Completable.using(() -> {
                                            // The resource supplier of Completable.using picks the
                                            // temporary path, copies the fetched file there and
                                            // returns it. action.apply(patientDocument) supplies
                                            // the share or view step that receives this file.
                                            final File file;
                                            // This branch is taken only by the share path, which
                                            // passes a non-null documentNameBuilder.
                                            if (documentNameBuilder != null) {
                                                file = new File(Utils.getTemporaryContentCacheDir(
                                                        cyreNixApplication),
                                                        documentNameBuilder.apply(patientDocument));
                                            } else {
                                                file = PatientAccountHelper.getDocumentFilePath(
                                                        Utils.getTemporaryContentCacheDir(
                                                                cyreNixApplication),
                                                        patientDocument,
                                                        true,
                                                        cyreNixApplication);
                                            }
                                            // The deletion below acts on this copy. The fetched
                                            // document's own file is left untouched.
                                            Utils.copyFile(patientDocument.getFile(), file, false);
                                            return file;
                                        },
                                        action.apply(patientDocument),
                                        file -> Single
                                                .just(file)
                                                .delay(1, TimeUnit.MINUTES)
                                                .doOnSuccess(File::delete)
                                                .subscribe()))
                        .doOnError(error -> {
                            // Errors are logged first, then sorted into one user-facing message.
                            Log.e("cyrenix.log.document",
                                    "error fetching document content", error);
                            // The flag is cleared here, before any dialog or toast appears.
                            // doAfterTerminate then sends false a second time, so on error the
                            // observer receives false twice.
                            if (actionPerformingObserver != null) {
                                actionPerformingObserver.onNext(false);
                            }
                            // Identity comparison with a shared exception instance: an offline
                            // fetch of uncached content gets a dedicated message dialog.
                            if (error == PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_DOCUMENT_CONTENT) {
                                viewModelDelegate.showMessageDialog(
                                        R.string.error_document_not_in_cache_offline);
                            } else if (error instanceof APIClientServiceException && ((APIClientServiceException) error).getReason() ==
                                    APIClientServiceException.Reason.ResourceNotFound) {
                                // An API error whose reason is ResourceNotFound gets its own
                                // message dialog.
                                viewModelDelegate.showMessageDialog(
                                        R.string.error_document_content_not_found);
                            } else {
                                // Every other error falls back to a toast. onErrorComplete then
                                // hides the error from the caller.
                                viewModelDelegate.showToastForError(error);
                            }
                        })
                        .onErrorComplete()
                        .doAfterTerminate(() -> {
                            // This runs after both success and handled errors, because
                            // onErrorComplete sits upstream.
                            if (actionPerformingObserver != null) {
                                actionPerformingObserver.onNext(false);
                            }
                        })
                );
    }

    // endregion

    // region openDialog

    public static <P extends Parcelable, R, H,
            VM extends DialogViewModel<P, R, H>,
            VMOF extends DialogInputAndViewModelObserverFactory<P, R, H, VM>>
    Single<ViewModelBase.DialogResponse<R, H>> openDialog(final ViewModelDelegate viewModelDelegate,
            final VMOF inputAndViewModelObserverFactory) {
        // Convenience overload that opens the dialog with null input.
        return openDialog(viewModelDelegate, null, inputAndViewModelObserverFactory);
    }

    public static <P extends Parcelable, R, H, VM extends DialogViewModel<P, R, H>,
            VMOF extends DialogInputAndViewModelObserverFactory<P, R, H, VM>>
    Maybe<ViewModelBase.DialogResponse<R, H>> openDialogMaybe(final ViewModelDelegate viewModelDelegate,
            final VMOF inputAndViewModelObserverFactory) {
        // Same as the input-taking overload, passing null input.
        return openDialogMaybe(viewModelDelegate, null, inputAndViewModelObserverFactory);
    }

    @SuppressWarnings("WeakerAccess")
    public static <P extends Parcelable, R, H, VM extends DialogViewModel<P, R, H>,
            VMOF extends DialogInputAndViewModelObserverFactory<P, R, H, VM>>
    Maybe<ViewModelBase.DialogResponse<R, H>> openDialogMaybe(final ViewModelDelegate viewModelDelegate, final P input,
            final VMOF inputAndViewModelObserverFactory) {
        // Converts the Single into a Maybe and drops cancelled responses. For example, a cancel
        // produces canceledInstance(), whose canceled flag makes the Maybe complete empty.
        return ViewModelHelper.<P, R, H, VM, VMOF>openDialog(viewModelDelegate, input, inputAndViewModelObserverFactory)
                .to(singleOfResult -> singleOfResult
                        .toMaybe()
                        .flatMap(result -> {
                            // Only responses that are not cancelled, from the positive or negative
                            // action, pass through.
                            if (result.canceled) {
                                return Maybe.empty();
                            }
                            return Maybe.just(result);
                        }));
    }

    public static <P extends Parcelable, R, H, VM extends DialogViewModel<P, R, H>,
            VMOF extends DialogInputAndViewModelObserverFactory<P, R, H, VM>>
    Maybe<R> openDialogMaybeWithPositiveResult(final ViewModelDelegate viewModelDelegate, final P input,
            final VMOF inputAndViewModelObserverFactory) {
        // Narrows the result to the positive payload. A negative response is built with a null
        // positive result, so it completes empty here, just as a cancel does.
        return ViewModelHelper.<P, R, H, VM, VMOF>openDialogMaybe(viewModelDelegate, input, inputAndViewModelObserverFactory)
                .flatMap(result -> {
                    // An empty Maybe also comes from a positive action whose optional result was
                    // absent, since orNull() yields null in that case.
                    if (result.positiveResult == null) {
                        return Maybe.empty();
                    }
                    return Maybe.just(result.positiveResult);
                });
    }

    /**
     * Core dialog helper. The factory builds the dialog input together with an observer, and once
     * the delegate hands over the view model, its three action streams are subscribed. Each stream
     * maps to one DialogResponse shape, and the Single emits whichever fires first.
     */
    public static <P extends Parcelable, R, H, VM extends DialogViewModel<P, R, H>,
            VMOF extends DialogInputAndViewModelObserverFactory<P, R, H, VM>>
    Single<ViewModelBase.DialogResponse<R, H>> openDialog(final ViewModelDelegate viewModelDelegate,
            final P input,
            final VMOF inputAndViewModelObserverFactory) {
        return Single.create(emitter -> viewModelDelegate
                .showDialog(
                        inputAndViewModelObserverFactory
                                .createDialogInputAndViewModelObserver(input, new DialogViewModelObserver<VM>() {
                                    @Override
                                    public void observe(VM viewModel) {
                                        // The three subscriptions are bundled into one
                                        // CompositeDisposable, so disposing the Single
                                        // unsubscribes from every action.
                                        emitter.setDisposable(
                                                new CompositeDisposable(
                                                        viewModel.dialogPositiveAction().subscribe(result -> {
                                                            // This skips signalling once the caller has
                                                            // disposed. The same check guards the negative and
                                                            // cancel handlers.
                                                            if (emitter.isDisposed()) {
                                                                return;
                                                            }
                                                            // Positive response: the payload is unwrapped with
                                                            // orNull() into the first slot, the second slot is
                                                            // null, and the flags are true and false.
                                                            emitter.onSuccess(
                                                                    new ViewModelBase.DialogResponse<>(result.orNull(), null,
                                                                            true, false));
                                                        }),
                                                        viewModel.dialogNegativeAction().subscribe(result -> {
                                                            if (emitter.isDisposed()) {
                                                                return;
                                                            }
                                                            // Negative response: the first slot is null, the
                                                            // negative payload goes into the second slot, and
                                                            // both flags are false.
                                                            emitter.onSuccess(
                                                                    new ViewModelBase.DialogResponse<>(null, result.orNull(),
                                                                            false, false));
                                                        }),
                                                        viewModel.dialogCanceled().subscribe(x -> {
                                                            if (emitter.isDisposed()) {
                                                                return;
                                                            }
                                                            // A cancel emits the shared canceledInstance().
                                                            // openDialogMaybe later filters it out by its
                                                            // canceled flag.
                                                            emitter.onSuccess(ViewModelBase.DialogResponse.canceledInstance());
                                                        })));
                                    }
                                })));
    }

    // endregion openDialog

    // region helpers

    private ViewModelHelper() {
    }

    // endregion
}
