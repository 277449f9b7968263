/*
 * Shows the patient messaging screen by inflating its view binding and attaching a
 * MessagingViewHelper to the messaging controller of the view model. The view model comes from the
 * injected factory, and the fragment returns true from isUseActivityAsViewModelStoreOwner.
 */
package com.valvovex.apps.android.cyrenix.fragments

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.FragmentBase
import com.valvovex.apps.android.cyrenix.databinding.FragmentPatientMessagesBinding
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMessagesFragmentViewModel
import com.cyrenix.app.ui.android.views.common.MessagingViewHelper
import javax.inject.Inject

class PatientMessagesFragment :
    FragmentBase<PatientMessagesFragmentViewModel>(
        PatientMessagesFragmentViewModel::class.java
    )
{
    @Inject
    lateinit var app: CyreNixApplication

    @Inject
    lateinit var viewModelFactory: PatientMessagesFragmentViewModel.Factory

    /**
     * The factory is a lateinit injected field, so injection has to finish before the base class
     * asks for the view model, or the access throws.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    override fun isUseActivityAsViewModelStoreOwner(): Boolean = true

    override fun usesViewBinding(): Boolean = true

    override fun createAndBindView(): View {
        val binding = FragmentPatientMessagesBinding.inflate(
            layoutInflater
        )

        val uiMessaging = MessagingViewHelper(
            binding.layoutMessaging,
            viewModel.messagingController
        )
        // Passing the helper to addDisposable keeps a reference to it beyond this method.
        addDisposable(uiMessaging)

        return binding.root
    }
}
