/*
 * Pushes each new value of a single-entry string field into a CustomValueSpinner. The spinner
 * receives the predefined values, the current value or null, and whether custom values are
 * allowed. The edit button shows only when custom values are allowed and a value is present;
 * otherwise it is gone.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.ImageButton
import com.google.common.base.Optional
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class SpinnerValueConsumer(
    private val spinner: CustomValueSpinner,
    private val compositeDisposable: CompositeDisposable,
    private val entry: EHREntryFormController.SingleEntryStringEntry,
    private val editButton: ImageButton,
    private val layoutContext: LayoutContext
) : Consumer<Optional<String>> {
    override fun accept(value: Optional<String>) {
        spinner.setValues(
            entry.predefinedValues,
            value.orNull(),
            entry.allowsCustomValues,
            true
        )
        editButton.visibility =
            if (entry.allowsCustomValues) {
                (if (value.isPresent) View.VISIBLE else View.GONE)
            } else {
                View.GONE
            }
    }

}
