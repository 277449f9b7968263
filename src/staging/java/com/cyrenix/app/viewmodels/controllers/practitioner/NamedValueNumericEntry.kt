package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.Observable

    /**
     * Numeric entry for one named value inside a multi-value numeric entry.
     */
    class NamedValueNumericEntry constructor(
        private val entry: EHREntryFormController.MultiValueNumericEntry,
        private val namedValue: MeasurableParametersDataSource.NamedValue,
        showLabel: Boolean,
        definition: MeasurableParametersDataSource.Definition,
        parentNamedValue: MeasurableParametersDataSource.NamedValue,
        showValidityIndicator: Boolean,
        showFallbackValueIndicator: Boolean,
        showGeneralErrorLabel: Boolean
    ) : EHREntryFormController.NumericEntry(
        definition, parentNamedValue,
        showValidityIndicator = showValidityIndicator,
        showFallbackValueIndicator = showFallbackValueIndicator,
        showGeneralErrorLabel = showGeneralErrorLabel
    ) {
        /**
         * Follows the parent's active configuration, but the named value's own default replaces
         * the configuration default. An absent configuration, or no named default, passes through
         * unchanged.
         */
        override val activeConfigurationStream: Observable<Optional<EHREntryFormController.NumericValueConfiguration>> =
            entry._mixin.activeConfigurationStream.map { if (it.isPresent && namedValue.defaultValue != null) Optional.of(
                it.get().copy(defaultValue = namedValue.defaultValue)) else it }
    }
