/*
 * Returns the boolean unchanged, so a filter keeps only true values.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import io.reactivex.functions.Predicate

internal object TruthyPredicate: Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
