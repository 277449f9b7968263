/*
 * Rebuilds a group of radio buttons for a single-entry string field when a value arrives, and
 * feeds clicks back into entry.consumeValue. The shared refs force a build on the first call.
 * After that, a rebuild happens only when the value differs from the one last shown or picked.
 * Each click hides the keyboard and moves to the layout context's handler looper.
 * RadioButtonSelectionMapper then resolves the click into a value, which updates the checked marks
 * before reaching the entry.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.children
import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class RadioButtonValueConsumer(
    private val initialLayout: Ref.BooleanRef,
    private val currentValue: Ref.ObjectRef<String?>,
    private val containerDisposables: CompositeDisposable,
    private val container: ViewGroup,
    override val entry: EHREntryFormController.SingleEntryStringEntry,
    override val layoutContext: LayoutContext
) : Consumer<Optional<String>>, RadioButtonBinder {
    override fun accept(value: Optional<String>) {
        val rawValue = value.orNull()
        // Rebuilds only on the first call or when the value has changed; with currentValue "A", an
        // incoming "A" leaves the buttons untouched.
        if (initialLayout.element || rawValue != currentValue.element) {
            initialLayout.element = false
            // Old click subscriptions go before the views do, so no subscription holds a removed
            // button.
            containerDisposables.clear()
            container.removeAllViews()
            currentValue.element = rawValue

            // The entry must have predefined values here, or the !! throws.
            val predefinedValues = entry.predefinedValues!!
            val displayDatum = predefinedValues.map { Pair(it, false) }.toMutableList()
            // Adds one custom slot: the current value if it is not predefined, else the textCustom
            // label; predefined [A, B] with value C gives buttons A, B, C, with C tagged custom.
            if (entry.allowsCustomValues) {
                if (rawValue != null && rawValue !in predefinedValues) {
                    displayDatum.add(Pair(rawValue, true))
                } else {
                    displayDatum.add(Pair(layoutContext.textCustom, true))
                }
            }

            displayDatum.map { (valueText, custom) ->
                val radioButton = layoutContext.inflater.inflate(
                    R.layout.radiobutton_mp_parameter_string_input, container, false
                ) as RadioButton
                radioButton.text = valueText
                radioButton.isChecked = rawValue == valueText
                // The Boolean tag marks whether this button is the custom slot.
                radioButton.tag = custom
                radioButton
            }.forEach { button ->
                container.addView(button)
                containerDisposables.addSubscription(
                    RxView.clicks(button)
                        .doOnNext {
                            layoutContext.topView.let {
                                it.requestFocus()
                                Utils.hideSoftKeyboard(it, it.context)
                            }
                        }
                        .observeOn(AndroidSchedulers.from(layoutContext.handler.looper))
                        .flatMapMaybe(RadioButtonSelectionMapper(button, this))
                        .doOnNext {
                            // Records the picked value before consumeValue sees it, so an accept
                            // that repeats this value skips the rebuild.
                            currentValue.element = it.orNull()
                            container.children.filterIsInstance<RadioButton>().forEach {
                                it.isChecked = it.text == currentValue.element
                            }
                        },
                    entry.consumeValue
                )
            }
        }
    }
}
