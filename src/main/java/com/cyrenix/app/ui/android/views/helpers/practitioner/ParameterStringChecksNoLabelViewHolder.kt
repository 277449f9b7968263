/*
 * Binds a string entry holding multiple selections as checkboxes in a row with no visible label.
 * After the base binding, the element and its entry are checked and the label text view is set to
 * GONE. The entry then goes to bindStringEntryForCheckBoxes with the holder's layoutContext and
 * compositeDisposable.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.MultiEntryStringEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement

class ParameterStringChecksNoLabelViewHolder(
    private val view: View,
    private val layoutContext: LayoutContext,
    itemView: View
) : ParameterEntryViewHolder(itemView) {

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        check (formElement is ParameterEntryFormElement) { "PARAMETER_STRING_CHECKS_NOLABEL requires a ParameterEntryFormElement" }
        check (formElement.entry is MultiEntryStringEntry) { "PARAMETER_STRING_CHECKS_NOLABEL requires a MultiEntryStringEntry" }

        // GONE, unlike INVISIBLE, also frees the label's space in the layout.
        view.findViewById<TextView>(R.id.textview_label).visibility = View.GONE

        bindStringEntryForCheckBoxes(
            view,
            formElement.entry as MultiEntryStringEntry,
            layoutContext,
            compositeDisposable
        )

    }

}
