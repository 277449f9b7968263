/*
 * Launches the video consultation screen by an explicit component name and turns what it returns
 * into a list of patient photos. A Request comes in two forms: one carries a patient account and
 * encounter with forInitiator true, the other carries only a session URI with forInitiator false.
 * prepareIntent turns either form into intent extras, and the base ActivityRequest starts that
 * intent. processActivityResult then maps the returned intent to a Response. RequestAndObserver
 * pairs a Request with its observer and later resolves the injected request object through the
 * registry; REQUEST_AND_OBSERVER_FACTORY builds those pairs.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class VideoConsultationActivityRequest extends ActivityRequest<VideoConsultationActivityRequest.Request, VideoConsultationActivityRequest.Response> {
	
	public static final BiFunction<Request, ActivityResultObserver<Response>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY =
			new BiFunction<Request, ActivityResultObserver<Response>, RequestAndObserver>() {
				@Override public RequestAndObserver apply(Request req, ActivityResultObserver<Response> rh) throws Exception {
					return new RequestAndObserver(req, rh);
				}
			};
	
	public static class Request {
		public final IPatientAccount   patientAccount;
		public final IPatientEncounter patientEncounter;
		public final Uri sessionUri;

		/**
		 * Set only by the constructors and never exposed as a field; prepareIntent sends it to the
		 * target as the forInitiator extra.
		 */
		private final boolean forInitiator;
		
		public Request(IPatientAccount patientAccount, IPatientEncounter patientEncounter) {
			this.patientAccount   = patientAccount;
			this.patientEncounter = patientEncounter;
			this.sessionUri       = null;
			
			this.forInitiator = true;
		}

		/**
		 * Joining form: both patient fields stay null, so prepareIntent attaches only the session
		 * URI and forInitiator=false.
		 */
		public Request(Uri sessionUri)
		{
			this.patientAccount   = null;
			this.patientEncounter = null;
			this.sessionUri       = sessionUri;

			this.forInitiator = false;
		}
	}
	
	public static class Response {
		public final List<IPatientPhoto> photos;

		private Response(List<IPatientPhoto> photos) {
			this.photos = photos;
		}
	}

	/**
	 * Collections.emptyList is immutable, so this one instance can be returned for every cancelled
	 * result.
	 */
	private static Response EMPTY_RESPONSE = new Response(Collections.emptyList());

	
	@Inject
	VideoConsultationActivityRequest(CyreNixApplication app, APIClientService clientService) {
		super(app, clientService);
	}
	
	@Override
	public Single<Intent> prepareIntent(final VideoConsultationActivityRequest.Request request, final Context context) {
		// fromCallable defers building the intent until subscription, and any exception thrown
		// inside becomes the Single's error.
		return Single.fromCallable(new Callable<Intent>() {
			@Override public Intent call() {
				// FLAG_ACTIVITY_CLEAR_TOP means that if the consultation activity is already in
				// the task, the activities above it are finished and it receives this intent.
				final Intent intent = new Intent()
						.setComponent(new ComponentName(context, "com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity"))
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Only non-null fields become extras, so an initiator request carries no session
				// URI extra, and a joining request carries no account or encounter extras.
				if (request.patientAccount != null)
					intent.putExtra("com.valvovex.extra.RESOURCE_PATIENTACCOUNT", request.patientAccount);
				if (request.patientEncounter != null)
					intent.putExtra("com.valvovex.extra.RESOURCE_ENCOUNTER", request.patientEncounter);
				if (request.sessionUri != null)
					intent.putExtra("com.valvovex.extra.CONSULTATIONSESSION_URI", request.sessionUri);
				// Added for both forms, so the receiver always finds this flag even when it is
				// false.
				intent.putExtra("com.valvovex.extra.forInitiator", request.forInitiator);
				return intent;
			}
		});
	}
	
	@Override
	protected VideoConsultationActivityRequest.Response
			processActivityResult(VideoConsultationActivityRequest.Request request, int reqCode, int resultCode, Intent data)
	{
		// A cancelled screen yields the shared empty response, and any photo extra it set is
		// ignored.
		if (resultCode == Activity.RESULT_CANCELED)
			return EMPTY_RESPONSE;

		List<IPatientPhoto> photos;
		// Every other result code reads the photo extra when it is present, with the API client
		// from clientService passed in; a null intent or a missing extra gives an empty list
		// rather than null.
		if (data != null && data.hasExtra("com.valvovex.extra.RESOURCES_PATIENTPHOTOS"))
			photos = Utils.getModelsForKey(data, "com.valvovex.extra.RESOURCES_PATIENTPHOTOS", clientService.getClient());
		else
			photos = Collections.emptyList();

		return new VideoConsultationActivityRequest.Response(photos);
	}
	
	public static class RequestAndObserver extends ActivityRequestAndObserver<VideoConsultationActivityRequest.Request, VideoConsultationActivityRequest.Response> {
		public RequestAndObserver(VideoConsultationActivityRequest.Request request, ActivityResultObserver<VideoConsultationActivityRequest.Response> observer) {
			super(request, observer);
		}
		
		@Override
		protected ActivityRequest<VideoConsultationActivityRequest.Request, VideoConsultationActivityRequest.Response> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry) {
			// The cast expects this package's RequestRegistry; any other registry implementation
			// throws ClassCastException here.
			return ((RequestRegistry) registry).videoConsultationActivityRequest();
		}
	}
}
