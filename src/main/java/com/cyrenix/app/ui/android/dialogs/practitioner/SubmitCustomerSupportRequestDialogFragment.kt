/*
 * Runs a non-cancelable support-request dialog: view model streams fill the reason spinner, the
 * subject and details fields, the databases checkbox, a screenshot thumbnail list, the error text
 * and the loading overlay, and user edits flow back into the view model's consumers. Factory
 * builds the fragment from an input through Builder and then attaches the observer. The inner
 * Dialog wires every binding in inflateDialogContentView. The screenshot adapter reads
 * screenshotDataList, which is replaced on each recentScreenshotData emission. Each thumbnail
 * holder owns its own subscriptions, which are cleared on recycle and handed to addDisposable when
 * the holder is created.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentSubmitCustomerSupportRequestBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutListitemScreenshotThumbnailBinding
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SubmitCustomerSupportRequestDialogFragment
  : ExtendedDialogFragmentBase<SubmitCustomerSupportRequestDialogViewModel.Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel>() {

  // This is lateinit, so calling getViewModelFactory before injection throws
  // UninitializedPropertyAccessException.
  @Inject lateinit var viewModelFactory: SubmitCustomerSupportRequestDialogViewModel.Factory

  override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

  class Builder : DialogFragmentBase.Builder<SubmitCustomerSupportRequestDialogViewModel.Input, SubmitCustomerSupportRequestDialogFragment>() {
    init {
      // This runs before any setter a caller chains, so every dialog built here starts with
      // cancelable false.
      cancelable = false
    }

    override fun createDialogFragment(): SubmitCustomerSupportRequestDialogFragment {
      return SubmitCustomerSupportRequestDialogFragment()
    }

  }

  override fun getViewModelClass(): Class<SubmitCustomerSupportRequestDialogViewModel> {
    return SubmitCustomerSupportRequestDialogViewModel::class.java
  }

  // Dialog is an inner class, so it reads this fragment's viewModel directly.
  override fun createDialog(context: Context): android.app.Dialog = Dialog(context)

  inner class Dialog(context: Context) : ExtendedDialogFragmentBase<SubmitCustomerSupportRequestDialogViewModel.Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel>.Dialog(context) {

    // The adapter reads this list. It starts empty, so getItemCount is 0 until
    // recentScreenshotData first emits.
    private var screenshotDataList: List<SubmitCustomerSupportRequestDialogViewModel.ScreenshotData> = emptyList()
    override fun inflateDialogContentView(layoutInflater: LayoutInflater, savedInstanceState: Bundle?): View {
      val binding = DialogcontentSubmitCustomerSupportRequestBinding.inflate(layoutInflater)
      val dialogContentView = binding.root
      // The parent does not save or restore this view's state, so the field contents come only
      // from the view model streams.
      dialogContentView.setSaveFromParentEnabled(false)

      subscribeHelperMainThread(viewModel.requestReasonsAndSelectionStream, RxUtils.spinnerArrayAdapterStringsAndSelection(binding.spinnerReason))
      // itemSelections emits the current position on subscribe, so consumeReason gets the initial
      // selection as well as user picks.
      subscribeHelper(RxAdapterView.itemSelections(binding.spinnerReason), viewModel.consumeReason)

      subscribeHelperMainThread(viewModel.subjectStream, RxTextView.text(binding.edittextSubject))
      subscribeHelperMainThread(viewModel.subjectHintStream, RxUtils.hint(binding.textinputlayoutSubject))
      // Setting both writability and enabled state keeps a disabled subject field both read-only
      // and visibly disabled.
      subscribeHelperMainThread(viewModel.subjectEnabledStream, Consumer { b ->
        Utils.setFieldWritable(binding.edittextSubject, b)
        Utils.setViewEnabled(binding.edittextSubject, b)
      })
      subscribeToEditTextHelper(RxTextView.textChanges(binding.edittextSubject), viewModel.consumeSubject)

      subscribeHelperMainThread(viewModel.detailsStream, RxTextView.text(binding.edittextDetails))
      subscribeHelperMainThread(viewModel.detailsHintStream, RxUtils.hint(binding.textinputlayoutDetails))
      subscribeHelperMainThread(viewModel.detailsEnabledStream, Consumer { b ->
        Utils.setFieldWritable(binding.edittextDetails, b)
        Utils.setViewEnabled(binding.edittextDetails, b)
      })
      subscribeToEditTextHelper(RxTextView.textChanges(binding.edittextDetails), viewModel.consumeDetails)

      subscribeHelperMainThread(viewModel.includeDatabasesStream, RxCompoundButton.checked(binding.checkboxIncludeDatabases))
      subscribeHelperMainThread(viewModel.showIncludeDatabasesStream, RxView.visibility(binding.checkboxIncludeDatabases))
      // checkedChanges also emits the current checked state on subscribe. When
      // includeDatabasesStream sets the box, the change is echoed back to
      // consumeIncludeDatabasesRequest.
      subscribeHelper(RxCompoundButton.checkedChanges(binding.checkboxIncludeDatabases), viewModel.consumeIncludeDatabasesRequest)

      // The screenshot section is shown only when enabled and there are screenshots to pick from
      subscribeHelperMainThread(Observable.combineLatest(
          viewModel.recentScreenshotsEnabledStream,
          viewModel.recentScreenshotData.map { !it.isEmpty() },
          BiFunction<Boolean, Boolean, Boolean> { a, b -> a && b }),
          Consumer { b ->
            binding.recyclerviewScreenshots.visibility = if (b) View.VISIBLE else View.GONE
            // combineLatest emits only after both streams have emitted once. For example, enabled
            // true with an empty list gives true && false = false, so the list and its label are
            // both GONE.
            binding.textviewScreenshotsLabel.visibility = if (b) View.VISIBLE else View.GONE
          })
      val adapter = ScreenshotDataRecyclerViewAdapter()
      binding.recyclerviewScreenshots.adapter = adapter
      // The whole list is swapped and fully refreshed rather than diffed, since the adapter keeps
      // no per-item identity.
      subscribeHelperMainThread(viewModel.recentScreenshotData, Consumer { list ->
        screenshotDataList = list
        adapter.notifyDataSetChanged()
      })

      subscribeHelperMainThread(viewModel.errorTextStream, RxUtils.textAndVisibility(binding.textviewError))

      subscribeHelperMainThread(viewModel.showLoadingOverlayStream, RxUtils.fadeInOrOutView(binding.layoutLoadingOverlay.root))
      return dialogContentView
    }

    private inner class ScreenshotDataRecyclerViewAdapter() : RecyclerView.Adapter<ScreenshotDataViewHolder>() {

      /**
       * Ids are positions, so an id names a slot in the current list, not a particular screenshot.
       */
      override fun getItemId(position: Int): Long = position.toLong()

      override fun getItemCount(): Int = screenshotDataList.size

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenshotDataViewHolder {
        val binding = LayoutListitemScreenshotThumbnailBinding.inflate(layoutInflater, parent, false)
        val holder = ScreenshotDataViewHolder(binding)
        // The holder implements Disposable, so it can be given to addDisposable along with the
        // dialog's other subscriptions.
        addDisposable(holder)
        return holder
      }

      override fun onBindViewHolder(holder: ScreenshotDataViewHolder, position: Int) {
        // bind only adds subscriptions. Removing the previous item's subscriptions is left to
        // onViewRecycled.
        holder.bind(screenshotDataList[position])
      }

      override fun onViewRecycled(holder: ScreenshotDataViewHolder) {
        // clear, not dispose, so the holder's composite can still accept subscriptions when it is
        // bound to another screenshot.
        holder.clear()
      }
    }

    // Each holder gets its own CompositeDisposable by default, so clearing one holder leaves the
    // others bound.
    private inner class ScreenshotDataViewHolder(private val binding: LayoutListitemScreenshotThumbnailBinding, private val disposables: CompositeDisposable = CompositeDisposable()) : RecyclerView.ViewHolder(binding.root), Disposable {
      fun bind(screenshotData: SubmitCustomerSupportRequestDialogViewModel.ScreenshotData) {
        // Both view updates are moved to the main thread because the image and selection streams
        // may emit on another scheduler.
        disposables.add(screenshotData.imageStream.observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.imageBitmap(binding.imageview)))
        disposables.add(screenshotData.selectedStream.observeOn(AndroidSchedulers.mainThread()).subscribe(RxCompoundButton.checked(binding.checkbox)))
        // skipInitialValue keeps binding from pushing the checkbox's current state into
        // consumeSelected. Checks set by selectedStream still trigger checkedChanges and are
        // forwarded.
        disposables.add(RxCompoundButton.checkedChanges(binding.checkbox).skipInitialValue().subscribe(screenshotData.consumeSelected))
      }

      fun clear() {
        disposables.clear()
      }

      override fun dispose() {
        // Once disposed, the composite immediately disposes anything added later, so a disposed
        // holder cannot subscribe again.
        disposables.dispose()
      }

      override fun isDisposed(): Boolean {
        return disposables.isDisposed
      }
    }
  }

  class Factory : DialogFactory<SubmitCustomerSupportRequestDialogViewModel.Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel> {
    /**
     * setObserver is called on the fragment that build returns, and its result is what this method
     * returns.
     */
    override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<SubmitCustomerSupportRequestDialogViewModel.Input, SubmitCustomerSupportRequestDialogViewModel>): DialogFragmentBase<SubmitCustomerSupportRequestDialogViewModel.Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel> {
      return SubmitCustomerSupportRequestDialogFragment.Builder()
          .setInput(inputAndViewModelObserver.input)
          .build()
          .setObserver(inputAndViewModelObserver.observer)
    }
  }
}
