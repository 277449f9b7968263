/*
 * Lets a Kotlin one-argument function act as an RxJava Consumer, calling it and discarding its
 * result.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class Function1ConsumerAdapter(private val function: Function1<Any, Any>) : Consumer<Any> {

    override fun accept(@NonNull o: Any) {
        function(o)
    }
}
