/*
 * Binds a string parameter row shown as a spinner, with its label hidden. After the element type
 * check it hides textview_label and uses the whole row view as the container, so the spinner
 * binder works on the row itself rather than on a nested input container. Single- and multi-entry
 * string entries must each carry predefined values before their own spinner binder is called, and
 * any other entry type throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringSpinnerNolabelViewHolder(
	private val rowView: View,
	private val layoutContext: LayoutContext,
	itemView: View
) : ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		super.bindToFormElement(formElement)
		if (formElement !is EHREntryFormController.ParameterEntryFormElement)
			throw IllegalStateException("PARAMETER_STRING_SPINNER_NOLABEL requires ParameterEntryFormElement")
		rowView.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
		// The cast fails only if the row is a plain View, and the label has already been hidden by
		// the time that happens.
		val viewGroup = rowView as? ViewGroup
			?: throw IllegalStateException("PARAMETER_STRING_SPINNER_NOLABEL expects view to be a ViewGroup")
		when (formElement.entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				if (formElement.entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER_NOLABEL expects predefinedValues to be non-null")
				bindStringEntryForSingleSpinner(viewGroup, formElement.entry, layoutContext, compositeDisposable)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				if (formElement.entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER_NOLABEL expects predefinedValues to be non-null")
				bindStringEntryForMultiSpinner(viewGroup, formElement.entry, layoutContext, compositeDisposable)
			}
			else ->
				throw IllegalStateException("PARAMETER_STRING_SPINNER_NOLABEL expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
