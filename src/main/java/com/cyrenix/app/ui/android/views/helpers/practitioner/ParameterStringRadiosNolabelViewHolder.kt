/*
 * Binds a parameter row whose single string value is picked with radio buttons, with the row's
 * label hidden. bindToFormElement checks the element and entry types, then passes the whole row to
 * the shared radio-button binder together with this holder's compositeDisposable.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringRadiosNolabelViewHolder(
	private val rowView: View,
	private val layoutContext: LayoutContext,
	itemView: View
) : ParameterEntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		super.bindToFormElement(formElement)
		if (formElement !is EHREntryFormController.ParameterEntryFormElement)
			throw IllegalStateException("PARAMETER_STRING_RADIOS_NOLABEL requires a ParameterEntryFormElement")
		if (formElement.entry !is EHREntryFormController.SingleEntryStringEntry)
			throw IllegalStateException("PARAMETER_STRING_RADIOS_NOLABEL requires a SingleEntryStringEntry")
		// The label is hidden on each bind, and the radio binder below is then given the whole row
		// view.
		rowView.findViewById<TextView>(R.id.textview_label).visibility = View.GONE
		bindStringEntryForRadioButtons(rowView, formElement.entry, layoutContext, compositeDisposable)
	}
}
