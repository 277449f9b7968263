/*
 * Applies a layout state to a ConstraintSet by setting the visibility of the camera, snapshot,
 * preview, retake, accept and switch-camera views; it only edits the set, so nothing changes on
 * screen until the caller applies the set to a layout.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel

import io.reactivex.functions.BiConsumer

// Switches the constraint set between the camera layout and the photo preview layout
internal object PhotoLayoutStateConsumer :
    BiConsumer<TakePatientProfilePhotoDialogViewModel.LayoutState, ConstraintSet> {
    override fun accept(state: TakePatientProfilePhotoDialogViewModel.LayoutState, set: ConstraintSet) {
        // showCamera is checked first, so if both flags are true the camera layout wins; if
        // neither is true the set is left unchanged.
        if (state.showCamera) {
            set.setVisibility(R.id.cameraview, View.VISIBLE)
            set.setVisibility(R.id.button_take_snapshot, View.VISIBLE)
            // INVISIBLE rather than GONE keeps the view's size in the layout, so constraints
            // anchored to it still hold.
            set.setVisibility(R.id.imageview_preview, View.INVISIBLE)

            set.setVisibility(R.id.button_retake_photo, View.GONE)

            set.setVisibility(R.id.button_accept_photo, View.GONE)
            set.setVisibility(
                R.id.button_switch_camera,
                (if (state.allowCameraFacingToggle) View.VISIBLE else View.GONE)
            )
        } else if (state.showPreview) {
            set.setVisibility(R.id.cameraview, View.INVISIBLE)

            set.setVisibility(R.id.button_take_snapshot, View.INVISIBLE)
            set.setVisibility(R.id.imageview_preview, View.VISIBLE)

            set.setVisibility(R.id.button_retake_photo, View.VISIBLE)

            set.setVisibility(R.id.button_accept_photo, View.VISIBLE)
            set.setVisibility(R.id.button_switch_camera, View.GONE)
        }
    }
}
