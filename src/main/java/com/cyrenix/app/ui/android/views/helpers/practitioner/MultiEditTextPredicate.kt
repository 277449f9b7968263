/*
 * Passes each Boolean through unchanged, so a filter keeps only true values.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import io.reactivex.functions.Predicate

object MultiEditTextPredicate
    : Predicate<Boolean>
{
    override fun test(value: Boolean): Boolean
    {
        return value
    }
}
