/*
 * Lays out one input row per string value in a container and wires each row's add or delete
 * button, reusing existing rows and trimming extras. Row views start at child index 1, so child 0
 * is left in place and counts are offset by one. An absent value shows a single empty row, and the
 * shared includeEmptyInputField flag appends an empty row after the given values. The last row's
 * add button sets that flag and signals refreshInputsSubject; the buttons on other rows emit a new
 * value to the entry.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.Arrays

import kotlin.jvm.internal.Ref

private class MultiInputsConsumer<out T>(private val includeEmptyInputField: Ref.BooleanRef, private val extractStringEntryValues: ViewGroup.() -> Array<String>, private val container: ViewGroup, private val forceLayout: Ref.BooleanRef, private val containerDisposables: CompositeDisposable, private val layoutContext: LayoutContext, private val layoutResId: Int, private val listenersBinder: (view: View, value: String?, index: Int, values: Array<String?>, containerDisposables: CompositeDisposable) -> Unit, private val refreshInputsSubject: PublishSubject<Any>, private val entry: EHREntryFormController.MultiEntryStringEntry) : Consumer<Optional<Array<String?>>> {

    override fun accept(optional: Optional<Array<String?>>) {

        val entryValues = when {
            !optional.isPresent -> {
                arrayOf<String?>(null)
            }
            // The flag is not reset here, so every later call keeps appending the empty row while
            // it stays true.
            includeEmptyInputField.element -> {
                Utils.addToStringArray(
                        null,
                        optional.get().size,
                        optional.get(),
                        true
                )
            }
            else -> {
                optional.get()
            }
        }

        val previousValues = container.extractStringEntryValues()

        // forceLayout, shared with the caller, forces a rebuild even when the rows already hold
        // these values.
        if (forceLayout.element || !entryValues.contentEquals(previousValues)) {

            forceLayout.element = false

            // Rows are reused, so their old subscriptions must be cleared before listenersBinder
            // and the buttons subscribe again.
            containerDisposables.clear()
            // Every binder and button handler receives this one copy and reads it at click time.
            val finalValues: Array<String?> = Arrays.copyOf(entryValues, entryValues.size)

            var index = 0
            // Example: 5 children give 4 old rows; with 2 new values, children 1 and 2 are reused
            // and the extra 2 are removed below.
            val oldCount = container.childCount - 1
            val newCount = entryValues.size

            entryValues.forEach { value ->
                val currentIndex = index
                index++

                //get or create a view at current index
                val addDeleteSiblingView = if (currentIndex < oldCount) {
                    container.getChildAt(currentIndex + 1)
                } else {
                    layoutContext.inflater.inflate(layoutResId, container, false)
                            .also(container::addView)
                }

                //bind view attributes
                listenersBinder(addDeleteSiblingView, value, currentIndex, finalValues, containerDisposables)

                //bind delete/add button attributes
                addDeleteSiblingView.findViewById<ImageButton>(R.id.imagebutton_add_or_delete).apply {

                    if (currentIndex == entryValues.size - 1) { //this is the last item
                        setImageResource(R.drawable.round_add_white_18)
                    } else {
                        setImageResource(R.drawable.round_delete_white_18)
                    }

                    visibility = View.VISIBLE

                    if (currentIndex == entryValues.size - 1) {
                        containerDisposables.addSubscription(
                                stream = RxView.clicks(this),
                                consumer = Consumer<Any> {
                                    // An add click while the last row's value is null is ignored.
                                    if (finalValues[currentIndex] != null) {
                                        includeEmptyInputField.element = true
                                        refreshInputsSubject.onNext(RxUtils.SIGNAL)
                                    }
                                })
                    } else {
                        containerDisposables.addSubscription(
                                stream = RxView.clicks(this).map {
                                    // The new array is derived from finalValues at this row's
                                    // index and emitted, or absent when all its entries are blank.
                                    val newEntryValues = Utils.addToStringArray(
                                            null,
                                            currentIndex,
                                            finalValues,
                                            true
                                    )
                                    Optional.fromNullable(
                                            if (Utils.areAllElementsBlank(newEntryValues)) {
                                                null
                                            } else {
                                                newEntryValues
                                            }
                                    )
                                },
                                consumer = entry.consumeValue)
                    }
                }
            }
            if (oldCount > newCount) {
                // Removal starts at newCount + 1 because of the one-child offset.
                container.removeViews(newCount + 1, oldCount - newCount)
            }
        }
    }
}
