/*
 * Patient-side screen for messaging practitioners, built from an IPatientAccount passed in as the
 * fragment's input argument. newInstance stores the account on a new fragment. When the view is
 * created, the messaging layout and the view model's messaging controller are handed to
 * MessagingViewHelper, and the close button forwards clicks to the view model. The new-message
 * text field serves as the soft-keyboard anchor.
 */
package com.cyrenix.app.ui.android.fragments.patient

import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.FragmentWithInputOutputBase
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.databinding.FragmentMyPractitionersMessagesBinding
import com.cyrenix.app.ui.android.views.common.MessagingViewHelper
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel

import javax.inject.Inject

class MyPractitionersMessagesFragment :
    FragmentWithInputOutputBase<IPatientAccount, Null, MyPractitionersMessagesFragmentViewModel>(
        MyPractitionersMessagesFragmentViewModel::class.java,
        IPatientAccount::class.java
    ) {
    companion object {
        /**
         * The fully qualified class name, usable as a fragment tag.
         */
        val TAG: String = MyPractitionersMessagesFragment::class.java.name
        fun newInstance(account: IPatientAccount): MyPractitionersMessagesFragment {
            return MyPractitionersMessagesFragment().also {
                // The account is attached as the input argument before the instance is returned.
                addInputArgument(account, it)
            }
        }
    }

    /**
     * Set only in createAndBindView; any read before the view is created throws.
     */
    private lateinit var _softKeyboardAnchorView: View

    @Inject
    lateinit var app: CyreNixApplication

    @Inject
    lateinit var viewModelFactory: MyPractitionersMessagesFragmentViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    override fun createAndBindView(): View {
        val b = FragmentMyPractitionersMessagesBinding.inflate(layoutInflater)
        _softKeyboardAnchorView = b.layoutMessaging.edittextNewmessage
        // The helper is registered through addDisposable, so it is tracked with the fragment's
        // other disposables.
        addDisposable(MessagingViewHelper(
            b.layoutMessaging,
            viewModel.messagingController
        ))
        subscribeClicksHelper(RxView.clicks(b.buttonClose), viewModel.consumeCloseRequest)
        return b.root
    }


    override fun getSoftKeyboardAnchorView(): View? {
        // Despite the nullable return type, this throws rather than returning null if called
        // before createAndBindView.
        return _softKeyboardAnchorView
    }


    override fun usesViewBinding(): Boolean {
        return true
    }
}
