/*
 * Binding a placeholder row only checks that the element is a PlaceholderFormElement, throwing
 * otherwise, and attaches nothing to the view.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class PlaceholderEntryViewHolder(
	private val rowView: View,
	itemView: View
) : EntryViewHolder(itemView) {

	override fun bindToFormElement(formElement: EHREntryFormController.FormElement) {
		if (formElement !is EHREntryFormController.PlaceholderFormElement)
			throw IllegalStateException("PLACEHOLDER requires PlaceholderFormElement")
	}
}
