/*
 * Ignores whatever event it receives and returns the date entry's current value, wrapping null as
 * an absent Optional at read time.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.functions.Function
import java.util.Date

    internal class DateValueMapper constructor(private val entry: EHREntryFormController.DateEntry) :
        Function<Any, Optional<Date>> {
        @Throws(Exception::class)
        override fun apply(it: Any): Optional<Date> = Optional.fromNullable(entry._currentValue)
    }
