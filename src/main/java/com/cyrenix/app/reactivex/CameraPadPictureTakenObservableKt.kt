/*
 * Kotlin extensions that expose CameraView captures as Rx streams. picturesTaken builds a fresh
 * source on each access, and picturesTakenAsBitmap decodes each capture into a Bitmap bounded by
 * maxWidth and maxHeight, dropping results after disposal.
 */
@file:JvmName("CameraPadPictureTakenObservableKt")

package com.cyrenix.app.reactivex

import android.graphics.Bitmap
import com.otaliastudios.cameraview.BitmapCallback
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import io.reactivex.Observable

val CameraView.picturesTaken: Observable<PictureResult>
    get() = CameraPadPictureTakenObservable(this)

fun CameraView.picturesTakenAsBitmap(maxWidth: Int, maxHeight: Int): Observable<Bitmap> {
    return this.picturesTaken.flatMap { pictureResult ->
        Observable.create<Bitmap> { emitter ->
            pictureResult.toBitmap(maxWidth, maxHeight, BitmapCallback { value ->
                if(!emitter.isDisposed) {
                    emitter.onNext(value!!)
                }
            })
        }
    }
}
