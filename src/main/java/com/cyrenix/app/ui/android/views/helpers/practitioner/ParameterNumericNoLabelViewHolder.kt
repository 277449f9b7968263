/*
 * Binds a single numeric value to a row with its label hidden. After the base binding and two type
 * checks, the entry goes to bindNumericEntry, passed once as NumericEntry and once as
 * NumericEntryMixin. It then goes to bindNumericEntryAlternateUOMs on the same view.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntryMixin
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleValueNumericEntry

class ParameterNumericNoLabelViewHolder(
    private val view: View,
    private val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        check (formElement is ParameterEntryFormElement) { "PARAMETER_NUMERIC_NOLABEL requires ParameterEntryFormElement" }
        // The check only proves SingleValueNumericEntry. The later casts to NumericEntry and
        // NumericEntryMixin throw ClassCastException if that type does not implement both.
        check (formElement.entry is SingleValueNumericEntry) { "PARAMETER_NUMERIC_NOLABEL requires SingleValueNumericEntry" }

        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        bindNumericEntry(
            view,
            formElement.entry as NumericEntry,
            formElement.entry as NumericEntryMixin,
            layoutContext,
            compositeDisposable
        )
        bindNumericEntryAlternateUOMs(view, formElement.entry as NumericEntryMixin, compositeDisposable)
    }

}
