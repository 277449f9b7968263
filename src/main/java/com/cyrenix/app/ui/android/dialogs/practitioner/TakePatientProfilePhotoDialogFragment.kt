/*
 * Runs a camera preview inside a dialog, turning camera events into view-model input and
 * view-model output into layout changes. Factory builds the fragment from an input and attaches an
 * observer; createDialog supplies the inner Dialog, whose inflateDialogContentView does all the
 * wiring. Camera events go to the view model, the view model's streams move the constraints, the
 * preview image and the camera facing, and five buttons feed their clicks to consumers. Dialog is
 * an inner class so it can reach the fragment's viewModel.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.databinding.DialogTakePatientProfilePhotoBinding
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel

import javax.inject.Inject

/**
 * Takes a patient's profile photo with the camera: snapshot, preview, retake or accept. Accepting
 * gives the view model's result (the uploaded account, or the image for a new patient).
 */
class TakePatientProfilePhotoDialogFragment : ExtendedDialogFragmentBase<TakePatientProfilePhotoDialogViewModel.Input,
        TakePatientProfilePhotoDialogViewModel.Result,
        Null,
        TakePatientProfilePhotoDialogViewModel>() {

    /**
     * Supplies the concrete fragment to the base builder, which provides setInput and build.
     */
    class Builder : DialogFragmentBase.Builder<TakePatientProfilePhotoDialogViewModel.Input, TakePatientProfilePhotoDialogFragment>() {
        override fun createDialogFragment(): TakePatientProfilePhotoDialogFragment {
            return TakePatientProfilePhotoDialogFragment()
        }
    }

    /**
     * Implements DialogFactory for this dialog's input, result and view model types.
     */
    class Factory : DialogFactory<TakePatientProfilePhotoDialogViewModel.Input,
            TakePatientProfilePhotoDialogViewModel.Result,
            Null,
            TakePatientProfilePhotoDialogViewModel> {
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<TakePatientProfilePhotoDialogViewModel.Input,
                TakePatientProfilePhotoDialogViewModel>): DialogFragmentBase<TakePatientProfilePhotoDialogViewModel.Input,
                TakePatientProfilePhotoDialogViewModel.Result,
                Null,
                TakePatientProfilePhotoDialogViewModel> {
            // The input is set on the builder before build, while the observer is attached to the
            // built fragment.
            return Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer)
        }
    }

    /**
     * Reading this lateinit property before injection throws UninitializedPropertyAccessException,
     * so getViewModelFactory must not run until the fragment has been injected.
     */
    @Inject
    lateinit var viewModelFactory: TakePatientProfilePhotoDialogViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    /**
     * Returns the inner Dialog below instead of a plain platform dialog, so the custom content
     * view is used.
     */
    override fun createDialog(context: Context): android.app.Dialog {
        return Dialog(context)
    }

    override fun getViewModelClass(): Class<TakePatientProfilePhotoDialogViewModel> {
        return TakePatientProfilePhotoDialogViewModel::class.java
    }

    inner class Dialog(context: Context) : ExtendedDialogFragmentBase<TakePatientProfilePhotoDialogViewModel.Input, TakePatientProfilePhotoDialogViewModel.Result, Null, TakePatientProfilePhotoDialogViewModel>.Dialog(context) {
        // The camera preview must not sit in a scroll view.
        override fun useNoScrollViewLayout() = true

        /**
         * Builds the content through view binding and sets up every subscription on each call; the
         * returned root becomes the dialog content.
         */
        override fun inflateDialogContentView(layoutInflater: LayoutInflater, savedInstanceState: Bundle?): View {
            val b = DialogTakePatientProfilePhotoBinding.inflate(layoutInflater)
            // The layout follows the view model's state only, not restored view state.
            b.root.setSaveFromParentEnabled(false)

            // The camera opens and closes with the fragment's lifecycle.
            b.cameraview.setLifecycleOwner(this@TakePatientProfilePhotoDialogFragment)
            b.cameraview.addCameraListener(object : CameraListener() {
                override fun onCameraOpened(options: CameraOptions) {
                    // A device with front and back cameras reports two facings, so the toggle is
                    // enabled; a single camera reports one and disables it.
                    viewModel.setFacingToggleSupported(options.supportedFacing.size > 1)
                }

                override fun onPictureTaken(result: PictureResult) {
                    // The bitmap is decoded through a callback; a null bitmap is dropped, so the
                    // view model sees only successful captures.
                    result.toBitmap { bitmap: Bitmap? -> if (bitmap != null) viewModel.consumeCapturedPhoto.accept(bitmap) }
                }
            })

            // Each state gets a fresh ConstraintSet copied from the current constraints, so
            // PhotoLayoutStateConsumer changes only what that state affects before the set is
            // applied back.
            subscribeHelperMainThread(viewModel.layoutState) { state: TakePatientProfilePhotoDialogViewModel.LayoutState ->
                val constraintSet = ConstraintSet()
                constraintSet.clone(b.root)
                PhotoLayoutStateConsumer.accept(state, constraintSet)
                constraintSet.applyTo(b.root)
            }
            // An absent Optional becomes null and clears the preview.
            subscribeHelperMainThread(viewModel.previewBitmap) { bitmap: Optional<Bitmap> ->
                b.imageviewPreview.setImageBitmap(bitmap.orNull())
            }
            // Facing-toggle signals from the view model reach the camera through
            // CameraFacingConsumer, which holds the binding.
            subscribeHelperMainThread(viewModel.toggleCameraFacingSignals, CameraFacingConsumer(b))

            // The snapshot click goes to a consumer holding the binding rather than to the view
            // model; the picture comes back through onPictureTaken above.
            subscribeClicksHelper(RxView.clicks(b.buttonTakeSnapshot), CameraSnapshotConsumer(b))
            // The remaining four buttons feed their clicks straight to view-model consumers.
            subscribeClicksHelper(RxView.clicks(b.buttonSwitchCamera), viewModel.consumeSwitchCameraRequest)
            subscribeClicksHelper(RxView.clicks(b.buttonRetakePhoto), viewModel.consumeRetakePhotoRequest)
            subscribeClicksHelper(RxView.clicks(b.buttonAcceptPhoto), viewModel.consumeAcceptPhotoRequest)
            subscribeClicksHelper(RxView.clicks(b.buttonCancel), viewModel.consumeCancelRequest)
            return b.root
        }
    }
}
