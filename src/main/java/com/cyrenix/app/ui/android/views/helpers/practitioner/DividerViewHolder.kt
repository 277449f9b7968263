/*
 * Binds a divider row: the only work is a type check, so any element other than a
 * DividerFormElement throws IllegalStateException.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

class DividerViewHolder(private val view: View, itemView: View) :
	EntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		if (formElement !is EHREntryFormController.DividerFormElement) {
			error("DIVIDER requires DividerFormElement")
		}
	}
}
