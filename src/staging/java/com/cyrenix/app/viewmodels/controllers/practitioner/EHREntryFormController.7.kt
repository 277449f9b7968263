package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.util.Date

class EHREntryFormController : ViewControllerBase() {
    /**
     * The internal modifier keeps valueDefinition out of the public API outside this module.
     */
    data class NumericValueConfiguration(
        val integerOnly: Boolean,
        val defaultValue: BigDecimal?,
        val minimumValue: BigDecimal?,
        val maximumValue: BigDecimal?,
        val stepValue: BigDecimal?,
        val decimalPlaces: Int?,
        val significantFigures: Int?,
        val uomDisplayText: CharSequence?,
        internal val valueDefinition: MeasurableParametersDataSource.ValueDef,
    )

    open inner class BooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : Entry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon) {
        /**
         * An absent Optional is passed to setValue as null. The write goes to the named value when
         * one is given, otherwise to the parameter itself.
         */
        val consumeValue: Consumer<Optional<Boolean>> = Consumer { value ->
            _measurableParameters.setValue(definition, namedValue, value.orNull())
        }

        /**
         * Each updateValueSignals emission triggers a fresh read of the stored value; the signal's
         * own item is ignored. Optional wraps the result because RxJava 2 observables cannot emit
         * null.
         */
        fun getValueStream(): Observable<Optional<Boolean>> =
            updateValueSignals.map { Optional.fromNullable(_currentValue) }

        // A named value reads its own entry from the parameter's values; otherwise the parameter's single value is used.
        private val _currentValue: Boolean?
            get() =
                if (namedValue != null) {
                    // If the parameter is not defined, or no stored value has a matching uri, this
                    // yields null and the stream emits Optional.absent(). Only the first value
                    // with that uri is read.
                    _measurableParameters.getDefinedParameter(definition)
                        ?.values
                        ?.find { it.uri == namedValue.uri }
                        ?.booleanValue
                } else {
                    _measurableParameters.getDefinedParameter(definition)?.value?.booleanValue
                }
    }

    inner class SingleValueBooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : BooleanEntry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon)

    inner class MultiValueBooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showNamedValueLabels: Boolean = true,
        showIcon: Boolean = true,
    ) : MultiValueEntry(definition, showLabel, showSublabel, showNamedValueLabels, showIcon) {
        /**
         * Each child entry edits one named value with its icon hidden, and is created non-isolated
         * because isIsolatedNamedValue keeps its default.
         */
        override fun createEntryForNamedValue(
            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean,
        ): Entry = BooleanEntry(definition, namedValue, showLabel = showLabel, showIcon = false)
    }

    open inner class DateEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : Entry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon) {
        /**
         * As with the boolean entry, an absent Optional is passed to setValue as null.
         */
        val consumeValue: Consumer<Optional<Date>> = Consumer { value ->
            _measurableParameters.setValue(definition, namedValue, value.orNull())
        }

        fun getValueStream(): Observable<Optional<Date>> =
            updateValueSignals.map { Optional.fromNullable(_currentValue) }

        // A named value reads its own entry from the parameter's values; otherwise the parameter's single value is used.
        private val _currentValue: Date?
            get() =
                if (namedValue != null) {
                    _measurableParameters.getDefinedParameter(definition)
                        ?.values
                        ?.find { it.uri == namedValue.uri }
                        ?.dateValue
                } else {
                    _measurableParameters.getDefinedParameter(definition)?.value?.dateValue
                }
    }

    inner class SingleValueDateEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : DateEntry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon)

    inner class MultiValueDateEntry(
        definition: MeasurableParametersDataSource.Definition,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showNamedValueLabels: Boolean = true,
        showIcon: Boolean = true,
    ) : MultiValueEntry(definition, showLabel, showSublabel, showNamedValueLabels, showIcon) {
        /**
         * Mirrors the boolean variant: one DateEntry per named value, with the icon hidden and
         * isIsolatedNamedValue left at its default.
         */
        override fun createEntryForNamedValue(
            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean,
        ): Entry = DateEntry(definition, namedValue, showLabel = showLabel, showIcon = false)
    }

}
