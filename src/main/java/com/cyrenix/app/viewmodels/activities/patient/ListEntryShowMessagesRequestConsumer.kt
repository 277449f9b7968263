/*
 * Opens the messages panel for the entry's patient account, ignoring the emitted value.
 */
package com.cyrenix.app.viewmodels.activities.patient

import io.reactivex.functions.Consumer

internal class ListEntryShowMessagesRequestConsumer(private val entry: MyPractitionersActivityViewModel.ListEntry) :
    Consumer<Any?> {
    override fun accept(`object`: Any?) {
        entry.viewModel.showMessagesPanel(entry.patientAccount)
    }
}
