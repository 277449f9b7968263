/*
 * On any clear-form request, removes from the controller's measurable parameters each parameter
 * the predicate matches; the emitted value is ignored.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Consumer

internal class ClearFormRequestConsumer(val controller: EHREntryFormController) : Consumer<Any> { 

override fun accept (o: Any) {
  controller._measurableParameters.removeParametersMatching (ClearFormRequestPredicate (this)); }
}
