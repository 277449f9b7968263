package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;

/**
 *  Synchronizer services for outbound synchronization (synchronization of local data to the server).
 */
public interface OutboundSynchronizer<T extends IModel> {

    /**
     * The name of the outbound synchronization task managed by this synchronizer. The name must be unique among ALL
     *  outbound sync synchronizers.
     */
    @NonNull
    String getName();


    /**
     * Returns true if this synchronizer handles 'create'; false if otherwise.
     */
    boolean isForCreate();

    /**
     * Returns true if this synchronizer handles 'update'; false if otherwise.
     */
    boolean isForUpdate();

    /**
     * Returns true if this synchronizer handles 'delete'; false if otherwise.
     */
    boolean isForDelete();


    /**
     * For a synchronizer that handles something other than 'create' objects (update, end, etc.), this method should return
     *  the synchronizer for 'create' objects that pertain to the same type of model object.
     */
    @Nullable
    OutboundSynchronizerCreateBase<T> getCreateVariant();


    /**
     * Performs model synchronization to the server (updates/creates an object).
     * @param modelObjectUri The client URI of object to synchronize.
     * @return If synchronization has succeeded, a single that emits the object that has been synchronized, wrapped in
     *          <type>Optional.of</type>.
     *          If the object no longer exists in the repository,
     *          a single that emits <type>Optional.absent()</type> is returned: in this case, the caller should
     *          consider the synchronization complete.
     *          If an error occurs with the operation (on the client) or through communication with the server, the
     *          error is delivered via the <type>onError</type> method.
     */
    @NonNull
    Single<Optional<T>> synchronizeModel(@NonNull Uri modelObjectUri);


    /**
     * Gathers and returns all the dependencies that must be satisfied before the task
     *  for the supplied model object can be issued.
     */
    @NonNull Collection<Uri> gatherDependencies(@NonNull T modelObject, @NonNull MedicalBusinessDB db);


    /**
     * Given a URI for a model object, returns the URI of the 'base' object to which it belongs,
     * which can be used as a &quot;synchronization resource URI&quot; for this object. In almost all cases, the returned
     * URI will be the same as the URI argument.
     * @return The "sync resource URI" as defined above. The result is always non-null.
     */
    @NonNull
    Uri getBaseObjectUri(@NonNull Uri modelObjectUri);


    /**
     * This method is invoked when the synchronization task encountered an unrecoverable failure and will not be retried.
     * Objects that patch the local repository can do so in their implementation of this method.
     */
    @NonNull
    Completable onTaskFailedWithNoRetry(@NonNull Uri objectUri, @NonNull LocalMedicalBusinessRepository repo);


    /**
     * This method is invoked when a task managed by this synchronizer has failed. The method allows this class
     *  to inspect the failure that occurred, and to signal whether the task should be retried or not.
     * @param objectUri The URI of the object that was being synchronized when the failure occurred.
     * @param failure The failure that occurred.
     * @param attempt The attempt number.
     * @return A Single that emits true if the task should be rescheduled for retry, or false if not.
     */
    @NonNull
    Single<Boolean> handleFailureAndSignalRetry(@NonNull Uri objectUri, @NonNull Throwable failure, int attempt);
}
