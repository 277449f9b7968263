/*
 * Opens a local file in whichever installed app can view it, and reports completion with no
 * payload. prepareIntent builds an ACTION_VIEW intent from the Request; when the media type is
 * text/uri-list, it opens the URI written on the file's first line instead of the file itself.
 * startIntent wraps the base launch. It first checks that at least one activity resolves the
 * intent and, on newer platforms, grants each of those packages read access to the intent's data;
 * only then does it subscribe to the base start. processActivityResult ignores the outcome.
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

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx_activity_result2.OnPreResult;
import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public class ViewDocumentActivityRequest extends ActivityRequest<ViewDocumentActivityRequest.Request, Null> {

	public static final BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY =
			new BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver>() {
				@Override public RequestAndObserver apply(Request req, ActivityResultObserver<Null> rh) throws Exception {
					return new RequestAndObserver(req, rh);
				}
			};
	
	/**
	 * One shared instance is thrown for every failed lookup, so its stack trace points at class
	 * initialization, not at the call that failed.
	 */
	public static final IllegalStateException NO_VIEWER_INSTALLED = new IllegalStateException("no viewer capable of viewing this document is installed");

	public static class Request {
		public final File   file;
		public final String mediaType;
		
		/**
		 * Leaves mediaType null, so prepareIntent derives the type from the file.
		 */
		public Request(File file) {
			this.file      = file;
			this.mediaType = null;
		}
		
		public Request(File file, String mediaType) {
			this.file      = file;
			this.mediaType = mediaType;
		}
	}
	
	@Inject
	ViewDocumentActivityRequest(CyreNixApplication app, APIClientService clientService) {
		super(app, clientService);
	}

	
	@Override
	protected Single<Intent> prepareIntent(final Request request, final Context context) {
		return Single.fromCallable(new Callable<Intent>() {
			@Override public Intent call() throws IOException {
				final Uri    uri = Utils.getUriForFile(request.file, context);
				// An explicit media type wins; otherwise the type comes from
				// Utils.getMediaTypeForFile.
				final String mt  = (request.mediaType != null) ? request.mediaType : Utils.getMediaTypeForFile(request.file);
				
				final Intent intent;
				if ("text/uri-list".equals(mt)) {
					// Splits on each CR or LF character, so a file containing "first\r\nsecond"
					// gives lines[0] "first"; only that first entry is opened, and an IOException
					// from reading surfaces as the Single's error.
					final String[] lines = Utils.readStringFromFile(request.file).split("[\r\n]");
					final Uri      other = Uri.parse(lines[0]);
                    
                    // setData clears any type, so the viewer is resolved from the parsed URI
                    // alone.
                    intent = new Intent(Intent.ACTION_VIEW)
                            .setData(other);
				}
				else {
					// setDataAndType is used because calling setData and setType separately would
					// each clear the other.
					intent = new Intent(Intent.ACTION_VIEW)
							.setDataAndType(uri, mt);
				}
				
				return intent;
			}
		});
	}
	
	@Override
	protected Null processActivityResult(ViewDocumentActivityRequest.Request request, int reqCode, int resultCode, Intent data) {
		// The result code and returned data are never inspected; completion alone matters.
		return Null.INSTANCE;
	}

	@Override
	protected <T> Observable<Result<T>> startIntent(RxActivityResult.Builder<T> builder, final Intent intent, OnPreResult onPreResult) {
		return Completable.fromAction(new Action() {
			@Override public void run() {
				// super.startIntent is called while this chain is built, but andThen subscribes to
				// its Observable only after this action finishes without throwing, so an empty
				// match list ends the stream with NO_VIEWER_INSTALLED.
				final List<ResolveInfo> info = app.getPackageManager().queryIntentActivities(intent, 0);
				if (info.isEmpty())
					throw NO_VIEWER_INSTALLED;
				// On API 22 and up, every app that can handle the intent gets read access
				// to its data URI before launch, since the user picks the viewer
				// afterwards.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					for (ResolveInfo i : info) {
						// Grants are made through the application context to each resolving
						// package; in the uri-list case, getData is the parsed URI from the file
						// rather than the file's content URI.
						final String packageName = i.activityInfo.packageName;
						app.grantUriPermission(packageName, intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
				}
			}
		}).andThen(super.startIntent(builder, intent, onPreResult));
	}
	
	public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null> {
		public RequestAndObserver(Request request, ActivityResultObserver<Null> observer) {
			super(request, observer);
		}
		
		@Override
		protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry) {
			// The cast expects this package's RequestRegistry; any other implementation throws
			// ClassCastException.
			return ((RequestRegistry) registry).viewDocumentActivityRequest();
		}
	}
}
