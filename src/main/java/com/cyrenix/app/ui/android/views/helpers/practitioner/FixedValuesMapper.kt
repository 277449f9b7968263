/*
 * Maps every incoming item, whatever its value, to the same Optional array given at construction.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import com.google.common.base.Optional

import io.reactivex.functions.Function

class FixedValuesMapper<in T, out R>(private val values: Optional<Array<String?>>)
    : Function<Any, Optional<Array<String?>>>
{
    override fun apply(item: Any): Optional<Array<String?>>
    {
        return values
    }
}
