/*
 * Asks the given database for its standard additional instructions with fixed arguments and
 * returns that query's single source, which can be used in a flatMap.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object StandardInstructionsSearch : Function<MedicationsDatabase, SingleSource<List<MedicationsDatabase.AdditionalInstructions>>> {
    override fun apply(t: MedicationsDatabase) = t.searchStandardAdditionalInstructions(null, false, false, null)
}
