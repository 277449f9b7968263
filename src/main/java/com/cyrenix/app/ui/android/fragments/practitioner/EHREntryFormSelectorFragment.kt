/*
 * Renders one selectable entry per FormSelection and rebuilds the whole container on every
 * emission of the view model's list. Resource flags choose between one run of entries and rows of
 * at most maxPerRow entries, each with optional dividers, and calculateRowCounts sets the size of
 * each row. Subscriptions for each entry go into a single CompositeDisposable that is registered
 * with the fragment once and cleared before each rebuild, so subscriptions for removed views do
 * not pile up. Clicks on an entry are forwarded to that selection's consumeSelectionRequest.
 */
package com.cyrenix.app.ui.android.fragments.practitioner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.FragmentBase
import com.valvovex.apps.android.cyrenix.databinding.FragmentNotesOneBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutNotesOneEntryBinding
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EHREntryFormSelectorFragment : FragmentBase<EHREntryFormSelectorFragmentViewModel>(
    EHREntryFormSelectorFragmentViewModel::class.java
) {

    @Inject
    lateinit var viewModelFactory: EHREntryFormSelectorFragmentViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_notes_one
    }

    override fun usesViewBinding(): Boolean {
        return true
    }


    override fun createAndBindView(): View {

        val viewBinding = FragmentNotesOneBinding.inflate(layoutInflater)

        val useDividers = viewBinding.root.context.resources.getBoolean(R.bool.notes_one_use_dividers)
        val useHorizontalCategories =
            viewBinding.root.context.resources.getBoolean(R.bool.notes_one_horizontal_categories)
        val maxPerRow = viewBinding.root.context.resources.getInteger(R.integer.notes_one_max_per_row)

        // clear() is used rather than dispose(), because a disposed composite would immediately
        // dispose every later add; this one has to take new entry subscriptions after each
        // rebuild.
        val disposables = CompositeDisposable()
        addDisposable(disposables)

        // The old entry subscriptions are cleared before the old views are removed, so no stale
        // subscriber writes to a detached badge.
        subscribeHelperMainThread(viewModel.availableFormSelectionsStream) { formSelections ->

            disposables.clear()
            viewBinding.layoutContainer.removeAllViews()

            // An empty list leaves the container empty after the clear.
            if (formSelections.isEmpty()) {
                return@subscribeHelperMainThread
            }


            if (useHorizontalCategories) {

                val rowCounts = calculateRowCounts(formSelections, maxPerRow)
                var currentRowIdx = -1
                var row: ViewGroup? = null
                var itemsInCurrentRow = 0
                for (i in formSelections.indices) {
                    // Starts a new row on the first item, or once the current row holds
                    // rowCounts[currentRowIdx] items; with rowCounts [3,2,2], items 0–2 go to row
                    // 0, items 3–4 to row 1 and items 5–6 to row 2.
                    if (currentRowIdx == -1 || itemsInCurrentRow > rowCounts[currentRowIdx] - 1) {
                        // start a new row...
                        ++currentRowIdx
                        // Horizontal dividers go only between rows, never above the first one.
                        if (useDividers && currentRowIdx > 0) {
                            layoutInflater.inflate(
                                R.layout.view_horizontal_divider, viewBinding.layoutContainer, true
                            )
                        }
                        // The row is inflated unattached so it takes the container's layout
                        // params, and it is added explicitly at the step below.
                        row = layoutInflater.inflate(
                            R.layout.layout_notes_one_row, viewBinding.layoutContainer, false
                        ) as ViewGroup
                        itemsInCurrentRow = 0
                        // Drops any children the row layout was inflated with, so the row holds
                        // only entries and dividers.
                        row.removeAllViews()
                        viewBinding.layoutContainer.addView(row)
                    }
                    if (useDividers && itemsInCurrentRow > 0) {
                        layoutInflater.inflate(R.layout.view_vertical_divider, row, true)
                    }

                    // row cannot be null here, because the first iteration always starts a row.
                    addOneFormSelection(
                        formSelections[i], row!!,
                        useHorizontalCategories, layoutInflater, disposables
                    )
                    ++itemsInCurrentRow
                }

            } else {

                for (i in formSelections.indices) {
                    if (useDividers && i > 0) {
                        layoutInflater.inflate(
                            R.layout.view_vertical_divider, viewBinding.layoutContainer, true
                        )
                    }
                    addOneFormSelection(
                        formSelections[i], viewBinding.layoutContainer,
                        useHorizontalCategories, layoutInflater, disposables
                    )
                }

            }

        }


        subscribeHelperMainThread(viewModel.shownStream) {
            viewBinding.root.isVisible = it
        }

        return viewBinding.root
    }

    /**
     * maxPerRow must be positive, since zero throws ArithmeticException on the division. Every row
     * starts full, and the surplus is taken off one row at a time, from the last row backwards and
     * wrapping around. For 7 items and 3 per row, [3,3,3] becomes [3,3,2] and then [3,2,2]; for 5
     * items and 4 per row, [4,4] becomes [3,2]. Rows therefore differ by at most one, with the
     * larger rows first, and 0 items gives an empty array.
     */
    private fun calculateRowCounts(
        formSelections: List<EHREntryFormSelectorFragmentViewModel.FormSelection>,
        maxPerRow: Int
    ): IntArray {

        val totalCount = formSelections.size
        val goodRows = totalCount / maxPerRow
        val last = totalCount % maxPerRow
        val totalRows = goodRows + (if (last > 0) 1 else 0)
        val rowCounts = IntArray(totalRows)
        rowCounts.fill(maxPerRow)
        var distributed = maxPerRow * totalRows
        var rowIdx = totalRows - 1
        // take the surplus off the rows one at a time, from the last row backwards
        while (distributed != totalCount) {
            rowCounts[rowIdx]--
            if (--rowIdx < 0) {
                rowIdx = totalRows - 1
            }
            distributed--
        }

        return rowCounts
    }

    private fun addOneFormSelection(
        formSelection: EHREntryFormSelectorFragmentViewModel.FormSelection,
        container: ViewGroup,
        useHorizontalCategories: Boolean,
        inflater: LayoutInflater,
        disposables: CompositeDisposable
    ) {
        // attachToRoot is true, so the entry is added to the container as it is inflated.
        val viewBinding = LayoutNotesOneEntryBinding.inflate(inflater, container, true)

        viewBinding.textviewLabel.text = formSelection.label
        // The icon is drawn at the start side of the label.
        viewBinding.textviewLabel.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(
                resources, formSelection.iconDrawableResId, viewBinding.root.context.theme
            ), null, null, null
        )
        viewBinding.badge.setTextColor(
            ResourcesCompat.getColor(
                resources,
                formSelection.colorResId,
                viewBinding.root.context.theme
            )
        )
        disposables.add(
            formSelection.badgeCountStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe { count: Int ->
                    viewBinding.badge.text = count.toString()
                    // A count of 0 or less hides the badge: GONE in row mode, so it takes no
                    // space, and INVISIBLE otherwise, so the entries keep their alignment.
                    viewBinding.badge.visibility =
                        if (count > 0) View.VISIBLE else if (useHorizontalCategories) View.GONE else View.INVISIBLE
                })

        disposables.add(
            formSelection.selectedStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe { selected: Boolean ->
                    viewBinding.root.isSelected = selected
                    viewBinding.textviewLabel.isSelected = selected
                    viewBinding.badge.isSelected = selected
                })

        // The click subscription sits in the same composite, so it ends when the list emits again.
        disposables.add(
            RxView.clicks(viewBinding.layoutTop)
                .subscribe(formSelection.consumeSelectionRequest)
        )

    }
}
