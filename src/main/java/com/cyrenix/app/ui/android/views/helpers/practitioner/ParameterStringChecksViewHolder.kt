/*
 * Binds a MultiEntryStringEntry as checkboxes on the holder's view, hiding the label text view
 * first. The base binding runs, then two checks throw IllegalStateException unless the element is
 * a ParameterEntryFormElement with that entry type. view and layoutContext are public properties.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.MultiEntryStringEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement

class ParameterStringChecksViewHolder(
    val view: View,
    val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        check (formElement is ParameterEntryFormElement) { "PARAMETER_STRING_CHECKS requires a ParameterEntryFormElement" }
        check (formElement.entry is MultiEntryStringEntry) { "PARAMETER_STRING_CHECKS requires a MultiEntryStringEntry" }

        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        // The explicit cast restates the entry type the second check established. The checkbox
        // binding shares the holder's compositeDisposable.
        bindStringEntryForCheckBoxes(
            view,
            formElement.entry as MultiEntryStringEntry,
            layoutContext,
            compositeDisposable
        )

    }

}
