/*
 * Passes indexes above zero only, so position zero is excluded.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

internal object PositiveSpinnerIndexFilter : (Int, View) -> Boolean {
    override fun invoke(index: Int, view: View): Boolean = index > 0
}
