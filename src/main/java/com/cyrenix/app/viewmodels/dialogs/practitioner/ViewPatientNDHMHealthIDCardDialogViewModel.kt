/*
 * Backs a dialog that shows a card image read from a file and offers close, print and share
 * actions. The dialog input arrives through input(). The init block then decodes the file into a
 * bitmap, stores it in a single-value subject and switches the loading flag off. Print signals go
 * through a publish subject and are mapped to that stored bitmap, while share sends the same file
 * to a send-file activity. Factory builds the view model for ViewModelProvider, and
 * InputAndObserver.FACTORY pairs an Input with its observer.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.io.File
import javax.inject.Inject

/**
 * The constructor is private, so instances come only from the nested Factory.
 */
class ViewPatientNDHMHealthIDCardDialogViewModel private constructor(
    app: CyreNixApplication
) : DialogViewModelBase<ViewPatientNDHMHealthIDCardDialogViewModel.Input, Null, Null>(app) {

    data class Input(
        val file: File
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Only the file is written, as a Serializable. createFromParcel reads it back the same
         * way, so any added field must be handled in both places in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(file)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(source: Parcel) =
                    Input(source.readSerializable() as File)

                override fun newArray(size: Int): Array<Input?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This is set only when the input arrives, so a share request must come after that or the
     * lateinit access throws.
     */
    private lateinit var cardImageFile: File

    val consumeCloseRequest: Consumer<Any> = Consumer {
        dismiss()
    }

    /**
     * This only emits a signal; cardImagePrintRequests attaches the bitmap to it.
     */
    val consumePrintRequest: Consumer<Any> = Consumer {
        printRequestSignalsSubject.onNext(Unit)
    }

    /**
     * Any launch error is shown as a toast and then swallowed by onErrorComplete, so the
     * subscription ends normally. ignoreElement drops the activity's result.
     */
    val consumeShareRequest: Consumer<Any> = Consumer {
        addDisposable(
            launchActivity(
                SendFileActivityRequest.Request(cardImageFile),
                SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY
            ).ignoreElement()
                .doOnError(consumeThrowableAndShowToast)
                .onErrorComplete()
                .subscribe()
        )
    }

    //
    // Observes
    //

    val cardImageStream: Observable<Bitmap>
        get() = cardImageSubject.toObservable()

    /**
     * This starts as true through createDefault, so subscribers see loading until the input has
     * been handled. hide() stops callers from pushing values.
     */
    val cardImageLoadingStream: Observable<Boolean>
        get() = cardImageLoadingSubject.hide()

    // Each print request emits the loaded card image
    val cardImagePrintRequests: Observable<Bitmap>
        get() = printRequestSignalsSubject.flatMapSingle { cardImageSubject }

    //
    // Subjects
    //

    private val cardImageSubject: SingleSubject<Bitmap> = SingleSubject.create()

    private val cardImageLoadingSubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(true)

    private val printRequestSignalsSubject: PublishSubject<Unit> =
        PublishSubject.create<Unit>()

    //
    // Operations
    //

    init {
        registerSubject(cardImageLoadingSubject)
        registerSubject(printRequestSignalsSubject)

        addDisposable(
            input().subscribe {
                cardImageFile = it.file
                // decodeFile returns null for a file it cannot decode. In that case
                // cardImageSubject never succeeds, cardImageStream emits nothing, and each print
                // request's inner single stays pending, while loading still turns false.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(it.file.absolutePath)
                if (bitmap != null) {
                    // The SingleSubject keeps the bitmap, so later subscribers and every later
                    // print request get it at once.
                    cardImageSubject.onSuccess(bitmap)
                }
                cardImageLoadingSubject.onNext(false)
            }
        )
    }

    //
    // Inner classes
    //

    class InputAndObserver(
        input: Input,
        viewModelObserver: DialogViewModelObserver<ViewPatientNDHMHealthIDCardDialogViewModel>
    ) : DialogInputAndViewModelObserver<Input, ViewPatientNDHMHealthIDCardDialogViewModel>(
        input,
        viewModelObserver
    ) {

        companion object {
            @JvmField
            val FACTORY: DialogInputAndViewModelObserverFactory<Input, Null, Null, ViewPatientNDHMHealthIDCardDialogViewModel> = object :
                DialogInputAndViewModelObserverFactory<Input, Null, Null, ViewPatientNDHMHealthIDCardDialogViewModel> {
                override fun createDialogInputAndViewModelObserver(
                    input: Input,
                    observer: DialogViewModelObserver<ViewPatientNDHMHealthIDCardDialogViewModel>
                ) = ViewPatientNDHMHealthIDCardDialogViewModel.InputAndObserver(input, observer)
            }
        }

        override fun getViewModelClass() = ViewPatientNDHMHealthIDCardDialogViewModel::class.java
    }

    class Factory @Inject constructor(
        private val app: CyreNixApplication
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This accepts this class or any supertype of it. For example, ViewModel::class.java
            // passes, which keeps the unchecked cast below valid.
            if (!modelClass.isAssignableFrom(ViewPatientNDHMHealthIDCardDialogViewModel::class.java)) {
                throw java.lang.IllegalArgumentException("modelClass must be ${ViewPatientNDHMHealthIDCardDialogViewModel::class.java.name}")
            } else {
                return ViewPatientNDHMHealthIDCardDialogViewModel(app) as T
            }
        }
    }
}
