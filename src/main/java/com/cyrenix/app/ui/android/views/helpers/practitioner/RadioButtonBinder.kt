package com.cyrenix.app.ui.android.views.helpers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController

/**
 * What a radio button's click handler reads from the binding that built the button: the layout
 * settings and the entry the buttons stand for.
 */
internal interface RadioButtonBinder {
    val layoutContext: LayoutContext
    val entry: EHREntryFormController.SingleEntryStringEntry
}
