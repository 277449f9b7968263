/*
 * Binds a grid row by passing the view, its GridFormElement, the layout context and the holder's
 * compositeDisposable to bindGrid; any other element type throws IllegalStateException.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

class GridViewHolder(
	private val view: View,
	private val layoutContext: LayoutContext,
	itemView: View
) :
	EntryViewHolder(itemView) {
	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		if (formElement is EHREntryFormController.GridFormElement) {
			bindGrid(view, formElement, layoutContext, compositeDisposable)
		} else {
			error("GRID requires GridFormElement")
		}
	}
}
