/*
 * Maps each after-text-change event from RxBinding to an Optional of the changed view's value from
 * Utils.getFieldValue, absent when that returns null.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import com.google.common.base.Optional
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import io.reactivex.functions.Function

internal object EditTextValueMapper : Function<TextViewAfterTextChangeEvent, Optional<String>> {
    override fun apply(event: TextViewAfterTextChangeEvent): Optional<String> =
        Optional.fromNullable(Utils.getFieldValue(event.view()))
}
