package com.valvovex.apps.android.cyrenix;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.SoftKeyboardDisplayChangeListener;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RegistrationOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.Resource;
import dagger.android.HasAndroidInjector;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Abstract base for the app's activities. It routes API client operations, dialogs, location
 * resolution, sign-in results and QR scan results to hooks that subclasses override.
 */
public abstract class CyreNixActivity extends AppCompatActivity implements HasAndroidInjector, APIClientActivityBridge.Delegate, DrawerLayout.DrawerListener
		, SignonAwareFragment.EventListener, RegistrationAwareFragment.EventListener, NavigationDrawer.EventListener
		, ExtendedDialogFragment.EventListener, HeaderView.EventListener, HeaderNewView.EventListener, ViewTreeObserver.OnGlobalLayoutListener
		, ThirdPartyProviderRegistrationDialogFragment.EventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	@Inject
	protected APIClientService apiClientService;
	@InstanceState private boolean isGoogleSignInForRegistration;
	@InstanceState private GoogleSignInAccount googleSignInAccount;
	@InstanceState private int qrCodeReaderRequestCode;
	@InstanceState private int gpsPendingIntentSentForActivityCode;
	@InstanceState private Locale localeOverride;
    private APIClientActivityBridge apiClientActivityBridge;
    @Inject
    protected Environments environments;
    @Inject
    protected LocalMedicalBusinessRepository medicalBusinessRepository;

	private boolean recreateRequested = false;

    /**
     * Does nothing when the subclass provides no anchor view.
     */
    protected void onShowSoftKeyboardRequested() {
        View softKeyboardAnchorView = getSoftKeyboardAnchorView();
        if (softKeyboardAnchorView != null) {
            Utils.showSoftKeyboard(softKeyboardAnchorView, this);
        }
    }

	protected void onSignInComplete(Resource authenticatedUser, boolean isRegistractionOperation, Intent retryOperationIntent) {
		// A null retry intent means nothing was waiting on sign-in. Otherwise a progress dialog is
		// shown and the original request is replayed through the bridge.
		if (retryOperationIntent != null) {
			openProgressDialog(R.string.text_processing);
			apiClientActivityBridge.performAPIClientService(retryOperationIntent);
		}
	}

	protected void onSignonCanceled() {
		// Cancel and success both drop the pending Google account, so a later attempt starts
		// without it.
		googleSignInAccount = null;
	}

	protected void onSignonOperationSuccess(Bundle bundle, boolean isRegistrationTask) {
		googleSignInAccount = null;
		Resource authenticatedUser = Utils.getAuthenticatedUser(this);

		// Registration results skip analytics, credential storage and the local employee account;
		// only the shared completion steps below run.
		if (!isRegistrationTask) {
			if (SignonOperation.isRegisteredForNotifications(bundle)) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
			}
			if (SignonOperation.isUpdatedGCMRegistrationToken(bundle)) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_gcm_token_updated, this);
			}
			Resource session = SignonOperation.getSession(bundle, this);
			String accessToken = AuthenticationHelper.getAccessToken(session);
			// Tokens are saved only when keep-me-signed-in was chosen; otherwise any saved ones
			// are cleared, so an earlier choice does not linger.
			if (SignonOperation.isKeepMeSignedIn(bundle)) {
				PreferencesHelper.saveKeepMeSignedInCredentials(accessToken
						, AuthenticationHelper.getRefreshToken(session), this);
			} else {
				PreferencesHelper.clearKeepMeSignedInCredentials(this);
			}
			PreferencesHelper.saveAccountDetailsForUser(authenticatedUser, this);
			// the credential is kept only for accounts authenticated by the app's own provider
			String password = "http://local-provider.example".equals(UserHelper.getAccountAuthenticationProvider(authenticatedUser))
					? SignonOperation.getCredential(bundle) : null;
			// Only medical business employees get a local account record, stored under the current
			// environment's name with the access token and, where kept, the credential.
			if(UserHelper.isMedicalBusinessEmployee(authenticatedUser)) {
				medicalBusinessRepository.saveUserAccount(authenticatedUser, PreferencesHelper.getEnvironment(environments, this).name, password, accessToken).subscribe();
			}
		}

		// Post-authentication handling runs before the retry intent is replayed, so a retried
		// operation sees the updated account state.
		onAfterAuthenticationSuccess(authenticatedUser);
		onSignInComplete(authenticatedUser, isRegistrationTask, SignonOperation.getRetryOperationIntent(bundle));
	}

	protected void onSnapshotServiceSuccess(Snapshot snapshot, Intent data, int resultCode) {
		// Result codes other than 1, 2 and 3 are ignored.
		switch (resultCode) {
			case 1:
				onSnapshotProcessed(snapshot);
				break;
			case 3:
				onSnapshotLoaded(snapshot);
				break;
			case 2:
				Resource package_ = getEntityForKey(data, "com.valvovex.extra.RESOURCE_SNAPSHOT");
				onSnapshotSendComplete(snapshot, package_);
				break;
		}
	}

    protected void onSoftKeyboardHidden() {
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "soft keyboard hidden");
        }
        // getFragments() lists only fragments added to this manager, not child fragments, so
        // nested listeners are not notified.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SoftKeyboardDisplayChangeListener) {
                    ((SoftKeyboardDisplayChangeListener)fragment).onSoftKeyboardHidden();
                }
            }
        }
    }

    protected void onSoftKeyboardShown() {
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "soft keyboard shown");
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SoftKeyboardDisplayChangeListener) {
                    ((SoftKeyboardDisplayChangeListener)fragment).onSoftKeyboardShown();
                }
            }
        }
    }

	protected void onUnregisterForNotificationsSuccess() {
		// The ignore flag is saved for the user signed in at the time of the call.
		PreferencesHelper.saveIgnoreRegisterForNotificationsForUser(Utils.getAuthenticatedUser(this), this);
	}

	protected void onUserLocationLocationServicesDisabled(LocationSettingsResult locationSettingsResult) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_operation_result, R.string.ga_label_location_disabled, this);
		Status status = locationSettingsResult.getStatus();
		try {
			// The resolution result comes back through processActivityResult under code 95. If the
			// intent cannot be sent, the flow ends as location unknown.
			status.startResolutionForResult(this, 95);
		} catch (IntentSender.SendIntentException e) {
			onUserLocationUnknown();
		}
	}

	protected void onUserLocationPending() {
		// This dialog can be cancelled, unlike the non-cancellable option the other overload
		// allows.
		openProgressDialog(R.string.text_determining_location, true);
	}

	protected void onUserLocationReceived(Location location) {
		closeProgressDialog();
	}

	protected void onUserLocationRequiresPermission() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission, R.string.ga_label_location, this);
		// The progress dialog is closed before the system permission prompt appears over it.
		closeProgressDialog();
		ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_LOCATION_PERMS, 211);
	}

	protected void onUserLocationResolveGoogleServicesConnect(ConnectionResult connectionResult) {
		try {
			// The resolution result comes back under code 97, where RESULT_OK retries the location
			// request.
			connectionResult.startResolutionForResult(this, 97);
		} catch (IntentSender.SendIntentException e1) {
			onUserLocationUnknown();
		}
	}

	protected void onUserLocationUnknown() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_operation_result, R.string.ga_label_user_location_unknown, this);
		closeProgressDialog();
	}

    protected void onUserLocationUnresolvableGoogleServicesConnectError(ConnectionResult connectionResult) {
        // Code 92 is the one processActivityResult handles as a Play services request.
        onRequestAskToResolveGooglePlayServices(connectionResult.getErrorCode(), 202,
                R.string.text_install_gps_for_location, 92);
    }

    //region -- AlertDialog

    protected void openAlertDialog(int messageResourceId) {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_alert, 0, null, messageResourceId,
                        null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.ALERT");
    }

    protected void openAlertDialog(String message) {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_alert, 0, null, 0,
                       message, R.string.text_ok, 0, 0, true), "com.valvovex.tag.ALERT");
    }

    //endregion

    protected void openAPIRequestErrorDialog(String title, Exception error) {
        openErrorDialog(title, error, -3);
    }

    protected void openDataValidationErrorWithOutdatedServerVersion() {
        openDialog(ExtendedDialogFragment.newInstance(8, 0, null, R.string.text_data_error_update_version,
                null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.DATAERRORUPDATEVERSION");
    }

    /**
     * Adding with a tag never replaces an existing fragment with that tag, so opening the same
     * kind of dialog twice shows two. commit() throws IllegalStateException once the activity
     * state has been saved.
     */
    protected void openDialog(DialogFragment dialogFragment, String tag) {
	    getSupportFragmentManager().beginTransaction()
			    .add(dialogFragment, tag)
			    .commit();

    }

    //region -- ErrorDialog

    protected void openErrorDialog(int errorMessageResourceId) {
        // Both message-only forms pass -99 as the error result and no exception, while API request
        // errors pass -3.
        openErrorDialog(getString(errorMessageResourceId), null, -99);
    }

    protected void openErrorDialog(String errorMessage) {
        openErrorDialog(errorMessage, null, -99);
    }

    protected void openErrorDialog(String errorMessage, Exception error, int errorResult) {
        openDialog(ErrorDialogFragment.newInstance(errorResult, errorMessage, error), ErrorDialogFragment.TAG);
    }

    //endregion

    protected void openNetworkConnectivityLostDialog() {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_errorNetworkConnectivityLost, 0, null, R.string.text_dialog_network_connectivity_lost,
                null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.CONFIRMCONNECTIVITYLOST");
    }

    protected void openNewClientVersionAvailableDialog() {
        openDialog(ExtendedDialogFragment.newInstance(6, 0, null, R.string.text_new_version_available, null,
                R.string.text_yes, R.string.text_no, 0, true), "com.valvovex.tag.NEWVERSIONAVAILABLE");
    }

    protected void openNewClientVersionRequiredDialog() {
        openDialog(ExtendedDialogFragment.newInstance(7, 0, null, R.string.text_new_version_required, null,
                R.string.text_ok, 0, 0, true), "com.valvovex.tag.NEWVERSIONREQUIRED");
    }

    //region -- OTPDialog

    protected void openOTPDialog(int titleResourceId) {
        openDialog(OTPDialogFragment.newInstance(titleResourceId), OTPDialogFragment.TAG);
    }

    //endregion

    //region -- ProgressDialog

    protected void openProgressDialog(int textResourceId) {
        // The single-argument form always opens a cancellable dialog.
        openDialog(ProgressDialogFragment.newInstance(textResourceId, null, true), ProgressDialogFragment.TAG);
    }

    protected void openProgressDialog(int textResourceId, boolean isCancelable) {
        openDialog(ProgressDialogFragment.newInstance(textResourceId, null, isCancelable), ProgressDialogFragment.TAG);
    }

    //endregion

	protected void openRegistrationDialog(Integer operationCode) {
		openDialog(RegistrationDialogFragment.newInstance(3, operationCode), RegistrationDialogFragment.TAG);
	}

    protected void openSignonDialog(boolean showFacebookLoginButton, boolean delayLoginUntilRegistration
            , String retryOperationTitle, Intent retryOperationIntent) {
        // The offline state is read once, when the dialog is created, and not updated while it is
        // open.
        openDialog(SignonDialogFragment.newInstance(2, showFacebookLoginButton, delayLoginUntilRegistration
                , isOffline(), retryOperationTitle, retryOperationIntent), SignonDialogFragment.TAG);
    }

    protected void overrideLocale(Locale locale) {
		this.localeOverride = locale;
		if(applyLocaleOverride(locale)) {
			// super.recreate() is called directly, bypassing any recreate() override lower in the
			// hierarchy. The locale is stored even when applyLocaleOverride returns false and no
			// restart happens.
			super.recreate();
			recreateRequested = true;
			if (CyreNixApplication.loggingEnabled) {
				Log.v("cyrenix.log.activity", "overriding locale with " + this.localeOverride + "; restarting the activity");
			}
		}
    }

    protected void performAPIClientService(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput, int progressDialogTextResourceId) {
        // A resource id of 0 means no progress dialog. The result arrives through the bridge, not
        // as a return value.
        if (progressDialogTextResourceId != 0) {
            openProgressDialog(progressDialogTextResourceId);
        }
	    apiClientActivityBridge.performAPIClientService(requestCode, operationClass, operationInput);
    }

	protected Completable performAPIClientServiceCompletable(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		// observeOn only moves the downstream signals to the main thread, so the doOnSubscribe
		// hook runs on whatever thread calls subscribe(). Subscribe from the main thread, or
		// opening the progress dialog will happen off it. Nothing here runs until someone
		// subscribes.
		return apiClientService.performOperationCompletable(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						// The disposable is registered first so that destroying the activity
						// cancels the call even if a later step in this hook throws.
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doOnTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	protected Single<Bundle> performAPIClientServiceSingle(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		return apiClientService.performOperationSingle(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doAfterTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	protected Observable<Bundle> performAPIClientServiceObservable(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		return apiClientService.performOperation(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doOnNext(new Consumer<Bundle>() {
					@Override
					public void accept(Bundle bundle) throws Exception {
						String progressUpdate = APIClientOperation.getProgressUpdateText(bundle);
						onAPIClientOperationProgressUpdate(requestCode, progressUpdate, bundle);
					}
				})
				.doAfterTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	protected Bundle prepareRegistrationOperationInput(RegistrationInput input) {
		return RegistrationOperation.prepareInput(input, true);
	}

    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
		// IntentIntegrator.parseActivityResult returns null for any request code other than its
		// own. That is why scan results are checked before the switch, and why the codes below
		// must not equal the scanner's request code.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null) {
			// The stored code is copied and cleared before the callback, so a scan started from
			// inside onQRCodeRead is not overwritten by the reset.
			int handleOnRequestCode = qrCodeReaderRequestCode;
			qrCodeReaderRequestCode = 0;
			onQRCodeRead(handleOnRequestCode, scanResult);
		} else
        switch (requestCode) {
            // Cases 91, 92 and 94 ignore resultCode. The handler receives the request code, and
            // the pending marker is cleared only after the handler returns.
            case 91:
	            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
	            onEnablePlayServicesRequestResolved(91);
	            gpsPendingIntentSentForActivityCode = 0;
                break;
	        case 92:
		        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
		        onEnablePlayServicesRequestResolved(92);
		        gpsPendingIntentSentForActivityCode = 0;
		        break;
	        case 94:
		        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
		        onEnablePlayServicesRequestResolved(94);
		        gpsPendingIntentSentForActivityCode = 0;
		        break;
            case 97:
                if (Activity.RESULT_OK == resultCode) {
		            requestUserLocation();
	            } else {
		            onUserLocationUnknown();
	            }
                break;
	        case 95:
		        if (Activity.RESULT_OK == resultCode) {
			        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission_result, R.string.ga_label_location_granted, this);
			        requestUserLocation();
		        } else {
			        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission_result, R.string.ga_label_location_denied, this);
			        onUserLocationUnknown();
		        }
		        break;
            case 6:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                	int statusCode = result.getStatus().getStatusCode();
                    // 12501: the user cancelled the Google sign-in
                    if (12501 == statusCode) {
                        if (isGoogleSignInForRegistration) {
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_cancel_google_registration, this);
                        } else {
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_cancel_google_signon, this);
                        }
                        // The registration flag is reset only on cancel. On other outcomes
                        // processGoogleSignInResult receives it still set.
                        isGoogleSignInForRegistration = false;
                    } else {
                        processGoogleSignInResult(result);
                    }
                } else if(CyreNixApplication.loggingEnabled){
                    Log.e("cyrenix.log.activity", "Auth.GoogleSignInApi.getSignInResultFromIntent() returned null");
                }
	            // The sign-in client is torn down on every outcome of this request, including
	            // cancel and a null result.
	            disconnectAndDestroyGooglePlusSignInClient();
                break;
            default:
                // Codes not handled here go to the framework's default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
