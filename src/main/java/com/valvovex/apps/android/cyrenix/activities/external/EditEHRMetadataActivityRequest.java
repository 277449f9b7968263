/*
 * Opens the EHR metadata editor after refreshing cached data, and reports back with a Result that
 * holds only the request. prepareIntent first drops the cached EHR metadata, then waits for the
 * primary asset to load again, and only then creates the Intent. processActivityResult ignores how
 * the editor ended. RequestAndObserver finds this singleton through the registry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EditEHRMetadataActivityRequest extends ActivityRequest<EditEHRMetadataActivityRequest.Request, EditEHRMetadataActivityRequest.Result> {

    /**
     * Shared cache that prepareIntent clears and reloads before each launch.
     */
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    @Inject
    EditEHRMetadataActivityRequest(final CyreNixApplication app, final APIClientService clientService, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app, clientService);
        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
    }

    protected Single<Intent> prepareIntent(final Request request, final Context context) {
        //drop cached ehr data and reload the primary asset before opening the editor
        cachedMedicalBusinessDataContainer.invalidateEHRMetadataAssetCaches();
        // The invalidation above runs as soon as prepareIntent is called, even if the returned
        // Single is never subscribed. ignoreElement discards the loaded asset and keeps only
        // completion. andThen builds the Intent only after the load succeeds; if the load fails,
        // the Single fails and no Intent is created.
        return cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset().ignoreElement().andThen(Single.fromCallable(new Callable<Intent>() { @Override public Intent call() { return new Intent(context, EHRMetadataEditorActivity.class); } }));
    }

    /**
     * Ignores the codes and the Intent, so a cancelled editor yields the same Result as a saved
     * one.
     */
    protected Result processActivityResult(final Request request, final int requestCode, final int resultCode, final Intent intent) {
        return new Result(request);
    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result> {

        public RequestAndObserver(final Request request, final ActivityResultObserver<Result> observer) {
            super(request, observer);
        }

        @Override
        protected ActivityRequest<Request, Result> lookupRequest(final com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
            // The registry is cast to this package's RequestRegistry and throws ClassCastException
            // for any other type.
            return ((RequestRegistry) requestRegistry).editEHRMetadataActivityRequest();
        }
    }

    public static class Result {

        public final Request request;

        public Result(final Request request) {
            this.request = request;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "request=" + request +
                    '}';
        }
    }

    public static class Request {

        public final Uri userUri;

        public Request(final Uri userUri) {
            this.userUri = userUri;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "userUri=" + userUri +
                    '}';
        }
    }

}
