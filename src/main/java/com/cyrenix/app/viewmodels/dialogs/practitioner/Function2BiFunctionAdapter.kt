/*
 * Lets a Kotlin two-argument function act as an RxJava BiFunction, passing both arguments through
 * and returning its result unchanged.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.annotations.NonNull
import io.reactivex.functions.BiFunction

internal class Function2BiFunctionAdapter(private val function: Function2<Any, Any, Any>) : BiFunction<Any, Any, Any> {

    override fun apply(@NonNull o: Any, @NonNull o2: Any): Any {
        return function(o, o2)
    }
}
