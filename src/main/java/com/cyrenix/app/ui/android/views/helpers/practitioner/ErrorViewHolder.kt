/*
 * Binds an error-indicator row by passing the view, its ErrorIndicatorFormElement, the layout
 * context and the holder's compositeDisposable to bindError; any other element type throws
 * IllegalStateException.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

class ErrorViewHolder(
	private val view: View,
	private val layoutContext: LayoutContext,
	itemView: View
) :
	EntryViewHolder(itemView) {
	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		if (formElement is EHREntryFormController.ErrorIndicatorFormElement) {
			bindError(view, formElement, layoutContext, compositeDisposable)
		} else {
			error("ERROR requires ErrorIndicatorFormElement")
		}
	}
}
