package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Abstract base class for 'create' outbound synchronizers.
 * Subclasses must implement <code>fetchModelUriForClientUUID</code>, which returns the URI (in the local repository)
 * of the model object referenced by the supplied client UUID, <code>recoverSyncedModel</code>, which builds the
 * synchronized model from the operation output, and <code>updateLocalModelUriWithServerUri</code>, which is invoked
 * after the model has been created on the server to associate the server URI with the local version of the model object.
 */
public abstract class OutboundSynchronizerCreateBase<T extends IModel> extends OutboundSynchronizerBase<T> {

    /**
     * The constructor is package-private, so only classes in this package can extend this base.
     */
    OutboundSynchronizerCreateBase(@NonNull String name,
                                   @NonNull CyreNixApplication app,
                                   @NonNull LocalMedicalBusinessRepository localRepo,
                                   @NonNull APIClientService clientService,
                                   @NonNull Class<? extends APIClientOperation> clientServiceOperationClass) {

        super(name, app, localRepo, clientService, clientServiceOperationClass);
    }


    /**
     * Final, so a create synchronizer can never report itself as another kind. isForDelete, by
     * contrast, is left overridable.
     */
    @Override
    public final boolean isForCreate() { return true; }


    @Override
    public final boolean isForUpdate() { return false; }


    @Override
    public boolean isForDelete() { return false; }


    /**
     * Always null, because this synchronizer already is the create variant.
     */
    @Override
    public OutboundSynchronizerCreateBase<T> getCreateVariant() { return null; }


    /**
     * @inheritDoc().
     */
    @NonNull
    @Override
    public Single<Boolean> handleFailureAndSignalRetry(@NonNull Uri objectUri, @NonNull Throwable failure, int attempts) {

        // Outcomes of this method: no UUID in the URI means retry, no local object means retry, a
        // local object that already has a persistent URI means drop, and anything else means
        // retry.
        String clientUUID = Utils.uuidFromURIOrNull(objectUri);

        // Without a client UUID there is no way to tell whether the server already created the
        // object, so the task is kept.
        if (clientUUID == null) {
            return Single.just(true);
        }


        // If the object has already been assigned a persistent URI locally, it was created on the server,
        //  so the task is not retried.

        return fetchModelUriForClientUUID(clientUUID, repository)
                .to(RxUtils.functionMaybeToSingleOptional())
                .doOnSuccess(optionalObjUri -> {
                    if (!optionalObjUri.isPresent()) {
                        // A persistent URI means updateLocalModelUriWithServerUri already ran
                        // after a successful create, so retrying would send the create a second
                        // time.
                        Log.w("cyrenix.log.sync",
                                "no object with client UUID " + clientUUID + " was found in the local database for task " + getName() + ", though the task will be retained");
                    } else if (IModel.Helpers.isPersistentURI(optionalObjUri.get())) {
                        Log.w("cyrenix.log.sync",
                                "object with client UUID " + clientUUID + " has already been assigned a permanent URI " + optionalObjUri.get() + " in the local database [task " + getName() + "], so the task is being deleted");
                    }
                })
                .map(optionalObjUri -> !optionalObjUri.isPresent() || !IModel.Helpers.isPersistentURI(optionalObjUri.get()));
    }


