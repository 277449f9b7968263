/*
 * Returns the selected value of the row's spinner_parameter_value view, which is cast to
 * CustomValueSpinner and throws on another type.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner

internal object SpinnerValueExtractor: (View) -> String? {
    override fun invoke(listChild: View) =
        (listChild.findViewById<View>(R.id.spinner_parameter_value) as CustomValueSpinner)
            .selectedValue
}
