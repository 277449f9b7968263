/*
 * Shows a patient's health ID card image in a dialog with close, print and share buttons. The
 * Factory turns an input and an observer into a ready fragment through the Builder, and the
 * fragment supplies the view-model class and injected factory. The inner Dialog inflates the
 * content view and subscribes it to view-model streams: card bitmaps go into the image view, a
 * loading flag fades an overlay in or out, and print requests open a system print job. Button
 * clicks only forward to view-model consumers, so what happens on print or share is decided by the
 * view model.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.print.PrintHelper

import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentNdhmViewHealthIdCardBinding
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel

import javax.inject.Inject

class ViewPatientNDHMHealthIDCardDialogFragment : ExtendedDialogFragmentBase<ViewPatientNDHMHealthIDCardDialogViewModel.Input,
        Null,
        Null,
        ViewPatientNDHMHealthIDCardDialogViewModel>() {

    class Builder : DialogFragmentBase.Builder<ViewPatientNDHMHealthIDCardDialogViewModel.Input, ViewPatientNDHMHealthIDCardDialogFragment>() {
        override fun createDialogFragment(): ViewPatientNDHMHealthIDCardDialogFragment {
            return ViewPatientNDHMHealthIDCardDialogFragment()
        }
    }

    class Factory : DialogFactory<ViewPatientNDHMHealthIDCardDialogViewModel.Input,
            Null,
            Null,
            ViewPatientNDHMHealthIDCardDialogViewModel> {
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<ViewPatientNDHMHealthIDCardDialogViewModel.Input,
                ViewPatientNDHMHealthIDCardDialogViewModel>): DialogFragmentBase<ViewPatientNDHMHealthIDCardDialogViewModel.Input,
                Null,
                Null,
                ViewPatientNDHMHealthIDCardDialogViewModel> {
            // The input goes to the builder before build(), and the observer is attached to the
            // built fragment; the value returned by setObserver is what the factory hands back.
            return Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer)
        }

    }

    @Inject
    lateinit var viewModelFactory: ViewPatientNDHMHealthIDCardDialogViewModel.Factory
    /**
     * viewModelFactory is field-injected, so calling this before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    override fun createDialog(context: Context): android.app.Dialog {
        // Returns the inner Dialog, whose inflateDialogContentView builds the card UI.
        return Dialog(context)
    }

    override fun getViewModelClass(): Class<ViewPatientNDHMHealthIDCardDialogViewModel> {
        return ViewPatientNDHMHealthIDCardDialogViewModel::class.java
    }

    inner class Dialog(context: Context) : ExtendedDialogFragmentBase<ViewPatientNDHMHealthIDCardDialogViewModel.Input, Null, Null, ViewPatientNDHMHealthIDCardDialogViewModel>.Dialog(context) {
        override fun inflateDialogContentView(layoutInflater: LayoutInflater, savedInstanceState: Bundle?): View {
            val b = DialogcontentNdhmViewHealthIdCardBinding.inflate(layoutInflater)
            // Keeps the parent's saved-state pass from restoring this content view; what it shows
            // comes from the view-model subscriptions below instead.
            b.root.setSaveFromParentEnabled(false)
            subscribeClicksHelper(RxView.clicks(b.buttonClose), viewModel.consumeCloseRequest)
            // These streams touch views, so they are observed on the main thread.
            subscribeHelperMainThread(viewModel.cardImageStream, RxUtils.imageBitmap(b.imageviewIdCard))
            subscribeHelperMainThread(viewModel.cardImageLoadingStream, RxUtils.fadeInOrOutView(b.loadingoverlay.root))
            // Each bitmap emitted here starts a separate print job; requireActivity() throws if
            // the fragment is no longer attached.
            subscribeHelperMainThread(viewModel.cardImagePrintRequests) { bitmap: Bitmap ->
                PrintHelper(requireActivity()).let { printHelper ->
                    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                    printHelper.orientation = PrintHelper.ORIENTATION_LANDSCAPE
                    printHelper.printBitmap("NDHM Health ID Card", bitmap)
                }
            }
            // Print clicks only reach the view model; printing itself happens when
            // cardImagePrintRequests emits a bitmap.
            subscribeClicksHelper(RxView.clicks(b.buttonPrint), viewModel.consumePrintRequest)
            subscribeClicksHelper(RxView.clicks(b.buttonShare), viewModel.consumeShareRequest)
            return b.root
        }
    }
}
