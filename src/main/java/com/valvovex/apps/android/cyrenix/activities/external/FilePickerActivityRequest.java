/*
 * Launches a third-party file picker activity and turns what it returns into an open file
 * descriptor plus the file's name, extension and MIME type. A Request, usually built through its
 * Builder, carries the selection options. prepareIntent copies those options into the picker's
 * intent extras when the returned Single is subscribed. processActivityResult later receives the
 * same Request along with the activity's result code and data. It produces a Result in one of
 * three states: canceled, file not found, or holding the descriptor and metadata.
 * RequestAndObserver ties a Request to its observer and finds this singleton through a
 * RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.nononsenseapps.filepicker.FilePickerActivity;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance per scoped component; the constructor is package-private, so code outside
 * this package gets it through injection.
 */
@Singleton
public class FilePickerActivityRequest extends ActivityRequest<FilePickerActivityRequest.Request, FilePickerActivityRequest.Result> {

    /**
     * Pairs a Request with the observer that will receive its Result, wrapping both in a
     * RequestAndObserver.
     */
    public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(Request request, ActivityResultObserver<Result> resultActivityResultObserver) {
            return new RequestAndObserver(request, resultActivityResultObserver);
        }
    };

    /**
     * Both dependencies go straight to ActivityRequest; the app field read by prepareIntent and
     * processActivityResult is inherited from it.
     */
    @Inject
    FilePickerActivityRequest(CyreNixApplication application, APIClientService clientService) {
        super(application, clientService);
    }

    @Override
    protected Single<Intent> prepareIntent(final Request request, Context context) {
        // The intent is built inside map, so it is created when the Single is subscribed, not when
        // prepareIntent is called; the body reads the captured request, which is the same object
        // given to Single.just.
        return Single.just(request).map(new Function<Request, Intent>() {
            @Override
            public Intent apply(Request filePickerActivityRequest) {
                // The application, not the context argument, is used as the context for this
                // explicit intent.
                Intent intent = new Intent(app, FilePickerActivity.class);
                // Multiple selection is passed on to the picker, but processActivityResult keeps
                // only the first returned URI.
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", request.allowMultiple);
                intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", request.allowCreateDirectory);
                // Each of the four Mode values maps to its own integer under the picker's mode
                // key. mode must be non-null, because switching on a null enum throws
                // NullPointerException. The Builder defaults to File.
                switch (request.mode) {
                    case File: {
                        intent.putExtra("nononsense.intent.MODE", 0);
                        break;
                    }
                    case Directory: {
                        intent.putExtra("nononsense.intent.MODE", 1);
                        break;
                    }
                    case FileAndDirectory: {
                        intent.putExtra("nononsense.intent.MODE", 2);
                        break;
                    }
                    case NewFile: {
                        intent.putExtra("nononsense.intent.MODE", 3);
                        break;
                    }
                }
                // A null start path, possible only through setStartPath(null) or the public
                // constructor, leaves this extra off the intent entirely.
                if (request.startPath != null) {
                    intent.putExtra("nononsense.intent.START_PATH", request.startPath);
                }

                return intent;
            }
        });
    }

    @Override
    protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent data) {
        Result result;
        // Any result code other than RESULT_OK, including RESULT_CANCELED, is reported as canceled
        // with every file field null.
        if (Activity.RESULT_OK != resultCode) {
            result = new Result(request, null, null, null, null, false, true);
        } else {
            Uri path = data.getData();
            // With multiple selection the picker returns its files as clip data, not as the data field.
            if (path == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                // Only the first item of the clip is used; any further picked files are dropped.
                path = data.getClipData().getItemAt(0).getUri();
            }
            try {
                // Not closed here, as the result's readers use it after this returns.
                FileDescriptor fd = Utils.getFileDescriptorForUri(path, app.getContentResolver()).getFileDescriptor();
                String fileName = Utils.getFileName(path);
                String fileExtension = Utils.getFileExtension(path);
                // The MIME type comes from the extension alone. A null extension, or one
                // MimeTypeMap does not know, gives a null mimeType; for example, pdf maps to
                // application/pdf.
                String mimeType = fileExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) : null;

                // Success: both flags are false and the metadata fields are filled from the chosen
                // URI.
                result = new Result(request, fd, fileName, fileExtension, mimeType, false, false);
            } catch (FileNotFoundException e) {
                // Opening the URI failed. fileNotFound is set and canceled stays false, so callers
                // can tell this apart from a cancel.
                result = new Result(request, null, null, null, null, true, false);
            }
        }

        return result;
    }

    /**
     * Immutable set of picker options; every field is final and public.
     */
    public static class Request {
        public enum Mode {
            File,
            FileAndDirectory,
            NewFile,
            Directory
            ;
        }

        /**
         * Built once when the class loads. Its startPath is therefore the external storage path at
         * that moment, with multiple selection and directory creation off and mode File.
         */
        public static final Request DEFAULT = new Builder().build();

        public final boolean allowMultiple;
        public final boolean allowCreateDirectory;
        public final Mode mode;
        public final String startPath;

        public Request(boolean anAllowMultiple, boolean anAllowCreateDir, final Mode aMode, final String aStartPath) {
            allowMultiple = anAllowMultiple;
            allowCreateDirectory = anAllowCreateDir;
            mode = aMode;
            startPath = aStartPath;
        }

        /**
         * Mutable builder whose setters return this so calls can chain. build copies the current
         * values into a new Request, so one builder can produce several requests.
         */
        public static class Builder {
            private boolean allowMultiple;
            private boolean allowCreateDirectory;
            private Mode mode = Mode.File;
            /**
             * Read each time a Builder is created; this value and File mode are the defaults when
             * no setter is called.
             */
            private String startPath = Environment.getExternalStorageDirectory().getPath();

            public Request build() {
                return new Request(allowMultiple, allowCreateDirectory, mode, startPath);
            }

            public Builder setAllowMultiple(boolean allowMultiple) {
                this.allowMultiple = allowMultiple;
                return this;
            }

            public Builder setAllowCreateDirectory(boolean allowCreateDirectory) {
                this.allowCreateDirectory = allowCreateDirectory;
                return this;
            }

            public Builder setMode(Mode mode) {
                this.mode = mode;
                return this;
            }

            public Builder setStartPath(String startPath) {
                this.startPath = startPath;
                return this;
            }
        }
    }

    /**
     * Outcome of one picker launch. Either canceled is true, fileNotFound is true, or both are
     * false and the remaining fields were taken from the chosen URI.
     */
    public static class Result {
        public final Request request;
        /**
         * The descriptor left open by processActivityResult; null when canceled or not found.
         */
        public final FileDescriptor fd;
        public final boolean fileNotFound;
        public final boolean canceled;
        public final String fileName;
        public final String fileExtension;
        public final String mimeType;

        /**
         * Private, so only code inside FilePickerActivityRequest can create results. The two flags
         * come last, fileNotFound before canceled.
         */
        private Result(Request request, FileDescriptor fd, String fileName, String fileExtension, String mimeType, boolean fileNotFound, boolean canceled) {
            this.request = request;
            this.fd = fd;
            this.fileName = fileName;
            this.fileExtension = fileExtension;
            this.mimeType = mimeType;
            this.fileNotFound = fileNotFound;
            this.canceled = canceled;
        }
    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result> {
        public RequestAndObserver(Request request, ActivityResultObserver<Result> observer)
        {
            super(request, observer);
        }

        /**
         * Casts the generic registry to this package's RequestRegistry, so the registry passed in
         * must be that subtype or a ClassCastException is thrown.
         */
        @Override
        protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
        {
            return ((RequestRegistry) registry).filePickerActivityRequest();
        }
    }
}
