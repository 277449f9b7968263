/*
 * Hosts the EHR entry form fragment and connects its view model to the activity's view model.
 * assignFragmentViewModels reads the fragment's view model into a lateinit field, and
 * bindFragmentViewModels hands it to the activity view model, so assign has to run before bind.
 */
package com.cyrenix.app.ui.android.activities.practitioner

import android.view.LayoutInflater
import android.view.View

import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.databinding.ActivityEhrentryformBinding
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment
import com.cyrenix.app.viewmodels.activities.practitioner.EHREntryFormActivityViewModel
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel

import javax.inject.Inject

class EHREntryFormActivity :
    CyreNixActivityWithVMSupport<Null, EHREntryFormActivityViewModel>(EHREntryFormActivityViewModel::class.java) {

    @Inject
    lateinit var viewModelFactory: EHREntryFormActivityViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    private lateinit var viewBinding: ActivityEhrentryformBinding
    private lateinit var ehrEntryFormFragmentViewModel: EHREntryFormFragmentViewModel
    override fun usesViewBinding() = true

    override fun createAndBindView(inflater: LayoutInflater): View {
        viewBinding = ActivityEhrentryformBinding.inflate(inflater)

        // Keeps the root and its children out of the state that is saved when the parent saves its
        // view hierarchy.
        viewBinding.root.isSaveFromParentEnabled = false

        return viewBinding.root
    }

    override fun assignFragmentViewModels() {
        // The cast throws if the fragment at R.id.fragment_ehrentryform is missing or is not an
        // EHREntryFormFragment.
        ehrEntryFormFragmentViewModel =
            (supportFragmentManager.findFragmentById(R.id.fragment_ehrentryform) as EHREntryFormFragment).viewModel

    }

    override fun bindFragmentViewModels() {
        viewModel.bindToEHREntryFormFragmentViewModel(ehrEntryFormFragmentViewModel)

    }

}
