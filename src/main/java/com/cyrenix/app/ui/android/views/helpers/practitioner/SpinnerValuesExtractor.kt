package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.ViewGroup

/**
 * Function-value form of extractStringEntrySpinnerValues, for places that take a ViewGroup extractor lambda.
 */
val SpinnerValuesExtractor = { viewGroup: ViewGroup -> extractStringEntrySpinnerValues(viewGroup) }
