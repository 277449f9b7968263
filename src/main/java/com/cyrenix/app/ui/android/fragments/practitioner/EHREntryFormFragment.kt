/*
 * Builds the entry form screen by handing parts of the inflated layout, along with the view
 * model's form controller, locale and shown stream, to EHREntryFormViewHelper, and registers that
 * helper with addDisposable. It then shows or hides the root from the shown stream, fades the tags
 * container in or out as the tag list turns empty or non-empty, and forwards clear-all clicks to
 * the controller. viewBinding is only assigned inside createAndBindView.
 */
package com.cyrenix.app.ui.android.fragments.practitioner

import android.view.View
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.FragmentBase
import com.valvovex.apps.android.cyrenix.databinding.FragmentNotesMpBinding
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.cyrenix.app.ui.android.views.helpers.practitioner.EHREntryFormViewHelper
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel
import javax.inject.Inject

class EHREntryFormFragment : FragmentBase<EHREntryFormFragmentViewModel>(
    EHREntryFormFragmentViewModel::class.java
) {

    @Inject
    lateinit var viewModelFactory: EHREntryFormFragmentViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory
    /**
     * Accessing this before createAndBindView has run, for example from onBackPressed, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentNotesMpBinding


    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_notes_mp
    }

    override fun usesViewBinding(): Boolean {
        return true
    }


    override fun createAndBindView(): View {
        viewBinding = FragmentNotesMpBinding.inflate(layoutInflater).apply {


            addDisposable(
                EHREntryFormViewHelper(
                    layoutParameterEntryContainer,
                    topView = layoutTop,
                    tagsViewGroup = layoutTagsContainer.findViewById(R.id.layout_filter_by_tags),
                    controller = viewModel.ehrEntryFormController,
                    locale = viewModel.getLocale(),
                    shownStream = viewModel.getShownStream(),
                    activity = requireActivity(),

                )
            )

            subscribeHelperMainThread(viewModel.getShownStream()) {
                root.isVisible = it
            }

            // Only changes in emptiness reach the fade; going from 3 tags to 5 emits true twice,
            // and distinctUntilChanged drops the second one.
            subscribeHelperMainThread(viewModel.ehrEntryFormController.getTagsAndSelectionsStream()
                .map { it.tags.isNotEmpty() }
                .distinctUntilChanged()
            ) {
                Utils.fadeInOrOutView(layoutTagsContainer, it)
            }


            subscribeClicksHelper(RxView.clicks(buttonClearAll),viewModel.ehrEntryFormController.consumeClearFormRequest)

        }

        return viewBinding.root
    }

    fun onBackPressed() {
        // Moves focus to the top layout, which takes it away from whichever view inside the form
        // held it.
        viewBinding.layoutTop.requestFocus()
    }

}
