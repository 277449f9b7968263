/*
 * Backs a dialog where the user enters an OTP, plus an optional password and consent PIN, and
 * returns them as a Result when the positive button is used. The dialog Input arrives through
 * input(). The init subscription copies the initial password and consent PIN from it and completes
 * initializedSubject, which holds back the prefill streams until that copy is done. Each text
 * consumer turns blank text into null, stores the value and recomputes formReadySubject.
 * canDoPositiveAction joins formReadySubject with the base class's own condition.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import android.os.Parcelable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject

import javax.inject.Inject

import kotlinx.android.parcel.Parcelize

class ReceiveNDHMHealthIDOTPDialogViewModel private constructor(app: CyreNixApplication)
    : DialogViewModelBase<ReceiveNDHMHealthIDOTPDialogViewModel.Input,
        ReceiveNDHMHealthIDOTPDialogViewModel.Result, Null>(app) {

    private var _otp: String? = null
    private var _password: String? = null
    private var _consentPIN: Int? = null

    /**
     * The field is read when this getter is called, not when the stream emits. The single value is
     * held back until initializedSubject completes.
     */
    val otpStream: Observable<Optional<String>>
        get() = initializedSubject.andThen(Observable.just(Optional.fromNullable(_otp)))

    val passwordStream: Observable<Optional<String>>
        get() = initializedSubject.andThen(Observable.just(Optional.fromNullable(_password)))

    /**
     * The PIN is stored as an Int and shown as text, so 42 is emitted as "42" and null as an
     * absent Optional.
     */
    val consentPINStream: Observable<Optional<String>>
        get() = initializedSubject.andThen(Observable.just(Optional.fromNullable(_consentPIN?.toString())))

    /**
     * Only a changed value updates the field and recomputes readiness, so repeated identical text
     * events cause no extra work.
     */
    val consumeOTP = Consumer<CharSequence> {
        val otpValue = Utils.nullIfBlank(it)

        if (otpValue != _otp) {
            _otp = otpValue
            updateFormReady()
        }
    }

    val consumePassword = Consumer<CharSequence> {
        val passwordValue = Utils.nullIfBlank(it)

        if (passwordValue != _password) {
            _password = passwordValue
            updateFormReady()
        }
    }

    val consumeConsentPIN = Consumer<CharSequence> {
        // Text that does not parse as an Int, such as "12a", is stored as null, the same as blank
        // text. Text such as "0042" is stored as 42.
        val consentPINValue = Utils.nullIfBlank(it)?.toIntOrNull()

        if (consentPINValue != _consentPIN) {
            _consentPIN = consentPINValue
            updateFormReady()
        }
    }

    val instructionsTextStream: Observable<String>
        get() {
            // The message is chosen from the Input's forRegistration flag.
            return input().map {
                if (it.forRegistration) {
                    app.getString(R.string.text_patient_acquisition_ndhm_mobile_otp_dialog_new_reg_message)
                } else {
                    app.getString(R.string.text_patient_acquisition_ndhm_mobile_otp_dialog_message)
                }
            }
        }

    val errorTextStream: Observable<Optional<String>>
        get() =
            input().map {
                // Without an initial error resource id this emits an absent Optional.
                Optional.fromNullable(
                    it.initialErrorMessageResId?.let {
                        app.getString(it)
                    }
                )
            }

    val showNewRegistrationFormStream: Observable<Boolean>
        get() {
            // Follows the Input's forRegistration flag.
            return input().map { it.forRegistration }
        }

    /**
     * Starts false, so the positive action stays blocked until an OTP has been entered.
     */
    private val formReadySubject = BehaviorSubject.createDefault(false)

    /**
     * A CompletableSubject completes only once, so later onComplete calls have no effect.
     */
    private val initializedSubject = CompletableSubject.create()

    init {
        registerSubject(formReadySubject)

        addDisposable(
            input().subscribe {
                // Each Input emission overwrites the password and PIN fields. It leaves _otp and
                // formReadySubject unchanged.
                _password = it.initialPassword
                _consentPIN = it.initialConsentPIN

                initializedSubject.onComplete()
            })
    }

    private fun validatePassword(): Boolean {
        // Any password is accepted
        return true
    }

    private fun validateConsentPIN(): Boolean {
        // Any consent PIN is accepted
        return true
    }

    /**
     * The !! throws if no OTP is set. The positive action can only be enabled after
     * formReadySubject turns true, and that needs a non-null OTP.
     */
    override fun createPositiveDialogResult(): Result {
        return Result(
            _otp!!,
            _password,
            _consentPIN
        )
    }

    override fun canDoPositiveAction(): Observable<Boolean> {
        // combineLatest emits only after both sources have emitted. formReadySubject replays its
        // current value to each new subscriber.
        return Observable
            .combineLatest(
                super.canDoPositiveAction(),
                formReadySubject,
                RxUtils.BIFUNCTION_BOTH_TRUE
            )
    }

    override fun neutralButtonResId(): Observable<Int>? {
        return Observable.just(R.string.text_cancel)
    }

    override fun positiveButtonResId(): Observable<Int>? {
        return Observable.just(R.string.text_accept)
    }

    private fun updateFormReady() {
        // While both validators return true, this is true exactly when an OTP is set. For example,
        // OTP "123456" gives true and blank OTP text gives false.
        val forRegistration = _otp != null && validatePassword() && validateConsentPIN()

        // Emits only on a change, so subscribers never see the same readiness value twice in a
        // row.
        if (formReadySubject.value != forRegistration) {
            formReadySubject.onNext(forRegistration)
        }
    }

    /**
     * All fields have defaults, so Input() describes a plain OTP prompt with no error message and
     * no prefilled values.
     */
    @Parcelize
    data class Input(
        val forRegistration: Boolean = false,
        val initialErrorMessageResId: Int? = null,
        @JvmField val initialPassword: String? = null,
        @JvmField val initialConsentPIN: Int? = null
    ) : Parcelable

    data class Result(
        @JvmField val otp: String,
        @JvmField val password: String?,
        @JvmField val consentPIN: Int?
    )

    class InputAndObserver constructor(
        input: Input,
        viewModelObserver: DialogViewModelObserver<ReceiveNDHMHealthIDOTPDialogViewModel>
    )
        : DialogInputAndViewModelObserver<Input, ReceiveNDHMHealthIDOTPDialogViewModel>(input, viewModelObserver) {
        companion object {
            /**
             * Builds an InputAndObserver that pairs a dialog Input with the observer for this view
             * model class.
             */
            @JvmField
            val FACTORY = DialogInputAndViewModelObserverFactory<Input, Result, Null,
                    ReceiveNDHMHealthIDOTPDialogViewModel> { input, observer -> InputAndObserver(input, observer) }
        }

        override fun getViewModelClass(): Class<ReceiveNDHMHealthIDOTPDialogViewModel> {
            return ReceiveNDHMHealthIDOTPDialogViewModel::class.java
        }
    }

    class Factory @Inject
    constructor(private val app: CyreNixApplication) : ViewModelProvider.Factory  {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts this class or any of its supertypes; any other class causes
            // an IllegalArgumentException.
            if (!modelClass.isAssignableFrom(ReceiveNDHMHealthIDOTPDialogViewModel::class.java)) {
                throw IllegalArgumentException(
                    "modelClass must be ${ReceiveNDHMHealthIDOTPDialogViewModel::class.java.name}")
            }

            @Suppress("UNCHECKED_CAST")
            return ReceiveNDHMHealthIDOTPDialogViewModel(app) as T
        }
    }
}
