/*
 * Ignores the incoming event and returns the multi-entry field's current string array, with null
 * wrapped as an absent Optional at read time.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.functions.Function

     internal class MultiEntryStringValueMapper constructor(private val entry: EHREntryFormController.MultiEntryStringEntry
     ) : Function<Any, Optional<Array<String>>> {
         @Throws(Exception::class)
         override fun apply(it: Any): Optional<Array<String>> = Optional.fromNullable(entry._currentValue)
     }
