/*
 * A full-screen dialog that edits a list of additional instructions: it shows the current
 * instructions as rows with move-up, move-down and delete buttons, the available instructions as a
 * checkbox list, and a text field with a button for adding a new entry. View model streams drive
 * every part of the UI, and each user action goes back to a view model consumer, so the view holds
 * no state of its own. onCreateView must run before Dialog.onCreate, because the dialog reads the
 * lateinit binding that onCreateView stores. Accept and Cancel are passed to the view model, and
 * the dialog's result type is a list of AdditionalAuxInfo.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.CheckboxAvailableAdditionalInstructionBinding
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentAdditionalinstructionsBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutCurrentAdditionalInstructionBinding
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

/**
 * The type arguments are, in order, the view model input, the result list, a Null third type, and
 * the view model that the base class creates through getViewModelClass and getViewModelFactory.
 */
class SelectAdditionalInstructionsDialogFragment : ExtendedDialogFragmentBase<SelectAdditionalInstructionsDialogViewModel.Input, List<IDosageRegimen.AdditionalAuxInfo>, Null, SelectAdditionalInstructionsDialogViewModel>() {
    class Builder : DialogFragmentBase.Builder<SelectAdditionalInstructionsDialogViewModel.Input, SelectAdditionalInstructionsDialogFragment>() {
        override fun createDialogFragment(): SelectAdditionalInstructionsDialogFragment {
            return SelectAdditionalInstructionsDialogFragment()
        }
    }

