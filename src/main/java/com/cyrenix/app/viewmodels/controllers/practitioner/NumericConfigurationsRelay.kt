/*
 * Lets a plain Kotlin callback feed a BehaviorSubject. Each call pushes the configuration array
 * into the subject, which replays the latest array to new subscribers.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericValueConfiguration
import io.reactivex.subjects.BehaviorSubject

internal class NumericConfigurationsRelay
  (private val subject: BehaviorSubject<Array<NumericValueConfiguration>>)
  : (Array<NumericValueConfiguration>) -> Unit
{
  override fun invoke(config: Array<NumericValueConfiguration>) {
    this.subject.onNext(config)
  }
}
