/*
 * Binds a numeric parameter whose entry holds several values, each shown in its own input view.
 * bindViewToEntry is the override through which one value's view is bound. bindToFormElement binds
 * the alternate units once, on the holder's own view. Both paths throw IllegalStateException when
 * the element, entry or multi-value entry is not numeric.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Entry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.MultiValueEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntryMixin
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement

class ParameterNumericMultiViewHolder(
    private val view: View,
    private val layoutContext: LayoutContext,
    private val isGridCell: Boolean,
    itemView: View,
    parentLayoutContext: LayoutContext,
    index: Int
) : MultiValuedParameterEntryViewHolder(
    itemView,
    parentLayoutContext,
    index
) {

    /**
     * Layout resources returned to the base class, one for a single input and one for the
     * two-input variant.
     */
    override val singleInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_numeric_input
    override val dualInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_numeric_input_2sxs

    override fun bindToFormElement(formElement: FormElement) {
        super.bindToFormElement(formElement)

        check (formElement is ParameterEntryFormElement) { "PARAMETER_NUMERIC_MULTI requires ParameterEntryFormElement" }
        check (formElement.entry is NumericEntryMixin) { "PARAMETER_NUMERIC_MULTI requires NumericEntryMixin" }

        bindNumericEntryAlternateUOMs(view, formElement.entry as NumericEntryMixin, compositeDisposable)
    }


    /**
     * The view parameter shadows the holder's view property, so the numeric binding targets the
     * passed input view. The multi-value entry is passed as the mixin alongside the single value
     * entry.
     */
    override fun bindViewToEntry(view: View, entry: Entry, multiValueEntry: MultiValueEntry) {
        check (entry is NumericEntry) { "PARAMETER_NUMERIC_MULTI requires NumericEntry" }
        check (multiValueEntry is NumericEntryMixin) { "PARAMETER_NUMERIC_MULTI requires NumericEntryMixin" }
        bindNumericEntry(view, entry, multiValueEntry, layoutContext, compositeDisposable)
    }
}
