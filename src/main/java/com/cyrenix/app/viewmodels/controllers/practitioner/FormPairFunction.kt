/*
 * Pairs the optional form given at construction with each list of strings the stream emits, so
 * later steps receive both values together.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.common.models.EHRForm
import io.reactivex.functions.Function

internal class FormPairFunction(val form: Optional<EHRForm>): Function<List<String>, Pair<Optional<EHRForm>, List<String>>> {
    
    override fun apply(it: List<String>): Pair<Optional<EHRForm>, List<String>> {
        return Pair(form, it)
    }
}
