/*
 * On any event, runs the definition's sublabel script through the controller and wraps the text it
 * returns, turning a null result into an absent Optional.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.functions.Function

    internal class SublabelMapper constructor(
        private val entry: EHREntryFormController.Entry
    ) : Function<Any, Optional<CharSequence>> {
        @Throws(Exception::class)
        override fun apply(it: Any): Optional<CharSequence> = Optional.fromNullable(
            entry.controller.executeTextValueScript(
                entry.definition.sublabelScript,
                entry.definition.key,
                "sublabel"
            ) { context ->
                entry.controller._measurableParameters.getDefinedParameter(entry.definition)
                    ?.let { context.put("thisParameter", it) }
            }
        )
    }
