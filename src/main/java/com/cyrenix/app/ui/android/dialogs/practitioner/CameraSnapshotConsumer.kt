/*
 * Rx consumer that asks the bound camera view to take a picture for every emitted item, whatever
 * its value.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.databinding.DialogTakePatientProfilePhotoBinding

import io.reactivex.functions.Consumer

internal class CameraSnapshotConsumer(private val binding: DialogTakePatientProfilePhotoBinding) :
    Consumer<Any> {
    override fun accept(`object`: Any) {
        binding.cameraview.takePicture()
    }
}
