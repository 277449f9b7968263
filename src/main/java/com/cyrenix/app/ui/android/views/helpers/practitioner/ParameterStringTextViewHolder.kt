/*
 * Binds a string parameter row edited through text fields, hiding the label and putting the input
 * in the row's layout_single_input container. bindToFormElement checks the element type, hides the
 * label and finds the container. It then sends single string entries to the single text binder and
 * multi string entries to the multi one, and any other entry throws. No predefined values are
 * needed.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringTextViewHolder(
	private val rowView: View,
	private val layoutContext: LayoutContext,
	itemView: View
) : ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		super.bindToFormElement(formElement)
		if (formElement !is EHREntryFormController.ParameterEntryFormElement)
			throw IllegalStateException("PARAMETER_STRING_TEXT requires ParameterEntryFormElement")
		rowView.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
		// A missing container throws here, before any binder runs.
		val inputContainer = rowView.findViewById<ViewGroup>(R.id.layout_single_input)
			?: throw IllegalStateException("PARAMETER_STRING_TEXT: layout_single_input container not found")
		when (formElement.entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				bindStringEntryForSingleEditText(
					inputContainer,
					formElement.entry,
					layoutContext,
					compositeDisposable
				)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				bindStringEntryForMultiEditText(
					inputContainer,
					formElement.entry,
					layoutContext,
					compositeDisposable
				)
			}
			else -> throw IllegalStateException("PARAMETER_STRING_TEXT expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
