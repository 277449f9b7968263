package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.CheckBox

// The tag is true for the custom-value checkbox, which is skipped here.
internal object UncheckedCheckBoxFilter: (View) -> Boolean {
    /**
     * Throws if the tag is not a Boolean. Returns true only for checked, non-custom boxes.
     */
    override fun invoke(view: View): Boolean = !(view.tag as Boolean) && (view as CheckBox).isChecked
}
