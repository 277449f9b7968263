/*
 * Opens a URI named by a string resource, launching it with an ACTION_VIEW intent. The Request
 * carries two string resource ids, and the URI comes from the https one. The launched activity's
 * result is ignored and reported as Null.INSTANCE. RequestAndObserver pairs a Request with its
 * observer and finds this singleton through a RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LaunchPlayStoreActivityRequest extends ActivityRequest<LaunchPlayStoreActivityRequest.Request, Null>
{
    public static class Request
    {
        /**
         * Both values are Android string resource ids, resolved against the context passed to
         * prepareIntent, which reads only the https id.
         */
        public final int marketUriStringResId;
        public final int httpsFallbackUriStringResId;

        public Request(int marketUriStringResId, int httpsFallbackUriStringResId)
        {
            this.marketUriStringResId = marketUriStringResId;
            this.httpsFallbackUriStringResId = httpsFallbackUriStringResId;
        }
    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null>
    {
        public RequestAndObserver(Request aRequest, ActivityResultObserver<Null> aResultObserver)
        {
            super(aRequest, aResultObserver);
        }

        @Override
        protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
        {
            // The registry must be this package's RequestRegistry for the cast to succeed.
            return ((RequestRegistry) registry).launchPlayStoreActivityRequest();
        }
    }

    @Inject
    LaunchPlayStoreActivityRequest(CyreNixApplication application, APIClientService clientService)
    {
        super(application, clientService);
    }

    /**
     * getString throws Resources.NotFoundException if the id names no string resource. No
     * component is set, so the system chooses the app that opens the URI.
     */
    @Override
    protected Single<Intent> prepareIntent(Request request, Context context)
    {
        // the https link is used rather than the market uri
        return Single.just(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(request.httpsFallbackUriStringResId))));
    }

    @Override
    protected Null processActivityResult(Request request, int requestCode, int resultCode, Intent data)
    {
        // Neither the result code nor the data is read.
        return Null.INSTANCE;
    }
}
