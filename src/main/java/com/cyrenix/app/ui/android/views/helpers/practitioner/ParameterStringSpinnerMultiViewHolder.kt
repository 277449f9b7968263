/*
 * Binds string values chosen from spinners inside a multi-valued parameter row. It supplies one
 * layout for a single input and one for two side-by-side inputs. bindViewToEntry fills a given
 * view: it requires a ViewGroup and an entry with predefined values, then picks the single- or
 * multi-entry spinner binder by entry type.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringSpinnerMultiViewHolder(
	private val layoutContext: LayoutContext,
	private val rowView: View,
	private val isGridCell: Boolean,
	itemView: View,
	baseLayoutContext: LayoutContext,
	multiValueLimit: Int
) : MultiValuedParameterEntryViewHolder(itemView, baseLayoutContext, multiValueLimit) {

	override val singleInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_spinner
	override val dualInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_spinner_2sxs

	override fun bindViewToEntry(view: View, entry: EHREntryFormController.Entry, multiValueEntry: EHREntryFormController.MultiValueEntry) {
		val viewGroup = view as? ViewGroup
			?: throw IllegalStateException("PARAMETER_STRING_SPINNER_MULTI expects view to be a ViewGroup")
		// Any other entry type throws, so only the two string entry kinds reach a spinner binder.
		when (entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				// Both branches reject a null predefinedValues before binding, so a spinner is
				// never bound without a list to draw from.
				if (entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER_MULTI expects predefinedValues to be non-null")
				bindStringEntryForSingleSpinner(viewGroup, entry, layoutContext, compositeDisposable)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				if (entry.predefinedValues == null)
					throw IllegalStateException("PARAMETER_STRING_SPINNER_MULTI expects predefinedValues to be non-null")
				bindStringEntryForMultiSpinner(viewGroup, entry, layoutContext, compositeDisposable)
			}
			else ->
				throw IllegalStateException("PARAMETER_STRING_SPINNER_MULTI expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
