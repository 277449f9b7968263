/*
 * Base for synchronizers that push a changed, existing local model to the server. synchronizeModel
 * loads the model through fetchModelFromLocalRepository and builds the operation input with
 * prepareOperationInputBundleSingle. It then runs the configured operation through clientService
 * and turns the result bundle into a model with recoverSyncedModel. Only a recovered model goes
 * through afterModelSynchronized before being emitted. Each hook has a default here, and the
 * paired create synchronizer is kept so getCreateVariant can hand it out.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class OutboundSynchronizerUpdateBase<T extends IModel> extends OutboundSynchronizerBase<T> {
    private final OutboundSynchronizerCreateBase<T> createSynchronizer;

    OutboundSynchronizerUpdateBase(
            String name, CyreNixApplication app,
            LocalMedicalBusinessRepository repository,
            APIClientService clientService,
            Class<? extends APIClientOperation> operationClass,
            OutboundSynchronizerCreateBase<T> createSynchronizer) {
        super(name, app, repository, clientService, operationClass);

        this.createSynchronizer = createSynchronizer;
    }

    @Override
    public OutboundSynchronizerCreateBase<T> getCreateVariant() {
        return createSynchronizer;
    }

    @Override
    public final boolean isForCreate() {
        return false;
    }

    @Override
    public boolean isForUpdate() {
        return true;
    }

    @Override
    public boolean isForDelete() {
        return false;
    }

    /**
     * Emits absent when the model is gone from the local repository or when recoverSyncedModel
     * yields nothing. Errors from preparing, performing or recovering end the Single with that
     * error and skip afterModelSynchronized.
     */
    @Override
    public Single<Optional<T>> synchronizeModel(Uri objectUri) {
        return fetchModelFromLocalRepository(objectUri, repository)
                .to(RxUtils.functionMaybeToSingleOptional())
                .flatMap(optionalModel -> {
                    if (!optionalModel.isPresent()) {
                        Log.w("cyrenix.log.sync", "object " + objectUri +
                                " not found in the local database" +
                                " for task " + getName() + ", so the task is being deleted");
                        // Absent rather than an error reports the missing object without failing
                        // the Single; the log text states the task is deleted for it.
                        return Single.just(Optional.absent());
                    }

                    return prepareOperationInputBundleSingle(optionalModel.get(), clientService.getClient())
                            .flatMap(bundle -> clientService.performOperationSingle(getOperationClass(), bundle))
                            .flatMap(bundle -> recoverSyncedModel(bundle, clientService.getClient()))
                            .flatMap(optionalSyncedModel -> {
                                if (!optionalSyncedModel.isPresent()) {
                                    return Single.just(Optional.absent());
                                }

                                T syncedModel = optionalSyncedModel.get();

                                // The hook must complete before the synced model is emitted; if it
                                // errors, the Single errors instead.
                                return afterModelSynchronized(syncedModel).andThen(
                                        Single.just(Optional.of(syncedModel)));
                            });
                });
    }

    // provide a hook for subclasses
    // e.g to save/update models locally after a successful synchronization
    protected Completable afterModelSynchronized(T synchronizedModel) {
        return Completable.complete();
    }

    protected Single<Optional<T>> recoverSyncedModel(Bundle operationResultBundle,
                                                     APIClient client) {
        // The default recovers nothing, so a successful operation still ends as absent and
        // afterModelSynchronized never runs unless a subclass parses the result bundle.
        return Single.just(Optional.absent());
    }

    protected Single<Bundle> prepareOperationInputBundleSingle(T model,
                                                               APIClient client) {
        // prepareOperationInputBundle runs as soon as this is called inside synchronizeModel's
        // flatMap, and that flatMap turns an exception it throws into an error of the Single.
        return Single.just(prepareOperationInputBundle(model, client));
    }

    protected Bundle prepareOperationInputBundle(T model,
                                                 APIClient client) {
        // Default input is an empty Bundle.
        return new Bundle();
    }
}
