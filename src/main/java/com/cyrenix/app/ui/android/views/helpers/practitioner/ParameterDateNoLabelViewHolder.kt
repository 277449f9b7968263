/*
 * Binds a form element holding a single date value to a row whose label text view is hidden. The
 * base binding runs first. Two checks then fix the element and entry types, and the date entry is
 * handed to bindDateEntry together with the holder's compositeDisposable.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.DateEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleValueDateEntry

class ParameterDateNoLabelViewHolder(
    private val view: View,
    private val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {


    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        // check throws IllegalStateException with this message when the element is of another
        // kind, and super.bindToFormElement has already run by then.
        check (formElement is ParameterEntryFormElement) { "PARAMETER_DATE_NOLABEL requires ParameterEntryFormElement" }
        check (formElement.entry is SingleValueDateEntry) { "PARAMETER_DATE_NOLABEL requires SingleValueDateEntry" }

        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        bindDateEntry(
            view,
            formElement.entry as DateEntry,
            layoutContext,
            compositeDisposable
        )

    }

}
