/*
 * Wraps a behavior subject as a plain function, so each call pushes its Optional text as the
 * subject's latest value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import io.reactivex.subjects.BehaviorSubject

    internal class SubjectOnNext constructor(private val subject: BehaviorSubject<Optional<CharSequence>>) :
        (Optional<CharSequence>) -> Unit {
        override fun invoke(value: Optional<CharSequence>) = subject.onNext(value)
    }
