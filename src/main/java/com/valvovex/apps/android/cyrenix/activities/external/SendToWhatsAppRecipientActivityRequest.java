/*
 * Opens a WhatsApp chat with a given mobile number, prefilled with text, by firing an ACTION_VIEW
 * intent for a wa.me link. prepareIntent checks its input, and that WhatsApp is installed, before
 * building anything, and returns a failed Single otherwise. The result is ignored, and the handler
 * is found through RequestRegistry.sendToWhatsAppRecipientActivityRequest().
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.net.URLEncoder;

import javax.inject.Inject;

public class SendToWhatsAppRecipientActivityRequest extends ActivityRequest<SendToWhatsAppRecipientActivityRequest.Request, Null>{

    /**
     * A constructor reference that does the same as the anonymous BiFunction classes in the other
     * send requests.
     */
    public static final BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver>
            REQUEST_AND_OBSERVER_FACTORY = RequestAndObserver::new;

    @Inject
    SendToWhatsAppRecipientActivityRequest(CyreNixApplication app, APIClientService apiClientService) {
        super(app, apiClientService);
    }

    @Override
    protected Single<Intent> prepareIntent(final Request pRequest, final Context pContext) {
        // Checked right away, before any subscription: a blank text or a null phone number yields
        // a failed Single without the context being touched.
        if (Utils.isBlank(pRequest.sendText) || pRequest.recipientMobileNo==null)
            return Single.error(new RuntimeException("sentText and recipientMobileNo are both required request input"));

        // Checked when prepareIntent is called, not on subscription, so the Single reflects
        // whether WhatsApp was installed at that moment.
        if (!Utils.checkWhatsAppInstalled(pContext)) {
            return Single.error(new RuntimeException("WhatsApp must be installed in order to make this request"));
        }

        return Single.fromCallable(() -> {
            String mobileNo = pRequest.recipientMobileNo.countryCode + pRequest.recipientMobileNo.number;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The text is URL-encoded as UTF-8 so that spaces and symbols survive in the query
            // string; URLEncoder turns a space into +, so "see you" becomes see+you.
            intent.setDataAndType(Uri.parse("https://wa.me/"+mobileNo+"?text="+ URLEncoder.encode(pRequest.sendText, "UTF-8")),
                    "text/plain");
            return intent;
        });
    }

    @Override
    protected Null processActivityResult(Request request, int pRequestCode, int pResultCode, Intent pIntent) {
        // No result is read: resultCode and the intent are ignored.
        return Null.INSTANCE;
    }


    public static class Request {
        public final String sendText;
        public final PhoneNumber recipientMobileNo;

        public Request(String sendText, PhoneNumber recipientMobileNo) {
            this.sendText = sendText;
            this.recipientMobileNo = recipientMobileNo;
        }

    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null> {
        public RequestAndObserver(Request request, ActivityResultObserver<Null> activityResultObserver) {
            super(request, activityResultObserver);
        }

        @Override
        protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry pRequestRegistry) {
            // Casts to this package's RequestRegistry, so any other registry implementation causes
            // a ClassCastException.
            return ((RequestRegistry) pRequestRegistry).sendToWhatsAppRecipientActivityRequest();
        }
    }

}
