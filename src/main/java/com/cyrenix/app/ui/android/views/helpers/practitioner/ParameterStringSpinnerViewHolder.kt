/*
 * Binds a string parameter row shown as a spinner, hiding its label and placing the input in the
 * row's layout_single_input container rather than in the row itself. bindToFormElement checks the
 * element type, hides the label and looks up the container, then dispatches on the entry. Single
 * and multi string entries each need predefined values and go to their own spinner binder, and any
 * other entry type throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringSpinnerViewHolder(
	private val rowView: View,
	private val layoutContext: LayoutContext,
	itemView: View
) : ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		super.bindToFormElement(formElement)
		if (formElement !is EHREntryFormController.ParameterEntryFormElement)
			throw IllegalStateException("PARAMETER_STRING_SPINNER requires ParameterEntryFormElement")
		rowView.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
		// findViewById returns null when the layout has no view with this id, and the elvis turns
		// that into an explicit error instead of a later null failure.
		val inputContainer = rowView.findViewById<ViewGroup>(R.id.layout_single_input)
			?: throw IllegalStateException("PARAMETER_STRING_SPINNER: layout_single_input container not found")
		when (formElement.entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				if (formElement.entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER expects predefinedValues to be non-null")
				bindStringEntryForSingleSpinner(inputContainer, formElement.entry, layoutContext, compositeDisposable)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				if (formElement.entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER expects predefinedValues to be non-null")
				bindStringEntryForMultiSpinner(inputContainer, formElement.entry, layoutContext, compositeDisposable)
			}
			else -> throw IllegalStateException("PARAMETER_STRING_SPINNER expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
