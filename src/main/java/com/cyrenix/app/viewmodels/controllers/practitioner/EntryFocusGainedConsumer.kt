/*
 * On any notification that an entry gained focus, asks the controller's measurable parameters to
 * apply the value script for that entry's definition.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Consumer

    internal class EntryFocusGainedConsumer constructor(
        private val entry: EHREntryFormController.Entry
    ) : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(notification: Any) =
            entry.controller._measurableParameters.applyValueScriptForDefinition(entry.definition)
    }
