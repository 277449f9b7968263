/*
 * Lets a user build an ordered list of extra dosage instructions for a dialog and returns it as
 * AdditionalAuxInfo entries. Standard instructions come from the country's medications database,
 * and custom ones come from favorites for the input's medical business and the signed-in user.
 * Once both have loaded, they are merged into AvailableInstruction choices, and the input's
 * entries are resolved into _currentInstructions. Every edit changes that mutable list and then
 * sends a signal on refreshCurrentInstructionsSignalsSubject, which rebuilds the
 * CurrentInstructionData rows. The typed text in _addInstructionText filters the choices and can
 * also be added as a free-text instruction.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen.AdditionalAuxInfo
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.cyrenix.app.db.favorites.FavoritesDataSource
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase.AdditionalInstructions
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.Collections
import javax.inject.Inject

/**
 * The constructor is private, so instances are only made through Factory below.
 */
class SelectAdditionalInstructionsDialogViewModel private constructor(
    app: CyreNixApplication,
    medicationsDatabaseProvider: MedicationsDatabaseProvider,
    favoritesDataSource: FavoritesDataSource
) : DialogViewModelBase<SelectAdditionalInstructionsDialogViewModel.Input, List<AdditionalAuxInfo>, Null>(app) {
    /**
     * Dialog input: the business whose custom instructions are loaded, plus the instructions
     * already chosen before the dialog opened.
     */
    data class Input internal constructor(
        val medicalBusinessUri: Uri,
        val instructions: List<AdditionalAuxInfo> = emptyList()
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes the URI, then the count, then each instruction; createFromParcel must read them
         * back in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(medicalBusinessUri, flags)

            dest.writeInt(instructions.size)
            instructions.forEach {
                dest.writeParcelable(it, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    val medicalBusinessUri = parcel.readParcelable<Uri>(Input::class.java.classLoader)
                    val size = parcel.readInt()
                    // Reads exactly the number of entries written before them; the !! makes a null
                    // entry throw instead of being stored.
                    val instructions = ArrayList<AdditionalAuxInfo>(size).also { ins ->
                        repeat(size) {
                            ins.add(
                                parcel.readParcelable<AdditionalAuxInfo>(Input::class.java.classLoader)!!
                            )
                        }
                    }

                    return Input(medicalBusinessUri!!, instructions)
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Pairs an Input with the dialog's observer and reports which view-model class the dialog
     * needs.
     */
    class InputAndObserver(
        input: Input,
        viewModelObserver: DialogViewModelObserver<SelectAdditionalInstructionsDialogViewModel>
    ) : DialogInputAndViewModelObserver<Input, SelectAdditionalInstructionsDialogViewModel>(input, viewModelObserver) {
        override fun getViewModelClass(): Class<SelectAdditionalInstructionsDialogViewModel> =
            SelectAdditionalInstructionsDialogViewModel::class.java

        companion object {
            @JvmField
            val FACTORY: InputAndObserverFactory = InputAndObserverFactory()
        }
    }

    class InputAndObserverFactory :
        DialogInputAndViewModelObserverFactory<Input, List<AdditionalAuxInfo>, Null, SelectAdditionalInstructionsDialogViewModel> {
        override fun createDialogInputAndViewModelObserver(
            input: Input,
            observer: DialogViewModelObserver<SelectAdditionalInstructionsDialogViewModel>
        ): InputAndObserver = InputAndObserver(input, observer)
    }

    /**
     * Starts with an empty list, so subscribers get no rows until both instruction sources have
     * loaded.
     */
    private val currentInstructionsSubject: BehaviorSubject<List<CurrentInstructionData>> = BehaviorSubject.createDefault(
        listOf()
    )
    /**
     * Each signal here rebuilds the row list from _currentInstructions; send one after every
     * change to that list.
     */
    internal val refreshCurrentInstructionsSignalsSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Emits only when the value changes, from the check in consumeAddInstructionText.
     */
    private val enableAddInstructionSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val refreshAddInstructionTextSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Each signal re-runs the text filter over the loaded choices.
     */
    internal val refreshShownAvailableInstructions: PublishSubject<Any> = PublishSubject.create()
    internal val availableStandardInstructionsSubject: SingleSubject<List<AdditionalInstructions>> = SingleSubject.create()
    internal val availableCustomInstructionsSubject: SingleSubject<List<SignaInstruction>> = SingleSubject.create()
    /**
     * Completes once, with every standard choice followed by every custom choice; select and
     * unselect lookups return nothing until then.
     */
    internal val availableInstructionsSubject: SingleSubject<List<AvailableInstruction>> = SingleSubject.create()
    /**
     * Holds the current filter and free-text input; null means no text, which shows every choice.
     */
    internal var _addInstructionText: String? = null

    val currentInstructions: Observable<List<CurrentInstructionData>>
        get() = currentInstructionsSubject.hide()

    val enableAddInstruction: Observable<Boolean>
        get() = enableAddInstructionSubject.hide()

    /**
     * Re-reads the stored text on each refresh signal, so clearing _addInstructionText and
     * signalling empties the field.
     */
    val addInstructionText: Observable<String>
        get() = refreshAddInstructionTextSubject.startWith(RxUtils.SIGNAL).map { _addInstructionText ?: "" }

    /**
     * Waits for the merged list, then filters it again on each signal by a case-insensitive
     * substring match; for example, the text "food" keeps a label such as "Take with food".
     */
    val availableInstructions: Observable<List<AvailableInstruction>>
        get() = availableInstructionsSubject.flatMapObservable { instructions ->
            refreshShownAvailableInstructions.startWith(RxUtils.SIGNAL).map {
                _addInstructionText.let { text ->
                    if (text == null) instructions
                    else instructions.filter { it.label.contains(text, ignoreCase = true) }
                }
            }
        }

    init {
        registerSubject(currentInstructionsSubject)
        registerSubject(refreshCurrentInstructionsSignalsSubject)
        registerSubject(enableAddInstructionSubject)
        registerSubject(refreshAddInstructionTextSubject)
        registerSubject(refreshShownAvailableInstructions)

        // Stores the standard list before completing the SingleSubject, so the merge chain below
        // can read it once the subject fires.
        addDisposable(
            medicationsDatabaseProvider
                .provideDatabase(app.environment.country)
                .database()
                .flatMapSingle(StandardInstructionsSearch)
                .doOnSuccess { _availableStandardInstructions = it }
                .subscribe(availableStandardInstructionsSubject::onSuccess)
        )

        // Custom instructions depend on the input's business URI; the list is stored before the
        // subject completes, for the same reason as above.
        addDisposable(
            input()
                .flatMapSingle { input ->
                    favoritesDataSource.fetchAllSignaInstructions(input.medicalBusinessUri, authenticatedUserUri)
                }
                .doOnNext { _availableCustomInstructions = it }
                .subscribe(availableCustomInstructionsSubject::onSuccess)
        )

        // The nested flatMaps wait until both SingleSubjects have succeeded and then pass the
        // input on, so the lateinit lists are set before they are read.
        addDisposable(
            input()
                .flatMapSingle { input ->
                    availableStandardInstructionsSubject
                        .flatMap { availableCustomInstructionsSubject }
                        .map { input }
                }
                .flatMap { input ->
                    // Both instruction sources are loaded: index them, publish the choices and resolve the input
                    availableStandardInstructionsMap = _availableStandardInstructions.associateBy { it.uri }
                    // Custom instructions are keyed by default-translation text and skipped when
                    // it is null; toMap keeps the last of any duplicate texts.
                    availableCustomInstructionsMap = _availableCustomInstructions.mapNotNull { instruction ->
                        instruction.content?.getDefaultTranslation()?.let { it to instruction }
                    }.toMap()

                    // Published before the input is resolved, so selectAvailableInstruction can
                    // find the matching choices.
                    availableInstructionsSubject.onSuccess(
                        _availableStandardInstructions.map {
                            AvailableInstruction(standardInstruction = it, label = it.displayName ?: "")
                        } + _availableCustomInstructions.map {
                            AvailableInstruction(customInstruction = it, label = it.content?.getDefaultTranslation() ?: "")
                        }
                    )

                    // Cleared first, so a new input replaces the previous entries rather than
                    // adding to them.
                    _currentInstructions.clear()
                    input.instructions.forEach { info ->
                        resolveCurrentInstruction(info.auxInfoStandardUri, info.auxInfo).also {
                            _currentInstructions.add(it)
                            selectAvailableInstruction(it)
                        }
                    }

                    // Rebuilds the rows on each signal; with three entries, index 0 can only move
                    // down, index 2 can only move up, and index 1 can move both ways.
                    refreshCurrentInstructionsSignalsSubject.startWith(RxUtils.SIGNAL).map {
                        _currentInstructions.mapIndexed { index, instruction ->
                            CurrentInstructionData(
                                instruction.content ?: "",
                                index,
                                index > 0,
                                index < _currentInstructions.lastIndex,
                                true
                            )
                        }
                    }
                }
                .subscribe(currentInstructionsSubject::onNext)
        )
    }

    /**
     * Standard entries keep their URI and display name; custom and free-text entries have a null
     * URI and only the text.
     */
    override fun createPositiveDialogResult(): List<AdditionalAuxInfo> =
        _currentInstructions.map { _instruction ->
            AdditionalAuxInfo.Default().apply {
                setAuxInfoStandardUri(_instruction.auxInfoStandardUri)
                setAuxInfo(_instruction.auxInfo)
            }
        }

    /**
     * A snapshot of one row; its index is only valid until the next refresh, which replaces every
     * row.
     */
    inner class CurrentInstructionData internal constructor(
        val label: String,
        internal val index: Int,
        val allowMoveUp: Boolean,
        val allowMoveDown: Boolean,
        val allowDelete: Boolean
    ) {
        internal val viewModel get() = this@SelectAdditionalInstructionsDialogViewModel

        /**
         * The swap throws if index + 1 is past the end; allowMoveDown is false for the last row.
         */
        val consumeMoveDownRequest: Consumer<Any> = Consumer {
            Collections.swap(_currentInstructions, index, index + 1)
            refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
        }
        val consumeMoveUpRequest: Consumer<Any> = Consumer {
            Collections.swap(_currentInstructions, index, index - 1)
            refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
        }
        /**
         * Removes the entry by position and clears the matching choice's selected state, so the
         * choice can be picked again.
         */
        val consumeDeleteRequest: Consumer<Any> = Consumer {
            val removed = _currentInstructions.removeAt(index)
            unselectAvailableInstruction(removed)
            refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
        }
    }

    /**
     * One selectable choice, backed by either a standard or a custom instruction, with a selected
     * flag kept in step with _currentInstructions.
     */
    inner class AvailableInstruction internal constructor(
        internal val standardInstruction: AdditionalInstructions? = null,
        internal val customInstruction: SignaInstruction? = null,
        val label: String,
        internal var _selected: Boolean = false
    ) {
        internal val viewModel get() = this@SelectAdditionalInstructionsDialogViewModel

        private val refreshedSelectedSubject: PublishSubject<Any> = PublishSubject.create()

        /**
         * Starts with the current flag, then re-reads it whenever select or unselect actually
         * changes it.
         */
        val selected: Observable<Boolean>
            get() = refreshedSelectedSubject.startWith(RxUtils.SIGNAL).map { _selected }

        /**
         * Does nothing if already selected, so no extra signal is sent.
         */
        internal fun select() {
            if (_selected) return
            _selected = true
            refreshedSelectedSubject.onNext(RxUtils.SIGNAL)
        }

        internal fun unselect() {
            if (!_selected) return
            _selected = false
            refreshedSelectedSubject.onNext(RxUtils.SIGNAL)
        }

        internal val isSelected: Boolean
            get() = _selected

        /**
         * Checking a choice goes through consumeAddInstructionRequest, which also clears the
         * filter text; unchecking removes the first current entry that points to the same
         * instruction.
         */
        val consumeSelectionChangeRequest: Consumer<Boolean> = Consumer { selected ->
            if (selected) {
                consumeAddInstructionRequest.accept(this)
            } else {
                _currentInstructions.firstOrNull {
                    (it.standardInstruction != null && it.standardInstruction == standardInstruction)
                            || (it.customInstruction != null && it.customInstruction == customInstruction)
                }?.let {
                    _currentInstructions.remove(it)
                    unselectAvailableInstruction(it)
                    refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
                }
            }
        }

        override fun toString() = label
    }

    /**
     * One chosen entry; at most one of its three sources is set, depending on how
     * resolveCurrentInstruction or the add request built it.
     */
    internal data class CurrentInstruction(
        val standardInstruction: AdditionalInstructions? = null,
        val customInstruction: SignaInstruction? = null,
        val newInstruction: String? = null
    ) {
        /**
         * Picks the standard display name first, then the custom default translation, then the
         * free text.
         */
        val content: String?
            get() = standardInstruction?.displayName ?: customInstruction?.content?.getDefaultTranslation() ?: newInstruction

        val auxInfoStandardUri: Uri?
            get() = standardInstruction?.uri

        val auxInfo: String?
            get() = content
    }

    /**
     * The ordered selection; it drives both the rows and the dialog's result.
     */
    internal val _currentInstructions: MutableList<CurrentInstruction> = mutableListOf()

    private lateinit var _availableStandardInstructions: List<AdditionalInstructions>
    internal lateinit var availableStandardInstructionsMap: Map<Uri, AdditionalInstructions>

    private lateinit var _availableCustomInstructions: List<SignaInstruction>
    internal lateinit var availableCustomInstructionsMap: Map<String, SignaInstruction>

    /**
     * Needs both maps, which are set only once both sources have loaded. The standard URI is
     * checked first, then the text as a custom key, and otherwise the text becomes free text. For
     * example, an unknown URI with text that equals a custom translation resolves to that custom
     * instruction.
     */
    internal fun resolveCurrentInstruction(
        standardUri: Uri? = null,
        instruction: String? = null
    ): CurrentInstruction =
        if (availableStandardInstructionsMap.containsKey(standardUri)) {
            CurrentInstruction(availableStandardInstructionsMap[standardUri])
        } else if (availableCustomInstructionsMap.containsKey(instruction)) {
            CurrentInstruction(customInstruction = availableCustomInstructionsMap[instruction])
        } else
            CurrentInstruction(newInstruction = instruction)

    /**
     * Entries that are only free text have neither source set, so they match no choice and nothing
     * is selected.
     */
    private fun selectAvailableInstruction(ci: CurrentInstruction) {
        availableInstructionsSubject.value?.firstOrNull {
            (ci.standardInstruction != null && ci.standardInstruction == it.standardInstruction)
                    || (ci.customInstruction != null && ci.customInstruction == it.customInstruction)
        }?.run { select() }
    }

    internal fun unselectAvailableInstruction(ci: CurrentInstruction) {
        availableInstructionsSubject.value?.firstOrNull {
            (ci.standardInstruction != null && ci.standardInstruction == it.standardInstruction)
                    || (ci.customInstruction != null && ci.customInstruction == it.customInstruction)
        }?.run { unselect() }
    }

    /**
     * Stores the new text, updates whether free-text adding is allowed, and re-filters the shown
     * choices.
     */
    val consumeAddInstructionText: Consumer<CharSequence> = Consumer {
        _addInstructionText = Utils.defaultString(it, null)

        (_addInstructionText != null).let { enable ->
            if (enableAddInstructionSubject.value != enable) {
                // Sent only on a change, so repeated keystrokes with the same null state emit
                // nothing.
                enableAddInstructionSubject.onNext(enable)
            }
        }

        refreshShownAvailableInstructions.onNext(RxUtils.SIGNAL)
    }

    /**
     * Ignores a choice whose standard or custom instruction is already in the list, so the same
     * instruction is not added twice; in both cases the filter text is cleared afterward.
     */
    val consumeAddInstructionRequest: Consumer<AvailableInstruction> = Consumer<AvailableInstruction> {
        it.let { availableInstruction ->
            if (_currentInstructions.any { currentInstruction ->
                    (currentInstruction.standardInstruction != null && currentInstruction.standardInstruction == availableInstruction.standardInstruction)
                            || (currentInstruction.customInstruction != null && currentInstruction.customInstruction == availableInstruction.customInstruction)
                }) {
                // The Boolean from this branch is not used; only the side effects in the else
                // branch matter.
                false
            } else {
                true.also {
                    val ci = CurrentInstruction(
                        standardInstruction = availableInstruction.standardInstruction,
                        customInstruction = availableInstruction.customInstruction
                    )

                    _currentInstructions.add(ci)
                    selectAvailableInstruction(ci)
                    refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
                }
            }
        }

        // Clearing the text and sending both signals resets the field and shows the full list
        // again.
        _addInstructionText = null
        refreshAddInstructionTextSubject.onNext(RxUtils.SIGNAL)
        refreshShownAvailableInstructions.onNext(RxUtils.SIGNAL)
    }

    /**
     * Resolves the typed text, so text that matches a custom translation becomes that custom
     * instruction and selects it; other text is added as free text. This uses
     * resolveCurrentInstruction, so it needs both sources loaded.
     */
    val consumeAddInstructionTextRequest: Consumer<Any> = Consumer {
        resolveCurrentInstruction(instruction = _addInstructionText).also {
            _currentInstructions.add(it)
            selectAvailableInstruction(it)
            refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)

            _addInstructionText = null
            refreshAddInstructionTextSubject.onNext(RxUtils.SIGNAL)
            refreshShownAvailableInstructions.onNext(RxUtils.SIGNAL)
        }
    }

    /**
     * Hands control to the base class's positive action.
     */
    val consumeAcceptRequest: Consumer<Any> = Consumer<Any> { this.doPositiveAction(null, true) }
    val consumeCancelRequest: Consumer<Any> = Consumer<Any> { this.dismiss() }

    /**
     * Builds the view model with injected dependencies; it is the only path to the private
     * constructor.
     */
    class Factory @Inject constructor(
        private val app: CyreNixApplication,
        private val medicationsDatabaseProvider: MedicationsDatabaseProvider,
        private val favoritesDataSource: FavoritesDataSource
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Rejects any requested class this view model cannot be assigned to, before making the
            // unchecked cast below.
            if (!modelClass.isAssignableFrom(SelectAdditionalInstructionsDialogViewModel::class.java)) {
                throw IllegalArgumentException("modelClass must be ${SelectAdditionalInstructionsDialogViewModel::class.java.name}")
            }

            @Suppress("UNCHECKED_CAST")
            return SelectAdditionalInstructionsDialogViewModel(
                app,
                medicationsDatabaseProvider,
                favoritesDataSource
            ) as T
        }
    }
}
