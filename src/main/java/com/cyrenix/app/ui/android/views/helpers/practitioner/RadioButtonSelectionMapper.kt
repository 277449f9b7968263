/*
 * Turns a click on a radio button into a Maybe of the value it selects. The button whose tag is
 * true opens a custom-value dialog and then relabels itself with the chosen text. A plain button
 * yields its own text, or absent when that text is already the current value.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.widget.RadioButton
import com.google.common.base.Optional
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class RadioButtonSelectionMapper(
        private val radioButton: RadioButton,
        private val binder: RadioButtonBinder
) : Function<Any, MaybeSource<Optional<String>>> {

    override fun apply(it: Any): MaybeSource<Optional<String>> {
        // A tag of true marks the radio button that takes a custom value
        return if (radioButton.tag as Boolean) {
            // The dialog is seeded with the button's custom text. If the button still shows the
            // textCustom placeholder, it is seeded with the entry's current value.
            retrieveCustomValueFromDialog(
                    radioButton.text.toString().let { if (it == binder.layoutContext.textCustom) null else it } ?: binder.entry._currentValue,
                    binder.entry.predefinedValues,
                    binder.layoutContext.activity
            )
                    .doOnComplete {
                        // When the dialog ends without a value and the button still shows the
                        // placeholder, the button is unchecked so that no empty custom choice
                        // stays selected.
                        if (radioButton.text == binder.layoutContext.textCustom) {
                            radioButton.isChecked = false
                        }
                    }
                    .doOnSuccess { optional ->
                        radioButton.text = optional.orNull()?.takeIf { !binder.entry.predefinedValues!!.contains(it) }
                                ?: binder.layoutContext.textCustom
                    }
                    .flatMap {
                        // If the dialog returns absent, the current value is kept only when it is
                        // predefined. With predefined ["a"], a current value of "a" gives "a", and
                        // a current value of "x" gives absent.
                        Maybe.just(
                                Optional.fromNullable(
                                        it.orNull()
                                                ?: binder.entry._currentValue.let { it.takeIf { binder.entry.predefinedValues!!.contains(it) } }
                                )
                        )
                    }
        } else {
            // Tapping the option that already matches the current value yields absent.
            return if (radioButton.text.toString() == binder.entry._currentValue) {
                Maybe.just(Optional.absent())
            } else {
                Maybe.just(Optional.of(radioButton.text.toString()))
            }
        }
    }
}
