/*
 * Applied to a list child, finds its edittext_parameter_value TextView and returns the value that
 * Utils.getFieldValue reads from it.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.TextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils

internal object EditTextValueExtractor : (View) -> String? {
    override fun invoke(listChild: View): String? {
        return Utils.getFieldValue(listChild.findViewById<TextView>(R.id.edittext_parameter_value))
    }
}
