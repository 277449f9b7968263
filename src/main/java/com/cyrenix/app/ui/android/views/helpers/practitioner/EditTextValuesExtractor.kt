package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.ViewGroup

/**
 * Function-value form of extractStringEntryEditTextValues, for places that take a ViewGroup extractor lambda.
 */
val EditTextValuesExtractor = { viewGroup: ViewGroup -> extractStringEntryEditTextValues(viewGroup) }
