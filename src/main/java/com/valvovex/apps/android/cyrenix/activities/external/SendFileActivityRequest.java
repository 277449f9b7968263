/*
 * Shares a file through the system chooser, shaping the ACTION_SEND intent by the file's media
 * type. For a URI list, only its first URI is sent as text. A plain-text file has its contents
 * sent as text. Any other file is attached as a content URI stream with read and write grants. The
 * media type comes from the Request when set, otherwise from the file, falling back to
 * application/pdf. An optional recipient email and subject are added last, and the handler is
 * found through RequestRegistry.sendFileActivityRequest().
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class SendFileActivityRequest extends ActivityRequest<SendFileActivityRequest.Request, Null>{

    public static final BiFunction<SendFileActivityRequest.Request, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<SendFileActivityRequest.Request, ActivityResultObserver<Null>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(SendFileActivityRequest.Request request, ActivityResultObserver<Null> activityResultObserver) {
            return new RequestAndObserver(request, activityResultObserver);
        }
    };

    @Inject
    SendFileActivityRequest(CyreNixApplication app, APIClientService apiClientService) {
        super(app, apiClientService);
    }

    @Override
    protected Single<Intent> prepareIntent(final Request pRequest, final Context pContext) {
        // The work is deferred until subscription. call() is declared to throw IOException, and
        // any exception it throws becomes the Single's error instead of escaping prepareIntent.
        return Single.fromCallable(new Callable<Intent>() {
            @Override
            public Intent call() throws IOException {
                Uri contentUri = Utils.getUriForFile(pRequest.file, pContext);
                // An explicit mediaType always wins, so new Request(file, "image/png") skips
                // detection. Otherwise the type detected from the file is used, and
                // Utils.defaultString supplies application/pdf as the fallback.
                String mediaType = pRequest.mediaType != null ? pRequest.mediaType : Utils.defaultString(Utils.getMediaTypeForFile(pRequest.file), "application/pdf");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);


                // A URI-list file is not attached. Its text is split on CR or LF, and only the
                // first part is parsed and sent as plain text, so a file holding two links shares
                // just the first.
                if ("text/uri-list".equals(mediaType)) {
                    String[] parts = Utils.readStringFromFile(pRequest.file).split("[\r\n]");
                    Uri uri = Uri.parse(parts[0]);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                } else if ("text/plain".equals(mediaType)) {
                    String data = Utils.readStringFromFile(pRequest.file);
                    intent.setType(mediaType);
                    intent.putExtra(Intent.EXTRA_TEXT, data);
                } else {
                    intent.setType(mediaType);
                    // In this branch sendText goes along with the attachment, but only when it is
                    // not blank.
                    if (Utils.isNotBlank(pRequest.sendText)) intent.putExtra(Intent.EXTRA_TEXT, pRequest.sendText);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                        // On API 22 and later, read and write grants are made per package before
                        // the chooser is built. queryIntentActivities runs on the inner
                        // ACTION_SEND intent, so the packages are those that accept this media
                        // type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // grant access to the file uri to every app that can handle the share
                            List<ResolveInfo> resInfoList=pContext.getPackageManager().queryIntentActivities(intent, 0);
                            if (!resInfoList.isEmpty()) {
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    pContext.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                            }
                        }
                        // These flags are set on the inner intent at every SDK level, so below API
                        // 22 they are the only grant the receiving app gets.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                }
                // Applied after the type branches, so an email, and a subject when sendTitle is
                // set, are added in all three cases.
                if (null != pRequest.recipientEmail) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{pRequest.recipientEmail});
                    if (Utils.isNotBlank(pRequest.sendTitle)) intent.putExtra(Intent.EXTRA_SUBJECT, pRequest.sendTitle);
                }
                Intent chooserIntent = Intent.createChooser(intent, pRequest.sendTitle);

                return chooserIntent;
            }
        });
    }

    @Override
    protected Null processActivityResult(Request pRequest, int pRequestCode, int pResultCode, Intent pIntent) {
        // The result is ignored. The same Null.INSTANCE comes back whether the user sent,
        // cancelled or left the chooser.
        return Null.INSTANCE;
    }


    public static class Request {
        /**
         * Only file is fixed. The other fields are set with the chained setters, each of which
         * returns this, for example new Request(f).setSendTitle(t).setRecipientEmail(e).
         */
        public final File file;
        public String sendTitle;
        public String recipientEmail;
        public String sendText;
        public String mediaType;

        public Request(File file) {
            // A null mediaType means the type is detected from the file when the intent is
            // prepared.
            this(file, null);
        }


        public Request(File file, String mediaType) {
            this.file = file;
            this.mediaType = mediaType;
        }

        public Request setSendTitle(String toTitle) {
            this.sendTitle = toTitle;
            return this;
        }

        public Request setSendText(String sendText) {
            this.sendText = sendText;
            return this;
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
            // Casts to this package's RequestRegistry, so any other registry implementation causes
            // a ClassCastException.
            return ((RequestRegistry) pRequestRegistry).sendFileActivityRequest();
        }
    }
}
