/*
 * Binds each value of a multi-valued string parameter as a radio group. The single and dual layout
 * overrides return the same radio-group layout. bindViewToEntry requires each value to be a
 * SingleEntryStringEntry, then passes it with the input view to bindStringEntryForRadioButtons.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Entry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.MultiValueEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleEntryStringEntry

class ParameterStringRadiosMultiViewHolder(
    private val layoutContext: LayoutContext,
    val view: View,
    itemView: View,
    parentLayoutContext: LayoutContext,
    index: Int
) : MultiValuedParameterEntryViewHolder(itemView, parentLayoutContext, index) {

    override val singleInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_radiogroup
    override val dualInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_radiogroup

    override fun bindViewToEntry(view: View, entry: Entry, multiValueEntry: MultiValueEntry) {
        // A value of any other entry type throws IllegalStateException with this message. The
        // multiValueEntry argument is not checked here.
        check (entry is SingleEntryStringEntry) { "PARAMETER_STRING_RADIOS_MULTI requires StringEntry" }
        bindStringEntryForRadioButtons(
            view,
            entry,
            layoutContext,
            compositeDisposable
        )
    }

}