    /**
     * @inheritDoc().
     */
    @NonNull
    @Override
    public Single<Optional<T>> synchronizeModel(@NonNull Uri modelObjectUri) {

        // The steps are: fetch the local model, build the input, run the operation, rebuild the
        // model, repoint the local URI, run the hook, and emit. An error in any step ends the
        // chain through onError.
        return fetchModelFromLocalRepository(modelObjectUri, repository)
                .to(RxUtils.functionMaybeToSingleOptional())

                // If the local model object no longer exists, an absent result is emitted
                .flatMap(optionalModel -> {
                    if (!optionalModel.isPresent()) {
                        Log.w("cyrenix.log.sync",
                                "object " + modelObjectUri + " not found in the local database for task " + getName() + ", so the task is being deleted");
                        return Single.just(Optional.absent());
                    }

                    T model = optionalModel.get();

                    String clientUUID = Utils.uuidFromURI(modelObjectUri);

                    // This client is used only to build the input. recoverSyncedModel below calls
                    // clientService.getClient() again.
                    APIClient client = clientService.getClient();

                    // A subclass must return a non-null Single here, because flatMap is called on
                    // it directly.
                    return prepareOperationInputBundle(model, clientUUID, client)
                            .flatMap(input -> clientService.performOperationSingle(getOperationClass(), input))
                            .flatMap(operationOutput -> recoverSyncedModel(operationOutput, clientUUID, clientService.getClient()))
                            // At this point, the model object has been synchronized; we now need to change its URI in the local
                            //  database to reflect its new/permanent (server) URI resulting from model creation
                            .flatMap(optionalSyncedModel -> {
                                // An absent result skips both the local URI update and
                                // afterModelSynchronized. The caller then treats the
                                // synchronization as complete.
                                if (!optionalSyncedModel.isPresent()) {
                                    return Single.just(Optional.absent());
                                }
                                T syncedModel = optionalSyncedModel.get();

                                // The hook runs only after the local URI update completes. If the
                                // update fails, the hook is skipped and the error is emitted, even
                                // though the server object already exists.
                                return updateLocalModelUriWithServerUri(model, syncedModel, repository)
                                        .andThen(afterModelSynchronized(syncedModel))
                                        .andThen(Single.just(Optional.of(syncedModel)));
                            });

                });
    }


    /** Invoked after the supplied model object has been synchronized. Does nothing by default.
     */
    protected Completable afterModelSynchronized(@NonNull T modelObject) {
        return Completable.complete();
    }



    /** Prepares the Entity to be used as the payload for synchronization of the supplied model object.
     *  Subclasses that rely on the default <code>prepareOperationInputBundle</code> must override it.
     */
    @Nullable
    protected Single<Entity> prepareEntityForSync(@NonNull T modelObject,
                                                  @Nullable String clientUUID,
                                                  @NonNull APIClient client) {
        // By default, we return null
        return null;
    }



    /**
     * Prepares the operation input bundle starting from the supplied Entity, which
     *  represents the payload of the operation.
     */
    @Nullable
    protected Single<Bundle> prepareOperationInputBundle(@NonNull Entity bundlePayload) {

        // By default, we return null.

        return null;
    }


    /** Prepares the input bundle that is used as operation input for the create operation of the model objects
     *  managed by this synchronizer. By default, we invoke <code>prepareEntityForSync</code> with model object,
     *  clientUUID and APIClient as arguments, and then pass the returned Entity to the other variant of this method.
     */
    @Nullable
    protected Single<Bundle> prepareOperationInputBundle(@NonNull T modelObject, @Nullable String clientUUID, @NonNull APIClient client) {

        // Both default implementations return null. A subclass relying on this method must
        // therefore override prepareEntityForSync and prepareOperationInputBundle(Entity), or this
        // chain fails.
        return prepareEntityForSync(modelObject, clientUUID, client)
                .flatMap(this::prepareOperationInputBundle);
    }


    /**
     * Must be implemented in subclasses, to provide control over how the result of the synchronization operation
     *  is recovered and the synchronized model object regenerated.
     */
    @Nullable
    protected abstract Single<Optional<T>> recoverSyncedModel(@NonNull Bundle operationOutput,
                                                              @Nullable String clientUUID,
                                                              @NonNull APIClient client);


    /**
     * Given a UUID of a client object, looks up the URI of the matching object in the local database.
     */
    @NonNull
    protected abstract Maybe<Uri> fetchModelUriForClientUUID(@Nullable String clientUUID,
                                                             @NonNull LocalMedicalBusinessRepository localRepo);


    /**
     * Must repoint the local object to the server-assigned URI. handleFailureAndSignalRetry relies
     * on this: once the local URI is persistent, a failed task is dropped instead of being
     * retried.
     */
    protected abstract Completable updateLocalModelUriWithServerUri(
            @NonNull T localModelObject,
            @NonNull T serverModelObject,
            @NonNull LocalMedicalBusinessRepository localRepo);

}
