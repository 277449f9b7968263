/*
 * Binds an image row. It decodes the element's bytes into the ImageView and aligns it by the
 * element's justification. For selectable elements, selectedStream drives the selected flag and
 * background, and clicks send selection or deselection requests back to the element. Any element
 * other than an ImageFormElement throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import com.valvovex.apps.android.cyrenix.R

class ImageViewHolder(
	private val view: View,
	private val layoutContext: LayoutContext,
	itemView: View
) :
	EntryViewHolder(itemView) {
	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		if (formElement is EHREntryFormController.ImageFormElement) {
			val imageView = view.findViewById<ImageView>(R.id.image) ?: error("image not found in view")
			imageView.setImageBitmap(Utils.recoverBitmapFromByteArray(formElement.imageBytes))
			// The cast assumes the ImageView's parent is a LinearLayout; any other parent makes it
			// throw ClassCastException.
			val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
			// Justification values other than LEFT, RIGHT and CENTER leave the current gravity
			// unchanged.
			when (formElement.justification) {
				EHREntryFormController.Justification.LEFT -> layoutParams.gravity = Gravity.LEFT
				EHREntryFormController.Justification.RIGHT -> layoutParams.gravity = Gravity.RIGHT
				EHREntryFormController.Justification.CENTER -> layoutParams.gravity = Gravity.CENTER
				else -> {}
			}
			// Assigning the params back makes the view pick up the changed gravity.
			imageView.layoutParams = layoutParams
			if (formElement.selectable) {
				imageView.isClickable = true
				subscribeTo(formElement.selectedStream) {
					imageView.isSelected = it
					imageView.setBackgroundColor(if (it) layoutContext.selectedBackgroundColorResId else layoutContext.unselectedBackgroundColorResId)
				}
				// a click requests the opposite of the current selection state
				subscribeTo(RxView.clicks(imageView).map { imageView.isSelected }) {
					// isSelected is set only by the selectedStream subscriber above, so a click
					// changes nothing on screen until the element emits the new state.
					if (it) {
						formElement.consumeDeselectionRequest.accept(RxUtils.SIGNAL)
					} else {
						formElement.consumeSelectionRequest.accept(RxUtils.SIGNAL)
					}
				}
			} else {
				// Images that are not selectable always show the unselected background.
				imageView.setBackgroundColor(layoutContext.unselectedBackgroundColorResId)
			}
		} else {
			error("IMAGE requires ImageFormElement")
		}
	}
}
