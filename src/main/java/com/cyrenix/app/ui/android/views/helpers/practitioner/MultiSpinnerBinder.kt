/*
 * Binds one row of a multi-value string entry, made of a spinner and an edit button, and reports
 * every edit as the whole list of rows. Spinner changes, custom-value dialog requests and, when
 * custom values are allowed, edit-button clicks form three streams. Each stream writes this row's
 * value into the shared valuesArrayCopy at index, updates the edit button, and maps to the full
 * array. Each result goes to entry.consumeValue, and the subscriptions are registered with
 * containerDisposables through addSubscription.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import io.reactivex.disposables.CompositeDisposable

/**
 * Used as a function value that the container calls once per row, passing the row view, its
 * starting value, its position and the array shared by all rows.
 */
private class MultiSpinnerBinder(
        private val entry: EHREntryFormController.MultiEntryStringEntry,
        private val layoutContext: LayoutContext
) : (View, String?, Int, Array<String?>, CompositeDisposable) -> Unit {

    override fun invoke(singleItemView: View, value: String?, index: Int, valuesArrayCopy: Array<String?>, containerDisposables: CompositeDisposable) {
        val spinner = singleItemView.findViewById<CustomValueSpinner>(R.id.spinner_parameter_value)
        val editButton = singleItemView.findViewById<ImageButton>(R.id.imagebutton_edit)
        spinner.setValues(
                entry.predefinedValues,
                value,
                entry.allowsCustomValues,
                true
        )
        // The edit button is shown only when custom values are allowed and the row already holds a
        // value.
        editButton.visibility = if (entry.allowsCustomValues && value != null) {
            VISIBLE
        } else {
            GONE
        }
        // skipInitialValue stops the value just set by setValues from being reported back as a
        // user change.
        val valueChanges = spinner.changes()
                .skipInitialValue()
                .doOnNext { nullableOptional ->
                    val nullableValue = Utils.nullIfBlank(nullableOptional.orNull())
                    // Blank text becomes null before it is stored at index, so a cleared row
                    // counts as empty in the check below.
                    Utils.addToStringArray(nullableValue, index, valuesArrayCopy)
                    editButton.visibility = if (entry.allowsCustomValues && nullableValue != null) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
                .map {
                    // Emits absent when every row is blank, otherwise the whole array. For
                    // example, ["", null] gives absent, while ["a", null] sends the array.
                    Optional.fromNullable(if (Utils.areAllElementsBlank(valuesArrayCopy)) null else valuesArrayCopy as Array<String>)
                }
        containerDisposables.addSubscription(valueChanges, entry.consumeValue)

        val dialogValues = spinner.showCustomValueDialogRequests()
                .flatMapMaybe {
                    // The dialog opens on the current selection. If the Maybe completes empty,
                    // flatMapMaybe emits nothing and the array is left unchanged.
                    retrieveCustomValueFromDialog(spinner.selectedValue, entry.predefinedValues, layoutContext.activity)
                }
                .doOnNext { customValueOptional ->
                    val nullableValue = Utils.nullIfBlank(customValueOptional.orNull())
                    Utils.addToStringArray(nullableValue, index, valuesArrayCopy)
                    // Unlike the spinner path, this check looks only at the dialog result and not
                    // at allowsCustomValues.
                    editButton.visibility = if (nullableValue != null) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
                .map {
                    Optional.fromNullable(if (Utils.areAllElementsBlank(valuesArrayCopy)) null else valuesArrayCopy as Array<String>)
                }
        containerDisposables.addSubscription(dialogValues, entry.consumeValue)

        // Edit-button clicks are wired only when custom values are allowed, which matches the
        // visibility rule above.
        if (entry.allowsCustomValues) {
            val editedValues = RxView.clicks(editButton)
                    .flatMapMaybe {
                        retrieveCustomValueFromDialog(spinner.selectedValue, entry.predefinedValues, layoutContext.activity)
                    }
                    .doOnNext { customValueOptional ->
                        val nullableValue = Utils.nullIfBlank(customValueOptional.orNull())
                        Utils.addToStringArray(nullableValue, index, valuesArrayCopy)
                        editButton.visibility = if (nullableValue != null) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }
                    .map {
                        Optional.fromNullable(if (Utils.areAllElementsBlank(valuesArrayCopy)) null else valuesArrayCopy as Array<String>)
                    }
            containerDisposables.addSubscription(editedValues, entry.consumeValue)
        }
    }
}
