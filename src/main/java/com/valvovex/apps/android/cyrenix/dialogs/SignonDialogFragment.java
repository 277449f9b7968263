/*
 * Shows a sign-on dialog whose form is driven by the view model: the input stream sets the
 * instructions, the username and which options the SignonView allows, and the error stream sets or
 * clears the error text. The dialog itself is the SignonView's event listener and forwards
 * forgot-password requests, sign-on attempts and username edits to the view model. The other
 * events are received and do nothing. The fragment is created through Builder.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.views.SignonView;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class SignonDialogFragment extends ExtendedDialogFragmentBase<SignonDialogViewModel.Input,
		Null,
		Void,
		SignonDialogViewModel> {

	@Inject
	SignonDialogViewModel.Factory viewModelFactory;


	@Override
	protected Dialog createDialog(Context context) {
		return new Dialog(context);
	}


	@Override
	protected Class<SignonDialogViewModel> getViewModelClass() {
		return SignonDialogViewModel.class;
	}


	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}


	protected class Dialog extends ExtendedDialogFragmentBase.Dialog implements SignonView.EventListener {

		protected Dialog(Context context) {
			super(context);
		}


		@NonNull
		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {

			// Inflated with no parent; the returned view becomes the dialog content and is bound
			// by ContentViewHolder before any subscription touches its fields.
			View signonView = layoutInflater.inflate(R.layout.dialogcontent_signon_v2, null);
			final ContentViewHolder viewHolder = new ContentViewHolder(signonView);

			subscribeHelperMainThread(viewModel.observables.input(), new Consumer<SignonDialogViewModel.FormData>() {
				@Override
				public void accept(SignonDialogViewModel.FormData formData) throws Exception {

					// A null instructions value hides the text view, so a later form without
					// instructions does not leave old text showing.
					if (formData.instructions != null) {
						viewHolder.instructionsTextView.setText(formData.instructions);
						viewHolder.instructionsTextView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.instructionsTextView.setVisibility(View.GONE);
					}

					viewHolder.signonView.setAllowThirdPartySignon(formData.showThirdPartySignonButtons);
					viewHolder.signonView.setAllowForgotPassword(formData.showForgotPasswordLink);
					viewHolder.signonView.setUsername(formData.username);

					// Switching to registration is always turned off here, whatever the form data
					// holds.
					viewHolder.signonView.setAllowSwitchToRegistration(false, false);
					viewHolder.signonView.setAllowUpdateUsername(formData.allowUsernameChange);
				}
			});

			subscribeHelperMainThread(viewModel.observables.error(), new Consumer<Optional<CharSequence>>() {
				@Override
				public void accept(Optional<CharSequence> errorMessage) throws Exception {
					// An absent error passes null to setErrorText, so each emission either sets
					// the message or replaces it with null.
					viewHolder.signonView.setErrorText(errorMessage.isPresent() ? errorMessage.get() : null);
				}
			});

			// Set after both subscriptions; SignonView events then arrive through the interface
			// methods below.
			viewHolder.signonView.setEventListener(this);

			return signonView;
		}


		@Override
		protected boolean useNoScrollViewLayout() {
			return true;
		}


		/**
		 * Registration, third-party and plain sign-in requests and the Facebook callbacks have no
		 * effect in this dialog.
		 */
		@Override
		public void onRegisterPharmacy() {

		}


		@Override
		public void onRegister() {

		}


		@Override
		public void onRequestForgotPassword() {
			viewModel.requestForgotPassword();
		}


		@Override
		public void onRequestGoogleSignIn() {

		}


		@Override
		public void onRequestFacebookSignIn() {

		}


		@Override
		public void onRequestSignIn() {

		}


		@Override
		public void onSignon(SignonInput signonInput) {
			// Passes provider, username, credential and the keep-signed-in flag from the
			// SignonInput straight to the view model.
			viewModel.signon(signonInput.getProvider(), signonInput.getUsername(), signonInput.getCredential(), signonInput.isKeepMeSignedIn());
		}


		@Override
		public void onUsernameUpdated(String username) {
			// Forwards each username edit to the view model.
			viewModel.setUsername(username);
		}


		@Override
		public void onFacebookSignInSuccess(AccessToken loginResult) {

		}


		@Override
		public void onFacebookSignInFailure(FacebookException e) {

		}


		@Override
		public void onFacebookSignInCanceled() {

		}


		class ContentViewHolder {
			final View view;

			@BindView(R.id.textview_instructions) TextView instructionsTextView;
			@BindView(R.id.layout_signon) SignonView signonView;

			ContentViewHolder(View view) {
				this.view = view;
				ButterKnife.bind(this, view);
			}
		}
	}


	public static class Builder extends DialogFragmentBase.Builder<SignonDialogViewModel.Input, SignonDialogFragment> {
		@Override
		protected SignonDialogFragment createDialogFragment() {
			return new SignonDialogFragment();
		}
	}
}
