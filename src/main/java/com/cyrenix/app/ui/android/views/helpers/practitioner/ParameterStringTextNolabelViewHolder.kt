/*
 * Binds a string parameter row edited through text fields, with its label hidden and the whole row
 * used as the container. After the element check it hides textview_label and requires the row to
 * be a ViewGroup. It then passes the row to the single- or multi-entry text binder by entry type,
 * and other entry types throw.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringTextNolabelViewHolder(
	private val rowView: View,
	private val layoutContext: LayoutContext,
	itemView: View
) : ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		super.bindToFormElement(formElement)
		if (formElement !is EHREntryFormController.ParameterEntryFormElement)
			throw IllegalStateException("PARAMETER_STRING_TEXT_NOLABEL requires ParameterEntryFormElement")
		rowView.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
		// The is-check smart-casts the private val rowView to ViewGroup, so the binders below
		// accept it without an explicit cast.
		if (rowView !is ViewGroup)
			throw IllegalStateException("PARAMETER_STRING_TEXT_NOLABEL expects view to be a ViewGroup")
		when (formElement.entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				bindStringEntryForSingleEditText(rowView, formElement.entry, layoutContext, compositeDisposable)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				bindStringEntryForMultiEditText(rowView, formElement.entry, layoutContext, compositeDisposable)
			}
			else ->
				throw IllegalStateException("PARAMETER_STRING_TEXT_NOLABEL expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
