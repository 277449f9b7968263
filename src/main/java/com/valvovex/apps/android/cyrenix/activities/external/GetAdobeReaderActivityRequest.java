/*
 * Opens the URI held in a string resource with an ACTION_VIEW intent and ignores what the launched
 * activity returns. Both the request and result types are Null, so callers pass no data in or out.
 * RequestAndObserver always uses Null.INSTANCE as its request and finds this object through a
 * RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import javax.inject.Inject;

public class GetAdobeReaderActivityRequest extends ActivityRequest<Null, Null> {

    /**
     * The Null request argument is discarded; only the observer is kept.
     */
    public static final BiFunction<Null, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Null, ActivityResultObserver<Null>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(Null nul, ActivityResultObserver<Null> nullActivityResultObserver) {
            return new RequestAndObserver(nullActivityResultObserver);
        }
    };

    @Inject
    GetAdobeReaderActivityRequest(CyreNixApplication application, APIClientService clientService) {
        super(application, clientService);
    }

    @Override
    protected Single<Intent> prepareIntent(Null request, Context context) {
        // No component is set, so the system picks which installed app handles the URI. The
        // context argument resolves the string resource, and the intent is built eagerly, when
        // prepareIntent is called.
        return Single.just(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_google_play_adobe_reader))));
    }

    @Override
    protected Null processActivityResult(Null request, int requestCode, int resultCode, Intent data) {
        // The result code and data are not inspected, so a canceled launch and a completed one
        // look the same to the observer.
        return Null.INSTANCE;
    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Null, Null> {

        public RequestAndObserver(ActivityResultObserver<Null> aResultObserver) {
            super(Null.INSTANCE, aResultObserver);
        }

        @Override
        protected ActivityRequest<Null, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry) {
            // The cast means the registry must be this package's RequestRegistry, otherwise a
            // ClassCastException is thrown.
            return ((RequestRegistry) registry).getAdobeReaderActivityRequest();
        }
    }
}
