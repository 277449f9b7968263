/*
 * Binds string values typed into text fields inside a multi-valued parameter row. It supplies one
 * layout for a single input and one for two side-by-side inputs. bindViewToEntry fills a given
 * view after requiring a StringEntry and a ViewGroup, then picks the single- or multi-entry text
 * binder by entry type.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class ParameterStringTextMultiViewHolder(
	private val layoutContext: LayoutContext,
	private val rowView: View,
	private val isGridCell: Boolean,
	itemView: View,
	baseLayoutContext: LayoutContext,
	multiValueLimit: Int
) : MultiValuedParameterEntryViewHolder(itemView, baseLayoutContext, multiValueLimit) {

	override val singleInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_edittext
	override val dualInputLayoutResId: Int = R.layout.layout_notes_mp_parameter_string_input_edittext_2sxs

	override fun bindViewToEntry(view: View, entry: EHREntryFormController.Entry, multiValueEntry: EHREntryFormController.MultiValueEntry) {
		// The StringEntry check runs before the view cast, so a wrong entry type is reported even
		// when the view is wrong too. Unlike the spinner holders, no predefined values are
		// required.
		if (entry !is EHREntryFormController.StringEntry)
			throw IllegalStateException("PARAMETER_STRING_TEXT_MULTI requires StringEntry")
		val viewGroup = view as? ViewGroup
			?: throw IllegalStateException("PARAMETER_STRING_TEXT_MULTI expects view to be a ViewGroup")
		when (entry) {
			is EHREntryFormController.SingleEntryStringEntry -> {
				bindStringEntryForSingleEditText(viewGroup, entry, layoutContext, compositeDisposable)
			}
			is EHREntryFormController.MultiEntryStringEntry -> {
				bindStringEntryForMultiEditText(viewGroup, entry, layoutContext, compositeDisposable)
			}
			else ->
				throw IllegalStateException("PARAMETER_STRING_TEXT_MULTI expects either SingleEntryStringEntry or MultiEntryStringEntry")
		}
	}
}
