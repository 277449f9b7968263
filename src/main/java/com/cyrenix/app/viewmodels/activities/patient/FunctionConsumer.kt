/*
 * Adapts a Kotlin function into an Rx Consumer, passing every item straight through.
 */
package com.cyrenix.app.viewmodels.activities.patient

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val function: Function1<Any, Unit>
) : Consumer<Any> {
    override fun accept(`object`: Any) {
        function.invoke(`object`)
    }
}
