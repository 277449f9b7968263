/*
 * Runs a dialog that captures a patient profile photo, shows a preview, and then either uploads it
 * for an existing account or returns it to the caller. A captured bitmap comes in through
 * consumeCapturedPhoto, which stores a full-size copy and a scaled copy and moves
 * layoutStateSubject from the camera state to the preview state; a retake reverses both steps. The
 * view subscribes to the derived streams layoutState and previewBitmap, and
 * toggleCameraFacingSignals carries switch requests back out. Accepting the photo center-crops and
 * JPEG-compresses the full picture, then calls PatientService or wraps the image in a Result
 * before calling doPositiveAction. Factory builds instances, and InputAndObserver pairs an Input
 * with its observer.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IImage
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.services.PatientService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.math.max

class TakePatientProfilePhotoDialogViewModel private constructor(
        app: CyreNixApplication,
        patientService: PatientService
) : DialogViewModelBase<TakePatientProfilePhotoDialogViewModel.Input, TakePatientProfilePhotoDialogViewModel.Result, Null>(app) {

    data class Input(
        @JvmField val account: IPatientAccount? = null,
        @JvmField val isUpdate: Boolean = true
    ) : Parcelable {

        init {
            // An update needs an account to attach the photo to. Because isUpdate defaults to
            // true, calling Input() with no arguments fails this check; a new-photo request must
            // pass isUpdate = false.
            require(!isUpdate || account != null) { "'account' must be provided if 'isUpdate' is true" }
        }

        override fun describeContents() = 0

        /**
         * Fields are written as the account first, then isUpdate as 1 or 0, and createFromParcel
         * reads them in that same order. Changing one side without the other would misread the
         * parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(account, flags)
            dest.writeInt(if (isUpdate) 1 else 0)
        }

        class Creator : Parcelable.Creator<Input> {
            override fun createFromParcel(source: Parcel): Input {
                // The restore path goes through the constructor, so the account requirement is
                // checked again when an Input is unparcelled.
                return Input(
                        source.readParcelable(Input::class.java.classLoader),
                        source.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Input>(size)
        }

        companion object {

            /**
             * CREATOR is the static field that the Parcelable mechanism looks up by name, which is
             * why it is kept even though nothing here refers to it.
             */
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = Creator()
        }
    }

    /**
     * Only one field is set for each outcome: updatedAccount after a server update, or image when
     * there is no existing account to update.
     */
    data class Result(
        @JvmField val image: IImage.Default? = null,
        @JvmField val updatedAccount: IPatientAccount? = null
    )

    class Factory @Inject constructor(
        private val app: CyreNixApplication,
        private val patientService: PatientService
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return when {
                // Accepts this view model class or any supertype of it; any other class throws.
                modelClass.isAssignableFrom(TakePatientProfilePhotoDialogViewModel::class.java) -> {
                    TakePatientProfilePhotoDialogViewModel(
                            app,
                            patientService
                    ) as T
                }
                else -> {
                    throw IllegalArgumentException("modelClass must be ${TakePatientProfilePhotoDialogViewModel::class.java.name}")
                }
            }
        }
    }

    class InputAndObserver(
            input: Input,
            viewModelObserver: DialogViewModelObserver<TakePatientProfilePhotoDialogViewModel>
    ) : DialogInputAndViewModelObserver<Input, TakePatientProfilePhotoDialogViewModel>(input, viewModelObserver) {

        override fun getViewModelClass() = TakePatientProfilePhotoDialogViewModel::class.java

        companion object {

            @Suppress("unused")
            @JvmField
            val FACTORY = object : DialogInputAndViewModelObserverFactory<Input, Result, Null, TakePatientProfilePhotoDialogViewModel> {
                override fun createDialogInputAndViewModelObserver(input: Input, observer: DialogViewModelObserver<TakePatientProfilePhotoDialogViewModel>) = InputAndObserver(
                    input,
                    observer
                )
            }
        }
    }

    /**
     * The larger preview dimension bounds both sides of the scaled copy. For example, a 300x400 px
     * preview gives a bound of 400 px.
     */
    private val maxScaledWidthOrHeight = max(
        app.resources.getDimensionPixelSize(
            R.dimen.patient_profile_photo_capture_preview_width
        ), app.resources.getDimensionPixelSize(
            R.dimen.patient_profile_photo_capture_preview_height
        )
    )

    /**
     * picture holds the full-resolution capture used for the upload; scaledPicture is only for the
     * on-screen preview.
     */
    @VisibleForTesting
    var picture: Bitmap? = null

    @VisibleForTesting
    var scaledPicture: Bitmap? = null

    /**
     * Starts in the camera state, so a new dialog opens on the camera view.
     */
    private val layoutStateSubject = BehaviorSubject.createDefault(showCameraLayoutState)

    private val refreshPreviewSignalsSubject = PublishSubject.create<Any>()

    fun setFacingToggleSupported(supported: Boolean) {
        cameraFacingToggleSupportedSubject.onNext(supported)
    }

    /**
     * Starts as false, so layoutState hides the facing toggle until the view reports that it is
     * supported.
     */
    private val cameraFacingToggleSupportedSubject = BehaviorSubject.createDefault(false)

    val consumeCapturedPhoto = Consumer<Bitmap> { bitmap ->
        picture = bitmap
        scaledPicture = Utils.scaleBitmapIfNecessary(
            bitmap,
            maxScaledWidthOrHeight,
            maxScaledWidthOrHeight
        )
        // Both fields are assigned before this signal because previewBitmap reads scaledPicture
        // only when a signal arrives.
        refreshPreviewSignalsSubject.onNext(RxUtils.SIGNAL)
        layoutStateSubject.onNext(showPreviewLayoutState)
    }

    val layoutState get() = layoutStateSubject
        .switchMap {
            // While the camera is shown, the toggle flag follows the latest reported support. For
            // example, the camera state with support false emits a copy with
            // allowCameraFacingToggle false. switchMap drops this inner stream once the preview
            // state arrives.
            if (it.showCamera) {
                cameraFacingToggleSupportedSubject
                    .map { cameraFacingToggleSupported ->
                        if (cameraFacingToggleSupported != it.allowCameraFacingToggle) {
                            it.copy(
                                allowCameraFacingToggle = cameraFacingToggleSupported
                            )
                        } else {
                            it
                        }
                    }
            } else {
                Observable.just(it)
            }
        }

    /**
     * startWith gives each new subscriber the current bitmap straight away; the Optional is absent
     * before a capture and after a retake.
     */
    val previewBitmap get() = refreshPreviewSignalsSubject
        .startWith(RxUtils.SIGNAL)
        .map { Optional.fromNullable(scaledPicture) }

    val consumeRetakePhotoRequest = Consumer<Any> {
        // Native bitmap memory is freed before the references are dropped. The fields are nulled
        // so previewBitmap then emits absent.
        picture?.recycle()
        picture = null

        scaledPicture?.recycle()
        scaledPicture = null

        refreshPreviewSignalsSubject.onNext(RxUtils.SIGNAL)
        layoutStateSubject.onNext(showCameraLayoutState)
    }

    private val toggleCameraFacingSignalsSubject = PublishSubject.create<Any>()

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push signals into
     * it.
     */
    val toggleCameraFacingSignals get() = toggleCameraFacingSignalsSubject.hide()

    val consumeSwitchCameraRequest = Consumer<Any> {
        toggleCameraFacingSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    val consumeAcceptPhotoRequest = Consumer<Any> {
        // input() is used as a stream, and each emitted Input runs one crop, encode and delivery
        // pass.
        input()
            .flatMapSingle {
                // Crops the full picture, not the scaled preview copy, to the configured
                // unprocessed size before compression.
                val resizedPictureBitmap = Utils.centerCropBitmap(
                    picture!!,
                    app.resources.getInteger(
                        R.integer.patient_profile_photo_capture_unprocessed_width
                    ),
                    app.resources.getInteger(
                        R.integer.patient_profile_photo_capture_unprocessed_height
                    ),
                    true
                )

                val imageFuture = IImage.Default()
                imageFuture.type = Uri.parse("http://cyrenix.com/vocab#LargeThumbnail")
                imageFuture.contentBytes = Utils.compressBitmapToByteArray(
                    resizedPictureBitmap,
                    Bitmap.CompressFormat.JPEG,
                    app.resources.getInteger(
                        R.integer.snapshot_image_quality_patientphotos
                    )
                )

                // On the update path a service failure shows a toast, and the error is then
                // swallowed by onErrorComplete below, so no result is delivered.
                if (it.isUpdate) {
                    patientService
                        .updatePatientAccountProfilePhoto(it.account!!, imageFuture)
                        .doOnError { showToast(app.getString(R.string.text_take_patient_profile_photo_error)) }
                        .map { Result(updatedAccount = it) }
                } else {
                    // When no update is requested, the encoded image is returned without any
                    // service call.
                    Single.just(Result(image = imageFuture))
                }
            }
            .doOnNext {
                // The bitmaps are recycled only after the JPEG bytes have been produced and a
                // Result exists, just before the dialog completes.
                picture?.recycle()
                scaledPicture?.recycle()
                doPositiveAction(it, true)
            }
            .ignoreElements()
            .onErrorComplete()
            .subscribe()
    }

    val consumeCancelRequest = Consumer<Any> {
        // Cancelling closes the dialog through the neutral action and delivers no Result.
        doNeutralAction(true)
    }

    init {
        registerSubject(layoutStateSubject)
        registerSubject(refreshPreviewSignalsSubject)
        registerSubject(cameraFacingToggleSupportedSubject)
        registerSubject(toggleCameraFacingSignalsSubject)
    }

    private companion object {
        /**
         * This state allows the toggle, but layoutState overrides that flag with the value from
         * cameraFacingToggleSupportedSubject.
         */
        private val showCameraLayoutState = LayoutState(
            showCamera = true,
            allowCameraFacingToggle = true,
            showPreview = false
        )

        private val showPreviewLayoutState = LayoutState(
            showCamera = false,
            allowCameraFacingToggle = false,
            showPreview = true
        )
    }

    /**
     * In the two states defined above, showCamera and showPreview are never true together.
     */
    data class LayoutState(
        val showCamera: Boolean = false,
        val allowCameraFacingToggle: Boolean = false,
        val showPreview: Boolean = false
    )
}
