/*
 * Maps a view, cast to CheckBox, to its label text passed through Utils.nullIfBlank; any other
 * view type throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.CheckBox
import com.valvovex.apps.android.cyrenix.common.helpers.Utils

internal object CheckBoxTextExtractor: (View) -> String? {
    override fun invoke(view: View) = Utils.nullIfBlank((view as CheckBox).text)
}
