/*
 * Binds a single-valued boolean parameter. The ParameterEntryViewHolder binding runs first. The
 * element must be a ParameterEntryFormElement whose entry is a SingleValueBooleanEntry, or
 * IllegalStateException is thrown.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

class ParameterBooleanViewHolder(
	private val view: View,
	private val layoutContext: LayoutContext,
	itemView: View
) :
	ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		// The base binding completes before either type check, even for elements that then throw.
		super.bindToFormElement(formElement)

		if (formElement is EHREntryFormController.ParameterEntryFormElement) {
			if (formElement.entry is EHREntryFormController.SingleValueBooleanEntry) {
				// The label is hidden here too, set to GONE so it takes no space in the layout.
				view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
				bindBooleanEntry(view, formElement.entry, layoutContext, compositeDisposable)
			} else {
				error("PARAMETER_BOOLEAN requires SingleValueBooleanEntry")
			}
		} else {
			error("PARAMETER_BOOLEAN requires ParameterEntryFormElement")
		}
	}
}
