package com.valvovex.apps.android.cyrenix;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.RegistrationOperation;
import com.valvovex.apps.android.cyrenix.operations.SearchProductsOperation;
import com.valvovex.apps.android.cyrenix.operations.SignOutOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.AccessDeniedException;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;
import dagger.android.HasAndroidInjector;
import java.io.IOException;

/**
 * Abstract base activity. It routes API client results, dialog buttons, drawer and header events
 * and Google sign-in callbacks, all keyed by numeric operation or dialog codes, to hook methods
 * that subclasses provide.
 */
public abstract class CyreNixActivity
	extends AppCompatActivity
	implements HasAndroidInjector, APIClientActivityBridge.Delegate, DrawerLayout.DrawerListener, SignonAwareFragment.EventListener, RegistrationAwareFragment.EventListener, NavigationDrawer.EventListener, ExtendedDialogFragment.EventListener, HeaderView.EventListener, HeaderNewView.EventListener, ViewTreeObserver.OnGlobalLayoutListener, ThirdPartyProviderRegistrationDialogFragment.EventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	@InstanceState private Uri consultationSessionUri;
	private DrawerLayout drawerLayout;
	@InstanceState private int enablePlayServicesActivityCode;
	@InstanceState private int enablePlayServicesRequestCode;
	@InstanceState private int enablePlayServicesResultCode;
	private GoogleApiClient gpSignInClient;
	@InstanceState private int gpsPendingIntentSentForActivityCode;
	@InstanceState private boolean isFacebookSignon;
	@InstanceState private boolean isGoogleSignInForRegistration;
	@InstanceState private boolean isGoogleSignInInitiated;
	@InstanceState private boolean isGoogleSignOutInitiated;
	@InstanceState private boolean isThirdPartyProviderSignon;
	private NavigationDrawer navigationDrawer;

	private @InstanceState boolean otpRequested;
	private @InstanceState Bundle registrationInputBundle;
	@InstanceState private int originalViewHeight;
	private @InstanceState boolean storagePermissionNeeded;
	@InstanceState private boolean softKeyboardShown;

	@Override public void onGlobalLayout() {
		Rect rect = new Rect();
		drawerLayout.getWindowVisibleDisplayFrame(rect);
		// The first layout pass records the full visible height as the baseline. Zero means no
		// baseline yet, so that pass never reports a keyboard.
		if (originalViewHeight==0) originalViewHeight = rect.height();
		else if (rect.height()<originalViewHeight) {
			// The flag makes each hook fire once per show or hide, not on every layout pass.
			if (!softKeyboardShown) {
				onSoftKeyboardShown();
				softKeyboardShown = true;
			}
		}
		else if (softKeyboardShown) {
			onSoftKeyboardHidden();
			softKeyboardShown = false;
		}
	}

	@Override public void onInitiateForgotPassword(SignonAwareFragment signonAwareFragment) {
		startForgotPasswordActivity();
	}

	@Override public void onInitiateGoogleSignIn(RegistrationAwareFragment registrationAwareFragment) {
		// This flag tells the shared Google sign-in flow whether its result feeds registration or
		// sign-on.
		isGoogleSignInForRegistration = true;
		initiateGooglePlaySignIn();
	}

	@Override public void onInitiateGoogleSignIn(SignonAwareFragment signonAwareFragment) {
		isGoogleSignInForRegistration = false;
		initiateGooglePlaySignIn();
	}

	@Override public void onInitiatePharmacyRegistration(SignonAwareFragment signonAwareFragment) {
		// The sign-on dialog is closed first, so it does not stay open behind the next screen.
		closeSignonAwareFragment(signonAwareFragment);
		startRegisterNewPharmacyActivity();
	}

	@Override public void onInitiateRegistration(SignonAwareFragment signonAwareFragment) {
		closeSignonAwareFragment(signonAwareFragment);
		openRegistrationDialog(null);
	}

	@Override public void onInitiateSignon(RegistrationAwareFragment registrationAwareFragment) {
		// The registration dialog is closed before sign-on opens, so only one of the two is shown
		// at a time.
		closeRegistrationAwareFragment(registrationAwareFragment);
		openSignonDialog(true, true, null, null);
	}

	@Override public void onNavBackClicked() {
		onBackPressed();
	}

	@Override public void onNavMenuClicked() {
		drawerLayout.openDrawer(navigationDrawer);
	}

	@Override public void onAPIClientAuthenticationRequired(int operationCode, Entity httpRequestEntity, Intent laterReceivedIntent) {
		// Code 3 is the sign-on call itself, so a demand for authentication there means the
		// credentials failed. Any other operation shows the sign-on dialog instead.
		if (operationCode==3) {
			onAuthenticationFailure(httpRequestEntity, null, isThirdPartyProviderSignon, isFacebookSignon);
		}
		else {
			// The action marks the intent so the operation can be sent again after sign-on.
			laterReceivedIntent.setAction("com.valvovex.intent.action.APICLIENT_OPERATION_REQUEST");
			openSignonDialog(false, true, null, laterReceivedIntent);
		}
	}

	@Override public void onAPIClientOperationFailure(int operationCode, IOException exception, Entity httpRequestEntity) {
		switch (operationCode) {
			case 3:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_failure, this);
				// An unauthorized sign-on returns early, leaving the third-party and Facebook
				// flags set. Every other failure clears them.
				if (exception instanceof UnauthorizedAccessException) {
					onAuthenticationFailure(httpRequestEntity, null, isThirdPartyProviderSignon, isFacebookSignon);
					return;
				}
				isThirdPartyProviderSignon = false;
				isFacebookSignon = false;
				onGenericAPIClientError(exception, httpRequestEntity);
				break;
			case 4:
				onSignOutOperationFailure(exception, httpRequestEntity);
				break;
			case 5:
				onRegistrationOperationFailure(exception, httpRequestEntity);
				break;
			case 10:
				onRegisterForNotificationsFailure(exception, httpRequestEntity);
				break;
			case 11:
				onUnregisterForNotificationsFailure(exception, httpRequestEntity);
				break;
			case 51:
				onProductSearchFailure(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_createPatientAccount:
				onCreatePatientAccountFailure(httpRequestEntity, exception);
				break;
			case R.id.apiClientOperation_ensurePatientAccount:
				// Access denied while ensuring the patient account gets its own handshake message.
				// Other errors take the generic path.
				if (exception instanceof AccessDeniedException) openAPIRequestErrorDialog(getString(R.string.error_acquire_patient_handshake_failed), exception);
				else onGenericAPIClientError(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_fetchPrescriptionDocument:
				onFetchPrescriptionDocumentFailure(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_fetchPrescriptionForClaiming:
				// Any failure to fetch a scanned prescription is shown as an invalid scan.
				openErrorDialog(R.string.error_scan_prescription_invalid);
				break;
			case R.id.apiClientOperation_submitPrescription:
				onPrescriptionUpdateFailure(exception, httpRequestEntity);
				break;
			default:
				onGenericAPIClientError(exception, httpRequestEntity);
				break;
		}
	}

	@Override public void onAPIClientOperationSuccess(int operationCode, Bundle resultBundle) {
		switch (operationCode) {
			case 3:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_success, this);
				// The provider flags are cleared before the success hook runs, so the next sign-on
				// starts with them false.
				isThirdPartyProviderSignon = false;
				isFacebookSignon = false;
				onSignonOperationSuccess(resultBundle, false);
				break;
			case R.id.apiClientOperation_createPatientAccount:
				onCreatePatientAccountSuccess(CreatePatientAccountOperation.getPatientAccount(resultBundle, this));
				break;
			case 10:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
				onRegisterForNotificationsSuccess();
				break;
			case 5:
				onRegistrationOperationSuccess(resultBundle);
				break;
			case 9:
				// Code 9 asked for an OTP. The registration input stays in registrationInputBundle
				// until the OTP dialog is submitted.
				otpRequested = true;
				openOTPDialogForRegistration();
				break;
			case 51:
				onProductSearchResults(SearchProductsOperation.getProducts(resultBundle, this));
				break;
			case 4:
				onSignOutSuccess(SignOutOperation.getProvider(resultBundle));
				break;
			case 11:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_unregistered_for_notifications, this);
				onUnregisterForNotificationsSuccess();
				break;
			case R.id.apiClientOperation_fetchPrescriptionDocument:
				IPrescription prescriptionResource = FetchPrescriptionDocumentOperation.getPrescription(resultBundle, Utils.getAPIClient(this));
				onFetchPrescriptionDocumentSuccess(prescriptionResource, PatientAccountHelper.getCachedPatientAccountDocumentFile(prescriptionResource, this));
				break;
			case R.id.apiClientOperation_fetchPrescriptionForClaiming:
				Resource fetchedPrescription = FetchPrescriptionOperation.getPrescription(resultBundle, this);
				Resource fulfilledBy = (Resource)PrescriptionHelper.getFulfilledBy(fetchedPrescription);
				// The prescription can be claimed only when no pharmacy has fulfilled it or the
				// one that did is the user's own. Any other pharmacy is named in the error.
				if (fulfilledBy==null || fulfilledBy.getURI().equals(UserHelper.getPharmacy(getAuthenticatedUserResource()).getURI())) startMyPrescriptionsActivityForPrescriptionUri(Utils.uriFromURI(fetchedPrescription.getURI()));
				else openErrorDialog(getString(R.string.error_scan_prescription_claimed, PharmacyHelper.getPharmacyName(fulfilledBy)));
				break;
			case R.id.apiClientOperation_submitPrescription:
				onPrescriptionUpdateSuccess(UpdatePrescriptionOperation.getPrescription(resultBundle, this));
				break;
		}
	}

	@Override public void onAPIClientUnavailable(int operationCode, IOException exception, Bundle operationInputBundle) {
		Resource authenticatedUser = getAuthenticatedUserResource();
		// No error is shown when nobody is signed in or the user may work offline.
		if (authenticatedUser!=null && !UserHelper.canWorkOffline(authenticatedUser)) showUnableToConnectError(operationCode, exception);
	}

	@Override public void onAfterAPIClientOperationFinished(int operationCode) {
		// This runs after every operation, success or failure, so the progress dialog always
		// closes.
		closeProgressDialog();
	}

	@Override public void onConnected(Bundle bundle) {
		// The client connects asynchronously, so the pending sign-in or sign-out is carried out
		// here. Sign-in wins if both flags are set.
		if (isGoogleSignInInitiated) {
			// The flag is cleared before acting, so a later reconnect does not repeat the sign-in.
			isGoogleSignInInitiated = false;
			startGooglePlaySignInActivity();
		}
		else if (isGoogleSignOutInitiated) {
			isGoogleSignOutInitiated = false;
			Auth.GoogleSignInApi.signOut(gpSignInClient);
			disconnectAndDestroyGooglePlusSignInClient();
		}
	}

	@Override public void onDataValidationErrorWithOutdatedServerVersion(int dataModelVersion) {
		openDataValidationErrorWithOutdatedServerVersion();
	}

	@Override public void onDialogCanceled(int dialogCode) {
		switch (dialogCode) {
			case -3:
				onAPIRequestErrorDialogDismissed();
				break;
			case -2:
				onUnableToConnectAcknowledged();
				break;
			case 6:
				saveLatestAcknowledgedServerVersion();
				break;
			case 10:
			// Dismissing either of these dialogs still completes sign-in, just without registering
			// for notifications.
			case 16:
				onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
				break;
			case R.id.dialogCode_errorNetworkConnectivityLost:
				onNetworkConnectivityLostAcknowledged();
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				// Declining the consultation drops the pending session URI.
				consultationSessionUri = null;
				break;
			case R.id.dialogCode_confirmOfflineModeOnConnectFailure:
				// Turning down offline mode falls back to the unable-to-connect error, with no
				// operation code and no exception.
				showUnableToConnectError(0, null);
				break;
			case 9:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
				// The request code goes to the hook before the three Play Services fields are
				// zeroed. Zeroing keeps a later dialog from reusing stale codes.
				onEnablePlayServicesRequestCanceled(enablePlayServicesRequestCode);
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
			case 18:
				onInternetAccessDenied();
				break;
			case 7:
				finish();
				break;
			case 4:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_cancel_otp, this);
				break;
			case 91:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onRegistrationCanceled();
				break;
			case 3:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration_dialog, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onRegistrationCanceled();
				break;
			case 2:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onSignonCanceled();
				break;
		}
	}

	@Override public void onDialogNegativeAction(int dialogCode, Bundle dialogResultBundle) {
		switch (dialogCode) {
			case 6:
				saveLatestAcknowledgedServerVersion();
				break;
			case 16:
				Resource authenticatedUser = Utils.getAuthenticatedUser(this);
				// The "remember my decision" choice is saved per user before sign-in completes.
				if (RegisterForNotificationsDialogFragment.isRememberMyDecision(dialogResultBundle)) PreferencesHelper.saveIgnoreRegisterForNotificationsForUser(authenticatedUser, this);
				onSignInComplete(authenticatedUser, false, null);
				break;
			case 18:
				onInternetAccessDenied();
				break;
			case R.id.dialogCode_errorNoPDFViewer:
				Utils.launchPlayStore(Uri.parse(getString(R.string.url_google_play_adobe_reader)), Uri.parse(getString(R.string.url_google_play_adobe_reader_fallback)), this);
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				consultationSessionUri = null;
				break;
			case 101:
				onCameraPermissionDenied();
				break;
			case 102:
				onStoragePermissionDenied();
				break;
			case 9:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
				onEnablePlayServicesRequestDenied(enablePlayServicesRequestCode);
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
		}
	}

	@Override public void onDialogPositiveAction(int dialogCode, Bundle dialogResultBundle) {
		switch (dialogCode) {
			case -3:
				onAPIRequestErrorDialogDismissed();
				break;
			case -2:
				onUnableToConnectAcknowledged();
				break;
			case 6:
				saveLatestAcknowledgedServerVersion();
				startGooglePlayActivity();
				break;
			case 7:
			case 8:
				startGooglePlayActivity();
				break;
			case 16:
				// Registration goes ahead only when Play Services is available. A resolvable
				// problem asks the user to fix it, and anything else shows the unable-to-register
				// dialog.
				int googlePlayServicesCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
				if (googlePlayServicesCode==ConnectionResult.SUCCESS) registerForNotifications();
				else if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayServicesCode)) onRequestAskToResolveGooglePlayServices(googlePlayServicesCode, 201, R.string.text_install_gps_for_notifications_yes_or_no, 91);
				else openUnableToRegisterForNotificationsDialog();
				break;
			case 17:
				onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
				break;
			case R.id.dialogCode_errorNetworkConnectivityLost:
				onNetworkConnectivityLostAcknowledged();
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				startVideoConsultationActivity();
				break;
			case 101:
				// If storage access is still needed, its rationale is shown before the permission
				// request.
				if (storagePermissionNeeded) requestStoragePermissionWithRationale();
				else requestCameraAndOrStoragePermissions();
				break;
			case 102:
				requestCameraAndOrStoragePermissions();
				break;
			case 18:
				requestInternetPermission();
				break;
			case 9:
				try {
					// The resolution intent is built from the result and activity codes that were
					// stored when the dialog opened.
					PendingIntent gpsErrorResolutionPendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(this, enablePlayServicesResultCode, enablePlayServicesActivityCode);
					if (gpsErrorResolutionPendingIntent!=null) {
						// The activity code is copied out because the fields below are zeroed
						// whatever the outcome.
						gpsPendingIntentSentForActivityCode = enablePlayServicesActivityCode;
						gpsErrorResolutionPendingIntent.send();
					}
				}
				catch (PendingIntent.CanceledException e) {
					GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
					// A cancelled pending intent is reported the same way as the user cancelling
					// the dialog.
					onEnablePlayServicesRequestCanceled(enablePlayServicesRequestCode);
				}
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
			case 4:  // submit the supplied OTP
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_tap_button, R.string.ga_label_supply_otp, this);
				String otp = OTPDialogFragment.getOTP(dialogResultBundle);
				// The OTP is added to the registration input saved earlier, and registration (code
				// 5) is sent again with it.
				RegistrationOperation.setOTP(registrationInputBundle, otp);
				performAPIClientService(5, RegistrationOperation.class, registrationInputBundle, R.string.text_processing);
				// The bundle is dropped only after the request is queued, so the OTP step can be
				// used once per stored registration input.
				registrationInputBundle = null;
				break;
		}
	}
}
