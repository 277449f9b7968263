/*
 * Drives a dialog where a practitioner picks a support reason, types a subject and details,
 * optionally includes databases, and attaches recent screenshots before submitting through
 * MedicalBusinessService. The view pushes edits in through the consume* Consumers, and these
 * update private fields and BehaviorSubjects that the exposed streams replay to the view. The
 * dialog input can preset a reason. Choosing SynchronizationIssue disables the text and screenshot
 * inputs and counts the form as complete. Screenshots are loaded only after the UI is shown and
 * storage permission is requested, and the screenshot streams are held back by a
 * CompletableSubject until that load finishes.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import android.Manifest
import android.content.ContentUris
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Size
import android.widget.AdapterView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.ICustomerSupportRequest
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService.CustomerSupportRequestAttachment
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.parcel.Parcelize
import org.javatuples.Pair

/**
 * The constructor is private, so instances come only from the nested Factory. The dialog result is
 * Boolean and the second output type is Null.
 */
class SubmitCustomerSupportRequestDialogViewModel private constructor(app: CyreNixApplication,
                                                                      viewModelControllerScheduler: Scheduler,
                                                                      medicalBusinessService: MedicalBusinessService) : DialogViewModelBase<SubmitCustomerSupportRequestDialogViewModel.Input, Boolean, Null>(app) {

    /**
     * Takes the spinner position chosen in the view. AdapterView.INVALID_POSITION (-1) is ignored,
     * and re-selecting the current reason does nothing.
     */
    val consumeReason: Consumer<Int> = Consumer { integer ->
        if (integer != AdapterView.INVALID_POSITION) {
            // The position indexes Reason.values() directly, because _reasonsArray is built in
            // that same order.
            val reason = ICustomerSupportRequest.Reason.values()[integer]
            if (reason != _reason) {
                // The enabled flags change only when moving into or out of SynchronizationIssue; a
                // switch between two other reasons leaves them alone.
                if (reason == ICustomerSupportRequest.Reason.SynchronizationIssue) {
                    _subjectEnabledSubject.onNext(false)
                    _detailsEnabledSubject.onNext(false)
                    _recentScreenshotsEnabledSubject.onNext(false)
                } else if (_reason == ICustomerSupportRequest.Reason.SynchronizationIssue) {
                    _subjectEnabledSubject.onNext(true)
                    _detailsEnabledSubject.onNext(true)
                    _recentScreenshotsEnabledSubject.onNext(true)
                }
                _reason = reason
                // Re-emits the subject and details hints, which say "required" for every reason
                // except SynchronizationIssue.
                _refreshSubjectAndDetailsRequiredSignalsSubject.onNext(RxUtils.SIGNAL)
                // Only DefectReport and Other offer the database option. For example, switching
                // from Other to SynchronizationIssue emits false and hides the toggle.
                val includeDatabases = reason == ICustomerSupportRequest.Reason.DefectReport
                        || reason == ICustomerSupportRequest.Reason.Other
                if (_includeDatabasesEnabled.value != includeDatabases) {
                    _includeDatabasesEnabled.onNext(includeDatabases)
                }
                updateFormComplete()
            }
        }
    }
    /**
     * A blank entry is stored through Utils.nullIfBlank, so updateFormComplete's null check
     * decides whether the form is complete.
     */
    val consumeSubject: Consumer<CharSequence> = Consumer { t ->
        _subject = Utils.nullIfBlank(t)
        updateFormComplete()

    }
    val consumeDetails: Consumer<CharSequence> = Consumer { t ->
        _details = Utils.nullIfBlank(t)
        updateFormComplete()
    }

    /**
     * Only records the user's choice. The submit mapper also requires the toggle to be currently
     * shown before databases are sent.
     */
    val consumeIncludeDatabasesRequest: Consumer<Boolean> = Consumer { t -> _includeDatabases = t }
    private val medicalBusinessService: MedicalBusinessService

    /**
     * Emits the display strings with the index of the current reason, once on subscription and
     * again whenever an input reason arrives. consumeReason does not trigger this, since the view
     * already shows its own selection.
     */
    val requestReasonsAndSelectionStream: Observable<Pair<List<String>, Int>>
        get() {
            return _refreshReasonSubject.startWith(RxUtils.SIGNAL)
                    .map { Pair.with(_reasonsArray, ICustomerSupportRequest.Reason.values().indexOf(_reason)) }
        }

    /**
     * Observable.just takes a one-time snapshot at subscription; later edits are not re-emitted.
     */
    val subjectStream: Observable<CharSequence>
        get() {
            return Observable.just(_subject ?: "")
        }

    /**
     * Recomputed on every refresh signal, so the hint follows reason changes from both the input
     * and the spinner.
     */
    val subjectHintStream: Observable<CharSequence>
        get() {
            return _refreshSubjectAndDetailsRequiredSignalsSubject.startWith(RxUtils.SIGNAL).map {
                app.getString(if (_reason == ICustomerSupportRequest.Reason.SynchronizationIssue) R.string.text_dialog_customer_support_request_subject else R.string.text_dialog_customer_support_request_subject_required)
            }
        }
    val subjectEnabledStream: Observable<Boolean>
        get() = _subjectEnabledSubject.hide()
    val detailsStream: Observable<CharSequence>
        get() {
            return Observable.just(_details ?: "")
        }

    val detailsHintStream: Observable<CharSequence>
        get() {
            return _refreshSubjectAndDetailsRequiredSignalsSubject.startWith(RxUtils.SIGNAL).map {
                app.getString(if (_reason == ICustomerSupportRequest.Reason.SynchronizationIssue) R.string.text_dialog_customer_support_request_details else R.string.text_dialog_customer_support_request_details_required)
            }

        }
    val detailsEnabledStream: Observable<Boolean>
        get() = _detailsEnabledSubject.hide()
    /**
     * Also a snapshot at subscription, like subjectStream.
     */
    val includeDatabasesStream: Observable<Boolean>
        get() {
            return Observable.just(_includeDatabases)
        }

    val showIncludeDatabasesStream: Observable<Boolean>
        get() {
            return _includeDatabasesEnabled.hide()
        }

    /**
     * Emits nothing until screenshot loading completes. The defer delays reading the lateinit
     * _screenshotData until then, since reading it earlier would throw.
     */
    val recentScreenshotData: Observable<List<ScreenshotData>>
        get() {
            return _screenshotsAvailableSignalSubject.andThen(Observable.defer { Observable.just(_screenshotData) })
        }

    /**
     * Held back by the same completion, then replays the latest enabled flag and follows later
     * changes.
     */
    val recentScreenshotsEnabledStream: Observable<Boolean>
        get() {
            return _screenshotsAvailableSignalSubject.andThen(_recentScreenshotsEnabledSubject)
        }
    /**
     * Emits an empty string when there is no error, so the view clears its error text.
     */
    val errorTextStream: Observable<CharSequence>
        get() {
            return _refreshErrorSubject.startWith(RxUtils.SIGNAL)
                    .map { _error ?: "" }
        }
    val showLoadingOverlayStream: Observable<Boolean>
        get() = _processingRequestSubject.hide()

    /**
     * Defaults to DefectReport in init until the input or the spinner changes it.
     */
    private var _reason: ICustomerSupportRequest.Reason
    private var _subject: String? = null
    private var _details: String? = null
    private var _includeDatabases = false
    private var _error: String? = null
    private val _reasonsArray: List<String>
    private val _subjectEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val _detailsEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val _refreshSubjectAndDetailsRequiredSignalsSubject: PublishSubject<Any> = PublishSubject.create()
    private val _includeDatabasesEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val _recentScreenshotsEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val _refreshReasonSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Starts false so both action buttons are immediately usable, subject to form completeness.
     */
    private val _processingRequestSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val _refreshErrorSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Has no default, so canDoPositiveAction emits nothing until the input handler or
     * updateFormComplete sets a value.
     */
    private val _formCompleteSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Holds ScreenshotData ids, which equal positions in _screenshotData.
     */
    private val _selectedScreenshots: MutableSet<Int> = mutableSetOf()
    /**
     * Completes exactly once, after _screenshotData is assigned. It gates both screenshot streams.
     */
    private val _screenshotsAvailableSignalSubject: CompletableSubject = CompletableSubject.create()

    private lateinit var _screenshotData: List<ScreenshotData>

    init {
        _reason = ICustomerSupportRequest.Reason.DefectReport
        // Localized reason names, in the same order as Reason.values().
        _reasonsArray = ICustomerSupportRequest.Reason.values().map { app.getString(it.displayStringResId) }
        this.medicalBusinessService = medicalBusinessService

        registerSubject(_subjectEnabledSubject)
        registerSubject(_detailsEnabledSubject)
        registerSubject(_refreshSubjectAndDetailsRequiredSignalsSubject)
        registerSubject(_includeDatabasesEnabled)
        registerSubject(_recentScreenshotsEnabledSubject)
        registerSubject(_refreshReasonSubject)
        registerSubject(_processingRequestSubject)
        registerSubject(_refreshErrorSubject)


        // A preset reason replaces the default and re-selects the spinner. SynchronizationIssue
        // disables the inputs and marks the form complete at once, while DefectReport and Other
        // show the database toggle.
        addDisposable(input().subscribe {
            it.reason?.let { reason ->
                _reason = reason
                _refreshReasonSubject.onNext(RxUtils.SIGNAL)
                if (_reason == ICustomerSupportRequest.Reason.SynchronizationIssue) {
                    _subjectEnabledSubject.onNext(false)
                    _detailsEnabledSubject.onNext(false)
                    _recentScreenshotsEnabledSubject.onNext(false)
                    _includeDatabasesEnabled.onNext(false)
                    _formCompleteSubject.onNext(true)
                } else if (_reason == ICustomerSupportRequest.Reason.DefectReport || _reason == ICustomerSupportRequest.Reason.Other) {
                    _includeDatabasesEnabled.onNext(true)
                }
            }

            // With no preset reason every input is enabled and the form starts incomplete until a
            // subject and details are entered.
            if (it.reason == null) {
                _subjectEnabledSubject.onNext(true)
                _detailsEnabledSubject.onNext(true)
                _recentScreenshotsEnabledSubject.onNext(true)
                _includeDatabasesEnabled.onNext(true)
                _formCompleteSubject.onNext(false)
            }
            // Refreshes both hints for whatever reason is now current.
            _refreshSubjectAndDetailsRequiredSignalsSubject.onNext(RxUtils.SIGNAL)
        })

        // After the UI is shown, the scheduler switch and permission request run first, and then
        // up to five screenshots from the last 24 hours are collected with square thumbnails.
        addDisposable(waitUntilUIShown()
                .observeOn(viewModelControllerScheduler)
                .flatMap { _ ->
                    requestPermissionsIfNotGranted(app, Manifest.permission.READ_EXTERNAL_STORAGE).map {
                        // Get current system time
                        val now = System.currentTimeMillis()
                        val thumbnailDimens = app.resources.getDimensionPixelSize(R.dimen.dialog_submit_customer_support_request_screenshot_thumbnail_width_and_height)
                        // From Android Q onward, images are read through MediaStore, because
                        // direct file access to the screenshots folder is not used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // date_added is in seconds, so the threshold is now/1000 - 86400,
                            // which is one day earlier. For example, now = 1,000,000,000 ms gives
                            // 1,000,000 - 86,400 = 913,600. Newest rows come first.
                            app.contentResolver.query(
                                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
                                    arrayOf(
                                            MediaStore.Images.Media._ID,
                                            MediaStore.Images.Media.DISPLAY_NAME,
                                            MediaStore.Images.Media.RELATIVE_PATH,
                                            MediaStore.Images.Media.MIME_TYPE
                                    ),
                                    "date_added >= ?",
                                    arrayOf((now / 1000 - 86400).toString()),
                                    "date_added DESC"
                            )?.use { query ->
                                var count = 0
                                val data = mutableListOf<ScreenshotData>()
                                // Only the id column uses getColumnIndexOrThrow, so a missing id
                                // column throws instead of returning -1.
                                val displayIDColumn = query.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                                val displayNameColumn = query.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                                val relativePathColumn = query.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                                val mimeTypeColumn = query.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                                while (query.moveToNext()) {
                                    // at most 5 screenshots are collected
                                    if (count == 5) {
                                        // Once five are collected, the loop keeps advancing the
                                        // cursor but adds nothing more.
                                        continue
                                    }
                                    val id =
                                        query.getLong(displayIDColumn)
                                    val displayName = query.getString(displayNameColumn)
                                    val relativePath = query.getString(relativePathColumn)
                                    val mimeType = query.getString(mimeTypeColumn)
                                    // An image counts as a screenshot when its name or relative
                                    // path contains "screenshot", ignoring case.
                                    if (!displayName.contains("screenshot", true)
                                            && !relativePath.contains("screenshot", true)) {
                                        continue
                                    }
                                    if (!mimeType.startsWith("image/")) {
                                        continue
                                    }
                                    // Builds a content URI from the row id, used both to load the
                                    // thumbnail and as the attachment source.
                                    val contentUri = ContentUris.withAppendedId(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                                    try {
                                        // count is used as the id before it is incremented, and
                                        // only after the thumbnail loads. This keeps each id equal
                                        // to its list position, which the submit mapper relies on.
                                        data += ScreenshotData(count, CustomerSupportRequestAttachment(contentUri, mimeType),
                                                app.contentResolver.loadThumbnail(contentUri, Size(thumbnailDimens, thumbnailDimens), null))
                                        count++
                                    } catch (fe: FileNotFoundException) {
                                        // screenshots whose thumbnail can't be loaded are skipped
                                    }
                                }
                                data
                            } ?: emptyList<ScreenshotData>()
                        } else {
                            // Before Q, files in the screenshots directory are listed directly. A
                            // missing directory or a failed listing gives an empty array.
                            val dir = Utils.getScreenshotsDir()
                            // 86400000 ms is 24 hours, measured against each file's last-modified
                            // time.
                            val files = dir?.listFiles(FileFilter { f -> !f.isDirectory && (now - f.lastModified()) < 86400000 })
                                    ?: arrayOf<File>()
                            // Newest first and capped at five. mapIndexed makes each id equal its
                            // list position.
                            files.sortedByDescending { it.lastModified() }
                                    .take(5)
                                    .mapIndexed { i, e ->
                                        ScreenshotData(i, CustomerSupportRequestAttachment(e),
                                                Utils.createScaledBitmap(e, thumbnailDimens, thumbnailDimens))
                                    }
                        }
                    }

                }
                .subscribe { t ->
                    _screenshotData = t
                    // Releases the screenshot streams that are waiting on this signal.
                    _screenshotsAvailableSignalSubject.onComplete()
                })
    }

    /**
     * Cancel is blocked while a request is in flight.
     */
    override fun canDoNeutralAction(): Observable<Boolean> {
        return _processingRequestSubject.map { !it }
    }

    /**
     * Submit needs both no request in flight and a complete form. combineLatest waits for both
     * sources to emit at least once.
     */
    override fun canDoPositiveAction(): Observable<Boolean> {
        return Observable.combineLatest(_processingRequestSubject.map { !it },
                _formCompleteSubject, BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
    }

    /**
     * Turns a positive click into a submission built from the current reason, subject and details.
     */
    protected override fun createAcceptPositiveButtonClickRequestMapper(): Function<Any, Maybe<Any>> {
        return Function { t ->
            val request = ICustomerSupportRequest.Default()
            request.reason = _reason
            request.subject = _subject
            request.details = _details
            // Databases are sent only when the user opted in and the toggle is shown. Selected ids
            // are turned into attachments by position in _screenshotData.
            medicalBusinessService.createCustomerSupportRequest(request, _includeDatabases && _includeDatabasesEnabled.value == true,
                    _selectedScreenshots.map { _screenshotData[it].attachment })
                    .doOnSubscribe {
                        // Clears a stale error from an earlier attempt before showing the loading
                        // overlay.
                        if (null != _error) {
                            _error = null
                            _refreshErrorSubject.onNext(RxUtils.SIGNAL)
                        }
                        _processingRequestSubject.onNext(true)
                    }
                    .doOnSuccess {
                        _processingRequestSubject.onNext(false)
                    }
                    .doOnError {
                        // The formatted message includes the error's message, and onErrorComplete
                        // below turns the failure into an empty Maybe instead of an error.
                        _error = app.getString(R.string.text_dialog_customer_support_error,
                                it.message)
                        _refreshErrorSubject.onNext(RxUtils.SIGNAL)
                        _processingRequestSubject.onNext(false)
                    }
                    .map { RxUtils.SIGNAL }
                    .toMaybe().onErrorComplete()

        }
    }

    /**
     * Every successful submission yields true as the dialog result.
     */
    protected override fun createPositiveDialogResult(): Boolean {
        return true
    }

    override fun positiveButtonResId(): Observable<Int> {
        return Observable.just(R.string.text_submit)
    }

    override fun neutralButtonResId(): Observable<Int> {
        return Observable.just(R.string.text_cancel)
    }

    /**
     * Complete when the reason is SynchronizationIssue, or when both subject and details are
     * non-null. For example, a subject with blank details is incomplete.
     */
    private fun updateFormComplete() {
        val formComplete = (_reason == ICustomerSupportRequest.Reason.SynchronizationIssue
                || (_subject != null && _details != null))
        // Emits only on change, which avoids redundant button-state updates.
        if (formComplete != _formCompleteSubject.value) {
            _formCompleteSubject.onNext(formComplete)
        }
    }

    /**
     * The dialog's parcelable input, carrying an optional preset reason.
     */
    @Parcelize
    data class Input(@JvmField val reason: ICustomerSupportRequest.Reason? = null) : Parcelable {
        companion object {
            /**
             * Has a null reason, so every input starts enabled.
             */
            @JvmField
            val EMPTY = Input()
        }
    }

    /**
     * Pairs an Input with the observer that receives this dialog's view model, and reports the
     * view model class to create.
     */
    class InputAndObserver(input: SubmitCustomerSupportRequestDialogViewModel.Input,
                           viewModelObserver: DialogViewModelObserver<SubmitCustomerSupportRequestDialogViewModel>)
        : DialogInputAndViewModelObserver<SubmitCustomerSupportRequestDialogViewModel.Input, SubmitCustomerSupportRequestDialogViewModel>(input, viewModelObserver) {

        override fun getViewModelClass(): Class<SubmitCustomerSupportRequestDialogViewModel> {
            return SubmitCustomerSupportRequestDialogViewModel::class.java
        }

        companion object {
            /**
             * Shared factory that wraps each Input and observer pair in an InputAndObserver.
             */
            @JvmField
            val FACTORY: DialogInputAndViewModelObserverFactory<Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel> = object : DialogInputAndViewModelObserverFactory<Input, Boolean, Null, SubmitCustomerSupportRequestDialogViewModel> {
                override fun createDialogInputAndViewModelObserver(t: Input, observer: DialogViewModelObserver<SubmitCustomerSupportRequestDialogViewModel>): DialogInputAndViewModelObserver<Input, SubmitCustomerSupportRequestDialogViewModel> {
                    return InputAndObserver(t, observer)
                }
            }
        }
    }

    /**
     * An inner class, so each screenshot reads and changes the outer view model's selection set
     * through its id.
     */
    inner class ScreenshotData internal constructor(internal val id: Int,
                                                    internal val attachment: CustomerSupportRequestAttachment,
                                                    val content: Bitmap) {
        val consumeSelected: Consumer<Boolean>
        val imageStream: Observable<Bitmap>
            get() = Observable.just(content)
        /**
         * A snapshot of selection at subscription time.
         */
        val selectedStream: Observable<Boolean>
            get() = Observable.just(_selectedScreenshots.contains(id))

        init {
            // Adding or removing the id in a set makes repeated identical events harmless.
            this.consumeSelected = Consumer { selected ->
                if (selected) {
                    _selectedScreenshots.add(id)
                } else {
                    _selectedScreenshots.remove(id)
                }
            }
        }

    }

    /**
     * Injected ViewModelProvider.Factory that supplies the app, the controller scheduler and the
     * service to the private constructor.
     */
    class Factory @Inject
    constructor(private val app: CyreNixApplication,
                @Named("ViewModelControllerScheduler") private val viewModelControllerScheduler: Scheduler,
                private val medicalBusinessService: MedicalBusinessService) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Rejects any requested class that this view model cannot be assigned to.
            if (!modelClass.isAssignableFrom(SubmitCustomerSupportRequestDialogViewModel::class.java)) {
                throw IllegalArgumentException("modelClass must be " + SubmitCustomerSupportRequestDialogViewModel::class.java.name)
            }
            return SubmitCustomerSupportRequestDialogViewModel(app, viewModelControllerScheduler, medicalBusinessService) as T
        }
    }
}
