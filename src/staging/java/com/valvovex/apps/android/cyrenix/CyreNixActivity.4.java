package com.valvovex.apps.android.cyrenix;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.zxing.integration.android.IntentResult;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleSignInHelper;
import com.valvovex.apps.android.cyrenix.helpers.HandshakeTokenHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RegistrationOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import dagger.android.HasAndroidInjector;
import io.jsonwebtoken.Claims;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the app's screens. It routes API client, sign-on, registration, drawer, dialog and
 * Google Play callbacks, and the boolean flags below record which third-party sign-on or
 * registration flow is in progress.
 */
public abstract class CyreNixActivity extends AppCompatActivity implements HasAndroidInjector, APIClientActivityBridge.Delegate, DrawerLayout.DrawerListener, SignonAwareFragment.EventListener, RegistrationAwareFragment.EventListener, NavigationDrawer.EventListener, ExtendedDialogFragment.EventListener, HeaderView.EventListener, HeaderNewView.EventListener, ViewTreeObserver.OnGlobalLayoutListener, ThirdPartyProviderRegistrationDialogFragment.EventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Inject protected CyreNixApplication app;
    private APIClientActivityBridge apiClientActivityBridge;
    private GoogleApiClient gpSignInClient;
    @InstanceState private GoogleSignInAccount googleSignInAccount;
    private DrawerLayout drawerLayout;
    @InstanceState private boolean isGoogleSignInInitiated;
    @InstanceState private boolean isFacebookSignon;
    @InstanceState private boolean isFacebookGraphMeRequestForRegistration;
    @InstanceState private boolean isThirdPartyProviderSignon;
    @InstanceState private Bundle registrationInputBundle;
    @InstanceState private boolean otpRequested;
    @InstanceState private Uri consultationSessionUri;
    private boolean resumed;

    /**
     * Returns null when no fragment has the tag. The cast is unchecked, so a wrong type only fails
     * at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T getFragment(String fragmentTag) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    protected RegistrationAwareFragment getRegistrationAwareFragment() {
        return (RegistrationAwareFragment) getSupportFragmentManager().findFragmentByTag(RegistrationDialogFragment.TAG);
    }

    protected SignonAwareFragment getSignonAwareFragment() {
        return (SignonAwareFragment) getSupportFragmentManager().findFragmentByTag(SignonDialogFragment.TAG);
    }

    protected Class<? extends SignonOperation> getSignonOperationClass() {
        return SignonOperation.class;
    }

    /**
     * Subclasses may return another view or null, so onHideSoftKeyboardRequested checks for null.
     */
    protected View getSoftKeyboardAnchorView() {
        return drawerLayout;
    }

    protected void hideSoftKeyboard() {
        Utils.hideSoftKeyboard(drawerLayout, this);
    }

    protected void initiateGooglePlaySignIn() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                // Request code 94 is handled in onEnablePlayServicesRequestResolved, which calls
                // this method again once Play Services has been fixed.
                onRequestAskToResolveGooglePlayServices(result, 204, R.string.text_install_gps_for_googleplus_signin, 94);
            } else
                openUnableToSignInWithGooglePlusDialog();
        } else {
            // Stops a repeated call from building and connecting a second GoogleApiClient while
            // the first sign-in is still running.
            if (!isGoogleSignInInitiated) {
                isGoogleSignInInitiated = true;
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getEnvironment().googlePlayServerClientId)
                        .requestEmail()
                        .build();
                // This activity receives the connection callbacks and failures for the sign-in
                // client.
                gpSignInClient =  new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
                gpSignInClient.connect();
            }
        }
    }

    protected void initiateRequestInternetPermission() {
        // When no rationale should be shown, a dialog with code 18 explains why internet is
        // needed. Otherwise the permission is requested straight away.
        if (! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET))
            openDialog(ExtendedDialogFragment.newInstance(
                    18,
                    0,
                    null,
                    R.string.text_internet_required,
                    null,
                    R.string.text_ok,
                    R.string.text_cancel,
                    0,
                    true
            ), "com.valvovex.tag.ASKTOENABLEINTERNET");
        else
            requestInternetPermission();
    }

    protected boolean isAPIClientOperationActive(int operationCode) {
        return apiClientActivityBridge.isOperationActive(operationCode);
    }

    protected boolean isOffline() {
        return ! app.isInternetAccessAvailable();
    }

    protected boolean isResumed_() {
        return resumed;
    }

    protected void launchDialer(String phoneNumber) {
        Utils.launchDialer(phoneNumber, this);
    }

    protected void launchEmailer(String emailAddress, String subject) {
        Utils.launchEmailer(emailAddress, subject, this);
    }

    protected void loadSnapshot(Snapshot snapshot) {
        Intent i = new Intent(this, SnapshotIntentService.class);
        i.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_FETCH");
        i.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", 3);
        i.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        startService(i);
        // The request is sent to the service either way; the debug line is written only when
        // logging is enabled.
        if (CyreNixApplication.loggingEnabled)
            Log.d("cyrenix.log.snapshot", "invoked loadSnapshot() for snapshot; id: " + snapshot.getId());
    }

    protected void onAfterAuthenticationSuccess(Resource loggedInUser) {
        SignonAwareFragment signonFragment = getSignonAwareFragment();
        // The fragment is told about success before it is closed. With no sign-on fragment
        // showing, nothing happens.
        if (signonFragment != null) {
            signonFragment.onAuthenticationSuccess();
            closeSignonAwareFragment(signonFragment);
        }
    }

    protected boolean onAuthenticationFailure(Entity user, String errorMessage, boolean isThirdPartyProvider, boolean isFacebookProvider) {
        // A third-party sign-on with no matching account becomes a registration. Facebook first
        // fetches the Graph "me" profile, while Google reuses the stored account. The provider
        // flags stay set so the registration dialog can use the "from signon" wording. Returning
        // true tells the caller that the failure was handled this way.
        if (isThirdPartyProvider && "ERR_THIRDPARTY_ACCOUNT_NOT_FOUND".equals(Utils.getErrorKey(user))) {
            if (isFacebookProvider)
                fetchFacebookGraphMe();
            else if (googleSignInAccount != null)
                onRegistrationWithGooglePlusRequested(null, googleSignInAccount, null);
            return true;
        } else {
            // Any other failure clears the provider flags so the next attempt starts fresh. The
            // message comes from the response entity when there is one, and otherwise from
            // errorMessage.
            isThirdPartyProviderSignon = false;
            isFacebookSignon = false;
            SignonAwareFragment signonFragment = getSignonAwareFragment();
            if (signonFragment != null)
                signonFragment.onAuthenticationFailure(user != null ? Utils.getErrorMessage(user, this) : errorMessage);
            return false;
        }
    }

    protected void onCreatePatientAccountFailure(Entity createAccountResponse, IOException exception) {
        onGenericAPIClientError(exception, createAccountResponse);
    }

    /**
     * Only request code 201 is handled, by completing sign-in with the stored authenticated user.
     * Other codes are ignored.
     */
    protected void onEnablePlayServicesRequestCanceled(int requestCode) {
        switch (requestCode) {
            case 201:
                onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
        }
    }

    /**
     * Only request code 201 is handled here too. A denial completes sign-in the same way as a
     * cancellation.
     */
    protected void onEnablePlayServicesRequestDenied(int requestCode) {
        switch (requestCode) {
            case 201:
                onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
        }
    }

    /**
     * Even after the user resolves the problem, Play Services is checked again. Code 91 retries
     * notification registration or else completes sign-in anyway. Code 94 restarts Google sign-in.
     * Code 92 asks for the location or reports it as unknown.
     */
    protected void onEnablePlayServicesRequestResolved(int requestCode) {
        switch (requestCode) {
            case 91:
                if (Utils.isGooglePlayServicesAvailable(this))
                    registerForNotifications();
                else
                    onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
            case 94:
                initiateGooglePlaySignIn();
                break;
            case 92:
                if (Utils.isGooglePlayServicesAvailable(this))
                    requestUserLocation();
                else
                    onUserLocationUnknown();
                break;
        }
    }

    protected void onFacebookGraphRequestError(int errorCode, String errorMessage) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_operation_result, R.string.ga_label_facebook_graph_request_failure, this);
        isThirdPartyProviderSignon = false;
        isFacebookSignon = false;
        // An error reaches the registration fragment only for a registration-triggered Graph
        // request.
        if (isFacebookGraphMeRequestForRegistration) {
            isFacebookGraphMeRequestForRegistration = false;
            String errMsg = getString(R.string.error_fb_registration_failed, errorMessage);
            RegistrationAwareFragment fragment = getRegistrationAwareFragment();
            if (fragment != null)
                fragment.onRegistrationFailure(errMsg);
        }
    }

    protected void onFacebookGraphResponse(JSONObject graphResponse) {
        // The profile is forwarded only when the Graph request was made for registration;
        // otherwise the response is dropped and only the flags are reset.
        if (isFacebookGraphMeRequestForRegistration) {
            isFacebookGraphMeRequestForRegistration = false;
            onFacebookGraphResponseForRegistration(graphResponse);
        }
        // These flags are cleared only after the registration dialog is built, because its text
        // reads isThirdPartyProviderSignon.
        isThirdPartyProviderSignon = false;
        isFacebookSignon = false;
    }

    protected void onFacebookGraphResponseForRegistration(JSONObject graphResponse) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_operation_result, R.string.ga_label_facebook_graph_request_success, this);
        try {
            // Any name or email field missing from the Graph response is passed as null. If a
            // present field cannot be read as a string, the JSONException is swallowed and no
            // dialog opens.
            openDialog(ThirdPartyProviderRegistrationDialogFragment.newInstance(
                    91,
                    isThirdPartyProviderSignon ? R.string.text_verify_facebook_registration_from_signon : R.string.text_verify_facebook_registration,
                    "http://www.facebook.com",
                    AccessToken.getCurrentAccessToken().getToken(),
                    graphResponse.has("first_name") ? graphResponse.getString("first_name") : null,
                    graphResponse.has("last_name") ? graphResponse.getString("last_name") : null,
                    graphResponse.has("email") ? graphResponse.getString("email") : null
            ), ThirdPartyProviderRegistrationDialogFragment.TAG);
        } catch (JSONException e) {
            // ignore
        }
    }

    protected void onFetchPrescriptionDocumentFailure(IOException cause, Entity documentResponse) {
        onGenericAPIClientError(cause, documentResponse);
    }

    protected void onFetchPrescriptionDocumentSuccess(IPrescription prescription, File downloadedDocumentFile) {
        File cacheDir = Utils.getTemporaryContentCacheDir(this);
        File documentFile = PrescriptionHelper.getDocumentFilePath(cacheDir, prescription, this);
        Log.v("cyrenix.log.prescription", "prescription document path: " + documentFile);
        // Any existing file at the target path is removed before the new download is copied there,
        // so an earlier document is not shown in its place.
        if (documentFile.exists())
            documentFile.delete();
        try {
            Utils.copyFile(downloadedDocumentFile, documentFile);
        } catch (IOException e) {
            openErrorDialog("Failed to copy the prescription document to local storage: " +
                    e.getMessage());
            // When the copy fails, the error dialog is shown and no viewer is launched.
            return;
        }
        Uri documentLink = Utils.getUriForFile(documentFile, this);
        Intent openPDFIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(documentLink, Utils.getMediaTypeForFile(documentFile));
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(openPDFIntent, 0);
        // No installed app can open this media type, so the user gets a dialog instead of an
        // ActivityNotFoundException from startActivity.
        if (resolveInfo.isEmpty()) {
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                        R.id.dialogCode_errorNoPDFViewer,
                        R.string.text_prescription_document_no_viewer_dialog_title,
                        null,
                        R.string.text_prescription_document_no_viewer,
                        null,
                        R.string.text_ok,
                        R.string.text_get_acrobat_reader,
                        0,
                        true
            );
            openDialog(dialog, "com.valvovex.tag.NOPDFREADER");
        } else {
            // Every app that can handle the intent gets read and write access to the content URI,
            // so whichever viewer the user picks can open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                for (ResolveInfo match : resolveInfo)
                    grantUriPermission(
                            match.activityInfo.packageName,
                            documentLink,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    );
            }
            startActivity(openPDFIntent);
        }
    }

    protected void onGenericAPIClientError(IOException cause, Entity operationResponse) {
        // Builds the error text from the exception and the response entity, and passes the
        // exception on to the error dialog.
        openAPIRequestErrorDialog(getString(R.string.error_snapx_generic_error, Utils.getErrorMessage(cause, operationResponse, this)), cause);
    }

    protected void onGoogleSignInForRegistrationFailure(Status result) {
        RegistrationAwareFragment fragment = getRegistrationAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInFailure(result);
    }

    protected void onGoogleSignInForRegistrationSuccess(GoogleSignInAccount account) {
        googleSignInAccount = account;
        RegistrationAwareFragment fragment = getRegistrationAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInSuccess(account);
    }

    protected void onGoogleSignInFailure(Status result) {
        SignonAwareFragment fragment = getSignonAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInFailure(result);
    }

    protected void onGoogleSignInSuccess(GoogleSignInAccount account) {
        googleSignInAccount = account;
        SignonAwareFragment fragment = getSignonAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInSuccess(account);
    }

    protected void onHideSoftKeyboardRequested() {
        View softKeyboardAnchorView = getSoftKeyboardAnchorView();
        // A null anchor means the keyboard is not hidden.
        if (softKeyboardAnchorView != null)
            Utils.hideSoftKeyboard(softKeyboardAnchorView, this);
    }

    protected void onConsultationSessionNotificationReceived(Resource consultationSession, final Resource initiator) {
        IConsultationSession session = new EntityBackedConsultationSession(consultationSession);
        // The session URI is stored here because the dialog carries only the prompt text.
        consultationSessionUri = session.getURI();
        // The initiator comes from the session itself, with the business name, when possible.
        // Otherwise it falls back to the full name of the initiator resource. If both are absent,
        // the prompt with no name is used.
        String initiatorName = session.getInitiator() != null ? UserHelper.buildPractitionerNameWithBusiness(session.getInitiator(), R.string.text_counterparty_practitioner, this) : initiator != null ? new EntityBackedPerson(initiator).getOrConstructFullName() : null;
        final ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                R.id.dialogCode_confirmLaunchConsultationSession,
                0,
                null,
                0,
                initiatorName != null ? getString(R.string.text_consultation_invitation_prompt, initiatorName) : getString(R.string.text_consultation_invitation_prompt_unknown_initiator),
                R.string.text_yes,
                R.string.text_no,
                0,
                false
        );
        // the dialog is only opened once the activity is resumed
        doWhenResumed(new Action() {
            @Override
            public void run() throws Exception {
                openDialog(dialog, "com.valvovex.tag.CONFIRMLAUNCHCONSULTATIONSESSION");
            }
        });
    }

    protected void onPatientAccountMessageReceived(Resource origin, Resource message, boolean offerPractitioners) {
        // Without offerPractitioners the message is ignored here.
        if (offerPractitioners)
            startMyPractitionersActivity(Utils.uriFromURI(origin.getURI()));
    }

    protected void onPrescriptionUpdateFailure(IOException cause, Entity updateResponse) {
        onGenericAPIClientError(cause, updateResponse);
    }

    protected void onPrescriptionWriteError(IOException cause, Entity prescription) {
        onGenericAPIClientError(cause, prescription);
    }

    protected void onPrescriptionWritten(IPrescription prescription, boolean isConsultationSession) {
        // Consultation-session prescriptions get no toast.
        if (! isConsultationSession)
            Toast.makeText(this, getString(R.string.text_prescription_for_patient_sent, prescription.getPrescribedFor().getPatient().getFullName()), Toast.LENGTH_LONG).show();
    }

    protected void onQRCodeRead(int resultCode, IntentResult result) {
        switch (resultCode) {
            case R.id.requestCode_scanQRCodeForClaimPrescription:
                // Null contents mean nothing was scanned, so nothing happens. A string that is not
                // a valid URI shows the invalid-scan error.
                if (result.getContents() != null) {
                    try {
                        loadPrescriptionForClaiming(Utils.uriFromURI(new URI(result.getContents())));
                    } catch (URISyntaxException e) {
                        openErrorDialog(R.string.error_scan_prescription_invalid);
                    }
                }
                break;
            case R.id.requestCode_scanQRCodeForHandshakeToken_writePrescription:
                if (result.getContents() != null) {
                    Entity qrContents = Utils.getAPIClient(this).parseEntity(result.getContents());
                    Uri requesterURI = HandshakeTokenHelper.getRequesterURI(qrContents);
                    String tokenValue = HandshakeTokenHelper.getTokenValue(qrContents);
                    // The account is created only when the token yields both a requester URI and a
                    // token value.
                    if (requesterURI == null || tokenValue == null)
                        openErrorDialog(R.string.error_acquire_patient_handshake_failed);
                    else
                        createPatientAccount(requesterURI, tokenValue);
                }
                break;
        }
    }

    protected void onRegisterForNotificationsSuccess() {
        onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
    }

    /**
     * Clears the Google account, the OTP flag and the saved input so the next registration starts
     * from the beginning.
     */
    protected void onRegistrationCanceled() {
        googleSignInAccount = null;
        otpRequested = false;
        registrationInputBundle = null;
    }

    protected void onRegistrationOperationFailure(IOException cause, Entity failure) {
        if (failure != null) {
            // An expired OTP clears the OTP state and saved input, so a new OTP must be requested.
            // An invalid OTP keeps them so the user can try again.
            if ("ERR_OTP_EXPIRED".equals(Utils.getErrorKey(failure))) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_otp_expired, this);
                otpRequested = false;
                registrationInputBundle = null;
            } else if ("ERR_OTP_INVALID".equals(Utils.getErrorKey(failure))) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_otp_invalid, this);
            } else
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_failure, this);
        } else
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_failure, this);
        ThirdPartyProviderRegistrationDialogFragment dialog = (ThirdPartyProviderRegistrationDialogFragment) getSupportFragmentManager().findFragmentByTag(ThirdPartyProviderRegistrationDialogFragment.TAG);
        String errorKey = Utils.getErrorKey(failure);
        // Only ERR_OBJECT_ALREADY_EXISTS gets a specific message. Every other failure uses the
        // exception's message.
        String errMsg = errorKey != null && "ERR_OBJECT_ALREADY_EXISTS".equals(errorKey) ? getString(R.string.error_customer_already_exists) : Utils.getAPIClientExceptionMessage(cause, this);
        // The open third-party registration dialog takes precedence. Only when none is open does
        // the error go to the registration fragment.
        if (dialog != null)
            dialog.onRegistrationFailure(errMsg);
        else {
            RegistrationAwareFragment fragment = getRegistrationAwareFragment();
            if (fragment != null)
                fragment.onRegistrationFailure(errMsg);
        }
    }

    /**
     * Registration state is cleared before onRegistrationSuccess, so a later registration does not
     * reuse the previous OTP or input.
     */
    protected void onRegistrationOperationSuccess(Bundle result) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_success, this);
        googleSignInAccount = null;
        registrationInputBundle = null;
        otpRequested = false;
        Resource account = RegistrationOperation.getRegisteredUser(result, this);
        if (RegistrationOperation.isRegisteredForNotifications(result))
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
        onRegistrationSuccess(account);
    }

    protected void onRegistrationSuccess(Resource account) {
        // Closes every sign-on and registration UI that may be open, since registration can start
        // from any of them.
        ThirdPartyProviderRegistrationDialogFragment dialog = (ThirdPartyProviderRegistrationDialogFragment) getSupportFragmentManager().findFragmentByTag(ThirdPartyProviderRegistrationDialogFragment.TAG);
        if (dialog != null)
            dialog.dismiss();
        closeRegistrationAwareFragment(null);
        closeSignonAwareFragment(null);
    }

    protected void onRegistrationWithGooglePlusRequested(RegistrationInput input, GoogleSignInAccount account, RegistrationAwareFragment fragment) {
        // The given and family names come from the ID token claims and are null when the claims
        // cannot be extracted. The email comes from the account itself.
        Claims claims = GoogleSignInHelper.extractGoogleSignInJWTClaims(account.getIdToken());
        openDialog(ThirdPartyProviderRegistrationDialogFragment.newInstance(
                91,
                isThirdPartyProviderSignon ? R.string.text_verify_googleplus_registration_from_signon : R.string.text_verify_googleplus_registration,
                "http://www.google.com",
                account.getIdToken(),
                claims != null ? claims.get("given_name", String.class) : null,
                claims != null ? claims.get("family_name", String.class) : null,
                account.getEmail()), ThirdPartyProviderRegistrationDialogFragment.TAG);
    }

}