    /**
     * Builds the fragment with the given input, then attaches the observer, so callers get a
     * fragment already wired to report to that observer.
     */
    class Factory : DialogFactory<SelectAdditionalInstructionsDialogViewModel.Input, List<IDosageRegimen.AdditionalAuxInfo>, Null, SelectAdditionalInstructionsDialogViewModel> {
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<SelectAdditionalInstructionsDialogViewModel.Input, SelectAdditionalInstructionsDialogViewModel>): DialogFragmentBase<SelectAdditionalInstructionsDialogViewModel.Input, List<IDosageRegimen.AdditionalAuxInfo>, Null, SelectAdditionalInstructionsDialogViewModel> {
            return Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build().setObserver(inputAndViewModelObserver.observer)
        }
    }

    /**
     * The context is ignored, so the dialog is full screen on every device.
     */
    override fun isFullScreen(context: Context): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogcontentAdditionalinstructionsBinding.inflate(inflater).also {
            // Keeps the parent from saving and restoring this hierarchy's view state, so the text
            // field and checkboxes show only what the view model streams push and not stale
            // restored values.
            it.root.isSaveFromParentEnabled = false
            // Dialog.onCreate reads this binding, so it must be assigned here first.
            viewBinding = it
        }.root
    }

    override fun getViewModelClass(): Class<SelectAdditionalInstructionsDialogViewModel> {
        return SelectAdditionalInstructionsDialogViewModel::class.java
    }

    override fun createDialog(context: Context): android.app.Dialog? {
        return Dialog(context)
    }

    @Inject
    lateinit var viewModelFactory: SelectAdditionalInstructionsDialogViewModel.Factory
    /**
     * Reading this before injection has run throws, because the property is lateinit.
     */
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    private lateinit var viewBinding : DialogcontentAdditionalinstructionsBinding

    /**
     * An inner class, so it can use the fragment's binding, view model and subscription helpers
     * directly.
     */
    inner class Dialog(context: Context) : ExtendedDialogFragmentBase<SelectAdditionalInstructionsDialogViewModel.Input, List<IDosageRegimen.AdditionalAuxInfo>, Null, SelectAdditionalInstructionsDialogViewModel>.Dialog(context) {
        /**
         * The list the adapter reads; each availableInstructions emission replaces it as a whole.
         */
        private var availableInstructions = listOf<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            with(viewBinding) {
                // Holds only the button click subscriptions of the current rows. It is cleared on
                // each emission so that rows about to be removed stop forwarding clicks.
                val currentInstructionsDisposables = CompositeDisposable()
                subscribeHelperMainThread(viewModel.currentInstructions, Consumer {
                    currentInstructionsDisposables.clear()
                    containerCurrentInstructions.removeAllViews()
                    // An empty list shows a single placeholder text instead of rows.
                    if (it.isEmpty()) {
                        containerCurrentInstructions.addView(TextView(context).also { v -> v.setText(R.string.text_addlinstr_dialog_no_current_instructions) }, ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                    else {
                        // One inflated row per instruction. Each button is shown and subscribed
                        // only when its allow flag is set; otherwise it is GONE and gets no
                        // subscription, so it can never send a request.
                        for (i in it) {
                            containerCurrentInstructions.addView(LayoutCurrentAdditionalInstructionBinding.inflate(layoutInflater).also {viewBinding ->
                                with(viewBinding) {
                                    textview.setText(i.label)
                                    if (i.allowMoveDown) {
                                        buttonMovedown.visibility = View.VISIBLE
                                        currentInstructionsDisposables.add(RxView.clicks(buttonMovedown).subscribe(i.consumeMoveDownRequest))
                                    }
                                    else {
                                        buttonMovedown.visibility = View.GONE
                                    }
                                    if (i.allowMoveUp) {
                                        buttonMoveup.visibility = View.VISIBLE
                                        currentInstructionsDisposables.add(RxView.clicks(buttonMoveup).subscribe(i.consumeMoveUpRequest))
                                    }
                                    else {
                                        buttonMoveup.visibility = View.GONE
                                    }
                                    if (i.allowDelete) {
                                        buttonDelete.visibility = View.VISIBLE
                                        currentInstructionsDisposables.add(RxView.clicks(buttonDelete).subscribe(i.consumeDeleteRequest))
                                    }
                                    else {
                                        buttonDelete.visibility = View.GONE
                                    }
                                }
                            }.root)
                        }
                    }
                })

                val recyclerViewAdapter = AvailableInstructionsRecyclerViewAdapter()
                recyclerviewAvailableInstructions.adapter = recyclerViewAdapter
                // The adapter has no diffing, so every new list triggers a full
                // notifyDataSetChanged.
                subscribeHelperMainThread(viewModel.availableInstructions, Consumer {
                    availableInstructions = it
                    recyclerViewAdapter.notifyDataSetChanged()
                })

                // The view model's text is pushed into the field, and the next line feeds user
                // edits back to it, so the view model owns the field's content.
                subscribeHelperMainThread(viewModel.addInstructionText, RxTextView.text(edittextAddInstruction))
                subscribeToEditTextHelper(RxTextView.textChanges(edittextAddInstruction), viewModel.consumeAddInstructionText)
                // The IME "done" action submits the instruction only when the field has a value
                subscribeHelper(RxTextView.editorActions(edittextAddInstruction) {
                    (it == EditorInfo.IME_ACTION_DONE) && (null != Utils.getFieldValue(edittextAddInstruction))
                }
                        .filter { null != Utils.getFieldValue(edittextAddInstruction)}
                        .map{RxUtils.SIGNAL}
                        .doOnNext { view -> Utils.hideSoftKeyboard(edittextAddInstruction,edittextAddInstruction.context) }, viewModel.consumeAddInstructionTextRequest)

                // The view model decides when adding is possible, for example when the field holds
                // a value.
                subscribeHelperMainThread(viewModel.enableAddInstruction, Consumer {
                    Utils.setImageButtonEnabled(buttonAddInstruction, it)
                })
                // The button sends the same request as the IME done action above. Both hide the
                // soft keyboard before the view model handles the request.
                subscribeClicksHelper(RxView.clicks(buttonAddInstruction)
                        .doOnNext { view -> Utils.hideSoftKeyboard(edittextAddInstruction,edittextAddInstruction.context) }, viewModel.consumeAddInstructionTextRequest)

                // Accept and Cancel are only forwarded; closing the dialog and producing the
                // result are left to the view model.
                subscribeClicksHelper(RxView.clicks(buttonAccept), viewModel.consumeAcceptRequest)
                subscribeClicksHelper(RxView.clicks(buttonCancel), viewModel.consumeCancelRequest)
            }
        }

        private inner class AvailableInstructionsRecyclerViewAdapter: RecyclerView.Adapter<AvailableInstructionViewHolder>()  {
            /**
             * The id is just the position, so an item's id changes whenever the list is reordered.
             */
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableInstructionViewHolder {
                val viewHolder = AvailableInstructionViewHolder(CheckboxAvailableAdditionalInstructionBinding.inflate(layoutInflater, parent, false))
                // The holder is a Disposable, so registering it here means disposing the dialog
                // also disposes every holder's subscriptions.
                addDisposable(viewHolder)
                return viewHolder
            }

            override fun onBindViewHolder(holder: AvailableInstructionViewHolder, position: Int) {
                // Binding adds subscriptions to the holder; onViewRecycled below removes them
                // before the holder is reused.
                holder.bind(availableInstructions[position])
            }

            override fun onViewRecycled(holder: AvailableInstructionViewHolder) {
                holder.clear()
            }

            override fun getItemCount(): Int {
                return availableInstructions.size
            }
        }

        /**
         * Disposable is delegated to the holder's own CompositeDisposable, so dispose ends the
         * holder for good, while clear lets it be bound again.
         */
        private inner class AvailableInstructionViewHolder(private val binding: CheckboxAvailableAdditionalInstructionBinding, private val disposables: CompositeDisposable = CompositeDisposable()): RecyclerView.ViewHolder(binding.root), Disposable by disposables {
            fun bind(data: SelectAdditionalInstructionsDialogViewModel.AvailableInstruction) {
                with(binding) {
                    root.text = data.label
                    // The selected stream sets the checkbox, so its state always follows the view
                    // model.
                    disposables.add(data.selected.subscribeOn(AndroidSchedulers.mainThread()).subscribe(RxCompoundButton.checked(root)))
                    // skipInitialValue stops the checkbox's current state from being sent back as
                    // a selection request at bind time; only later toggles are forwarded.
                    disposables.add(RxCompoundButton.checkedChanges(root).skipInitialValue().subscribe(data.consumeSelectionChangeRequest))
                }
            }
            fun clear() {
                // clear, unlike dispose, leaves the composite usable for the next bind.
                disposables.clear()
            }
        }
    }
}
