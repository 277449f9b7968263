/*
 * Rebuilds a container of checkboxes for a multi-value string entry whenever a new value arrives,
 * and feeds the user's checkbox changes back to the entry. A value that matches what the
 * checkboxes already show is ignored, so echoes of the user's own edits keep the current views. On
 * a rebuild the predefined values come first. When custom values are allowed, any extra values
 * from the entry follow, then a placeholder box that opens a dialog. Every checkbox subscription
 * lives in the shared CompositeDisposable, which is cleared before the views are replaced.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.ViewGroup
import android.widget.CheckBox

import com.google.common.base.Optional
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

/**
 * initialLayout is shared with the caller and forces the first call to build the views even when
 * the values already match; it is set to false after that.
 */
private class CheckBoxEntryConsumer<out T>(private val container: ViewGroup, private val initialLayout: Ref.BooleanRef, private val containerDisposables: CompositeDisposable, private val entry: EHREntryFormController.MultiEntryStringEntry, private val layoutContext: LayoutContext) : Consumer<Optional<Array<String>>> {


    override fun accept(optional: Optional<Array<String>>) {
        val entryValues = optional.orNull()

        val previousValues = extractStringEntryCheckBoxValues(container)
        // Checkbox values that are all blank count as null, so an absent entry with nothing
        // checked matches; e.g. a null entry with all-blank previous values returns here unless
        // initialLayout is still true.
        if (!initialLayout.element && entryValues.contentEquals(if (Utils.areAllElementsBlank(previousValues)) null else previousValues)) {
            return
        }

        initialLayout.element = false

        // Clearing first drops the listeners of the old checkboxes before those views are removed.
        containerDisposables.clear()
        container.removeAllViews()

        // predefinedValues must be non-null here; the !! throws otherwise.
        var items = entry.predefinedValues!!.toMutableList()

        if (entry.allowsCustomValues) {
            //add runtime custom values
            if (entryValues != null) {
                // Values not among the predefined ones get their own boxes, which are checked
                // below because they are in entryValues.
                items.addAll(entryValues.filter { !entry.predefinedValues.contains(it) })
            }
            //add a placeholder entry that lets the user enter a custom value
            items.add(layoutContext.textCustom)
        }

        val checkBoxes = items.map { item ->
            (layoutContext.inflater.inflate(R.layout.checkbox_mp_parameter_string_input, container, false) as CheckBox).apply {
                text = item
                if (item == layoutContext.textCustom) {
                    isChecked = false
                    // The true tag marks the placeholder; the change handler below reads it to
                    // choose the dialog path.
                    tag = true // custom checkbox
                } else {
                    isChecked = entryValues != null && entryValues.contains(item)
                    tag = false // non-custom checkbox
                }
            }
        }

        checkBoxes.forEach { checkBox ->
            container.addView(checkBox)
            // skipInitialValue keeps the checked states set above from being emitted back to the
            // entry.
            containerDisposables.addSubscription(
                    stream = RxCompoundButton
                            .checkedChanges(checkBox)
                            .skipInitialValue()
                            .flatMapMaybe { checked ->
                                if (checkBox.tag as Boolean) {
                                    if (checked) {
                                        val currentValue = checkBox.text.let {
                                            // An unedited placeholder passes null to the dialog
                                            // instead of its own label.
                                            if (it.isBlank() || it == layoutContext.textCustom) {
                                                null
                                            } else {
                                                it.toString()
                                            }
                                        }
                                        retrieveCustomValueFromDialog(
                                                currentValue,
                                                entry.predefinedValues,
                                                layoutContext.activity
                                        ).doOnComplete {
                                            // When the dialog Maybe completes without a value, the
                                            // placeholder is unchecked again.
                                            checkBox.isChecked = false
                                        }.flatMap { customValue ->
                                            if (customValue.isPresent) {
                                                // The custom value is added to the currently checked
                                                // values, passed with their count as the position.
                                                val selectedValues = extractStringEntryCheckBoxValues(container)
                                                Maybe.just(
                                                        Optional.of(
                                                                Utils.addToStringArray(
                                                                        customValue.get(),
                                                                        selectedValues.size,
                                                                        selectedValues
                                                                )
                                                        )
                                                )
                                            } else {
                                                Maybe.empty()
                                            }
                                        }
                                    } else {
                                        // Unchecking the placeholder emits nothing.
                                        Maybe.empty()
                                    }
                                } else {

                                    // Any other toggle emits all checked values, or an absent
                                    // Optional when they are all blank.
                                    val selectedValues = extractStringEntryCheckBoxValues(container)
                                    Maybe.just(
                                            Optional.fromNullable(
                                                    if (Utils.areAllElementsBlank(selectedValues)) {
                                                        null
                                                    } else {
                                                        selectedValues
                                                    }
                                            )
                                    )
                                }
                            }, consumer = entry.consumeValue
            )
        }
    }
}
