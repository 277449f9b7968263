/*
 * Binds a single numeric value to a row and hides the label text view. It then binds the numeric
 * input and the alternate-unit controls on the holder's view, in that order. view and
 * layoutContext are public properties here.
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

class ParameterNumericViewHolder(
    val view: View,
    val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        // Both checks run after super.bindToFormElement, so the base binding is applied even when
        // a check then throws IllegalStateException.
        check (formElement is ParameterEntryFormElement) { "PARAMETER_NUMERIC requires ParameterEntryFormElement" }
        check (formElement.entry is SingleValueNumericEntry)  { "PARAMETER_NUMERIC requires SingleValueNumericEntry" }

        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        bindNumericEntry(
            view,
            formElement.entry as NumericEntry,
            formElement.entry as NumericEntryMixin,
            layoutContext,
            compositeDisposable
        )
        // Alternate units are bound after the numeric input, on the same view and with the same
        // compositeDisposable.
        bindNumericEntryAlternateUOMs(view, formElement.entry as NumericEntryMixin, compositeDisposable)
    }

}
