/*
 * Supplies the date-specific parts of a MultiValuedParameterEntryViewHolder: the single and
 * side-by-side input layout resources the base declares, and bindViewToEntry, which binds each
 * per-value view through bindDateEntry.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

class ParameterDateMultiViewHolder(
	private val layoutContext: LayoutContext,
	private val view: View,
	private val isGridCell: Boolean,
	itemView: View,
	parentContext: LayoutContext,
	count: Int
) :
	MultiValuedParameterEntryViewHolder(itemView, parentContext, count) {
	override fun bindViewToEntry(
		view: View,
		entry: EHREntryFormController.Entry,
		multiValueEntry: EHREntryFormController.MultiValueEntry
	) {
		// Binding uses this holder's own layoutContext rather than the parentContext given to the
		// base. Any entry that is not a DateEntry throws.
		if (entry is EHREntryFormController.DateEntry) {

			bindDateEntry(view, entry, layoutContext, compositeDisposable)
		} else {
			error("PARAMETER_DATE_MULTI requires DateEntry")
		}
	}

	override val singleInputLayoutResId = R.layout.layout_notes_mp_parameter_date_input
	override val dualInputLayoutResId = R.layout.layout_notes_mp_parameter_date_input_2sxs
}
