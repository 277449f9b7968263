/*
 * Shares plain text through the system chooser. prepareIntent wraps an ACTION_SEND intent carrying
 * the request's text, plus an optional recipient email and subject, in a chooser titled with
 * sendTitle. The activity result is ignored, so processActivityResult returns Null.INSTANCE.
 * REQUEST_AND_OBSERVER_FACTORY pairs a Request with an observer, and that pair later finds this
 * handler through RequestRegistry.sendActivityRequest().
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class SendActivityRequest extends ActivityRequest<SendActivityRequest.Request, Null>{

    /**
     * Only wraps the request and the observer in a RequestAndObserver; the handler lookup happens
     * later, in lookupRequest.
     */
    public static final BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(Request request, ActivityResultObserver<Null> activityResultObserver) {
            return new RequestAndObserver(request, activityResultObserver);
        }
    };

    @Inject
    SendActivityRequest(CyreNixApplication app, APIClientService apiClientService) {
        super(app, apiClientService);
    }

    @Override
    protected Single<Intent> prepareIntent(final Request pRequest, final Context pContext) {
        // The intent is built inside fromCallable, so nothing runs until the Single is subscribed,
        // and each subscription builds a new intent.
        return Single.fromCallable(new Callable<Intent>() {
            @Override
            public Intent call() throws IOException {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                final String mediaType = "text/plain";
                intent.setType(mediaType);
                intent.putExtra(Intent.EXTRA_TEXT, pRequest.sendText);
                // A subject is only added when an email is set. With a null recipientEmail, a
                // non-blank sendTitle serves only as the chooser title.
                if (null != pRequest.recipientEmail) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{pRequest.recipientEmail});
                    if (Utils.isNotBlank(pRequest.sendTitle)) intent.putExtra(Intent.EXTRA_SUBJECT, pRequest.sendTitle);
                }
                // The chooser wrapper is what gets returned, so the user picks the target app
                // rather than the send going to a default handler.
                Intent chooserIntent = Intent.createChooser(intent, pRequest.sendTitle);

                return chooserIntent;
            }
        });
    }

    @Override
    protected Null processActivityResult(Request pRequest, int pRequestCode, int pResultCode, Intent pIntent) {
        // No result data is read, and resultCode and the intent are ignored, so a cancelled
        // chooser and a completed send report the same value.
        return Null.INSTANCE;
    }


    public static class Request {
        public final String sendTitle;
        /**
         * Unlike the other two fields it is not final, so setRecipientEmail can set it after
         * construction. If it stays null, neither EXTRA_EMAIL nor EXTRA_SUBJECT is added.
         */
        public String recipientEmail;
        public final String sendText;


        /**
         * The first argument becomes sendTitle, which serves as the chooser title and, when a
         * recipient is set, as the email subject.
         */
        public Request(String toTitle, String sendText) {
            this.sendTitle = toTitle;
            this.sendText = sendText;
        }

        public Request setRecipientEmail(String recipientEmail) {
            this.recipientEmail = recipientEmail;
            return this;
        }
    }


    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null> {
        public RequestAndObserver(Request request, ActivityResultObserver<Null> activityResultObserver) {
            super(request, activityResultObserver);
        }

        @Override
        protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry pRequestRegistry) {
            // Casts the common registry to this package's RequestRegistry, so any other registry
            // implementation causes a ClassCastException here.
            return ((RequestRegistry) pRequestRegistry).sendActivityRequest();
        }
    }
}
