/*
 * Ignores whatever event it receives and returns the boolean entry's current value, with null
 * wrapped as an absent Optional.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.functions.Function

    internal class BooleanValueMapper constructor(private val entry: EHREntryFormController.BooleanEntry) :
        Function<Any, Optional<Boolean>> {
        @Throws(Exception::class)
        override fun apply(it: Any): Optional<Boolean> = Optional.fromNullable(entry._currentValue)
    }
