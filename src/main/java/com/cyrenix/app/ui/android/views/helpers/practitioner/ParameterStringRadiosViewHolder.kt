/*
 * Binds a single-choice string entry as radio buttons in a row whose label is hidden. After the
 * base binding, the element and entry types are checked and the label text view is set to GONE.
 * The entry then goes to bindStringEntryForRadioButtons with the holder's layoutContext and
 * compositeDisposable.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleEntryStringEntry

class ParameterStringRadiosViewHolder(
    val view: View,
    val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        // Each check throws IllegalStateException with its message when the type does not match,
        // after the base binding has already run.
        check (formElement is ParameterEntryFormElement) { "PARAMETER_STRING_RADIOS requires a ParameterEntryFormElement" }
        check (formElement.entry is SingleEntryStringEntry) { "PARAMETER_STRING_RADIOS requires a SingleEntryStringEntry" }

        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        bindStringEntryForRadioButtons(
            view,
            formElement.entry as SingleEntryStringEntry,
            layoutContext,
            compositeDisposable
        )

    }

}
