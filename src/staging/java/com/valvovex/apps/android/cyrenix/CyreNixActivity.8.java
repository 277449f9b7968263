package com.valvovex.apps.android.cyrenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import dagger.android.HasAndroidInjector;
import io.reactivex.functions.Consumer;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the app's activities. Most hooks below are empty or return fixed defaults, and
 * subclasses override only what they use. The inner receivers translate broadcast actions into
 * calls on these hooks.
 */
public abstract class CyreNixActivity extends AppCompatActivity
		implements HasAndroidInjector, APIClientActivityBridge.Delegate, DrawerLayout.DrawerListener,
						SignonAwareFragment.EventListener, RegistrationAwareFragment.EventListener, NavigationDrawer.EventListener,
						ExtendedDialogFragment.EventListener, HeaderView.EventListener, HeaderNewView.EventListener,
						ViewTreeObserver.OnGlobalLayoutListener,
						ThirdPartyProviderRegistrationDialogFragment.EventListener,
						GoogleApiClient.ConnectionCallbacks,
						GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Pending consultation session URI, held until startVideoConsultationActivity consumes and
	 * clears it.
	 */
	@InstanceState private Uri						consultationSessionUri;

	@Inject
	protected VideoConsultationActivityRequest		videoConsultationActivityRequest;

	private void setPreferredLocale() {
		Locale preferredLocale = PreferencesHelper.getPreferredLocale(this);

		overrideLocale(preferredLocale);
	}

	private void showUnableToConnectError(int statusCode, @NonNull IOException absoluteIOException) {
		openErrorDialog(getString(R.string.error_snapx_unable_to_connect), absoluteIOException, -2);
	}

	private void startGooglePlayActivity() {
		try {
			String packageName = this.getPackageName();

			// Try the store app through the market scheme first. If no activity handles that
			// scheme, fall back to the environment's web URL. The fallback call itself is not
			// guarded.
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getEnvironment().cyrenixGooglePlayURL)));
		}
	}

	private void startVideoConsultationActivity() {
		// Take the pending URI and clear the field before the asynchronous request starts, so each
		// stored session URI is used for exactly one request. A second call sees null instead of
		// launching the same session again.
		Uri consultationSessionUri = this.consultationSessionUri;

		this.consultationSessionUri = null;

		//	Process the video consultation activity request
		this.addOnPauseDisposable(this.videoConsultationActivityRequest.prepareIntent(
				new VideoConsultationActivityRequest.Request(consultationSessionUri), this)
		.subscribe(new Consumer<Intent>() {
			@Override
			public void accept(Intent videoConsultationIntent) throws Exception {
				// Runs only when prepareIntent emits an Intent; the subscription is registered
				// through addOnPauseDisposable.
				startActivity(videoConsultationIntent);
			}
		}));
	}

	protected void clearOptionsMenu(Menu menu) {}

	/**
	 * Capability switches with defaults; subclasses override to change them.
	 */
	protected boolean isEventSubscriber() {
		return false;
	}

	protected boolean needsInitializeNavigationDrawer() {
		return true;
	}

	protected boolean needsRegisterAPIClientReceiver() {
		return true;
	}

	protected boolean needsRegisterFacebookBroadcastReceiver() {
		return true;
	}

	protected boolean needsRegisterIncomingNotificationBroadcastReceiver() {
		return true;
	}

	protected void onAPIClientConnecting(Boolean connecting) {}

	protected void onAPIClientInitiallyConnected() {}

	@Override
	public void onAPIClientOperationProgressUpdate(int operationCode, String progressMessage, Bundle progressData) {}

	protected void onAPIRequestErrorDialogDismissed() {}

	protected void onAddressGeocodingError(IOException geocoderIOException) {}

	protected void onAddressGeocodingReceived(Location location) {}

	protected void onAddressGeocodingUnknown() {}

	@Override
	public void onBeforeAPIClientOperationStarted(int operationCode) {}

	protected void onBusinessReportsNavLinkClicked() {}

	protected void onCameraAndStoragePermissionsGranted() {}

	protected void onCameraPermissionDenied() {}

	@Override
	public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}

	@Override
	public void onDrawerStateChanged(int newState) {}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

	@Override
	public void onConnectionSuspended(int cause) {}

	protected void onCreateCustomerSupportRequestLinkClicked() {}

	protected void onCreatePatientAccountSuccess(Resource patientAccountResource) {}

	protected void onHeaderSyncErrorIconClicked() {}

	protected void onIncomingBlogPostingReceived(Resource blogPostingResource) {}

	/**
	 * Return true when the notification was handled. The default false makes the receiver show the
	 * notification text as a toast.
	 */
	protected boolean onIncomingOrderCommentNotificationReceived(Resource notificationResource, Uri orderUri,
			Resource aboutResource, Resource orderResource) {
		return false;
	}

	protected boolean onIncomingOrderNotificationReceived(Resource notificationResource, Uri orderUri, Resource aboutResource) {
		return false;
	}

	protected boolean onIncomingPrescriptionNotificationReceived(Resource notificationResource, Uri prescriptionUri,
			Resource aboutResource) {
		return false;
	}

	protected void onInternetAccessDenied() {}

	protected void onInternetAccessGranted() {}

	protected void onNetworkConnectivityLostAcknowledged() {}

	@Override
	public void onNewClientVersionAvailable(int resultCode) {}

	protected void onNotesWritten(Notes notes) {}

	protected void onPrescriptionUpdateSuccess(Resource prescriptionResource) {}

	protected void onProductSearchFailure(IOException ioException, Entity errorEntity) {}

	protected void onProductSearchResults(CollectionResource productsResource) {}

	protected void onRegisterForNotificationsFailure(IOException ioException, Entity errorEntity) {}

	protected void onSignOutOperationFailure(IOException ioException, Entity errorEntity) {}

	protected void onSnapshotLoaded(Snapshot snapshot) {}

	protected void onSnapshotProcessed(Snapshot snapshot) {}

	protected void onSnapshotSendComplete(Snapshot snapshot, Resource snapshotResource) {}

	protected void onSnapshotServiceFailure(Snapshot snapshot, Intent intent, int operationCode, IOException ioException) {}

	protected void onSnapshotThumbnailReady(Snapshot snapshot) {}

	protected void onStoragePermissionDenied() {}

	protected void onUnableToConnectAcknowledged() {}

	protected void onUnregisterForNotificationsFailure(IOException ioException, Entity errorEntity) {}

	protected void onWorkOffline() {}

	protected void onWorkOnline() {}

	protected void onWriteExternalStorageAccessDenied() {}

	protected void onWriteExternalStorageAccessGranted() {}

	/**
	 * Optional features default to off.
	 */
	protected boolean requiresSnapshotSupport() {
		return false;
	}

	protected boolean requiresUserLocationSupport() {
		return false;
	}

	protected boolean supportsOfflineMode() {
		return false;
	}

	protected void updateOptionsMenu(Menu menu) {}

	public static class RegisterForNotificationsDialogFragment extends ExtendedDialogFragment {
		public static final String TAG = RegisterForNotificationsDialogFragment.class.getName();
		private static final String BUNDLEKEY_ISREMEMBERMYDECISION = "com.valvovex.data.output.rememberMyDecision";

		@NonNull
		public static RegisterForNotificationsDialogFragment newInstance(int callbackRequestCode) {
			RegisterForNotificationsDialogFragment		fragment = new RegisterForNotificationsDialogFragment();
			Bundle										fragmentArguments = new Bundle();

			// The key "com.valvovex.data.dialogCode" is shared with
			// GooglePlayServicesResolutionDialogFragment, so keep the spelling identical in both.
			fragmentArguments.putInt("com.valvovex.data.dialogCode", callbackRequestCode);
			fragmentArguments.putInt("com.valvovex.data.dialogMessageResId", R.string.text_not_registered_for_notifications);
			fragmentArguments.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_yes);
			fragmentArguments.putInt("com.valvovex.data.dialogNegativeResId", R.string.text_no);
			fragment.setArguments(fragmentArguments);

			return fragment;
		}

		@NonNull
		@Override
		protected View inflateDialogContentView(final LayoutInflater layoutInflater, final Bundle savedInstanceState) {
			// A null root means the layout's own root layout parameters are not applied; the view
			// is used as dialog content.
			return layoutInflater.inflate(R.layout.dialogcontent_not_registered_for_notifications, null);
		}

		@NonNull
		@Override
		protected Bundle createNegativeDialogDataBundle(@NonNull View contentView) {
			Bundle	outputBundle = new Bundle();
			// The layout must contain checkbox_remember_my_decision, or this dereference fails.
			boolean	rememberMyDecision = ((CheckBox) contentView.findViewById(R.id.checkbox_remember_my_decision)).isChecked();

			outputBundle.putBoolean(BUNDLEKEY_ISREMEMBERMYDECISION, rememberMyDecision);

			return outputBundle;
		}

		public static boolean isRememberMyDecision(@NonNull Bundle dialogData) {
			// Bundle.getBoolean returns false when the key is missing.
			return dialogData.getBoolean(BUNDLEKEY_ISREMEMBERMYDECISION);
		}
	}

	public static class GooglePlayServicesResolutionDialogFragment extends ExtendedDialogFragment {
		public static final String TAG = GooglePlayServicesResolutionDialogFragment.class.getName();

		private static final String BUNDLEKEY_INPUT_ACTIVITYCODE = "com.valvovex.data.input.activityCode";
		private static final String BUNDLEKEY_INPUT_RESULTCODE = "com.valvovex.data.input.resultCode";

		/**
		 * Set only between onAttach and onDetach; createDialog must run while the fragment is
		 * attached, or null is passed to getErrorDialog.
		 */
		private Activity	activity;

		@NonNull
		public static GooglePlayServicesResolutionDialogFragment newInstance(final int dialogCode, final int resultCode,
																			final int activityCode) {
			GooglePlayServicesResolutionDialogFragment		fragment = new GooglePlayServicesResolutionDialogFragment();
			Bundle											fragmentArguments = new Bundle();

			fragmentArguments.putInt("com.valvovex.data.dialogCode", dialogCode);
			fragmentArguments.putInt(BUNDLEKEY_INPUT_RESULTCODE, resultCode);
			fragmentArguments.putInt(BUNDLEKEY_INPUT_ACTIVITYCODE, activityCode);
			fragment.setArguments(fragmentArguments);

			return fragment;
		}

		@Override
		public void onAttach(@NonNull final Activity activity) {
			super.onAttach(activity);

			this.activity = activity;
		}

		@Override
		public void onDetach() {
			super.onDetach();

			this.activity = null;
		}

		@Override
		@NonNull
		protected Dialog createDialog(@Nullable final View contentView, @Nullable final Bundle savedInstanceState) {
			GoogleApiAvailability	googleAPIService = GoogleApiAvailability.getInstance();

			//	Return a Google Play services resolution dialog based on the specified result and activity codes
			return googleAPIService.getErrorDialog(this.activity, this.getArguments()
															.getInt(BUNDLEKEY_INPUT_RESULTCODE, ConnectionResult.SUCCESS),
													this.getArguments().getInt(BUNDLEKEY_INPUT_ACTIVITYCODE, 0),
													this); // cancel listener
		}
	}

	/*	broadcast receiver for messages originating from the Snapshot service	*/
	private class SnapshotServiceBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The snapshot extra is dereferenced only when logging is on, so a broadcast without
			// it fails only in logging builds. A missing operation code arrives as 0.
			Snapshot					receivedSnapshot = intent.getParcelableExtra("com.valvovex.extra.SNAPSHOT");
			final int					operationCode = intent.getIntExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", 0);

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.snapshot", "received snapshot service broadcast; snapshot ID: "
						+ receivedSnapshot.getId() + "; action: " + intent.getAction() + "; operation code: " + operationCode);
			}

			// A switch on a String throws NullPointerException when the value is null, so every
			// broadcast routed here must carry an action. The notification receiver checks for
			// this explicitly; this one does not. Actions not listed are ignored.
			switch (intent.getAction()) {
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY":
					CyreNixActivity.this.onSnapshotThumbnailReady(receivedSnapshot);
					break;
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS":
					CyreNixActivity.this.onSnapshotServiceSuccess(receivedSnapshot, intent, operationCode);
					break;
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE":
					// The extra must hold an IOException or nothing; any other Serializable fails
					// the cast. A missing extra reaches onSnapshotServiceFailure as null.
					IOException receivedSnapshotIOException = (IOException) intent.getSerializableExtra("com.valvovex.extra.IO_EXCEPTION");

					CyreNixActivity.this.onSnapshotServiceFailure(receivedSnapshot, intent, operationCode, receivedSnapshotIOException);
					break;
			}
		}
	}

	/*	broadcast receiver for messages originating from the user location service	*/
	private class UserLocationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// These locals are declared once and reused by the cases that need them; each case
			// assigns before reading.
			ConnectionResult	receivedConnectionResult;
			Location			receivedLocation;
			LocationSettingsResult
								receivedLocationSettingsResult;
			IOException			receivedGeocoderIOException;

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.userLocation", "received user location service broadcast; action: " + intent.getAction());
			}

			// Same rule as the snapshot receiver: the action must be non-null, and unknown actions
			// are dropped without a callback.
			switch (intent.getAction()) {
				case "com.valvovex.intent.action.USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT":
					receivedConnectionResult = intent.getParcelableExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT");

					CyreNixActivity.this.onUserLocationResolveGoogleServicesConnect(receivedConnectionResult);
					break;
				case "com.valvovex.intent.action.USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR":
					receivedConnectionResult = intent.getParcelableExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT");

					CyreNixActivity.this.onUserLocationUnresolvableGoogleServicesConnectError(receivedConnectionResult);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_REQUIRES_PERMISSION":
					CyreNixActivity.this.onUserLocationRequiresPermission();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_PENDING":
					CyreNixActivity.this.onUserLocationPending();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_OK":
					// With logging on, a broadcast lacking the location extra throws in toString
					// below; with logging off, null is passed to onUserLocationReceived.
					receivedLocation = intent.getParcelableExtra("com.valvovex.extra.USER_LOCATION");

					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "user location: " + receivedLocation.toString());
					}

					CyreNixActivity.this.onUserLocationReceived(receivedLocation);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN":
					CyreNixActivity.this.onUserLocationUnknown();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED":
					receivedLocationSettingsResult = intent.getParcelableExtra("com.valvovex.extra.LOCATION_SETTINGS_RESULT");

					CyreNixActivity.this.onUserLocationLocationServicesDisabled(receivedLocationSettingsResult);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK":
					receivedLocation = intent.getParcelableExtra("com.valvovex.extra.USER_LOCATION");

					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "geocoding received: " + receivedLocation.toString());
					}

					CyreNixActivity.this.onAddressGeocodingReceived(receivedLocation);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR":
					// The exception may be absent. Null is still forwarded, so
					// onAddressGeocodingError overrides must accept a null argument.
					receivedGeocoderIOException = (IOException) intent.getSerializableExtra("com.valvovex.extra.IO_EXCEPTION");
					if (receivedGeocoderIOException != null) {
						if (CyreNixApplication.loggingEnabled) {
							Log.d("cyrenix.log.userLocation", "geocoding exception: " + receivedGeocoderIOException.toString());
						}
					}

					CyreNixActivity.this.onAddressGeocodingError(receivedGeocoderIOException);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_UNKNOWN":
					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "geocoding unknown");
					}

					CyreNixActivity.this.onAddressGeocodingUnknown();
					break;
			}
		}
	}

	private class IncomingNotificationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Uri			orderUri;
			// All three resources are read before the action is known, whichever case runs later.
			// The log line below tolerates a null notification.
			Resource	notificationResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION");
			Resource	aboutResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT");
			Resource	authorResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION_AUTHOR");

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.notification", "received incoming notification broadcast; notification: " + (notificationResource != null ? notificationResource.getURI() : null) + "; intent action: " + intent.getAction());
			}

			// Guard so the String switch below never sees a null action.
			if (intent.getAction() == null) {
				return;
			}

			switch (intent.getAction()) {
				case "com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION":
					CyreNixActivity.this.onConsultationSessionNotificationReceived(aboutResource, authorResource);
					break;
				// Braces give each case its own scope for locals such as orderResource.
				case "com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION": {
					orderUri = intent.getParcelableExtra("com.valvovex.extra.ORDER_URI");
					// A hook returning false means the subclass did not handle the notification.
					// The notification text is then shown as a long toast, but only when a
					// notification resource exists.
					if (!CyreNixActivity.this.onIncomingOrderNotificationReceived(notificationResource, orderUri, aboutResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION": {
					orderUri = intent.getParcelableExtra("com.valvovex.extra.ORDER_URI");
					Resource orderResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_ORDER");
					if (!CyreNixActivity.this.onIncomingOrderCommentNotificationReceived(notificationResource, orderUri, aboutResource, orderResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION": {
					Uri prescriptionUri = intent.getParcelableExtra("com.valvovex.extra.PRESCRIPTION_URI");
					if (!CyreNixActivity.this.onIncomingPrescriptionNotificationReceived(notificationResource, prescriptionUri, aboutResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_BLOGPOSTING":
					CyreNixActivity.this.onIncomingBlogPostingReceived(aboutResource);
					break;
				case "com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE":
					CyreNixActivity.this.onPatientAccountMessageReceived(aboutResource, authorResource, false);
					break;
			}
		}
	}

	/**
	 * Broadcast receiver for Facebook Graph responses and request errors.
	 */
	private class FacebookBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int errorCode;
			String errorMessage;
			switch (intent.getAction()) {
				case "com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE":
					JSONObject graphResultAsJSONObject = null;
					try {
						// If the result string is not valid JSON, the exception is swallowed and
						// onFacebookGraphResponse receives null.
						graphResultAsJSONObject = new JSONObject(intent.getStringExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESULT"));
					} catch (JSONException e) {}
					CyreNixActivity.this.onFacebookGraphResponse(graphResultAsJSONObject);
					break;
				case "com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR":
					// The error code falls back to 0 when the extra is absent; the message may be
					// null.
					errorCode = intent.getIntExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORCODE", 0);
					errorMessage = intent.getStringExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORMESSAGE");
					CyreNixActivity.this.onFacebookGraphRequestError(errorCode, errorMessage);
					break;
			}
		}
	}

}
