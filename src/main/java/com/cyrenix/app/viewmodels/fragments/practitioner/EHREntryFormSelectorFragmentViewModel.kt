package com.cyrenix.app.viewmodels.fragments.practitioner

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.impl.Note
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.EHRFormOrNoteCategory
import com.cyrenix.app.viewmodels.helpers.practitioner.EHRFormParameterDefinitionUsageCountCalculator
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import com.cyrenix.common.models.EHRForm
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * ViewModel for selecting an EHR form or note category.
 */
class EHREntryFormSelectorFragmentViewModel private constructor(
    injectables: ViewModelCommonInjectables,
    private val measurableParametersDataSource: MeasurableParametersDataSource
) : FragmentViewModelBase(injectables) {

    //////////////////////////////////////////////////////////////////////////////
    // fields
    //////////////////////////////////////////////////////////////////////////////

    private val availableFormSelectionsSubject = BehaviorSubject.create<List<FormSelection>>()
    private val initializedSubject = BehaviorSubject.createDefault(false)
    /**
     * This has no initial value, so selectForm treats "never set" separately from an absent
     * selection.
     */
    private val formSelectionsSubject = BehaviorSubject.create<Optional<FormSelection>>()
    private val shownSubject = BehaviorSubject.createDefault(false)


    init {
        registerSubject(availableFormSelectionsSubject)
        registerSubject(initializedSubject)
        registerSubject(formSelectionsSubject)
        registerSubject(shownSubject)
    }


    //////////////////////////////////////////////////////////////////////////////
    // public methods
    //////////////////////////////////////////////////////////////////////////////

    fun initialize(
        notes: Notes,
        measurableParameters: MeasurableParameters,
        ehrFormsSingle: Single<List<EHRFormOrNoteCategory>>,
        formSelectionsStream: Observable<Optional<EHRFormOrNoteCategory>>,
        medicalBusinessUri: Uri,
        shownStream: Observable<Boolean>
    ) {
        addDisposable(ehrFormsSingle.map { ehrForms ->
            ehrForms.map { FormSelection(
                it,
                notes,
                measurableParameters,
                medicalBusinessUri
            ) }
        }.subscribe { formSelections ->
            availableFormSelectionsSubject.onNext(formSelections)
            // A list of exactly one form is selected at once, so the user never has to pick the
            // only choice.
            if (formSelections.size == 1) selectForm(formSelections[0])

            // This is emitted only after the list and any auto-selection are published, so
            // observers that wait for true already see both.
            initializedSubject.onNext(true)
        })


        // Each requested form is looked up in the available list, and a form not in that list
        // clears the selection. A lookup made before the list arrives waits for it.
        addDisposable(
            formSelectionsStream
                .flatMapSingle { findFormSelectionForForm(it.orNull()) }
                .subscribe { selectForm(it.orNull()) }
        )


        addDisposable(
            shownStream
                .subscribe { shownSubject.onNext(it) }
        )
    }


    val availableFormSelectionsStream: Observable<List<FormSelection>>
        get() = availableFormSelectionsSubject.hide()


    val initializedStream: Observable<Boolean>
        get() = initializedSubject.hide()


    val formSelectionsStream: Observable<Optional<FormSelection>>
        get() = formSelectionsSubject.hide()


    val ehrFormStream: Observable<Optional<EHRFormOrNoteCategory>>
        get() = formSelectionsStream.map { if (it.isPresent) Optional.fromNullable(it.get()._ehrForm) else Optional.absent() }


    /**
     * Repeated equal values from the source are not re-emitted.
     */
    val shownStream: Observable<Boolean>
        get() = shownSubject.distinctUntilChanged().hide()


    /**
     * This goes through selectForm, so repeats and entries outside the list are ignored.
     */
    val consumeFormSelection: Consumer<FormSelection> = Consumer { selectForm(it) }


    //////////////////////////////////////////////////////////////////////////////
    // private methods
    //////////////////////////////////////////////////////////////////////////////

    private fun selectForm(formSelection: FormSelection?) {
        // protect against re-firing same selection
        if ((formSelectionsSubject.value != null) && (formSelectionsSubject.value!!.orNull() == formSelection)) return

        // protect against invalid selection
        if ((formSelection != null) && !(availableFormSelectionsSubject.value!!.contains(formSelection))) return

        // Only reached for a new value that is either null or an entry of the current list.
        // FormSelection does not override equals, so the list check matches by identity and an
        // entry from an earlier list is rejected.
        formSelectionsSubject.onNext(Optional.fromNullable(formSelection))
    }


    /**
     * A null form resolves to absent at once, without waiting for the list. The empty-list default
     * applies only if the subject completes without ever emitting.
     */
    private fun findFormSelectionForForm(form: EHRFormOrNoteCategory?): Single<Optional<FormSelection>> {
        return if (form == null)
            Single.just(Optional.absent())
        else
            availableFormSelectionsSubject.take(1)
                .single(emptyList())
                .map { formSelections ->
                    Optional.fromNullable(formSelections.firstOrNull { it._ehrForm == form })
                }
    }


    //////////////////////////////////////////////////////////////////////////////
    // types
    //////////////////////////////////////////////////////////////////////////////

    /**
     * The ViewModel for a given form that could be selected from the list.
     *
     * @property _ehrForm the form behind this selection.
     * @property notes notes to use to count.
     * @property label label the user will see for the form.
     * @property iconDrawableResId Int res id with the drawable icon to show for the form.
     * @property colorResId Int res id of color that should be used for the form.
     * @property consumeSelectionRequest Consumer to request the View that represents this form to become Selected.
     * @property badgeCountStream Observable with the count that should be shown in the badge for this form.
     */
    inner class FormSelection(
        internal val _ehrForm: EHRFormOrNoteCategory,
        private val notes: Notes,
        measurableParameters: MeasurableParameters,
        medicalBusinessUri: Uri
    ) {
        //////////////////////////////////////////////////////////////////////////////
        // fields
        //////////////////////////////////////////////////////////////////////////////

        val label: CharSequence = _ehrForm.form?.name ?: _ehrForm.noteCategory!!.label
        /**
         * For icon and color, the note category's entry category wins over the form's. Label does
         * the opposite and prefers the form name.
         */
        val iconDrawableResId = (_ehrForm.noteCategory?.ehrEntryCategory ?: _ehrForm.form?.ehrEntryCategory)?.iconDrawable24ResId ?: R.drawable.icon_ehr_form_24dp
        val colorResId = (_ehrForm.noteCategory?.ehrEntryCategory ?: _ehrForm.form?.ehrEntryCategory)?.colorResId ?: R.color.ehr_form

        val consumeSelectionRequest = Consumer<Any> { selectForm(this) }
        /**
         * This is null for note categories, which makes badgeCountStream fall back to counting
         * notes.
         */
        private val countCalculator =
            _ehrForm.form?.let { EHRFormParameterDefinitionUsageCountCalculator(it, measurableParameters, measurableParametersDataSource, medicalBusinessUri) }


        //////////////////////////////////////////////////////////////////////////////
        // properties
        //////////////////////////////////////////////////////////////////////////////

        /**
         * The actual form.
         */
        @Deprecated("This field is available to support NotesController until it can be completely replaced by MVVM implementation")
        val form: EHRForm?
            get() = _ehrForm.form


        /**
         * The note category for this form, if this is not a form but a notes form.
         */
        @Deprecated("This field is available to support Notes Two fragment until that can be converted to MVVM")
        val noteCategory: MeasurableParametersDataSource.NoteCategory?
            get() = _ehrForm.noteCategory


        /**
         * Each access builds a new stream. When this entry is not a form, noteCategory must be
         * non-null. The note count starts with the current value, then follows each change, and
         * repeated counts are dropped.
         */
        val badgeCountStream: Observable<Int>
            get() {
                // for a real form, we need to count how many parameters it uses
                countCalculator?.countStream()?.let { return it }

                // for notes category, we just show all the notes for it, which is nice and simple.

                // observe when notes change and emit the new count for the current category
                return Observable.create<Int> { emitter ->
                    val delegate = object : Notes.Delegate {
                        override fun onNotesChanged(notes: Notes, typedContentItems: List<Note>) {
                            // This stops a notes change that races with disposal from emitting
                            // into a finished stream.
                            if (!emitter.isDisposed) {
                                emitter.onNext(notes.getNoteCountForCategory(_ehrForm.noteCategory!!.uri))
                            }
                        }
                    }

                    this@FormSelection.notes.registerDelegate(delegate)
                    // The delegate stays registered only while the stream is subscribed.
                    emitter.setDisposable(Disposables.fromRunnable { this@FormSelection.notes.unregisterDelegate(delegate) })
                }
                    .startWith(notes.getNoteCountForCategory(_ehrForm.noteCategory!!.uri))
                    .distinctUntilChanged()
            }


        /**
         * startWith gives subscribers false at once, even before any selection exists. After that,
         * a value is emitted only when this entry's selected state flips.
         */
        val selectedStream: Observable<Boolean>
            get() = formSelectionsSubject.map { it.orNull() == this }
                .startWith(false)
                .distinctUntilChanged()
    }


    class Factory @Inject constructor(
        private val injectables: ViewModelCommonInjectables,
        private val measurableParametersDataSource: MeasurableParametersDataSource
    ) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This factory builds only this ViewModel, and any other class throws.
            if (EHREntryFormSelectorFragmentViewModel::class.java != modelClass) throw IllegalStateException("modelClass must be ${EHREntryFormSelectorFragmentViewModel::class.simpleName}")

            // The cast is unchecked, but the check above guarantees T is this class.
            return EHREntryFormSelectorFragmentViewModel(injectables, measurableParametersDataSource) as T
        }
    }
}
