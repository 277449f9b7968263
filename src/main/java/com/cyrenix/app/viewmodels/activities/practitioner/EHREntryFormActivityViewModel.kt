/*
 * Activity view model for the EHR entry form, built on ActivityViewModelWithNoInputBase with the
 * common injectables and a false flag. It keeps a reference to the form fragment's view model once
 * one is bound. The nested Factory lets ViewModelProvider construct it and refuses to build any
 * other class.
 */
package com.cyrenix.app.viewmodels.activities.practitioner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelWithNoInputBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel
import javax.inject.Inject

class EHREntryFormActivityViewModel(injectables: ViewModelCommonInjectables) :
    ActivityViewModelWithNoInputBase(
        injectables, false
    ) {

    /**
     * Stays null until bindToEHREntryFormFragmentViewModel is called; a later bind replaces the
     * earlier reference.
     */
    private var ehrEntryFormFragmentViewModel: EHREntryFormFragmentViewModel? = null

    fun bindToEHREntryFormFragmentViewModel(ehrEntryFormFragmentViewModel: EHREntryFormFragmentViewModel) {
        this.ehrEntryFormFragmentViewModel = ehrEntryFormFragmentViewModel
    }

    class Factory @Inject constructor(private val injectables: ViewModelCommonInjectables) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Asking this factory for any other ViewModel class throws IllegalStateException
            // instead of returning an instance of the wrong type.
            if (EHREntryFormActivityViewModel::class.java != modelClass) {
                throw IllegalStateException("modelClass must be ${EHREntryFormActivityViewModel::class.java.simpleName}")
            }
            // The unchecked cast holds because the check above ensures T is
            // EHREntryFormActivityViewModel.
            return EHREntryFormActivityViewModel(
                injectables
            ) as T
        }
    }

}
