/*
 * Builds the dialog that takes an OTP and, for a new registration, a password and a consent PIN,
 * by binding its fields to ReceiveNDHMHealthIDOTPDialogViewModel streams. The fragment gives its
 * base class the injected view model factory and the view model class, and createDialog returns
 * the inner Dialog. That Dialog's inflateDialogContentView binds each field both ways: view model
 * values are written into the field, and text edits go back through the matching consume input.
 * Factory and Builder create the fragment with its input and attach the caller's observer.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentNdhmReceiveHealthIdOtpBinding
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel.Input
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel.Result

import javax.inject.Inject

class ReceiveNDHMHealthIDOTPDialogFragment :
    ExtendedDialogFragmentBase<Input, Result, Null, ReceiveNDHMHealthIDOTPDialogViewModel>() {
    /**
     * This must be injected before getViewModelFactory runs; reading the lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ReceiveNDHMHealthIDOTPDialogViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    override fun createDialog(context: Context): android.app.Dialog {
        // It returns the inner Dialog, so the content setup can reach this fragment's members.
        return Dialog(context)
    }

    override fun getViewModelClass(): Class<ReceiveNDHMHealthIDOTPDialogViewModel> {
        return ReceiveNDHMHealthIDOTPDialogViewModel::class.java
    }

    class Builder : DialogFragmentBase.Builder<Input, ReceiveNDHMHealthIDOTPDialogFragment>() {
        override fun createDialogFragment(): ReceiveNDHMHealthIDOTPDialogFragment {
            return ReceiveNDHMHealthIDOTPDialogFragment()
        }
    }

    class Factory :
        DialogFactory<Input, Result, Null, ReceiveNDHMHealthIDOTPDialogViewModel> {
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<Input, ReceiveNDHMHealthIDOTPDialogViewModel>): DialogFragmentBase<Input, Result, Null, ReceiveNDHMHealthIDOTPDialogViewModel> {
            // The input is set on the builder before build, and the observer is attached
            // afterwards to the built fragment, which setObserver returns.
            return Builder().setInput(inputAndViewModelObserver.input).build()
                .setObserver(inputAndViewModelObserver.observer)
        }
    }

    inner class Dialog(
        context: Context
    ) : ExtendedDialogFragmentBase<Input, Result, Null, ReceiveNDHMHealthIDOTPDialogViewModel>.Dialog(
        context
    ) {
        override fun inflateDialogContentView(
            layoutInflater: LayoutInflater,
            savedInstanceState: Bundle?
        ): View {
            val binding = DialogcontentNdhmReceiveHealthIdOtpBinding.inflate(layoutInflater)
            val dialogView = binding.root
            // Because saving from the parent is turned off, the fields skip the view hierarchy's
            // saved state, so their contents come from the view model streams.
            dialogView.isSaveFromParentEnabled = false

            subscribeHelperMainThread(
                viewModel.instructionsTextStream,
                RxTextView.text(binding.textviewInstructions)
            )

            // The password and consent PIN fields are only shown for a new registration
            subscribeHelperMainThread(
                viewModel.showNewRegistrationFormStream
            ) { showNewRegistrationForm ->
                if (showNewRegistrationForm) {
                    // The second instructions text is shown and hidden together with the two extra
                    // fields.
                    binding.textviewInstructions2.visibility = View.VISIBLE
                    binding.textinputlayoutNdhmPassword.visibility = View.VISIBLE
                    binding.textinputlayoutNdhmConsentpin.visibility = View.VISIBLE
                } else {
                    // GONE rather than INVISIBLE frees the space of the hidden fields, so the
                    // dialog takes no room for them when the form is not shown.
                    binding.textviewInstructions2.visibility = View.GONE
                    binding.textinputlayoutNdhmPassword.visibility = View.GONE
                    binding.textinputlayoutNdhmConsentpin.visibility = View.GONE
                }
            }

            subscribeHelperMainThread(
                viewModel.errorTextStream.map {
                    RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING.apply(
                        it
                    )
                },
                RxUtils.textAndVisibility(binding.textviewError)
            )

            // The OTP field is bound both ways: this pushes view model values into the field, and
            // the subscription below sends each text change back to consumeOTP.
            subscribeHelperMainThread(
                viewModel.otpStream.map {
                    RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING.apply(
                        it
                    )
                },
                RxTextView.text(binding.edittextOtp)
            )
            subscribeToEditTextHelper(
                RxTextView.textChanges(binding.edittextOtp),
                viewModel.consumeOTP
            )

            // The password and consent PIN fields follow the same two-way pattern as the OTP
            // field, each with its own stream and consume input.
            subscribeHelperMainThread(
                viewModel.passwordStream.map {
                    RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING.apply(
                        it
                    )
                },
                RxTextView.text(binding.edittextNdhmPassword)
            )
            subscribeToEditTextHelper(
                RxTextView.textChanges(binding.edittextNdhmPassword),
                viewModel.consumePassword
            )

            subscribeHelperMainThread(
                viewModel.consentPINStream.map {
                    RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING.apply(
                        it
                    )
                },
                RxTextView.text(binding.edittextNdhmConsentpin)
            )
            subscribeToEditTextHelper(
                RxTextView.textChanges(binding.edittextNdhmConsentpin),
                viewModel.consumeConsentPIN
            )

            // All the subscriptions above are made before the root is returned for the base dialog
            // to use as its content.
            return dialogView
        }
    }
}
