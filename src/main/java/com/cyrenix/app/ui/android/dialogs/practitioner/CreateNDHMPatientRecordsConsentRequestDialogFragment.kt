/*
 * Shows a dialog with a use-defaults checkbox and three date entry fields, and binds each of them
 * both ways to its view model. The Factory builds the fragment through Builder with an empty input
 * and attaches the caller's observer. createDialog returns the inner Dialog, whose
 * inflateDialogContentView wires every view to a view model stream or consumer. View model streams
 * set the checkbox's first state, the dates, and whether the date fields are shown, while checkbox
 * clicks and date edits flow back into the view model's consumers.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull
import com.valvovex.apps.android.cyrenix.common.views.DateEntryView
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentNdhmCreatePatientRecordsConsentRequestBinding
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel

import io.reactivex.functions.Consumer

import javax.inject.Inject

/**
 * The type arguments are the input type, the view model's Result, a Null slot and the view model;
 * Builder and Factory repeat them, so a change here must be made there too.
 */
class CreateNDHMPatientRecordsConsentRequestDialogFragment : ExtendedDialogFragmentBase<ParcelableNull,
        CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result,
        Null,
        CreateNDHMPatientRecordsConsentRequestDialogViewModel>() {

    override fun getViewModelClass() =
        CreateNDHMPatientRecordsConsentRequestDialogViewModel::class.java

    /**
     * Returns the inner Dialog, which as an inner class can reach this fragment's viewModel and
     * subscription helpers while inflating its content.
     */
    override fun createDialog(context: Context): android.app.Dialog =
            Dialog(context)

    class Builder :
            DialogFragmentBase.Builder<ParcelableNull,
                    CreateNDHMPatientRecordsConsentRequestDialogFragment>() {

        // Creates a bare instance; Builder's base supplies the input and builds it.
        override fun createDialogFragment(): CreateNDHMPatientRecordsConsentRequestDialogFragment =
                CreateNDHMPatientRecordsConsentRequestDialogFragment()
    }

    class Factory :
            DialogFactory<ParcelableNull,
                    CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result,
                    Null,
                    CreateNDHMPatientRecordsConsentRequestDialogViewModel> {

        /**
         * The input is always ParcelableNull.INSTANCE, as the dialog takes no data; the observer
         * from inputAndViewModelObserver is what receives the dialog's result.
         */
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<ParcelableNull,
                CreateNDHMPatientRecordsConsentRequestDialogViewModel>)
                : DialogFragmentBase<ParcelableNull, CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result,
                Null, CreateNDHMPatientRecordsConsentRequestDialogViewModel> {

            return CreateNDHMPatientRecordsConsentRequestDialogFragment.Builder()
                    .setInput(ParcelableNull.INSTANCE)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer)
        }
    }

    /**
     * As a lateinit property, reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory

    /**
     * The base class obtains the view model through this factory.
     */
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    inner class Dialog(context: Context) :
            ExtendedDialogFragmentBase<ParcelableNull,
                    CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result,
                    Null,
                    CreateNDHMPatientRecordsConsentRequestDialogViewModel>.Dialog(context) {

        @Suppress("NAME_SHADOWING")
        override fun inflateDialogContentView(layoutInflater: LayoutInflater,
                                    savedInstanceState: Bundle?): View{

            val binding = DialogcontentNdhmCreatePatientRecordsConsentRequestBinding
                    .inflate(layoutInflater)
            /**
             * Keep the parent from saving and restoring the state of this content view
             */
            binding.root.isSaveFromParentEnabled = false

            // Running with the fragment as receiver makes viewModel, the subscribe helpers,
            // requireContext and requireActivity resolve against the fragment. The main-thread
            // helper is used wherever the consumer touches a view. take(1) lets only the first
            // default-options value set the checkbox, so later emissions never overwrite it after
            // the user clicks.
            this@CreateNDHMPatientRecordsConsentRequestDialogFragment.run {
                /**
                 * Sync up default request option checkbox
                 */
                subscribeHelperMainThread(
                        viewModel.useDefaultRequestOptionsStream.take(1),
                        RxCompoundButton.checked(binding.checkboxUseDefaults)
                )

                // Each click only forwards a toggle request; whether the date fields appear is
                // decided by the view model and arrives through
                // showCustomRequestOptionsFormStream.
                subscribeHelper(
                        RxView.clicks(binding.checkboxUseDefaults),
                        viewModel.consumeToggleShowCustomRequestOptionsFormRequest
                )

                // Read once, so all three date views get the same locale for this inflation.
                val preferredLocale =
                        PreferencesHelper.getPreferredLocale(requireContext())

                val requestFromDateEntryView = binding.dateentryRequestedFrom as DateEntryView
                // Each date view emits its own date picker requests, and every request is shown
                // against requireActivity().
                requestFromDateEntryView.run {
                    setLocale(preferredLocale)
                    setHint(R.string.text_ndhm_dialog_patient_records_consent_request_from_date)
                    subscribeHelperMainThread(
                            showDatePickerDialogFragmentRequests(),
                            Consumer<DatePickerDialogFragment> { it.show(requireActivity()) }
                    )
                }

                val requestToDateEntryView = binding.dateentryRequestedTo as DateEntryView
                // Same setup as the from-date view, with its own hint.
                requestToDateEntryView.run {
                    setHint(R.string.text_ndhm_dialog_patient_records_consent_request_to_date)
                    setLocale(preferredLocale)
                    subscribeHelperMainThread(
                            showDatePickerDialogFragmentRequests(),
                            Consumer<DatePickerDialogFragment> { it.show(requireActivity()) }
                    )
                }

                val retainUntilDateEntryView = binding.dateentryRetainUntil as DateEntryView
                // Same setup again, for the retain-until date.
                retainUntilDateEntryView.run {
                    setHint(R.string.text_ndhm_dialog_patient_records_consent_retain_until_date)
                    setLocale(preferredLocale)
                    subscribeHelperMainThread(
                            showDatePickerDialogFragmentRequests(),
                            Consumer<DatePickerDialogFragment> { it.show(requireActivity()) }
                    )
                }

                // The three fields always switch together. For example, true makes all three
                // VISIBLE, while false makes them GONE, which unlike INVISIBLE also frees their
                // layout space.
                subscribeHelperMainThread(
                        viewModel.showCustomRequestOptionsFormStream,
                        Consumer<Boolean> { show ->
                            if(show) {
                                requestFromDateEntryView.visibility = View.VISIBLE
                                requestToDateEntryView.visibility = View.VISIBLE
                                retainUntilDateEntryView.visibility = View.VISIBLE
                            } else {
                                requestFromDateEntryView.visibility = View.GONE
                                requestToDateEntryView.visibility = View.GONE
                                retainUntilDateEntryView.visibility = View.GONE
                            }
                        }
                )

                // Two-way binding: view model dates reach the view through setDate, and user edits
                // return through dateChanges to consumeRequestFromDate.
                subscribeHelperMainThread(
                        viewModel.requestFromDateUpdatesStream,
                        requestFromDateEntryView.setDate
                )
                subscribeHelper(
                        requestFromDateEntryView.dateChanges(),
                        viewModel.consumeRequestFromDate
                )

                // The same two-way pair for the to date.
                subscribeHelperMainThread(
                        viewModel.requestToDateUpdatesStream,
                        requestToDateEntryView.setDate
                )
                subscribeHelper(
                        requestToDateEntryView.dateChanges(),
                        viewModel.consumeRequestToDate
                )

                // The same two-way pair for the retain-until date.
                subscribeHelperMainThread(
                        viewModel.retainUntilDateUpdatesStream,
                        retainUntilDateEntryView.setDate
                )
                subscribeHelper(
                        retainUntilDateEntryView.dateChanges(),
                        viewModel.consumeRetainUntilDate
                )
            }

            // Every subscription is set up before the root is handed back for the dialog to show.
            return binding.root
        }
    }
}
