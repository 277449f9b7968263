package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.exception.MethodNotSupportedForResourceException;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;

/**
 * Abstract base class for outbound synchronizers.
 */
abstract class OutboundSynchronizerBase<T extends IModel> implements OutboundSynchronizer<T> {

    OutboundSynchronizerBase(@NonNull String name,
                             @NonNull CyreNixApplication app,
                             @NonNull LocalMedicalBusinessRepository localRepo,
                             @NonNull APIClientService clientService,
                             @NonNull Class<? extends APIClientOperation> clientServiceOperationClass) {

        this.name = name;
        this.app  = app;
        this.repository = localRepo;
        this.clientService = clientService;
        this.operationClass = clientServiceOperationClass;
    }


    /**
     * The key under which OutboundSynchronizerRegistry stores this synchronizer. It must be unique
     * among all outbound synchronizers.
     */
    protected final String name;

    protected final CyreNixApplication app;

    @NonNull protected final LocalMedicalBusinessRepository repository;

    @NonNull protected final APIClientService clientService;

    /**
     * Passed to APIClientService.performOperationSingle through getOperationClass() when a model
     * is synchronized.
     */
    @NonNull protected final Class<? extends APIClientOperation> operationClass;


    /**
     *  @inheritDoc()
     */
    @NonNull
    @Override
    public Collection<Uri> gatherDependencies(@NonNull T modelObject, @NonNull MedicalBusinessDB db) {
        // By default, no dependencies exist
        return Collections.emptySet();
    }


    /**
     *  @inheritDoc()
     */
    @NonNull
    @Override
    public String getName() { return name; }


    /**
     *  Returns the APIClientOperation class handled by this synchronizer.
     */
    @NonNull
    protected Class<? extends APIClientOperation> getOperationClass() { return operationClass; }


    /**
     * @inheritDoc().
     */
    @NonNull
    @Override
    public Single<Boolean> handleFailureAndSignalRetry(@NonNull Uri objectUri,
                                                       @NonNull Throwable failure,
                                                       int attempts) {

        // By default, all the tasks are retried. Subclasses may implement a different logic if appropriate

        return Single.just(true);
    }


    /**
     *  @inheritDoc()
     *  This class provides a concrete implementation that returns the supplied URI.
     */
    @NonNull
    @Override
    public Uri getBaseObjectUri(@NonNull Uri modelObjectUri) { return modelObjectUri; }


    /**
     * @inheritDoc().
     */
    @NonNull
    @Override
    public Completable onTaskFailedWithNoRetry(@NonNull Uri objectUri, @NonNull LocalMedicalBusinessRepository repo) {

        // By default, does nothing...

        return Completable.complete();
    }

    /**
     * Checks if the supplied Throwable, or the cause of a supplied APIClientServiceException, is an instance of
     *  MethodNotSupportedForResourceException. Returns false for null.
     */
    protected static boolean isMethodNotSupportedForResourceException(@Nullable Throwable thr) {
        // Only one level of cause is unwrapped. An APIClientServiceException whose cause in turn
        // wraps MethodNotSupportedForResourceException returns false.
        return thr != null && (
                thr instanceof MethodNotSupportedForResourceException ||
                (thr instanceof APIClientServiceException && thr.getCause() != null &&
                    thr.getCause() instanceof MethodNotSupportedForResourceException));
    }


    /** Fetches the model object referred by the supplied URI. */
    @NonNull
    protected abstract Maybe<T> fetchModelFromLocalRepository(@NonNull Uri modelObjectUri,
                                                              @NonNull LocalMedicalBusinessRepository localRepo);
}
