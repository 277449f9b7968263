/*
 * Lets a plain Kotlin callback feed a BehaviorSubject with selected flags; the subject replays the
 * latest flag to new subscribers.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.subjects.BehaviorSubject

internal class SelectableRelay : (Boolean) -> Unit {
  private val subject: BehaviorSubject<Boolean>

  constructor(subject: BehaviorSubject<Boolean>) {
    this.subject = subject
  }

  override fun invoke(selected: Boolean) {
    this.subject.onNext(selected)
  }
}
