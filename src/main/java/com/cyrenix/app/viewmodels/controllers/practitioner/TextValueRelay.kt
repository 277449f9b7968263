/*
 * Lets a plain Kotlin callback feed a BehaviorSubject with optional text values; the subject
 * replays the latest value to new subscribers.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.subjects.BehaviorSubject

internal class TextValueRelay : (Optional<CharSequence>) -> Unit {
  private val subject: BehaviorSubject<Optional<CharSequence>>

  constructor(subject: BehaviorSubject<Optional<CharSequence>>) {
    this.subject = subject
  }

  override fun invoke(value: Optional<CharSequence>) {
    this.subject.onNext(value)
  }
}
