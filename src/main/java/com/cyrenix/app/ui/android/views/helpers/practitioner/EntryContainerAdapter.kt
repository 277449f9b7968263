/*
 * RecyclerView adapter over a fixed list of visible form elements. Each element resolves to an
 * EntryViewType, and a holder of that type is inflated from the type's layout and bound to the
 * element. Stable ids come from each element's id. Holders are cleared before each rebind and on
 * recycling, so no subscription from an earlier element outlives its row.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

internal class EntryContainerAdapter(
    private val visibleFormElements: List<EHREntryFormController.FormElement>,
    private val layoutContext: LayoutContext
): RecyclerView.Adapter<EntryViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        holder.clear()
        holder.bindToFormElement(visibleFormElements[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        // View type ints are the EntryViewType ordinals returned by getItemViewType, so indexing
        // values() reverses that mapping.
        val entryViewType = EntryViewType.values()[viewType]
        return entryViewType.createViewHolder(
            layoutContext.inflater.inflate(entryViewType.layoutResId, parent, false),
            layoutContext,
            false
        )
    }

    override fun getItemCount(): Int = visibleFormElements.size

    override fun getItemId(position: Int): Long = visibleFormElements[position].id.toLong()

    override fun getItemViewType(position: Int): Int =
        EntryViewType.resolveForFormElement(
            visibleFormElements[position],
            ::evaluateAggregateLabelLength
        ).ordinal

    override fun onViewRecycled(holder: EntryViewHolder) {
        holder.clear()
    }

    private fun evaluateAggregateLabelLength(strings: Array<String>, allowCustom: Boolean): Boolean =
        evaluateAggregateLabelLength(strings, allowCustom, layoutContext)

}
