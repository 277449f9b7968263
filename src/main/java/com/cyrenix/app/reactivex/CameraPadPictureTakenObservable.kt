/*
 * Turns each photo a CameraView captures into an onNext on the subscriber. It adds one camera
 * listener per subscription and removes that listener again when the subscription is disposed.
 * Subscribing is only allowed on the main thread. The listener doubles as the Disposable handed to
 * the observer.
 */
package com.cyrenix.app.reactivex

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposable

class CameraPadPictureTakenObservable(private val cameraView: CameraView) :
    Observable<PictureResult>() {
    override fun subscribeActual(observer: Observer<in PictureResult>) {
        if (!RxUtils.checkMainThread(observer)) return

        var listener: Listener? = null

        val disposable = object : MainThreadDisposable() {
            override fun onDispose() {
                listener?.let { _ ->
                    this@CameraPadPictureTakenObservable.cameraView.removeCameraListener(
                        listener!!
                    )
                }
            }
        }

        listener = Listener(observer, disposable)
        // Even if the observer disposes inside onSubscribe, onPictureTaken checks isDisposed, so
        // no picture reaches it.
        observer.onSubscribe(listener)
        this.cameraView.addCameraListener(listener)
    }

    inner class Listener(
        val observer: Observer<in PictureResult>,
        val disposable: MainThreadDisposable

    ) : CameraListener(), Disposable by disposable {
        override fun onPictureTaken(result: PictureResult) {
            if (!isDisposed) observer.onNext(result)
        }
    }
}
